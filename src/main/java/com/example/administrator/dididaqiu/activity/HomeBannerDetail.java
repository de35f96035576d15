/*
 * Shows the banner page given by the "url" extra in a JavaScript-enabled WebView; back closes the
 * screen.
 */
package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 首页banner详情：在WebView中打开banner的页面地址（extra "url"）。
 */
public class HomeBannerDetail extends BaseActivity {

    private TextView home_banner_back;
    private WebView home_banner_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_banner_detail);
        home_banner_back = (TextView) findViewById(R.id.home_banner_back);
        home_banner_webView = (WebView) findViewById(R.id.home_banner_webView);
        // Without a WebViewClient, links tapped inside the page leave this WebView and are handed
        // to another app.
        home_banner_webView.getSettings().setJavaScriptEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // With no extras or no "url", nothing is loaded and the screen stays empty.
        if (bundle != null && bundle.getString("url") != null) {
            home_banner_webView.loadUrl(bundle.getString("url"));
        }

        home_banner_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
