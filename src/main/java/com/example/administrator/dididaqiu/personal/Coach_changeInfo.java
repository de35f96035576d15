/*
 * Loads the user's own coach profile into four text boxes and posts the edited values back.
 * onCreate wires the two buttons and calls getData at once. getData and upData both POST to the
 * same address with myuserid and userid set to the current user; the save request differs only in
 * also carrying the four fields. Each request shows the loading dialog, and every callback
 * dismisses it before touching the views. A successful save closes the screen, while a failed one
 * keeps the edits on screen so the user can try again.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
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
 * 修改自己的教练资料（院校、执教机构、教龄、简介），读取和保存都走教练编辑接口 COACH_HOMEPAGE
 */
public class Coach_changeInfo extends BaseActivity implements View.OnClickListener {
    private ImageView coachChange_back;
    private EditText coachChange_university, coachChange_workingcomp, coachChange_teachmonth, coachChange_biography;
    private Button coachChange_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_change_info);
        coachChange_back = (ImageView) findViewById(R.id.coachChange_back);
        coachChange_university = (EditText) findViewById(R.id.coachChange_university);
        coachChange_workingcomp = (EditText) findViewById(R.id.coachChange_workingcomp);
        coachChange_teachmonth = (EditText) findViewById(R.id.coachChange_teachmonth);
        coachChange_biography = (EditText) findViewById(R.id.coachChange_biography);
        coachChange_ok = (Button) findViewById(R.id.coachChange_ok);
        coachChange_back.setOnClickListener(this);
        coachChange_ok.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coachChange_back:
                finish();
                break;
            case R.id.coachChange_ok:
                upData();
                break;
        }
    }

    /**
     * 获取自己的教练信息
     */
    private void getData() {
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("myuserid", Base_UserId);
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.COACH_HOMEPAGE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("coachData", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Success here is the text "true" in the "keys" field, not the "key" field the
                    // list screens read. Any other value leaves the boxes empty with no message. A
                    // missing "keys" or "courch" throws, which shows the load-failed toast.
                    if (object.getString("keys").equals("true")) {
                        JSONObject courch = object.getJSONObject("courch");
                        // The server key "teachbiography" fills the biography box, and upData
                        // sends that box back under the same key, so the read keys and write keys
                        // must stay in step.
                        coachChange_university.setText(value(courch, "university"));
                        coachChange_workingcomp.setText(value(courch, "workingcomp"));
                        coachChange_teachmonth.setText(value(courch, "teachmonth"));
                        coachChange_biography.setText(value(courch, "teachbiography"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 没有的字段和 JSON null 都当作空
    private String value(JSONObject object, String key) {
        // optString returns the fallback "" only when the key is absent. A JSON null comes back as
        // the text "null", which the next line clears. The same test also blanks a field whose
        // stored value is literally the text "null".
        String v = object.optString(key, "");
        return v.equals("null") ? "" : v;
    }

    /**
     * 保存修改
     */
    private void upData() {
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("myuserid", Base_UserId);
        params.addBodyParameter("userid", Base_UserId);
        // Values are sent exactly as typed, with no trimming or checks. teachmonth travels as
        // text, for example "24", or as an empty string when the box is blank.
        params.addBodyParameter("university", coachChange_university.getText().toString());
        params.addBodyParameter("workingcomp", coachChange_workingcomp.getText().toString());
        params.addBodyParameter("teachmonth", coachChange_teachmonth.getText().toString());
        params.addBodyParameter("teachbiography", coachChange_biography.getText().toString());
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.COACH_HOMEPAGE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("coachChange", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The save counts only when "keys" equals "true", and then the screen closes.
                    // Any other value, a missing key (JSONException) or a network failure shows a
                    // toast and leaves the edits in place.
                    if (object.getString("keys").equals("true")) {
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
