/*
 * Opens one golf knowledge page chosen by the "knowledge" extra. The extra's text becomes the
 * title bar text and selects which of four Contents URLs the JavaScript-enabled WebView loads.
 */
package com.example.administrator.dididaqiu.college;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

public class KnowledgeActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);

        findViewById(R.id.knowledge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView actionBar = (TextView) findViewById(R.id.knowledge_actionBar);

        WebView webView = (WebView) findViewById(R.id.rule_webView);
        //设置支持javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // equals is called on this value directly, so a bundle without the "knowledge" key
            // throws a NullPointerException at the first comparison.
            String knowledge = bundle.getString("knowledge");
            actionBar.setText(knowledge);
            // Matching is on exact text. Any value other than the four titles still shows as the
            // title, but the WebView loads nothing.
            if (knowledge.equals("规则")){   //规则
                webView.loadUrl(Contents.COLLEGE_RULE);
            }else if (knowledge.equals("礼仪")){   //礼仪
                webView.loadUrl(Contents.COLLEGE_LIYI);
            }else if (knowledge.equals("装备")){   // 装备
                webView.loadUrl(Contents.COLLEGE_EQUIPMENT);
            }else if (knowledge.equals("策略")){   // 策略
                webView.loadUrl(Contents.COLLEGE_CELUE);
            }
        }
    }
}
