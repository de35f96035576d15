/*
 * Receives payment results from the WeChat SDK. onCreate and onNewIntent both pass the intent to
 * api.handleIntent, which calls back into onResp. When a pay response succeeds, the static
 * wei_PAYTAG decides the server follow-up: "1" runs chongzhi, which POSTs a wallet top-up, and "2"
 * runs changeState, which GETs an order-status update. Both follow-ups read static fields of other
 * classes, so those must be filled before payment starts.
 */
package com.example.administrator.dididaqiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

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
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * This flag is read only in onResp, so the caller must set it before payment completes. On
     * success, a value other than "1" or "2" sends no request and leaves the activity open.
     */
    public static String wei_PAYTAG="0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent dispatches the SDK's result to onReq or onResp on this object.
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that later getIntent calls return the newest intent rather than
        // the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are handled; any other response type leaves the activity open with no
        // action.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //获取错误返回码
            String str = String.valueOf(resp.errCode);
            //返回码为“0”时说明支付成功
            if (str.equals("0")) {
                // These two checks are independent, but a single flag value can match only one of
                // them.
                if (wei_PAYTAG.equals("1")) {
                    chongzhi();
                }
                if (wei_PAYTAG.equals("2")){
                    changeState();
                }
            } else if (str.equals("-1")) {
                // A failure code shows a toast and closes the activity. Code -2 closes it
                // silently. Any other non-zero code does nothing.
                Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
                finish();
            } else if (str.equals("-2")) {
                finish();
            }
        }
    }
    private void changeState() {
        // The order id is appended directly to Contents.ZHIFUHUIDIAO, followed by the query
        // fields. For example, orderid "123" and PayType "2" add "123&paytype=2&paystatus=1".
        String ZHIFUHUIDIAO1=Contents.ZHIFUHUIDIAO+ OnLinePayment.orderid+"&paytype="+OnLinePayment.PayType+"&paystatus=1";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ZHIFUHUIDIAO1, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String data = objectResponseInfo.result.toString();
                Log.i("orderid",data);
                try {
                    JSONObject response = new JSONObject(data);
                    // If the "key" field is missing, the JSONException is only printed, so no
                    // toast appears and the activity stays open.
                    String keys = response.getString("key");
                    if(keys.equals("true")){
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(),"支付成功",Toast.LENGTH_SHORT).show();
                        WXPayEntryActivity.this.finish();
                        // On success, both this activity and the OnLinePayment instance are
                        // closed.
                        OnLinePayment.getInstance().finish();
                    }else{
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    private void chongzhi() {
        // The loading dialog uses an empty description and can be cancelled. Both callbacks
        // dismiss it.
        LoadingDialog.showDialog(WXPayEntryActivity.this, "", true);
        RequestParams param = new RequestParams();
        // The body values come from static fields on MyMoneyActivity and TopUp as they stand when
        // the payment completes.
        param.addBodyParameter("walletid", MyMoneyActivity.walletid);
        param.addBodyParameter("num", TopUp.num);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.YUE_CHONGZHI, param, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String data = objectResponseInfo.result.toString();
                try {
                    JSONObject response = new JSONObject(data);
                    // This response is read under "keys", while changeState reads "key".
                    String keys = response.getString("keys");
                    if(keys.equals("true")){
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(),"充值成功",Toast.LENGTH_SHORT).show();
                        WXPayEntryActivity.this.finish();
                        // The OnLinePayment instance is checked for null before it is finished.
                        if (OnLinePayment.getInstance() != null) {
                            OnLinePayment.getInstance().finish();
                        }
                    }else{
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(),"充值失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure message from the library is appended to the toast. The activity
                // stays open so the user remains on it.
                Toast.makeText(WXPayEntryActivity.this.getApplicationContext(),"网络繁忙 "+s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
