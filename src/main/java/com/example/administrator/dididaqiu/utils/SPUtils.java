/*
 * Reads and writes user settings in one private SharedPreferences file, "appsets". Typed getters
 * and setters exist for login state, first-launch flags, payment-password presence, user name,
 * level, real name, avatar, password and user id. A generic string pair uses caller-supplied keys.
 * Every setter uses commit(), which writes synchronously and returns a result that is discarded
 * here. Getters fall back to defaults when a key is absent.
 */
package com.example.administrator.dididaqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

	/**
	 * write and readString share this file with the typed accessors. For example, write("userId",
	 * …) replaces the value setUserId stored.
	 */
	private static String SH_NAME = "appsets";
	/**
	 * 写入缓存用户是否第一次进入软件
	 *
	 * @param context
	 *            上下文
	 * @param isFirst
	 *            是否第一次进入软件
	 */
	public static void setState(Context context, boolean isFirst) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	/**
	 * 读取缓存用户是否第一次进入软件
	 *
	 * @param context
	 *            上下文
	 * @return isFirst
	 */
	public static boolean getState(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reads as a first launch until setState(context,
		// false) is called.
		boolean isFirst = sp.getBoolean("isFirst", true);
		return isFirst;
	}

	/**
	 * 写入缓存用户是否已经登录过
	 *
	 * @param context
	 *            上下文
	 * @param isLogin
	 */
	public static void setLogin(Context context, boolean isLogin) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isLogin", isLogin);
		editor.commit();
	}

	/**
	 * 读取缓存用户是否已经登录
	 *
	 * @param context
	 * @return isLogin
	 */
	public static boolean getLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		// Reads false until setLogin(context, true) has been called.
		boolean isLogin = sp.getBoolean("isLogin", false);
		return isLogin;
	}

	/**
	 * 写入缓存用户是否已经设置过支付密码
	 *
	 * @param context
	 *            上下文
	 * @param ishavePayword
	 */
	public static void setPayword(Context context, boolean ishavePayword) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stored under "Payword", the same key getPayword reads.
		editor.putBoolean("Payword", ishavePayword);
		editor.commit();
	}

	/**
	 * 读取缓存用户是否已经设置支付密码
	 *
	 * @param context
	 * @return payWord
	 */
	public static boolean getPayword(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		// Defaults to false when nothing has been stored.
		boolean payWord = sp.getBoolean("Payword", false);
		return payWord;
	}

	/**
	 * 写入缓存用户名
	 *
	 * @param context
	 *            上下文
	 * @param username
	 *            用户名
	 */
	public static void setUsername(Context context, String username) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.commit();
	}

	/**
	 * 读取缓存用户名
	 *
	 * @param context
	 *            上下文
	 * @return username
	 */
	public static String getUsername(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		// Returns null when no user name has been stored.
		String username = sp.getString("username", null);
		return username;
	}

	/**
	 * 写入缓存用户级别
	 *
	 * @param context
	 *            上下文
	 * @param level
	 *            用户级别
	 */
	public static void setUserlevel(Context context, String level) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The level is kept as a String, not a number.
		editor.putString("level", level);
		editor.commit();
	}

	/**
	 * 读取缓存用户级别
	 *
	 * @param context
	 *            上下文
	 * @return level
	 */
	public static String getUserlevel(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		String level = sp.getString("level", null);
		return level;
	}

	/**
	 * 写入缓存用户真实名字
	 *
	 * @param context
	 *            上下文
	 * @param nickName
	 *            用户真实名字
	 */
	public static void setUserRealName(Context context, String nickName) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The parameter is named nickName but is stored under "userRealName".
		editor.putString("userRealName", nickName);
		editor.commit();
	}

	/**
	 * 读取缓存用户真实名字
	 *
	 * @param context
	 *            上下文
	 * @return nickname
	 */
	public static String getUserRealName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		String nickname = sp.getString("userRealName", null);
		return nickname;
	}

	/**
	 * 存入登录用户头像
	 *
	 * @param context
	 * @param userLogo
	 */
	public static void setUserLogo(Context context, String userLogo) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Holds whatever string the caller passes. Nothing here checks or transforms it.
		editor.putString("userLogo", userLogo);
		editor.commit();
	}

	/**
	 * 读取登录用户头像
	 *
	 * @param context
	 * @return userLogo
	 */
	public static String getUserLogo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		String userLogo = sp.getString("userLogo", null);
		return userLogo;
	}

	/**
	 * 写入缓存用户密码
	 *
	 * @param context
	 *            上下文
	 * @param password
	 *            用户密码
	 */
	public static void setPassword(Context context, String password) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stored as the given string under "password".
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * 读取缓存用户密码
	 *
	 * @param context
	 *            上下文
	 * @return password
	 */
	public static String getPassword(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		String password = sp.getString("password", null);
		return password;
	}

	/**
	 * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
	 */
	public static void setFirstSI(Context context, Boolean first) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("FirstSI", first);
		editor.commit();
	}

	public static Boolean getFirstSI(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		// Defaults to true, boxed into a Boolean on return.
		Boolean user = sp.getBoolean("FirstSI", true);
		return user;
	}

	/**
	 * 写入缓存用户的登录ID
	 *
	 * @param context
	 *            上下文
	 * @param userId
	 *            用户ID
	 */
	public static void setUserId(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", userId);
		editor.commit();
	}
	/**
	 * 读取缓存用户ID
	 *
	 * @param context
	 *            上下文
	 * @return userId
	 */
	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME,
				Context.MODE_PRIVATE);
		// Returns null until setUserId has run. Callers such as CheckPayPassword pass this
		// straight into request parameters.
		String userId = sp.getString("userId", null);
		return userId;
	}

	/**
	 * Argument order is (key, value, context), unlike readString, which takes the context first.
	 */
	public static void write(String key, String value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static String readString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SH_NAME, Context.MODE_PRIVATE);
		// Returns null for an absent key. It throws ClassCastException if the key holds a
		// non-string value, such as "isLogin".
		String address = sp.getString(key, null);
		return address;
	}
}
