/*
 * Sets the payment password for the first time through a two-round six-digit entry. The first
 * entry is stored and the grid cleared, a matching second entry is uploaded, and a mismatch
 * restarts from the first round. On a successful upload it records that a payment password now
 * exists, both in shared preferences and on MainActivity's Base_PayWord field, then closes.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.GridPasswordView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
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
public class FirstSetPayword extends BaseActivity {

    private ImageView setpay_Back;
    private GridPasswordView gpv_normal;

    /**
     * True while waiting for the first entry. It turns false once six digits are stored, and back
     * to true after a mismatch.
     */
    private boolean isFirst = true;// 是否第一次输入支付密码
    private TextView fir_payword_text;
    private String firstPwd;



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_payword);
        setpay_Back = (ImageView)findViewById(R.id.setpay_Back);
        gpv_normal = (GridPasswordView)findViewById(R.id.gpv_normal);
        fir_payword_text = (TextView)findViewById(R.id.fir_payword_text);

        setpay_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Example: "654321" is stored in firstPwd and the grid cleared; a second "654321"
                // calls upData, while a second "111111" clears the grid and returns to the first
                // round.
                if (psw.length() == 6 && isFirst){
                    gpv_normal.clearPassword();
                    isFirst = false;
                    firstPwd = psw;
                    fir_payword_text.setText("请再次输入支付密码");
                }else if (psw.length() == 6 && !isFirst){
                    if (psw.equals(firstPwd)){
                        upData();
                    }else {
                        Toast.makeText(FirstSetPayword.this,"两次密码不一致，请重新输入！",Toast.LENGTH_SHORT).show();
                        gpv_normal.clearPassword();
                        isFirst = true;
                        fir_payword_text.setText("请输入支付密码");
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }
    private void upData() {
        // The loading dialog covers the request; both callbacks dismiss it.
        LoadingDialog.showDialog(this, "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        params.addBodyParameter("paypassword",firstPwd);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SETPAYPASSWORD, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("first",s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("keys").equals("true")){
                        Toast.makeText(getApplicationContext(),"设置成功",Toast.LENGTH_SHORT).show();
                        // The flag is written only when it is not already set.
                        // MainActivity.getInstance() updates the running main screen's copy so it
                        // matches the stored preference.
                        if (!SPUtils.getPayword(getApplicationContext())){
                            SPUtils.setPayword(getApplicationContext(), true);
                            MainActivity.getInstance().Base_PayWord = true;
                        }
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(),"设置失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is reported the same way as a rejected one.
                    Toast.makeText(getApplicationContext(),"设置失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败"+s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }



}
