/*
 * Checks locally that a team name and region were entered, then POSTs them with the optional
 * detail and the current user id to the team-creation endpoint behind a loading dialog. The reply
 * is JSON; "keys" equal to "true" shows success and closes the screen, and any other value shows
 * failure and stays. Network failures show a busy message with the error text.
 */
package com.example.administrator.dididaqiu.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建球队：填写球队名称、地区和简介，创建者为队长
 */
public class CreateBallTeam extends BaseActivity implements View.OnClickListener {
    private ImageView createTeam_back;
    private EditText createTeam_name, createTeam_province, createTeam_detail;
    private Button createTeam_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ball_team);
        createTeam_back = (ImageView) findViewById(R.id.createTeam_back);
        createTeam_name = (EditText) findViewById(R.id.createTeam_name);
        createTeam_province = (EditText) findViewById(R.id.createTeam_province);
        createTeam_detail = (EditText) findViewById(R.id.createTeam_detail);
        createTeam_ok = (Button) findViewById(R.id.createTeam_ok);
        createTeam_back.setOnClickListener(this);
        createTeam_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createTeam_back:
                finish();
                break;
            case R.id.createTeam_ok:
                upData();
                break;
        }
    }

    /**
     * 上传数据
     */
    private void upData() {
        // Name is checked before region, so only the first missing field is reported. Detail may
        // be empty. isEmpty fails only on zero length, so whitespace-only input passes.
        if (TextUtils.isEmpty(createTeam_name.getText())) {
            Toast.makeText(getApplicationContext(), "请输入球队名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(createTeam_province.getText())) {
            Toast.makeText(getApplicationContext(), "请输入所在地区", Toast.LENGTH_SHORT).show();
        } else {
            // Shown before the request; both callbacks dismiss it first, so it closes whatever the
            // outcome.
            LoadingDialog.showDialog(this, "", true);
            RequestParams params = new RequestParams();
            // The signed-in user's id from BaseActivity is sent as the creator.
            params.addBodyParameter("userid", Base_UserId);
            params.addBodyParameter("teamname", createTeam_name.getText().toString());
            params.addBodyParameter("province", createTeam_province.getText().toString());
            params.addBodyParameter("detail", createTeam_detail.getText().toString());
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CREATE_GROUP, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    LoadingDialog.dismissDialog();
                    String s = objectResponseInfo.result.toString();
                    Log.i("createTeam", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // This endpoint answers under "keys". If that key is missing, getString
                        // throws; the catch only prints the trace, so the user sees no toast and
                        // the screen stays open.
                        if (jsonObject.getString("keys").equals("true")) {
                            Toast.makeText(getApplicationContext(), "创建成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissDialog();
                    // The library's error text is appended to the busy message.
                    Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
