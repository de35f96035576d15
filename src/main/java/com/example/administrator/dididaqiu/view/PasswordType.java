/*
 * Lists the input modes a password view can use.
 */
package com.example.administrator.dididaqiu.view;

public enum PasswordType {

	NUMBER, TEXT, TEXTVISIBLE, TEXTWEB;
	
}
