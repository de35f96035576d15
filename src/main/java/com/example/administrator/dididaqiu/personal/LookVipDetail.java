/*
 * Shows the privileges page for one VIP level in a web view, and offers routes to buy that level
 * or open a chat. onCreate reads the level string from the launching intent, loads the page for it
 * with JavaScript enabled, and sets the header title. onClick then handles the back, buy and chat
 * taps.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class LookVipDetail extends BaseActivity implements View.OnClickListener {


    private TextView look_vip_sixin;
    private WebView VIP_tequan;
    private TextView buyVip;
    private TextView topic;
    private ImageView back;
    /**
     * Level passed in under the "vip" extra; it is appended to the page URL and forwarded to the
     * buy screen.
     */
    private String VIP = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_vip_detail);
        VIP = getIntent().getExtras().getString("vip");
        // init() fills the view fields, so it has to run before any of them is used below.
        init();

        VIP_tequan.getSettings().setJavaScriptEnabled(true);

        String path = "http://www.vipportal.example/index.php?m=member&c=index&groupid=" + VIP;

        VIP_tequan.loadUrl(path);

        back.setOnClickListener(this);
        buyVip.setOnClickListener(this);

        // The level strings "1" through "5" each pick one rank title for the header; any other
        // value leaves the layout's own text.
        if (VIP.equals("1")) {
            topic.setText("男爵");
        }
        if (VIP.equals("2")) {
            topic.setText("子爵");
        }
        if (VIP.equals("3")) {
            topic.setText("伯爵");
        }
        if (VIP.equals("4")) {
            topic.setText("侯爵");
        }
        if (VIP.equals("5")) {
            topic.setText("公爵");
        }

    }

    private void init() {
        look_vip_sixin = (TextView) findViewById(R.id.look_vip_sixin);
        VIP_tequan = (WebView) findViewById(R.id.VIP_tequan);
        buyVip = (TextView) findViewById(R.id.buyVip);
        topic = (TextView) findViewById(R.id.look_vip_topic);
        back = (ImageView) findViewById(R.id.look_vip_back);
        look_vip_sixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_vip_back:
                finish();
                break;
            case R.id.buyVip:
                //去购买VIP
                Intent intent = new Intent(getApplicationContext(), WantbuyVip.class);
                // The buy screen receives the same level string that this screen was opened with.
                intent.putExtra("wantlevel", VIP);
                startActivity(intent);
                break;
            case R.id.look_vip_sixin:
                Intent intentsixin = new Intent(getApplicationContext(), WebTalk.class);
                intentsixin.putExtra("talkid", "167");
                intentsixin.putExtra("type", "3");
                startActivity(intentsixin);
                break;
        }
    }
}
