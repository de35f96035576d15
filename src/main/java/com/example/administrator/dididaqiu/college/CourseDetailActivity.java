/*
 * Shows a course's web page, loaded from the url extra into a WebView with JavaScript enabled, and
 * offers an order button. The title, price, id and mode extras are kept only to be passed
 * unchanged to CollegeOrderActivity under the same keys. When the inherited isLogin flag is false,
 * the button opens LoginActivity instead.
 */
package com.example.administrator.dididaqiu.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;

public class CourseDetailActivity extends BaseActivity{
    private String title,price,id,mode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        findViewById(R.id.course_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // With no extras, no page is loaded and the four fields stay null. An order started from
        // here would then pass null extras on.
        if (bundle != null) {
            String url = bundle.getString("url");
            WebView webView = (WebView) findViewById(R.id.course_detail_webView);
            //设置支持javascript脚本
            webView.getSettings().setJavaScriptEnabled(true);
            //加载需要显示的网页
            webView.loadUrl(url);

            title = bundle.getString("title");
            price = bundle.getString("price");
            id = bundle.getString("id");
            mode = bundle.getString("mode");
        }

        findViewById(R.id.course_detail_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the login screen does not continue to the order from here. The user has
                // to tap the order button again afterwards.
                if (!isLogin) {
                    Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CourseDetailActivity.this,CollegeOrderActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("price",price);
                    intent.putExtra("id",id);
                    intent.putExtra("mode", mode);
                    startActivity(intent);
                }
            }
        });

    }
}
