/*
 * Declares the operations that a password-entry widget exposes: clearing, typing, visibility and
 * listeners.
 */
package com.example.administrator.dididaqiu.view;

interface PasswordView {
	void clearPassword();

	void togglePasswordVisibility();

	void setPasswordType(PasswordType type);

	void setPasswordVisibility(boolean visible);

	void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener listener);

	String getPassWord();

     void setPassword(String password);

}
