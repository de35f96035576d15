/*
 * Collects a VIP sign-up request: name, phone, address and a sex picked with two toggle buttons,
 * plus a membership level passed in by the caller. onCreate takes the level from the "wantlevel"
 * extra, then init connects all four buttons to onClick. The submit button runs updata, which
 * stops at the first empty field and otherwise posts the form with Base_UserId to
 * Contents.WANTBUYVIP. The reply either closes the screen or leaves the form open for another try.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
 * @Description: 我要开通VIP
 */
public class WantbuyVip extends BaseActivity implements View.OnClickListener{

    private ImageView wantbuy_Back; //返回按钮
    private TextView want_OK;//提交按钮
    private Button buyVip_man;//男
    private Button buyVip_woman;//女
    /**
     * Defaults to 男 until a sex button is pressed, and is sent unchanged in the "sex" field.
     */
    private String sex="男";//性别
    private EditText want_name;//姓名
    private EditText want_phone;//电话
    private EditText want_address;//地址
    private String name;//姓名
    private String phone;//电话
    private String address;//地址
    /**
     * Starts as "1" and is replaced by the caller's "wantlevel" extra whenever the intent has
     * extras.
     */
    private String level="1";//会员等级level
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wantbuy_vip);
        Bundle wantbuyLevel =getIntent().getExtras();
        if (wantbuyLevel!=null){
            level=  wantbuyLevel.getString("wantlevel");//传递过来的level
        }
        init();
    }
    //提交数据
    private void updata() {
        // Fields are checked in the order name, phone, address. Only the first empty one is
        // reported, and nothing is sent until all three have text. Input made only of spaces
        // counts as filled, because TextUtils.isEmpty only checks for null or zero length.
        if (TextUtils.isEmpty(want_name.getText()))
        {
            Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(want_phone.getText()))
        {
            Toast.makeText(getApplicationContext(), "请输入电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(want_address.getText()))
        {
            Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is read only after validation passes, so the request carries what the fields
        // hold when submit is pressed.
        name=want_name.getText().toString();
        phone= want_phone.getText().toString();
        address=want_address.getText().toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("name",name);
        // Base_UserId is a field of BaseActivity and links the request to that user.
        params.addBodyParameter("userid",Base_UserId);
        params.addBodyParameter("address",address);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("sex",sex);
        params.addBodyParameter("level",level);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.WANTBUYVIP, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String rJson=objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(rJson);
                    String key=jsonObject.getString("keys");
                    // Success closes the screen. Any other keys value keeps the form open so the
                    // user can retry. A parse error is logged and reported as a failure.
                    if (key.equals("true")){
                        Toast.makeText(getApplicationContext(),"提交成功",Toast.LENGTH_SHORT).show();
                        WantbuyVip.this.finish();
                    }else {
                        Toast.makeText(getApplicationContext(),"提交失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"提交失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"11111"+ s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }

        });
    }
//初始化布局
    private void init() {
        //返回
        wantbuy_Back=(ImageView)findViewById(R.id.wantbuy_Back);
        //提交修改
        want_OK=(TextView)findViewById(R.id.want_OK);
        //性别（男，女）
         buyVip_man=(Button) findViewById(R.id.buyVip_man);
         buyVip_woman=(Button)findViewById(R.id.buyVip_woman);
        //姓名
        want_name=(EditText)findViewById(R.id.want_name);
        //手机号码
        want_phone=(EditText)findViewById(R.id.want_phone);
        //联系地址
        want_address=(EditText)findViewById(R.id.want_address);

        // Every clickable view goes to this activity's onClick, which switches on the view id.
        buyVip_man.setOnClickListener(this);
        buyVip_woman.setOnClickListener(this);
        want_OK.setOnClickListener(this);
        wantbuy_Back.setOnClickListener(this);
    }
//点击事件
    @Override
    public void onClick(View v) {
        // Each sex button sets sex and repaints both buttons. The pressed one gets white text and
        // the "all" variant of its half-round background, and the other gets black text and its
        // plain half-round shape.
        switch (v.getId()){
            //返回
            case R.id.wantbuy_Back:
                finish();
                break;
       //提交
            case R.id.want_OK :
                // updata may return early without sending anything when a field is empty.
                updata();
                break;
          //男
            case R.id.buyVip_man:
                sex="男";
                buyVip_man.setTextColor(getResources().getColor(R.color.white));
                buyVip_woman.setTextColor(getResources().getColor(R.color.black));
                buyVip_woman.setBackgroundResource(R.drawable.halfroundright);
                buyVip_man.setBackgroundResource(R.drawable.halfroundleftall);
              break;
            //女
            case R.id.buyVip_woman :
                sex="女";
                buyVip_man.setTextColor(getResources().getColor(R.color.black));
                buyVip_woman.setTextColor(getResources().getColor(R.color.white));
                buyVip_woman.setBackgroundResource(R.drawable.halfroundrightall);
                buyVip_man.setBackgroundResource(R.drawable.halfroundleft);
                break;
            default:
                break;
        }
    }
}
