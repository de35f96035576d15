/*
 * Lets the user apply for club membership verification. The name, course name and card number
 * typed into three fields are checked for emptiness, then posted with the user id to
 * Contents.HUIJIRENZHENG. A "true" keys reply confirms with a toast and closes the screen. The
 * back image closes it at once without sending.
 */
package com.example.administrator.dididaqiu.personal;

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
 * 会籍认证
 */
public class HuijiRenzheng extends BaseActivity implements View.OnClickListener{
    private ImageView huijiziliao;
    private EditText renzheng_name,renzheng_court,renzheng_cardnum;
    private Button renzheng_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiji_renzheng);
        huijiziliao = (ImageView) findViewById(R.id.huijiziliao);
        renzheng_name = (EditText) findViewById(R.id.renzheng_name);
        renzheng_court = (EditText) findViewById(R.id.renzheng_court);
        renzheng_cardnum = (EditText) findViewById(R.id.renzheng_cardnum);
        renzheng_ok = (Button) findViewById(R.id.renzheng_ok);
        renzheng_ok.setOnClickListener(this);
        //返回
        huijiziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; the back image has its own listener.
        switch (v.getId()){
            case R.id.renzheng_ok:
                upData();
                break;
        }
    }
    /**
     * 上传数据
     */
    private void upData() {
        // Fields are checked in order: name, course, then card. Only the first empty one gets a
        // toast, and nothing is sent. TextUtils.isEmpty counts only zero-length input as empty, so
        // a field holding just spaces passes.
        if(TextUtils.isEmpty(renzheng_name.getText())){
            Toast.makeText(getApplicationContext(),"请输入姓名",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(renzheng_court.getText())){
            Toast.makeText(getApplicationContext(),"请输入球场名",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(renzheng_cardnum.getText())){
            Toast.makeText(getApplicationContext(),"请输入卡号",Toast.LENGTH_SHORT).show();
        }else {
            // The values are read only after all three fields pass the check.
            String court = renzheng_court.getText().toString();
            String num = renzheng_cardnum.getText().toString();
            String name = renzheng_name.getText().toString();
            // The dialog is cancelable; both callbacks dismiss it.
            LoadingDialog.showDialog(this,"",true);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid",Base_UserId);
            params.addBodyParameter("name",name);
            params.addBodyParameter("courtname",court);
            params.addBodyParameter("membershipcard",num);
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HUIJIRENZHENG, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    LoadingDialog.dismissDialog();
                    String s = objectResponseInfo.result.toString();
                    Log.i("huiji",s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String keys = jsonObject.getString("keys");
                        // Any other keys value dismisses the dialog but shows nothing and keeps
                        // the form open for another try.
                        if(keys.equals("true")){
                            Toast.makeText(getApplicationContext(),"申请成功，请等待认证",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        // An unparseable reply, or one without keys, lands here and tells the user
                        // to retry.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"申请失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure only dismisses the dialog; no message is shown and the
                    // typed values stay in the form.
                    LoadingDialog.dismissDialog();
                }
            });
        }
    }
}
