/*
 * PAY_TAG, a static field set before this screen opens, picks both the amount shown and what a
 * paid answer does. Amounts, order id, pay type and wallet id are all read from static fields of
 * other screens, so those screens must fill them first. pay() stops at a failure toast unless
 * testPaidAnswer is true. Otherwise "2" confirms an order with a GET callback, and "1" tops up the
 * wallet with a POST. Each request shows a loading dialog that both callbacks dismiss.
 */
package com.example.administrator.dididaqiu.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.money.MyMoneyActivity;
import com.example.administrator.dididaqiu.personal.money.TopUp;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付。Billing stand-in for the Alipay pay screen: no Alipay SDK is available, so every pay
 * attempt answers "not paid" (支付失败) unless a test sets testPaidAnswer. A paid answer is handled
 * as WXPayEntryActivity handles WeChat's: PAY_TAG "2" (an order) sends ZHIFUHUIDIAO with
 * OnLinePayment.orderid and PayType ("3", set by OnLinePayment's Alipay button) and closes this
 * screen and OnLinePayment; PAY_TAG "1" (a top-up) sends YUE_CHONGZHI with TopUp.num.
 */
public class PayDemoActivity extends BaseActivity {

    /** "2" 订单支付, "1" 余额充值 */
    public static String PAY_TAG = "0";
    /** Only tests set this: true makes the pay attempt answer "paid". */
    public static boolean testPaidAnswer = false;

    /**
     * Back button, amount label and pay button, bound once in onCreate.
     */
    private TextView paydemo_back, paydemo_price;
    private Button paydemo_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_demo);
        paydemo_back = (TextView) findViewById(R.id.paydemo_back);
        paydemo_price = (TextView) findViewById(R.id.paydemo_price);
        paydemo_pay = (Button) findViewById(R.id.paydemo_pay);

        // Read once in onCreate; any tag other than "1", including the default "0", shows
        // OnLinePayment.needToPay.
        if (PAY_TAG.equals("1")) {
            paydemo_price.setText("¥" + TopUp.num);
        } else {
            paydemo_price.setText("¥" + OnLinePayment.needToPay);
        }

        paydemo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paydemo_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // When testPaidAnswer is false, no request is sent and the screen stays open.
        if (!testPaidAnswer) {
            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Two independent checks: a tag other than "1" or "2" passes the gate above but sends
        // nothing.
        if (PAY_TAG.equals("2")) {
            changeState();
        }
        if (PAY_TAG.equals("1")) {
            chongzhi();
        }
    }

    private void changeState() {
        LoadingDialog.showDialog(this, "", true);
        // paystatus is always 1. Example: orderid "88" with PayType "3" gives ZHIFUHUIDIAO +
        // "88&paytype=3&paystatus=1".
        String url = Contents.ZHIFUHUIDIAO + OnLinePayment.orderid + "&paytype=" + OnLinePayment.PayType + "&paystatus=1";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String data = objectResponseInfo.result.toString();
                try {
                    JSONObject response = new JSONObject(data);
                    // This endpoint answers under "key" rather than "keys"; a missing key throws
                    // and is only logged.
                    if (response.getString("key").equals("true")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                        // Also closes the order screen through its static instance when it still
                        // exists, so the user does not land back on it.
                        if (OnLinePayment.getInstance() != null) {
                            OnLinePayment.getInstance().finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is shown the same way as a declined payment.
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void chongzhi() {
        LoadingDialog.showDialog(this, "", true);
        RequestParams param = new RequestParams();
        // The wallet id comes from MyMoneyActivity and the amount from TopUp, the same value
        // onCreate showed.
        param.addBodyParameter("walletid", MyMoneyActivity.walletid);
        param.addBodyParameter("num", TopUp.num);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.YUE_CHONGZHI, param, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String data = objectResponseInfo.result.toString();
                try {
                    JSONObject response = new JSONObject(data);
                    // The top-up endpoint answers under "keys"; a missing key is only logged.
                    if (response.getString("keys").equals("true")) {
                        Toast.makeText(getApplicationContext(), "充值成功", Toast.LENGTH_SHORT).show();
                        // Only this screen closes after a top-up; no other screen is finished
                        // here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "充值失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
