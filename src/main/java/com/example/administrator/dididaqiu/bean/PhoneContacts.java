/*
 * Pairs a name with a phoneNumber, both strings. The number is stored exactly as given, so spaces
 * or a leading plus sign are kept.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 手机联系人
 */
public class PhoneContacts {
    private String name;
    private String phoneNumber;

    public PhoneContacts() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
