/*
 * Reports whether the device has an active, connected network, returning false when the
 * connectivity service or an active network is unavailable.
 */
package com.example.administrator.dididaqiu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用
 */
public class NetworkAvailable {

	/**
	 * 有已连接的活动网络时返回 true（需要 ACCESS_NETWORK_STATE 权限）
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
