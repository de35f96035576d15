/*
 * Shows the fixed activity_about_me layout; its only behavior is the back text view, which ends
 * the activity.
 */
package com.example.administrator.dididaqiu.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 关于我们：静态的介绍页面。
 */
public class AboutMe extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        TextView aboutme_back = (TextView) findViewById(R.id.aboutme_back);
        // finish() returns to the previous screen on the back stack, the same as the system back
        // key.
        aboutme_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
