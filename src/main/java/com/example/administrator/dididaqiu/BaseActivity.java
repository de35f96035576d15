/*
 * Loads the saved login flag, user id, name, password, real name, avatar and pay-password flag
 * through SPUtils into public fields when the activity is created, and keeps the newest instance
 * for getInstance. ShowMessageNotification posts a notification that reopens the app, and
 * ClearNotification cancels all shown ones. Before the first notification the manager is null, so
 * ClearNotification does nothing.
 */
package com.example.administrator.dididaqiu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.example.administrator.dididaqiu.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends ActionBarActivity{
	//是否登录
	public boolean isLogin = false;
	//是否设置支付密码
	public boolean Base_PayWord;
	//用户id
	public String Base_UserId = "";
	//用户名
	public String Base_UserName;
	//密码
	public String Base_password;
	//用户昵称
	public String nickname = "";
	//用户真实姓名
	public String Base_UserRealName;
	public String Base_UserLogo;
	private Notification msgNotification;
	private NotificationManager mNotifManager;

	/**
	 * Set in each onCreate and never cleared, so getInstance returns null before any subclass is
	 * created and afterwards returns the latest one.
	 */
	private static BaseActivity base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		base = this;
		//读取是否登录
		isLogin = SPUtils.getLogin(getApplicationContext());
		//读取用户id
		Base_UserId = SPUtils.readString(getApplicationContext(),"userId");
		//读取用户名
		Base_UserName = SPUtils.readString(getApplicationContext(),"username");
		//读取密码
		Base_password = SPUtils.readString(getApplicationContext(),"password");
		//读取用户真实姓名
		Base_UserRealName = SPUtils.readString(getApplicationContext(),"userRealName");
		//读取用户头像
		Base_UserLogo = SPUtils.readString(getApplicationContext(),"userLogo");
		//读取是否设置支付密码
		Base_PayWord = SPUtils.getPayword(getApplicationContext());
	}

	public void ShowMessageNotification(String strTit, String strCnt) {
		try {
			if (mNotifManager == null) {
				mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// The launcher icon id is also the notify id below, so each call replaces the previous
			// notification rather than adding another.
			msgNotification = new Notification(R.drawable.ic_launcher, strCnt,
					System.currentTimeMillis());
			// 在通知打开过后，设置自动删除通知
			msgNotification.flags = Notification.FLAG_AUTO_CANCEL;
			// Returns null if the package has no launch activity; the outer catch then prints the
			// error and nothing is posted.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// With app_name's id as the request code and FLAG_UPDATE_CURRENT, every call reuses
			// one PendingIntent and updates its intent.
			PendingIntent contentItent = PendingIntent.getActivity(getApplicationContext(),
					R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			msgNotification.contentIntent = contentItent;

			msgNotification.setLatestEventInfo(getApplicationContext(),
					strTit, strCnt, contentItent);

			// 小米设备上设置角标消息数
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				// Sets a badge count of 1 through a field found by reflection; any failure here is
				// printed and the notification is still posted.
				try {
					// MIUI
					Field field = msgNotification.getClass().getDeclaredField(
							"extraNotification");
					Object extraNotification = field.get(msgNotification);
					Method method = extraNotification.getClass().getDeclaredMethod(
							"setMessageCount", int.class);
					method.invoke(extraNotification, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mNotifManager.notify(R.drawable.ic_launcher, msgNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void ClearNotification() {
		if (mNotifManager != null) {
			mNotifManager.cancelAll();
		}
	}

	public static BaseActivity getInstance()
	{
		return base;
	}
}
