/*
 * Shows one of the server's message pages in a WebView, choosing the page and the title from the
 * "whoSend" extra. The extra falls back to "message" when the intent has no extras or no such key,
 * and the back button only finishes the activity.
 */
package com.example.administrator.dididaqiu.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

/**
 * 消息列表网页。whoSend 选择类别："message" 通知，"secretary" 滴滴小秘书，
 * "4" 球队、"2" 教练、"3" 管家、"6" 球会的私信。
 */
public class MessageWebView extends BaseActivity {
    private ImageView messageWeb_back;
    private TextView messageWeb_title;
    private WebView messageWeb_webView;
    private String whoSend = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web_view);
        messageWeb_back = (ImageView) findViewById(R.id.messageWeb_back);
        messageWeb_title = (TextView) findViewById(R.id.messageWeb_title);
        messageWeb_webView = (WebView) findViewById(R.id.messageWeb_webView);
        messageWeb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Both checks are needed: getExtras() returns null when the intent carries no extras, and
        // a missing key would otherwise replace the default with null and fail at equals below.
        if (bundle != null && bundle.getString("whoSend") != null) {
            whoSend = bundle.getString("whoSend");
        }
        String url;
        if (whoSend.equals("message")) {
            messageWeb_title.setText("通知");
            url = Contents.MESSAGES + "&userid=" + Base_UserId;
        } else if (whoSend.equals("secretary")) {
            messageWeb_title.setText("滴滴小秘书");
            url = Contents.MESSAGE_SECRETARY + "&userid=" + Base_UserId;
        } else {
            if (whoSend.equals("4")) {
                messageWeb_title.setText("球队消息");
            } else if (whoSend.equals("2")) {
                messageWeb_title.setText("教练消息");
            } else if (whoSend.equals("3")) {
                messageWeb_title.setText("管家消息");
            } else if (whoSend.equals("6")) {
                messageWeb_title.setText("球会消息");
            }
            url = Contents.MESSAGE + "&userid=" + Base_UserId + "&type=" + whoSend;
        }
        //支持JavaScript，页面内的链接在本页打开
        messageWeb_webView.getSettings().setJavaScriptEnabled(true);
        messageWeb_webView.setWebViewClient(new WebViewClient());
        messageWeb_webView.loadUrl(url);
    }
}
