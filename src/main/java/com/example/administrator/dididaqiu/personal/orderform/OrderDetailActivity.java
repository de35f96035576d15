/*
 * Shows one order's details. onCreate binds the views, reads orderid and flag from the launching
 * intent, hides the member-coupon row when flag is "0", and then fetches the order by id. The
 * response's data object fills the status, payment, time, venue, contact, head count, coupon and
 * price fields. Only after that is the dial button wired to the venue phone in the response. flag
 * is read again in the callback to decide whether the coupon count is filled.
 */
package com.example.administrator.dididaqiu.personal.orderform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    private ImageView order_detail_dadianhua,orderdetailBack;
    private TextView order_detail_price,order_detail_quan,order_detail_orderinfoid,order_detail_xiandantime,order_detail_paytype;
    private TextView order_detail_phone,order_detail_num,order_detail_name,order_detail_kqtime,order_detail_status;
    private TextView order_detail_address,order_detail_gold;
    /**
     * phones is filled from the detail response and read when the dial button is tapped.
     */
    private String phones,orderid;
    private LinearLayout order_detail_huiyuanquan;

    /**
     * Extra from the launching intent: "0" hides the coupon row, and "1" fills the coupon count.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be bound before the flag check below hides one of them.
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            orderid = bundle.getString("orderid");
            flag = bundle.getString("flag");
        }
        // Only "0" hides the row; any other value leaves it as laid out.
        if (flag.equals("0")){
            order_detail_huiyuanquan.setVisibility(View.GONE);
        }
        getData();
        orderdetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up every view by id; it must run after setContentView.
     */
    private void init() {
        order_detail_huiyuanquan = (LinearLayout)findViewById(R.id.order_detail_huiyuanquan);
        order_detail_dadianhua = (ImageView)findViewById(R.id.order_detail_dadianhua);
        order_detail_price = (TextView)findViewById(R.id.order_detail_price);
        order_detail_quan = (TextView)findViewById(R.id.order_detail_quan);
        order_detail_phone = (TextView)findViewById(R.id.order_detail_phone);
        order_detail_num = (TextView)findViewById(R.id.order_detail_num);
        order_detail_name = (TextView)findViewById(R.id.order_detail_name);
        order_detail_kqtime = (TextView)findViewById(R.id.order_detail_kqtime);
        order_detail_address = (TextView)findViewById(R.id.order_detail_address);
        order_detail_gold = (TextView)findViewById(R.id.order_detail_gold);
        order_detail_orderinfoid = (TextView)findViewById(R.id.order_detail_orderinfoid);
        order_detail_xiandantime = (TextView)findViewById(R.id.order_detail_xiandantime);
        order_detail_paytype = (TextView)findViewById(R.id.order_detail_paytype);
        orderdetailBack = (ImageView)findViewById(R.id.orderdetailBack);
        order_detail_status = (TextView)findViewById(R.id.order_detail_status);
    }

    private void getData(){
        // The order id is appended directly to ORDER_DETAIL, the same endpoint the course detail
        // screen uses.
        String path = Contents.ORDER_DETAIL + orderid;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String key = jsonObject.getString("key");
                    // A key other than "true" leaves every field as laid out and never attaches
                    // the dial listener.
                    if (key.equals("true")){
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // Status sets both labels first, and the paytype checks then override the
                        // payment label. For example, status "1" with paytype "2" ends as 已支付 and
                        // 微信支付, while status "1" with an unlisted paytype keeps 在线支付.
                        if (jsonObject1.getString("status").equals("0")){
                            order_detail_status.setText("未支付");
                            order_detail_paytype.setText("未支付");
                        }
                        if (jsonObject1.getString("status").equals("1")){
                            order_detail_status.setText("已支付");
                            order_detail_paytype.setText("在线支付");
                        }
                        if (jsonObject1.getString("paytype").equals("1")){
                            order_detail_paytype.setText("余额支付");
                        }
                        if (jsonObject1.getString("paytype").equals("2")){
                            order_detail_paytype.setText("微信支付");
                        }
                        if (jsonObject1.getString("paytype").equals("3")){
                            order_detail_paytype.setText("支付宝支付");
                        }
                        // getString throws JSONException for a missing field, so one absent key
                        // stops the remaining fields from being filled.
                        order_detail_xiandantime.setText(jsonObject1.getString("createtime"));
                        order_detail_orderinfoid.setText(jsonObject1.getString("ordernumber"));
                        order_detail_address.setText(jsonObject1.getString("courtname"));
                        order_detail_kqtime.setText(jsonObject1.getString("order_court_time"));
                        order_detail_name.setText(jsonObject1.getString("recivername"));
                        // The head count gets the 人 suffix; 4, for example, shows as 4人.
                        order_detail_num.setText(jsonObject1.getString("ordernum") + "人");
                        order_detail_phone.setText(jsonObject1.getString("receiverphone"));
                        // The coupon count is filled only when flag is "1"; 2 becomes 2张.
                        if (flag.equals("1")){
                            order_detail_quan.setText(jsonObject1.getString("quannum") + "张");
                        }
                        // The price is shown after a currency sign, as the server sent it.
                        order_detail_price.setText("\uffe5" + jsonObject1.getString("price"));
                        phones = jsonObject1.getString("courtphone");
                        // The listener is attached only after a successful load, so it always
                        // reads the phone just fetched.
                        order_detail_dadianhua.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // org.json's getString returns the text "null" for a JSON null, so
                                // that literal is rejected along with null and empty.
                                if (phones != null && !phones.equals("") && !phones.equals("null")){
                                    // ACTION_CALL places the call directly rather than opening the
                                    // dialer, and it needs the CALL_PHONE permission.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(getApplicationContext(), "未找到该球场电话哦~", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The application context is used for the toast, so it does not depend on this
                // activity's window.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
