/*
 * Takes a booking for a steward-listed tee time and sends it to the server as an order. The
 * starting intent's extras fill the screen, and the plus and minus buttons change the ticket count
 * within the remaining-ticket limit. Each change recomputes the total price, which is held in a
 * field. The apply button checks the contact fields, then POSTs the order. On a "true" reply it
 * sets the payment tags and opens OnLinePayment with the returned order id, order number and the
 * total.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.alipay.PayDemoActivity;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class StewardOrder extends BaseActivity implements View.OnClickListener{
    private TextView steward_order_title,steward_order_price,steward_order_time,steward_order_yupiao,steward_order_hole;
    private ImageView steward_order_back;
    private EditText steward_order_name,steward_order_phone,steward_order_liuyan;
    private TextView steward_order_cost,steward_order_apply;
    private TextView steward_order_know;
    /**
     * Raw strings from the intent extras. price and num are parsed into price_int and num_int, and
     * the rest are shown as text.
     */
    private String id,name,price,data,time,hole,num;
    private String  ordername,orderphone,orderliuyan;
    /**
     * Remaining ticket count; the plus button never lets the quantity go above it.
     */
    private int num_int;
    private String stewardId;
    private Button stewardmakesure_order_add,stewardmakesure_order_reduce;
    /**
     * Starting quantity as text; it is parsed into order_int and shown in the counter.
     */
    private String ordernum="1";
    private TextView stewardmakesure_order_number;
    /**
     * Current ticket quantity, kept between 1 and num_int by the plus and minus handlers.
     */
    private int order_int;
    /**
     * Total price sent with the order and passed to the payment screen. It always equals price_int
     * times order_int.
     */
    private double zongjia;
    private double price_int;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the contact fields can
        // take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_steward_order);
        init();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            id = bundle.getString("id");
            name = bundle.getString("name");
            price = bundle.getString("price");
            data = bundle.getString("data");
            time = bundle.getString("time");
            hole = bundle.getString("hole");
            num = bundle.getString("num");
            stewardId = bundle.getString("stewardid");
            // Parsed as an int once here, so the plus handler can compare it directly.
            num_int = Integer.parseInt(num);
            price_int = Double.parseDouble(price);
        }
        // The quantity starts at 1, so the first total is just one ticket's price.
        zongjia = price_int*1.0;
        order_int = Integer.parseInt(ordernum);
        stewardmakesure_order_number.setText(ordernum);
        steward_order_title.setText(name);
        steward_order_price.setText(price);
        steward_order_price.setText("￥" + price);
        steward_order_cost.setText("￥"+price);
        // Shows the date and time on one line, joined by a separator character.
        steward_order_time.setText(data+"丨"+time);
        steward_order_yupiao.setText("余："+num+"张票");
        // The hole count comes first, followed by a fixed list of included services.
        steward_order_hole.setText(hole+"洞果岭丨球车丨球童丨球柜");
        steward_order_back.setOnClickListener(this);
        steward_order_know.setOnClickListener(this);
        steward_order_apply.setOnClickListener(this);
        stewardmakesure_order_add.setOnClickListener(this);
        stewardmakesure_order_reduce.setOnClickListener(this);
    }

    private void init() {
        stewardmakesure_order_number = (TextView) findViewById(R.id.stewardmakesure_order_number);
        stewardmakesure_order_reduce = (Button) findViewById(R.id.stewardmakesure_order_reduce);
        stewardmakesure_order_add = (Button) findViewById(R.id.stewardmakesure_order_add);
        steward_order_apply = (TextView) findViewById(R.id.steward_order_apply);
        steward_order_cost = (TextView) findViewById(R.id.steward_order_cost);//费用
        steward_order_liuyan = (EditText) findViewById(R.id.steward_order_liuyan);
        steward_order_phone = (EditText) findViewById(R.id.steward_order_phone);
        steward_order_name = (EditText) findViewById(R.id.steward_order_name);
        steward_order_yupiao = (TextView) findViewById(R.id.steward_order_yupiao);
        steward_order_hole = (TextView) findViewById(R.id.steward_order_hole);
        steward_order_time = (TextView) findViewById(R.id.steward_order_time);
        steward_order_title = (TextView) findViewById(R.id.steward_order_title);//标题
        steward_order_back = (ImageView) findViewById(R.id.steward_order_back);//返回图片
        steward_order_price = (TextView) findViewById(R.id.steward_order_price);
        steward_order_know = (TextView) findViewById(R.id.steward_order_know);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by the id of the clicked view.
        switch (v.getId()){
            case R.id.steward_order_back:
                this.finish();
                break;
            case R.id.stewardmakesure_order_reduce:
                // The quantity can't drop below 1. For example, at 1 the check 1-1>0 fails, so a
                // toast appears and nothing else changes.
                if(order_int-1>0){
                    order_int--;
                    stewardmakesure_order_number.setText(order_int + "");
                    // Multiplies as BigDecimal so decimal prices stay exact. For example, 0.1 × 3
                    // gives 0.3 rather than the plain double result 0.30000000000000004.
                    zongjia = BigDecimal.valueOf(price_int).multiply(BigDecimal.valueOf(order_int)).doubleValue();
                    steward_order_cost.setText("￥" + zongjia);
                }else {
                    Toast.makeText(getApplicationContext(),"最少选择一张哦",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.stewardmakesure_order_add:
                // The quantity can't pass the remaining tickets. For example, with num_int 5 and
                // order_int 5, the check 6<=5 fails and a toast appears.
                if (order_int+1<=num_int) {
                    order_int++;
                    stewardmakesure_order_number.setText(order_int+"");
                    zongjia = BigDecimal.valueOf(price_int).multiply(BigDecimal.valueOf(order_int)).doubleValue();
                    steward_order_cost.setText("￥" + zongjia);
                }else{
                    Toast.makeText(getApplicationContext(),"票数不足",Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.steward_order_apply:
                upData();
                break;
        }
    }
    /**
     * The name is checked before the phone, so only the first empty field gets a toast. The
     * message field may be empty.
     */
    private void upData() {
        if(TextUtils.isEmpty(steward_order_name.getText()))
        {
            Toast.makeText(getApplicationContext(),"请输入联系人姓名",Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(steward_order_phone.getText()))
        {
            Toast.makeText(getApplicationContext(),"请输入联系人电话",Toast.LENGTH_SHORT).show();
        }
            else {
            ordername = steward_order_name.getText().toString();
            orderphone = steward_order_phone.getText().toString();
            orderliuyan = steward_order_liuyan.getText().toString();
            RequestParams params = new RequestParams();
            // Base_UserId is inherited from BaseActivity and ties the order to the signed-in user.
            params.addBodyParameter("userid", Base_UserId);
            params.addBodyParameter("teetimequanid", id);
            // Sends the current quantity and total from the counter, not the starting values from
            // the intent.
            params.addBodyParameter("ordernum", order_int + "");
            params.addBodyParameter("contactname", ordername);
            params.addBodyParameter("contactphone", orderphone);
            params.addBodyParameter("memo", orderliuyan);
            // The total goes as the double's text form, for example "299.7".
            params.addBodyParameter("order_price", zongjia + "");
            params.addBodyParameter("housekeeperid",stewardId);

            // POSTs the form body to the steward tee-time order endpoint through the app-wide
            // HttpUtils instance.
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.STEWARD_TEETIME_ORDER, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    LoadingDialog.dismissDialog();
                    // The reply body is read as text and parsed as a JSON object.
                    String s = objectResponseInfo.result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only the string "true" moves on to payment; any other value leaves the
                        // screen unchanged with no message. A missing key throws JSONException,
                        // which shows the failure toast.
                        if(jsonObject.getString("key").equals("true"))
                        {
                            // Sets the static tag in both payment entry classes to "2" before the
                            // payment screen opens.
                            WXPayEntryActivity.wei_PAYTAG="2";
                            PayDemoActivity.PAY_TAG="2";
                            String orderid=jsonObject.getString("orderid");
                            String ordernumber=jsonObject.getString("ordernumber");
                            Intent intent = new Intent(getApplicationContext(),OnLinePayment.class);
                            intent.putExtra("orderid",orderid);
                            // The price is put as a double extra, not as a String.
                            intent.putExtra("price",zongjia);
                            intent.putExtra("shopName",name);
                            intent.putExtra("ordernumber",ordernumber);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismissDialog();
                }
            });
        }
    }
}
