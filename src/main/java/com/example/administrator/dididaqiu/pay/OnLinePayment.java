/*
 * Shows an order passed in by intent extras and hands it to one of three payment paths. Each pay
 * button first copies the order into the public statics through setOrder and then opens the screen
 * or SDK call that completes payment. Those statics must therefore be filled before the next
 * screen starts. The static instance lets other screens reach the most recently created payment
 * page.
 */
package com.example.administrator.dididaqiu.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.alipay.PayDemoActivity;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.personal.money.FirstSetPayword;
import com.example.administrator.dididaqiu.personal.money.PayMoneyToFriend;
import com.example.administrator.dididaqiu.utils.CheckPayPassword;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 在线支付：显示订单名称和金额，选择余额、微信或支付宝支付。
 * The statics carry the order to the screens that finish the payment: CheckPayPassword (balance),
 * WXPayEntryActivity (WeChat) and PayDemoActivity (Alipay) all send ZHIFUHUIDIAO with orderid and
 * PayType ("1" balance, "2" WeChat, "3" Alipay, as OrderDetailActivity reads paytype).
 */
public class OnLinePayment extends BaseActivity implements View.OnClickListener {

    public static String orderid;
    public static String PayType;
    public static double needToPay;

    /**
     * Set in onCreate and never cleared, so getInstance returns the last OnLinePayment created, or
     * null before any has been created.
     */
    private static OnLinePayment onLinePayment;

    public static OnLinePayment getInstance() {
        return onLinePayment;
    }

    private TextView online_back, online_shopname, online_ordernumber, online_price;
    private Button online_yue, online_weixin, online_zhifubao;
    private String mOrderid;
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLinePayment = this;
        setContentView(R.layout.activity_on_line_payment);
        init();

        Intent intent = getIntent();
        mOrderid = intent.getStringExtra("orderid");
        // A missing "price" extra falls back to 0. The label prints the double as Java formats it,
        // so 58 shows as "¥58.0".
        price = intent.getDoubleExtra("price", 0);
        online_shopname.setText(intent.getStringExtra("shopName"));
        online_ordernumber.setText("订单号：" + intent.getStringExtra("ordernumber"));
        online_price.setText("¥" + price);

        online_back.setOnClickListener(this);
        online_yue.setOnClickListener(this);
        online_weixin.setOnClickListener(this);
        online_zhifubao.setOnClickListener(this);
    }

    private void init() {
        online_back = (TextView) findViewById(R.id.online_back);
        online_shopname = (TextView) findViewById(R.id.online_shopname);
        online_ordernumber = (TextView) findViewById(R.id.online_ordernumber);
        online_price = (TextView) findViewById(R.id.online_price);
        online_yue = (Button) findViewById(R.id.online_yue);
        online_weixin = (Button) findViewById(R.id.online_weixin);
        online_zhifubao = (Button) findViewById(R.id.online_zhifubao);
    }

    /**
     * Puts this order into the statics the payment screens read. The pay tags say "an order" ("2") to
     * WXPayEntryActivity and PayDemoActivity, since not every caller sets them (a "1" left by a top-up
     * would credit the balance instead).
     */
    private void setOrder(String payType) {
        orderid = mOrderid;
        needToPay = price;
        PayType = payType;
        WXPayEntryActivity.wei_PAYTAG = "2";
        PayDemoActivity.PAY_TAG = "2";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_back:
                finish();
                break;
            case R.id.online_yue:    //余额支付
                // The balance path needs a payment password. Either flag being true lets the user
                // continue. Only when both are false is the user sent to FirstSetPayword, and in
                // that case no order is set.
                if (!PersonalFragment.ishave_pay && !SPUtils.getPayword(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "请先设置支付密码", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), FirstSetPayword.class));
                } else {
                    setOrder("1");
                    // CheckPayPassword reads this shared tag, so it is set to "check" just before
                    // that screen opens.
                    PayMoneyToFriend.CHECK_TYPE = "check";
                    startActivity(new Intent(getApplicationContext(), CheckPayPassword.class));
                }
                break;
            case R.id.online_weixin:    //微信支付
                setOrder("2");
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                // A false return from sendReq is the only failure handled here. The toast is the
                // only feedback, and the statics set above stay in place.
                if (!api.sendReq(req)) {
                    Toast.makeText(getApplicationContext(), "微信支付暂不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.online_zhifubao:    //支付宝支付
                setOrder("3");
                // This path has no precondition; PayDemoActivity takes the order from the statics
                // set just above.
                startActivity(new Intent(getApplicationContext(), PayDemoActivity.class));
                break;
            default:
                break;
        }
    }
}
