/*
 * Shows one match's details in a WebView and offers follow, sponsor and sign-up actions. The page
 * URL is built from the match id and user id, and a JavaScript bridge named "competition" lets the
 * page call attention(), which hands the text to the Handler so the follow request starts from the
 * main thread. The sponsor and apply buttons first send logged-out users to LoginActivity, then
 * refuse when the status extra was "1" or "2", and otherwise open CompetitionSupportActivity or
 * CompetitionApply with the match id and display extras.
 */
package com.example.administrator.dididaqiu.competition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionDetailActivity extends BaseActivity implements View.OnClickListener {

    public class CommChange {
        /**
         * @param string "已关注"
         * @descripton 关注高尔夫赛事(JS调用此方法通知端上)
         * @result 已关注---->发送请求
         */
        @JavascriptInterface
        public void attention(String string) {
            Message msg = new Message();
            msg.what = 1;//标识
            msg.obj = string;
            handler.sendMessage(msg);//handler发送消息
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there. what 1 sends the
     * follow request only when the page passed exactly "已关注"; what 2 makes the page run its didi()
     * function.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj.toString().equals("已关注")) {
                        sendAttention();
                    }
                    break;
                case 2:
                    webView.loadUrl("javascript:didi();");
                    break;
            }
        }
    };

    private ImageView back;
    private WebView webView;
    private Button apply, support;
    private String title, time, matchId;
    /**
     * Set false when the status extra was "1" or "2"; then both the sponsor and apply buttons
     * refuse. Stays true when no status is given.
     */
    private Boolean mCanApply = true;
    private String price;

    //关注高尔夫赛事
    private void sendAttention() {
        // isLogin and Base_UserId come from BaseActivity; logged-out users get the login screen
        // instead of a request.
        if (!isLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            String path = Contents.COMPETITION_ATTENTION + "userid=" + Base_UserId + "&matchid=" + matchId;
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    String s = objectResponseInfo.result.toString();
                    Log.i("attention", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // A reply without "key" throws JSONException, which is only printed, so no
                        // toast appears in that case.
                        if (object.getString("key").equals("true")) {
                            Toast.makeText(getApplicationContext(), "您已关注!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "关注失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(getApplicationContext(), "网络异常 " + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_detail);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Script must be enabled for the page to run at all and to reach the "competition" bridge
        // registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        //加载详情路径 赛事id+用户id
        webView.loadUrl(Contents.COMPETITION_DETAIL + matchId + "&userid=" + Base_UserId);
        support.setOnClickListener(this);
        apply.setOnClickListener(this);
        //供网页调用的关注接口
        webView.addJavascriptInterface(new CommChange(), "competition");
    }


    private void init() {
        webView = (WebView) findViewById(R.id.competition_detail_webView);
        apply = (Button) findViewById(R.id.competition_detail_apply);
        support = (Button) findViewById(R.id.competition_detail_support);
        back = (ImageView) findViewById(R.id.competition_detail_back);
        TextView name = (TextView) findViewById(R.id.competition_detail_name);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            name.setText(title);
            time = bundle.getString("time");
            matchId = bundle.getString("matchId");
            price = bundle.getString("price");
            String status = bundle.getString("status");
            //1或者2状态无法报名
            if (status != null) {
                if(status.equals("1") ||  status.equals("2")) {
                    mCanApply = false;
                }
                else
                    mCanApply = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.competition_detail_support:
                if (!isLogin) { //判断是否已经登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Logged-in users still need an open status; the break leaves the switch
                    // without opening the sponsor form.
                    if(mCanApply == false){
                        Toast.makeText(this, "活动赞助已截止", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent_support = new Intent(this, CompetitionSupportActivity.class);//赞助
                    intent_support.putExtra("matchId", matchId);
                    startActivity(intent_support);
                }
                break;
            case R.id.competition_detail_apply:
                if (!isLogin) { //判断是否已经登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if(mCanApply == false){
                        Toast.makeText(this, "活动报名已截止", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // activity "competition" makes CompetitionApply read matchId and use the match
                    // endpoint; no address extra is sent, and that mode does not read one.
                    Intent intent = new Intent(this, CompetitionApply.class);
                    intent.putExtra("title", "赛事报名");
                    intent.putExtra("activity", "competition");
                    intent.putExtra("name", title);
                    intent.putExtra("time", time);
                    //进行报名
                    intent.putExtra("matchId", matchId);
                    intent.putExtra("price", price);
                    startActivity(intent);
                }
                break;
        }
    }
}
