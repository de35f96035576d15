/*
 * Shows one course's booking notice in a WebView, with a back button that closes the screen. The
 * page address is built from a fixed prefix plus the course id passed in the intent.
 */
package com.example.administrator.dididaqiu.college;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

/**
 * 预约须知：在WebView中加载课程须知 COLLEGE_KNOW + 课程id（extra "id"）。
 */
public class CollegeKnowActivity extends BaseActivity {

    private TextView college_know_back;
    private WebView college_know_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_know);
        college_know_back = (TextView) findViewById(R.id.college_know_back);
        college_know_webView = (WebView) findViewById(R.id.college_know_webView);
        // JavaScript is turned on before the page is loaded so the notice page's scripts run on
        // first load.
        college_know_webView.getSettings().setJavaScriptEnabled(true);

        String id = getIntent().getStringExtra("id");
        // If the "id" extra is missing, id is null and string concatenation appends the text
        // "null" to the prefix.
        college_know_webView.loadUrl(Contents.COLLEGE_KNOW + id);

        college_know_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
