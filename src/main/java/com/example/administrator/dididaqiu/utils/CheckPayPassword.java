/*
 * Verifies a six-digit payment password with the server, then runs one of three follow-up
 * requests. The stored user id and the code entered in a GridPasswordView are posted for
 * verification. A "true" reply dispatches on the static PayMoneyToFriend.CHECK_TYPE. The
 * follow-ups read their ids and amounts from static fields on PayMoneyToFriend, OnLinePayment,
 * MyMoneyActivity and YuEToGold, so those screens must fill them before this activity opens. The
 * "check" path chains a second request that reports the order as paid.
 */
package com.example.administrator.dididaqiu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.money.MyMoneyActivity;
import com.example.administrator.dididaqiu.personal.money.PayMoneyToFriend;
import com.example.administrator.dididaqiu.personal.money.YuEToGold;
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
 * Every network callback here runs on the main thread through xUtils, so the toasts and finish()
 * calls inside them touch the UI directly.
 */
public class CheckPayPassword extends Activity {

    /**
     * The six-cell input whose change listener is the only trigger for verification.
     */
    private GridPasswordView check_pay;
    /**
     * Holds the entered code after the input view is cleared, so upData can still send it.
     */
    private String Pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pay_password);
        check_pay = (GridPasswordView) findViewById(R.id.check_pay);
        check_pay.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Submission fires as soon as six characters are present. The view is cleared
                // right after copying, so a rejected code leaves an empty field for another try.
                if(psw.length()==6){
                    Pwd=psw;
                    check_pay.clearPassword();
                    upData();
                }
            }

            // Left empty; verification is started from onTextChanged instead.
            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    /**
     * Posts userid and paypassword and expects a JSON body whose "keys" string is "true" when the
     * password matches.
     */
    private void upData(){
        LoadingDialog.showDialog(this,"");
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",SPUtils.getUserId(this));
        params.addBodyParameter("paypassword", Pwd);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.YANZHENGZHIFUMIMA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s=objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // If the reply lacks "keys" or is not JSON, the JSONException is only printed.
                    // The activity stays open with no toast.
                    if(jsonObject.getString("keys").equals("true")){
                        // These are three independent exact-string checks. A CHECK_TYPE other than
                        // "1", "5" or "check" makes a correct password end with only the loading
                        // dialog dismissed.
                        if(PayMoneyToFriend.CHECK_TYPE.equals("1")){
                            zhuanzhang();
                        }
                        if(PayMoneyToFriend.CHECK_TYPE.equals("5")){
                            duihuanjinbi();
                        }
                        if(PayMoneyToFriend.CHECK_TYPE.equals("check")){
                            yuePay();
                        }
                    }else{
                        // The activity stays open so the user can enter the code again.
                        Toast.makeText(getApplicationContext(),"输入错误",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure; the activity stays open.
                Toast.makeText(getApplicationContext(),"验证失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Posts userid, OnLinePayment.needToPay converted to text by concatenating an empty string (a
     * value of 100 is sent as "100"), and the order id as "detail".
     */
    private void yuePay(){
        LoadingDialog.showDialog(this,"",true);
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",SPUtils.getUserId(this));
        params.addBodyParameter("num",OnLinePayment.needToPay+"");
        params.addBodyParameter("detail",OnLinePayment.orderid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.YuE_PAY, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                LoadingDialog.dismissDialog();
                String st=responseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(st);
                    // Only a "true" reply moves on to changeOrderStatus. Any other reply shows a
                    // toast and keeps the activity open.
                    if(jsonObject.getString("keys").equals("true")){
                        changeOrderStatus();
                    }else{
                        Toast.makeText(getApplicationContext(),"余额不足",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Builds the GET URL by plain concatenation, so ZHIFUHUIDIAO must already end where the order
     * id belongs. For orderid "A1" and PayType 3 the suffix is "A1&paytype=3&paystatus=1", with no
     * URL encoding applied.
     */
    private void changeOrderStatus(){
        String url=Contents.ZHIFUHUIDIAO+OnLinePayment.orderid+"&paytype="+OnLinePayment.PayType+"&paystatus=1";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String st=objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(st);
                    // This reply is read from the key "key", not "keys". Both outcomes close the
                    // activity.
                    if(jsonObject.getString("key").equals("true")){
                        Toast.makeText(getApplicationContext(),"支付成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On transport failure the activity is not finished.
                Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Posts the user's id, PayMoneyToFriend.zhuanzhangid as oppositeid, zhuanzhangnum as num and
     * zzms as detail.
     */
    private void zhuanzhang(){
        LoadingDialog.showDialog(this,"",true);
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",SPUtils.getUserId(this));
        params.addBodyParameter("oppositeid",PayMoneyToFriend.zhuanzhangid);
        params.addBodyParameter("num",PayMoneyToFriend.zhuanzhangnum);
        params.addBodyParameter("detail",PayMoneyToFriend.zzms);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ZHUANZHANG, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                LoadingDialog.dismissDialog();
                String s=responseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // A parsed reply closes the activity whether or not it reports success.
                    if(jsonObject.getString("keys").equals("true")){
                        Toast.makeText(getApplicationContext(),"转账成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"余额不足",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"转账失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Sends only MyMoneyActivity.walletid and YuEToGold.jinbinum, with no user id, to
     * TOP_UP_JINBI.
     */
    private void duihuanjinbi(){
        RequestParams params=new RequestParams();
        params.addBodyParameter("walletid",MyMoneyActivity.walletid);
        params.addBodyParameter("num",YuEToGold.jinbinum);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TOP_UP_JINBI, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s=objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if(jsonObject.getString("keys").equals("true")){
                        Toast.makeText(getApplicationContext(),"兑换成功",Toast.LENGTH_SHORT).show();
                        // On success MyMoneyActivity is started before this activity finishes, so
                        // the user lands on a fresh instance of it.
                        startActivity(new Intent(getApplicationContext(),MyMoneyActivity.class));
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"兑换失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"兑换失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

}
