/*
 * Maps a name's first character to an upper-case index letter: Latin letters map directly,
 * two-byte GB2312 characters inside the CODES[0]..LAST range go through a table lookup, and
 * everything else gives "#".
 */
package com.example.administrator.dididaqiu.utils;

import java.io.UnsupportedEncodingException;

/**
 * 取名字首字的拼音首字母，用于通讯录 A-Z 分组
 */
public class HanZiUtils {

	/** GB2312 一级汉字（按拼音排序）各声母起始字的区位码：啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝 */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
	/**
	 * One letter per CODES entry, both 23 long, so index i in CODES maps to LETTERS.charAt(i).
	 */
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** 一级汉字最后一个字“座” */
	private static final int LAST = 0xD7F9;

	/**
	 * 返回大写首字母；英文字母开头返回其大写，无法识别（数字、符号、二级汉字等）返回 "#"
	 */
	public static String getHanZiFirstLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				// Masking with 0xFF stops the signed bytes from sign-extending before they are
				// joined into one 16-bit code.
				int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
				if (code >= CODES[0] && code <= LAST) {
					// Scanning from the end returns the letter of the largest start code not above
					// code, for example a code between CODES[1] and CODES[2] gives "B".
					for (int i = CODES.length - 1; i >= 0; i--) {
						if (code >= CODES[i]) {
							return String.valueOf(LETTERS.charAt(i));
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "#";
	}
}
