/*
 * Runs a password reset in two steps: the user first asks for an SMS code for a phone number, then
 * submits that code with the new password typed twice. onCreate wires the back, code and change
 * buttons. attemptSendCode checks the phone, posts it to Contents.CODE and keeps the code returned
 * in the response in getCode. attemptChange later compares the typed code with getCode and posts
 * the new password to Contents.CHANGE_PASSWORD, so a code request has to succeed before a change
 * can pass. On success the phone and password go on to LoginActivity and the password is saved
 * through SPUtils.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.utils.PhoneNumberUtil;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.TimeButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends BaseActivity {

    private EditText newPasswordView, newPasswordAgainView, codeView;
    private TimeButton codeButton;
    /**
     * phone, code, password and passwordAgain are re-read from the views on each click, but
     * getCode is set only by a successful code response and stays null until one arrives.
     */
    private String phone, code, password, passwordAgain, getCode;
    private EditText phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or each lookup returns
        // null.
        setContentView(R.layout.activity_forget_password);
        phoneView = (EditText) findViewById(R.id.forget_password_phone);
        codeButton = (TimeButton) findViewById(R.id.forget_password_codebutton);
        codeView = (EditText) findViewById(R.id.forget_password_code);
        newPasswordView = (EditText) findViewById(R.id.forget_password_newPassword);
        newPasswordAgainView = (EditText) findViewById(R.id.forget_password_newPassword_again);
        Button change = (Button) findViewById(R.id.forget_password_change);

        findViewById(R.id.forget_password_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes the screen without setting any result.
                finish();
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSendCode();
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptChange();
            }
        });
    }
    /**
     * 尝试发送验证码
     */
    private void attemptSendCode() {
        // Clears an error left by an earlier attempt, so only the current check can mark the
        // field.
        phoneView.setError(null);
        phone = phoneView.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Resets the button to the plain label with length 0 first, so the 60 * 1000 value further
        // down is only set once the network and the number both pass; every rejected attempt
        // leaves it at 0.
        codeButton.setTextAfter("获取验证码").setLenght(0);

        if (!NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            // Because of the short-circuit, an empty string is rejected before PhoneNumberUtil is
            // called; either failure marks the field and cancels the request.
            if (TextUtils.isEmpty(phone) || !PhoneNumberUtil.isPhoneNumber(phone)) {
                phoneView.setError("请输入正确格式的手机号码");
                cancel = true;
                focusView = phoneView;
            }
            // cancel and focusView are always set together, so focusView is non-null whenever this
            // branch runs.
            if (cancel) {
                focusView.requestFocus();
            } else {
                // 60 * 1000 is 60000, passed with the retry suffix text.
                codeButton.setTextAfter("秒后重新获取").setLenght(60 * 1000);
                final ProgressDialog dialog = ProgressDialog.show(this, null, "正在获取验证码，请稍后...");
                //按下返回键时关闭dialog，其他按键一律拦截
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes every key, including the back key's ACTION_UP;
                        // only back ACTION_DOWN dismisses. Nothing cancels the request on dismiss,
                        // so its callbacks still run.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                RequestParams params = new RequestParams();
                // The phone goes as a form body parameter, while attemptChange sends its values in
                // the query string.
                params.addBodyParameter("phone", phone);
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CODE, params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        String result = objectResponseInfo.result.toString();
                        // The dialog is dismissed before parsing, so it closes on every outcome,
                        // including malformed JSON.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(result);
                            // Success requires the string "true" in "keys"; the "code" field is
                            // then kept for attemptChange. A missing field makes getString throw
                            // JSONException, which lands in the catch below.
                            if (object.getString("keys").equals("true")) {
                                Toast.makeText(getApplicationContext(), "短信发送成功,请注意查收", Toast.LENGTH_SHORT).show();
                                getCode = object.getString("code");
                            } else {
                                Toast.makeText(getApplicationContext(), "系统错误,请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "系统错误,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "系统错误,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    /**
     * 修改密码
     */
    private void attemptChange() {
        phone = phoneView.getText().toString();
        code = codeView.getText().toString();
        password = newPasswordView.getText().toString();
        passwordAgain = newPasswordAgainView.getText().toString();
        // The checks run in order and the first failure shows its toast and stops. For example, an
        // empty code together with mismatched passwords reports only 验证码不能为空, because the code
        // check comes first.
        if (!NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneNumberUtil.isPhoneNumber(phone)) {
            Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordAgain)) {
            Toast.makeText(getApplicationContext(), "请再次确认密码", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(passwordAgain)) {
            Toast.makeText(getApplicationContext(), "密码输入不一致", Toast.LENGTH_SHORT).show();
        } else if (!code.equals(getCode)) {
            Toast.makeText(getApplicationContext(), "验证码有误", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // username and password are sent as query-string parameters on a POST.
            params.addQueryStringParameter("username",phone);
            params.addQueryStringParameter("password",password);
            // RequestCallBack<String> types the result as a String, so no toString is needed here.
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CHANGE_PASSWORD, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                    String result = objectResponseInfo.result;
                    try {
                        JSONObject object = new JSONObject(result);
                        String s = object.getString("keys");
                        // Only the exact strings "true" and "false" lead to a toast; any other
                        // value of "keys" shows nothing.
                        if (s.equals("true")) {
                            Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                            // LoginActivity receives the phone, an empty "register" extra and the
                            // new password.
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("register", "");
                            intent.putExtra("password", password);
                            // The new password is stored before LoginActivity is started.
                            SPUtils.setPassword(getApplicationContext(),password);
                            startActivity(intent);
                        } else if (s.equals("false")) {
                            Toast.makeText(getApplicationContext(), "修改失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "修改失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(getApplicationContext(), "修改失败,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
