/*
 * Runs the first step of a password change. The user enters the current password, which is posted
 * with the user id to Contents.YANZHENGDENGLU while a loading dialog is shown. If the JSON reply's
 * "keys" field is "true", ResetPassword opens and this screen finishes, so pressing back from
 * ResetPassword skips this step. Any other reply leaves the user here without a message. Both
 * callbacks dismiss the dialog.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ChangePassword extends BaseActivity implements View.OnClickListener {

    private EditText old_password;
    private Button changepassword_next;
    private ImageView changepassword_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
        changepassword_next.setOnClickListener(this);
        changepassword_back.setOnClickListener(this);
    }

    private void init() {
        old_password = (EditText) findViewById(R.id.old_password);
        changepassword_next = (Button) findViewById(R.id.changepassword_next);
        changepassword_back = (ImageView) findViewById(R.id.changepassword_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changepassword_back:
                finish();
                break;
            case R.id.changepassword_next:
                // With an empty field, the tap is ignored and no message is shown.
                if (!TextUtils.isEmpty(old_password.getText())) {
                    String oldword = old_password.getText().toString();
                    // The dialog stays up until one of the request callbacks dismisses it.
                    LoadingDialog.showDialog(ChangePassword.this, "", true);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userid",Base_UserId);
                    params.addBodyParameter("password",oldword);
                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.YANZHENGDENGLU,
                            params,
                            new RequestCallBack<Object>() {
                                @Override
                                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                    LoadingDialog.dismissDialog();
                                    String s = objectResponseInfo.result.toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // If the "keys" field is missing, a JSONException is
                                        // thrown and only logged, so the screen stays as it is.
                                        if (jsonObject.getString("keys").equals("true")) {
                                            startActivity(new Intent(getApplicationContext(),ResetPassword.class));
                                            // Finishing here removes this step from the back
                                            // stack.
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // The message appends the error text that the HTTP library
                                    // passes as s.
                                    Toast.makeText(getApplicationContext(), "网络异常 " + s, Toast.LENGTH_SHORT).show();
                                    LoadingDialog.dismissDialog();
                                }
                            });
                }
                break;

        }
    }
}
