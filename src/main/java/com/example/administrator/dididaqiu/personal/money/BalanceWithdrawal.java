/*
 * Lets the user request a withdrawal from the wallet balance to one of two accounts. Tapping
 * either account row checks its checkbox and clears the other. The confirm button reaches upData
 * only when one of them is checked. upData validates the typed amount against MyMoneyActivity's
 * static Balance, posts the user id and amount to the withdrawal endpoint, and reports the
 * server's keys result in a toast. The chosen account only gates submission; it is not among the
 * request parameters.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BalanceWithdrawal extends BaseActivity implements View.OnClickListener {
    private EditText tixiannum;
    private Button tixian_OK;
    private ImageView tixian_back;

    private LinearLayout zhifubaolayout, weixinLayout;
    private CheckBox weixin, zhifubao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_withdrawal);
        init();
        setclick();
    }

    /**
     * Checks run in order: the literal text "0", then an empty field, then numeric parsing of both
     * the balance and the amount. Only input that passes all of them is sent.
     */
    private void upData() {
        if (tixiannum.getText().toString().equals("0")) {
            Toast.makeText(getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tixiannum.getText())) {
            Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else {
            Double balance;
            Double amount;
            // parseDouble throws NullPointerException when Balance is null and
            // NumberFormatException for text such as "abc". Both are reported as an invalid
            // amount.
            try {
                balance = Double.parseDouble(MyMoneyActivity.Balance);
                amount = Double.parseDouble(tixiannum.getText().toString());
            } catch (NumberFormatException | NullPointerException ex) {
                Toast.makeText(getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared as doubles: a balance of "50.5" with input "60" gives 50.5 < 60 and blocks
            // the request. Input "50.5" is allowed, because equal amounts pass.
            if (balance < amount) {
                Toast.makeText(getApplicationContext(), "提现金额不足", Toast.LENGTH_SHORT).show();
            } else {
                // The raw typed text is sent, not the parsed double, so "10.50" goes out exactly
                // as typed.
                String num = tixiannum.getText().toString();
                LoadingDialog.showDialog(this, "", true);
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", Base_UserId);
                params.addBodyParameter("num", num);
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TIXIAN, params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        LoadingDialog.dismissDialog();
                        String s = responseInfo.result.toString();
                        try {
                            JSONObject object = new JSONObject(s);
                            // Any reply other than keys "true" is reported as a failure. A
                            // malformed body is only logged after the dialog closes, and no toast
                            // appears.
                            if (object.getString("keys").equals("true")) {
                                Toast.makeText(getApplicationContext(), "申请提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LoadingDialog.dismissDialog();
                        Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void setclick() {
        tixian_back.setOnClickListener(this);
        zhifubaolayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        tixian_OK.setOnClickListener(this);
    }

    private void init() {
        tixiannum = (EditText) findViewById(R.id.tixiannum);
        tixian_OK = (Button) findViewById(R.id.tixian_OK);
        tixian_back = (ImageView) findViewById(R.id.tixian_back);
        zhifubaolayout = (LinearLayout) findViewById(R.id.zhifubao_tuiLayout);
        weixinLayout = (LinearLayout) findViewById(R.id.weixin_tuiLayout);
        weixin = (CheckBox) findViewById(R.id.weixin_tui);
        zhifubao = (CheckBox) findViewById(R.id.zhifubao_tui);
        // The hint shows the balance as it was when the screen was created.
        tixiannum.setHint("可提现：" + MyMoneyActivity.Balance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian_back:
                finish();
                break;
            // The two rows behave like a radio pair: each tap checks its own box and clears the
            // other.
            case R.id.weixin_tuiLayout:
                zhifubao.setChecked(false);
                weixin.setChecked(true);
                break;
            case R.id.zhifubao_tuiLayout:
                zhifubao.setChecked(true);
                weixin.setChecked(false);
                break;
            case R.id.tixian_OK:
                // Either checked box leads to the same upData call. With neither checked, the user
                // is asked to choose an account.
                if (weixin.isChecked()) {
                    upData();
                    break;
                }
                if (zhifubao.isChecked()) {
                    upData();
                    break;
                }
                if (!weixin.isChecked() && !zhifubao.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请选择退回账户", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
