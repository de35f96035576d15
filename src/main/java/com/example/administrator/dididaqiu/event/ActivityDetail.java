/*
 * Shows one activity's web page and, when the caller marks it open for sign-up, an apply button
 * that forwards the activity's details to the sign-up form. Activity_List supplies every extra
 * read here under the same keys. Tapping apply opens LoginActivity instead when the inherited
 * isLogin flag is false.
 */
package com.example.administrator.dididaqiu.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.competition.CompetitionApply;

/**
 * 活动详情
 */
public class ActivityDetail extends BaseActivity {

    /**
     * Copied from the intent extras only when sign_up is "true", then passed on unchanged to
     * CompetitionApply.
     */
    private String activityId;
    private String name;
    private String time;
    private String price;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);

        findViewById(R.id.activity_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Button apply = (Button) findViewById(R.id.activity_detail_apply);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String sign_up = bundle.getString("sign_up");	//是否可以报名的状态
            String url = bundle.getString("url");
            WebView webView = (WebView) findViewById(R.id.activity_detail_webView);
            // JavaScript is switched on before the page is loaded, so scripts in that page can
            // run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);

            // Any value other than the exact string "true" hides the button and returns before the
            // click listener is attached, so a hidden button never gets a handler.
            if(!sign_up.equals("true")){
                apply.setVisibility(View.GONE);
                return;
            }else{
                apply.setVisibility(View.VISIBLE);
                activityId = bundle.getString("activityId");
                name = bundle.getString("name");
                time = bundle.getString("time");
                price = bundle.getString("price");
                address = bundle.getString("address");
            }
        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin){
                    Intent intent = new Intent(ActivityDetail.this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ActivityDetail.this,CompetitionApply.class);
                    // Along with the five activity fields, CompetitionApply receives the marker
                    // extra "activity" and the page title "活动报名".
                    intent.putExtra("activity","activity");
                    intent.putExtra("title","活动报名");
                    intent.putExtra("activityId",activityId);
                    intent.putExtra("name",name);
                    intent.putExtra("time",time);
                    intent.putExtra("price",price);
                    intent.putExtra("address",address);
                    startActivity(intent);
                }
            }
        });
    }
}
