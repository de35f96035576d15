/*
 * Collects a top-up amount and sends the user to one of two payment routes. onCreate wires the
 * back text and both pay buttons to onClick. Each pay branch first runs readNum, which checks the
 * typed amount and stores it in the static num. It then sets a static tag on the target payment
 * class, and finally either sends a WeChat request or starts the Alipay screen. Because num and
 * the tags are static, they stay set after this activity finishes.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.alipay.PayDemoActivity;
import com.example.administrator.dididaqiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 余额充值：输入金额后选择微信或支付宝支付。num 是充值金额，支付成功后由 WXPayEntryActivity /
 * PayDemoActivity 通过 YUE_CHONGZHI 记入钱包。
 */
public class TopUp extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the trimmed text as typed, not the parsed number, so "10.50" stays "10.50". It stays
     * null until the first successful readNum.
     */
    public static String num;

    private TextView topup_back;
    private EditText topup_num;
    private Button topup_weixin, topup_zhifubao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        topup_back = (TextView) findViewById(R.id.topup_back);
        topup_num = (EditText) findViewById(R.id.topup_num);
        topup_weixin = (Button) findViewById(R.id.topup_weixin);
        topup_zhifubao = (Button) findViewById(R.id.topup_zhifubao);
        topup_back.setOnClickListener(this);
        topup_weixin.setOnClickListener(this);
        topup_zhifubao.setOnClickListener(this);
    }

    /**
     * Reads the amount into num; false (with a toast) when it is empty or not above 0.
     */
    private boolean readNum() {
        // Trimmed before both parsing and storing, so " 20 " is checked and saved as "20".
        String text = topup_num.getText().toString().trim();
        double amount = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                // Unparsable text such as "abc" is caught below and becomes 0, so it gets the same
                // toast as an empty field.
                amount = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        // Zero and negatives such as "0" or "-5" are rejected, while "0.01" passes.
        if (amount <= 0) {
            Toast.makeText(getApplicationContext(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Set only on success, so a rejected entry leaves the previous num in place.
        num = text;
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topup_back:
                finish();
                break;
            case R.id.topup_weixin:    //微信充值
                if (readNum()) {
                    // The tag is set before sendReq, whether or not the send then succeeds.
                    WXPayEntryActivity.wei_PAYTAG = "1";
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    // sendReq returns false when the request cannot be handed to WeChat; the user
                    // then sees a toast and stays on this screen.
                    if (!api.sendReq(req)) {
                        Toast.makeText(getApplicationContext(), "微信支付暂不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.topup_zhifubao:    //支付宝充值
                if (readNum()) {
                    // Same order as the WeChat branch: the static tag is set first, then
                    // PayDemoActivity is started on top of this activity.
                    PayDemoActivity.PAY_TAG = "1";
                    startActivity(new Intent(getApplicationContext(), PayDemoActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
