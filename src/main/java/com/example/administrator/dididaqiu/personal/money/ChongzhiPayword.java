/*
 * Resets the payment password in two stages. The user first requests an SMS code for the account's
 * phone number and types it back. Once it matches the code the server returned, the SMS panel is
 * hidden and a six-digit password grid is shown. The grid must be filled twice with the same
 * digits, and isFirst and firstPwd carry the first entry between the two rounds. A matching second
 * entry is posted to the server: success closes the screen, and any other outcome restarts the
 * two-round entry.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.view.GridPasswordView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.TimeButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码
 *
 */
public class ChongzhiPayword extends BaseActivity {

    private EditText chongzhiEdit;
    private LinearLayout yanzhengduanxin;
    private LinearLayout readytoChongzhi;
    private TimeButton chongzhiTime;
    private GridPasswordView chongzhiGridview;
    private TextView chongzhiText;
    private Button chongzhiNext;

    /**
     * Holds the code from the last successful SMS request and stays null until one succeeds, so
     * any typed code fails the comparison before that.
     */
    private String getCode;
    private String userCode;
    /**
     * True while the grid waits for the first of two entries. It turns false after the first six
     * digits are stored, and back to true after a mismatch or a failed upload.
     */
    private Boolean isFirst = true;// 是否第一次输入支付密码
    private String firstPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_payword);
        chongzhiEdit = (EditText)findViewById(R.id.chongzhiEdit);
        yanzhengduanxin = (LinearLayout)findViewById(R.id.yanzhengduanxin);
        readytoChongzhi = (LinearLayout)findViewById(R.id.readytoChongzhi);
        chongzhiTime = (TimeButton)findViewById(R.id.chongzhiTime);
        chongzhiGridview = (GridPasswordView)findViewById(R.id.chongzhiGridview);
        chongzhiText = (TextView)findViewById(R.id.chongzhiText);
        chongzhiNext = (Button)findViewById(R.id.chongzhiNext);

        // Label shown on the button before any countdown starts.
        chongzhiTime.setTextBefore("发送验证码");
        chongzhiTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMessage();
            }
        });
        chongzhiNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is rejected here, so userCode is never empty when it is compared
                // below.
                if (TextUtils.isEmpty(chongzhiEdit.getText())){
                    Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    userCode = chongzhiEdit.getText().toString();
                    // userCode is non-null here, so equals is safe even when getCode is still
                    // null; in that case it returns false and the error toast is shown.
                    if (userCode.equals(getCode)){
                        yanzhengduanxin.setVisibility(View.GONE);
                        readytoChongzhi.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(getApplicationContext(),"验证码错误",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        chongzhiGridview.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Only a full six-digit entry advances the state, so partial input is ignored.
                // Example: "123456" is stored and the grid cleared; a second "123456" uploads it;
                // a second "123450" instead resets to the first round.
                if (psw.length() == 6 && isFirst){
                    // Clearing the grid before switching rounds lets the user type the
                    // confirmation into an empty grid.
                    chongzhiGridview.clearPassword();
                    isFirst = false;
                    firstPwd = psw;
                    chongzhiText.setText("请再次输入支付密码");
                }else if (psw.length() == 6 && !isFirst){
                    if (psw.equals(firstPwd)){
                        upData();
                    }else {
                        Toast.makeText(ChongzhiPayword.this,"两次密码不一致，请重新输入！",Toast.LENGTH_SHORT).show();
                        chongzhiGridview.clearPassword();
                        isFirst = true;
                        chongzhiText.setText("请输入支付密码");
                    }
                }

                }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    /**
     * 上传
     */
    private void upData() {
        // Sends the logged-in user's id together with firstPwd, which at this point equals the
        // confirmed second entry.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        params.addBodyParameter("paypassword",firstPwd);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SETPAYPASSWORD, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jo = new JSONObject(s);
                    // Only a "keys" value of exactly "true" counts as success. The return skips
                    // the shared failure handling below.
                    if (jo.getString("keys").equals("true")){
                        Toast.makeText(getApplicationContext(),"设置成功",Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when "keys" is anything else, or when the body is not valid JSON or
                // lacks "keys". The state is reset so the user starts over with a fresh first
                // entry.
                Toast.makeText(getApplicationContext(),"设置失败，请重试",Toast.LENGTH_SHORT).show();
                chongzhiGridview.clearPassword();
                isFirst = true;
                chongzhiText.setText("请输入支付密码");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败"+s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getMessage() {
        // The text and length set here stay in place when there is no network. When a request is
        // sent, they are replaced by the values set just below.
        chongzhiTime.setTextAfter("发送验证码").setLenght(0 * 1000);
        if (!NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            chongzhiTime.setTextAfter("秒后重新获取").setLenght(60 * 1000);
            // A progress dialog stays up until either callback dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(ChongzhiPayword.this, null, "正在获取验证码，请稍后...");
            // 按返回键时关闭对话框
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                    }
                    // Returning true marks every key as handled. Only a back-key press, on its
                    // down event, dismisses the dialog.
                    return true;
                }
            });
            RequestParams params = new RequestParams();
            // The code is requested for Base_UserName, which is sent as the phone parameter.
            params.addBodyParameter("phone", Base_UserName);
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CODE, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    String result = objectResponseInfo.result.toString();
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("keys").equals("true")) {
                            Toast.makeText(getApplicationContext(), "短信发送成功,请注意查收", Toast.LENGTH_SHORT).show();
                            // Only a successful response replaces getCode. A rejected one leaves
                            // any earlier code in place.
                            getCode = object.getString("code");
                        } else {
                            Toast.makeText(getApplicationContext(), "系统错误,请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    // The failure message from the HTTP layer is appended to the toast.
                    Toast.makeText(getApplicationContext(), "请重试" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
