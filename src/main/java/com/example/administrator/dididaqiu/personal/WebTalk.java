/*
 * Opens a chat web page in a WebView, built from the current user id and the "talkid" and "type"
 * extras, and closes when the back text is tapped.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

/**
 * 私信：与教练（type "2"）、管家或客服（"3"）、球场（"6"）对话的网页，
 * 加载 SIXIN + 我的userid + "&talkid=" + 对方id + "&type=" + type。
 */
public class WebTalk extends BaseActivity {

    private TextView webtalk_back;
    private WebView webtalk_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_talk);
        webtalk_back = (TextView) findViewById(R.id.webtalk_back);
        webtalk_webView = (WebView) findViewById(R.id.webtalk_webView);
        webtalk_webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the page's own links and form posts inside this WebView.
        webtalk_webView.setWebViewClient(new WebViewClient());

        // These empty defaults apply only when the intent carries no extras. For example, talkid
        // "8" and type "2" load SIXIN + userid + "&talkid=8&type=2".
        String talkid = "";
        String type = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            talkid = bundle.getString("talkid");
            type = bundle.getString("type");
        }
        // The page is loaded in onCreate, so a recreated activity loads it afresh.
        webtalk_webView.loadUrl(Contents.SIXIN + Base_UserId + "&talkid=" + talkid + "&type=" + type);

        webtalk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
