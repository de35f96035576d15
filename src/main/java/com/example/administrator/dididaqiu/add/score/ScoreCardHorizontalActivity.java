/*
 * Landscape score card screen that loads the SCORING_HORIZONTAL page for MainActivity.gameId, with
 * no user id. Its share button still links to the SCORING_CARD page with the user id, not the page
 * shown here. onResume requests landscape orientation each time the screen resumes.
 */
package com.example.administrator.dididaqiu.add.score;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.R;

public class ScoreCardHorizontalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card_horizontal);
        findViewById(R.id.scorecard_horizontal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView myWebView = (WebView) findViewById(R.id.scorecard_horizontal_webView);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Unlike the portrait card, only the game id is appended here.
        myWebView.loadUrl(Contents.SCORING_HORIZONTAL + MainActivity.gameId);
        findViewById(R.id.scorecard_horizontal_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();
// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                oks.setTitle("你好");
                // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                oks.setTitleUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);
// text是分享文本，所有平台都需要这个字段
                oks.setText("这是我的记分卡");
// url仅在微信（包括好友和朋友圈）中使用
                oks.setUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);
// comment是我对这条分享的评论，仅在人人网和QQ空间使用
                oks.setComment("快来观看");
// site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl(Contents.SCORING_CARD + MainActivity.gameId + "&userid=" + Base_UserId);

// 启动分享GUI
                oks.show(ScoreCardHorizontalActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        // Landscape is requested only when it is not already the requested orientation, so a
        // resume that is already in landscape makes no new request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }
}
