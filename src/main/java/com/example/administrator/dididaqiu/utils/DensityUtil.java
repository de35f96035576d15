/*
 * Converts dp to pixels for the current screen density, rounding to nearest: for example 45dp at
 * density 1.5 gives (int)(67.5 + 0.5) = 68 px.
 */
package com.example.administrator.dididaqiu.utils;

import android.content.Context;

/**
 * 尺寸转换工具
 */
public class DensityUtil {

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dipTopx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
