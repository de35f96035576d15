/*
 * Both constructors install a plain WebViewClient, which makes link navigation load inside this
 * view instead of handing the URL to another app.
 */
package com.example.administrator.dididaqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在本控件中打开，不跳转到外部浏览器
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient());
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}
}
