/*
 * Shows the score card web page for the game in MainActivity.gameId, requested with the inherited
 * Base_UserId. It offers a landscape view and a share sheet. The same card URL is built for the
 * page and for the share links.
 */
package com.example.administrator.dididaqiu.add.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.MyWebView;

public class ScoreCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card2);
        findViewById(R.id.score_card_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MyWebView myWebView = (MyWebView) findViewById(R.id.scorecard_webView);
        WebSettings webSettings = myWebView.getSettings();
        // The card page is loaded with JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);
        // The game id is appended directly to SCORING_CARD, then "&userid=" and the user id, so
        // the constant has to end where the game id value begins.
        myWebView.loadUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);
        findViewById(R.id.scorecard_horizontal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are sent. The landscape screen reads MainActivity.gameId itself.
                Intent intent = new Intent(ScoreCardActivity.this,ScoreCardHorizontalActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.scorecard_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new OnekeyShare is built on each tap. The title link, the link and the site
                // link all use the same card URL as the page.
                OnekeyShare oks = new OnekeyShare();
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();
// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                oks.setTitle("你好");
                // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                oks.setTitleUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);
// text是分享文本，所有平台都需要这个字段
                oks.setText("我正在打球");//一段话
// url仅在微信（包括好友和朋友圈）中使用
                oks.setUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);
// comment是我对这条分享的评论，仅在人人网和QQ空间使用
                oks.setComment("快来观看");
// site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);
// 启动分享GUI
                oks.show(ScoreCardActivity.this);


            }
        });

    }

}
