/*
 * Collects a coach's profile in a form and posts it as one application for review. A tap on the
 * confirm button runs upData, which checks three required fields, builds the POST body from every
 * field plus the chosen level, and sends it asynchronously through the app's shared HTTP client.
 * The loading dialog is shown before the request and dismissed in both callbacks. The screen
 * closes only when the server answers with "keys" equal to "true"; any other answer, a parse error
 * or a network failure leaves the form open so the user can retry.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
 * 教练注册：填写教练资料提交审核。执教级别 1 高级，2 职业
 */
public class CoachRegister extends BaseActivity implements View.OnClickListener {
    private ImageView coachRegister_back;
    private EditText coachRegister_name, coachRegister_phone, coachRegister_university, coachRegister_workingcomp,
            coachRegister_teachmonth, coachRegister_certificate, coachRegister_biography;
    private RadioGroup coachRegister_level;
    private Button coachRegister_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_register);
        coachRegister_back = (ImageView) findViewById(R.id.coachRegister_back);
        coachRegister_name = (EditText) findViewById(R.id.coachRegister_name);
        coachRegister_phone = (EditText) findViewById(R.id.coachRegister_phone);
        coachRegister_university = (EditText) findViewById(R.id.coachRegister_university);
        coachRegister_workingcomp = (EditText) findViewById(R.id.coachRegister_workingcomp);
        coachRegister_teachmonth = (EditText) findViewById(R.id.coachRegister_teachmonth);
        coachRegister_certificate = (EditText) findViewById(R.id.coachRegister_certificate);
        coachRegister_biography = (EditText) findViewById(R.id.coachRegister_biography);
        coachRegister_level = (RadioGroup) findViewById(R.id.coachRegister_level);
        coachRegister_ok = (Button) findViewById(R.id.coachRegister_ok);
        coachRegister_back.setOnClickListener(this);
        // Both buttons share this activity as listener, so onClick dispatches on the view id.
        coachRegister_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coachRegister_back:
                finish();
                break;
            case R.id.coachRegister_ok:
                upData();
                break;
        }
    }

    /**
     * 上传数据
     */
    private void upData() {
        // Only name, phone and certificate number are required, checked in that order with one
        // toast for the first that is empty; university, company, months, and biography may be
        // sent as empty strings.
        if (TextUtils.isEmpty(coachRegister_name.getText())) {
            Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(coachRegister_phone.getText())) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(coachRegister_certificate.getText())) {
            Toast.makeText(getApplicationContext(), "请输入教练证书编号", Toast.LENGTH_SHORT).show();
        } else {
            // Only the second radio button gives "2"; any other state, including nothing checked
            // (id -1), falls back to "1".
            String teachlevel = coachRegister_level.getCheckedRadioButtonId() == R.id.coachRegister_level2 ? "2" : "1";
            LoadingDialog.showDialog(this, "", true);
            RequestParams params = new RequestParams();
            // Base_UserId comes from BaseActivity and identifies the applicant on the server.
            params.addBodyParameter("userid", Base_UserId);
            params.addBodyParameter("realname", coachRegister_name.getText().toString());
            params.addBodyParameter("phone", coachRegister_phone.getText().toString());
            params.addBodyParameter("university", coachRegister_university.getText().toString());
            params.addBodyParameter("workingcomp", coachRegister_workingcomp.getText().toString());
            params.addBodyParameter("teachlevel", teachlevel);
            // Sent as typed text; nothing here checks that the month count is numeric.
            params.addBodyParameter("teachmonth", coachRegister_teachmonth.getText().toString());
            params.addBodyParameter("Coach_certificateID", coachRegister_certificate.getText().toString());
            params.addBodyParameter("teachbiography", coachRegister_biography.getText().toString());
            // The send is asynchronous and its callbacks are delivered on the UI thread, which is
            // why they can touch the dialog, toasts and finish directly.
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ZHUCE_COACH, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    // Dismissed before parsing so the dialog closes even when the body turns out
                    // to be unreadable.
                    LoadingDialog.dismissDialog();
                    String s = objectResponseInfo.result.toString();
                    Log.i("coachRegister", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getString throws JSONException when "keys" is absent, which lands in the
                        // catch and shows the same failure toast; any value other than the string
                        // "true" counts as a refusal.
                        if (jsonObject.getString("keys").equals("true")) {
                            Toast.makeText(getApplicationContext(), "申请成功，请等待审核", Toast.LENGTH_SHORT).show();
                            // Finishing only here keeps the entered data on screen for every
                            // failure path.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissDialog();
                    // The error text from the HTTP layer is appended after the busy message so the
                    // user sees why the request failed.
                    Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
