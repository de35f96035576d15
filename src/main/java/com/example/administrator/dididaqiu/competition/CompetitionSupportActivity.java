/*
 * Sends a sponsorship offer for one match: the user fills name, phone and details, and a GET with
 * the match id and the three encoded values goes to the sponsor endpoint. The match id comes from
 * the launching intent; sure triggers sendData and cancel just closes the screen. The screen
 * closes itself only after a reply whose "key" is "true".
 */
package com.example.administrator.dididaqiu.competition;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSupportActivity extends Activity implements View.OnClickListener {

    private Button cancel, sure;
    private EditText name, phone, detail;
    /**
     * Read from the "matchId" extra; it is appended to the request without encoding and stays null
     * if no extras were given.
     */
    private String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_support);
        init();
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    private void init() {
        cancel = (Button) findViewById(R.id.competition_support_cancel);
        name = (EditText) findViewById(R.id.competition_support_name);
        phone = (EditText) findViewById(R.id.competition_support_phone);
        detail = (EditText) findViewById(R.id.competition_support_detail);
        sure = (Button) findViewById(R.id.competition_support_sure);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            matchId = bundle.getString("matchId");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.competition_support_sure:
                sendData();
                break;
            case R.id.competition_support_cancel:
                finish();
                break;
        }
    }

    /**
     * Fields are checked in the order name, phone, detail, and only the first empty one is
     * reported; a value of only spaces counts as empty.
     */
    private void sendData() {
        // The checks run on the trimmed text.
        if (TextUtils.isEmpty(name.getText().toString().trim())) { //检查输入是否为空
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detail.getText().toString().trim())) {
            Toast.makeText(this, "赞助内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String mName = name.getText().toString().trim();//去掉首尾空白
            String mPhone = phone.getText().toString().trim();
            String mDetail = detail.getText().toString().trim();
            String path;
            // URLEncoder uses form encoding, so a space becomes "+" and each non-ASCII character
            // becomes its UTF-8 bytes as %XX escapes.
            try {
                //用户输入需编码后再拼入请求参数
                path = Contents.COMPETITION_SUPPORT + "golfmatchid=" + matchId + "&zzname=" + URLEncoder.encode(mName, "UTF-8") + "&zzphone=" + URLEncoder.encode(mPhone, "UTF-8") + "&zzdetail=" + URLEncoder.encode(mDetail, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returning here happens before the dialog is shown, so nothing is left open.
                return;
            }
            // Shown only once the request is about to go out; both callbacks dismiss it.
            LoadingDialog.showDialog(this, "", true);
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {//发送请求
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) { //响应
                    String s = objectResponseInfo.result.toString();
                    Log.i("support", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getString("key").equals("true")) {
                            Toast.makeText(CompetitionSupportActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            // Success closes the form; a false key leaves it open with the typed
                            // values so the user can send again.
                            finish();
                        } else {
                            Toast.makeText(CompetitionSupportActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON or lacks "key" is reported to the user as a
                        // failure too.
                        Toast.makeText(CompetitionSupportActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissDialog();
                    Toast.makeText(CompetitionSupportActivity.this, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
