package com.example.administrator.dididaqiu.bean;

/**
 * Has no fields or methods, so instances differ only by identity.
 */
public class StewardData {
}
