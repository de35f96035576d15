/*
 * Checks whether a string, once surrounding spaces are trimmed, is an 11-digit mobile number; null
 * gives false.
 */
package com.example.administrator.dididaqiu.utils;

import java.util.regex.Pattern;

/**
 * 手机号码格式验证
 */
public class PhoneNumberUtil {

	/** 大陆手机号：11 位，以 1 开头，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isPhoneNumber(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}
}
