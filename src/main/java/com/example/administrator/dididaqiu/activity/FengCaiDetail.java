/*
 * Loads the page named by the "url" extra into a JavaScript-enabled WebView, and the back button
 * closes the screen.
 */
package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 风采详情：在WebView中打开一条风采的页面（extra "url"）。
 */
public class FengCaiDetail extends BaseActivity {

    private TextView fengcai_detail_back;
    private WebView fengcai_detail_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feng_cai_detail);
        fengcai_detail_back = (TextView) findViewById(R.id.fengcai_detail_back);
        fengcai_detail_webView = (WebView) findViewById(R.id.fengcai_detail_webView);
        // No WebViewClient is set, so links tapped on the page are handed to another app rather
        // than loaded here.
        fengcai_detail_webView.getSettings().setJavaScriptEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // "id" also comes along; the page is fully named by "url".
        if (bundle != null && bundle.getString("url") != null) {
            // If the extra is missing, the WebView stays blank and nothing is reported.
            fengcai_detail_webView.loadUrl(bundle.getString("url"));
        }

        fengcai_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
