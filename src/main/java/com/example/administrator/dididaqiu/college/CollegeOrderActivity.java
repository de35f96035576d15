/*
 * Builds an order for one course. The price, title, mode and id arrive as intent extras, the user
 * enters a contact name and phone and may pick a coupon, and a POST to Contents.COLLEGE_ORDER
 * creates the order. When the reply's key is "true", it opens OnLinePayment with the order id,
 * order number, course title and the amount to pay. onActivityResult sets the coupon state in
 * couponsId and couponsPrice, and both the displayed cost and the request read that state.
 */
package com.example.administrator.dididaqiu.college;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.ChoosePreferentialCard;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class CollegeOrderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView apply;   //申请
    private TextView name;    //姓名
    private TextView phone;   //电话
    private TextView know;
    private TextView cost; //实际费用
    private TextView couponsPriceView;   //优惠券金额
    private LinearLayout coupons;
    private String id;
    /**
     * Null until the coupon picker returns a price; it is reset to null when the picker returns
     * none. When set, it must be decimal text, because it is subtracted from coursePrice with
     * BigDecimal.
     */
    private String couponsPrice;
    private String couponsId;   //优惠券id
    /**
     * Price text from the intent. new BigDecimal and Double.parseDouble are called on it, so it
     * must be decimal text by the time a coupon is applied or the order is paid.
     */
    private String coursePrice;
    private String title1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_order);
        init();


        back.setOnClickListener(this);
        apply.setOnClickListener(this);
        know.setOnClickListener(this);
        coupons.setOnClickListener(this);
    }

    private void init(){
        back = (ImageView) findViewById(R.id.college_order_back);
        name = (TextView) findViewById(R.id.college_order_name);
        phone = (TextView) findViewById(R.id.college_order_phone);
        know = (TextView) findViewById(R.id.college_order_know);
        apply = (TextView) findViewById(R.id.college_order_apply);
        TextView type = (TextView) findViewById(R.id.college_order_type);
        TextView title = (TextView) findViewById(R.id.college_order_title);
        TextView price = (TextView) findViewById(R.id.college_order_price);
        cost = (TextView) findViewById(R.id.college_order_cost);
        coupons = (LinearLayout) findViewById(R.id.college_order_coupons);   //选择优惠券
        couponsPriceView = (TextView) findViewById(R.id.college_order_couponsPrice);

        // With no extras, the fields stay null and the views keep their layout text. The price
        // steps later in this class rely on coursePrice having been set here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title1 = bundle.getString("title");
            coursePrice = bundle.getString("price");
            String mode = bundle.getString("mode");//训练形式
            type.setText(mode);
            id = bundle.getString("id");
            title.setText(title1);
            // For example, a price extra of "300" shows "￥300/课时" here and "￥300" as the cost
            // until a coupon is chosen.
            price.setText("￥" + coursePrice +"/课时");
            cost.setText("￥" + coursePrice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.college_order_back:
                finish();
                break;
            case R.id.college_order_know:
                Intent intent =new Intent(this,CollegeKnowActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.college_order_coupons:    //选择优惠券
                Intent intent_coupons = new Intent(this, ChoosePreferentialCard.class);
                // Request code 2 is passed, but onActivityResult checks only the result code. The
                // picker must finish with result code 1 for its choice to apply.
                startActivityForResult(intent_coupons, 2);
                break;
            case R.id.college_order_apply:
                // Name and phone are checked only for emptiness. A toast names the first missing
                // field and no request is sent.
                if (TextUtils.isEmpty(name.getText())){
                    Toast.makeText(CollegeOrderActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(phone.getText())){
                    Toast.makeText(CollegeOrderActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userid",Base_UserId);
                    params.addBodyParameter("ordernum","1");
                    params.addBodyParameter("contactname",name.getText().toString());
                    params.addBodyParameter("contactphone",phone.getText().toString());
                    params.addBodyParameter("quantypelistid",id);
                    // The coupon branch is chosen by the coupon text view. onActivityResult fills
                    // it only when a coupon price came back and clears it otherwise, so it stays
                    // in step with couponsPrice.
                    if (!TextUtils.isEmpty(couponsPriceView.getText())){ //使用优惠券
                        params.addBodyParameter("quanflag","1");
                        params.addBodyParameter("quanid",couponsId);
                        // Sends the course price minus the coupon, e.g. 300 minus 50 gives 250.0,
                        // sent as "250.0". This branch sends order_actualprice, while the
                        // no-coupon branch sends order_price.
                        params.addBodyParameter("order_actualprice",""+new BigDecimal(coursePrice).subtract(new BigDecimal(couponsPrice)).doubleValue());
                    }else {    //不使用优惠券
                        params.addBodyParameter("order_price",coursePrice);
                        params.addBodyParameter("quanflag","0");
                    }

                    // The request is asynchronous, so the click handler returns at once. The
                    // callbacks report the outcome with toasts.
                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.COLLEGE_ORDER, params, new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                            String s = objectResponseInfo.result.toString();
                            Log.i("courseOrder", s);
                            try {
                                JSONObject object = new JSONObject(s);
                                String key = object.getString("key");
                                // Any key other than "true" ends without a toast or navigation. A
                                // missing key or field throws JSONException, which is caught and
                                // shows the failure toast.
                                if (key.equals("true")){
                                    Toast.makeText(CollegeOrderActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
                                    String orderid = object.getString("orderid");
                                    String ordernumber = object.getString("ordernumber");
                                    Intent intent = new Intent(CollegeOrderActivity.this, OnLinePayment.class);
                                    intent.putExtra("orderid", orderid);
                                    intent.putExtra("shopName", title1);
                                    intent.putExtra("ordernumber", ordernumber);
                                    // Repeats the subtraction used for the request, so the amount
                                    // paid matches order_actualprice; for example, 300 with a 50
                                    // coupon gives 250.0. With no coupon, the course price is
                                    // parsed as it is.
                                    if (couponsPrice == null){
                                        intent.putExtra("price", Double.parseDouble(coursePrice));
                                    }else {
                                        intent.putExtra("price", new BigDecimal(coursePrice).subtract(new BigDecimal(couponsPrice)).doubleValue());
                                    }

                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(CollegeOrderActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(CollegeOrderActivity.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on. Any other code, such as the cancel result from a back
        // press, leaves the current coupon choice unchanged.
        if (resultCode == 1) {
            if (data != null) {
                couponsId = data.getStringExtra("shopquanid");
                couponsPrice = data.getStringExtra("shopprice");
                // An empty shopprice means no coupon was chosen: the price state is reset and the
                // full course price is shown again. couponsId still keeps whatever the extra held.
                if (TextUtils.isEmpty(couponsPrice)) {   //不使用优惠券
                    couponsPrice = null;
                    couponsPriceView.setText("");
                    cost.setText("￥" + coursePrice);
                    return;
                }
                couponsPriceView.setText("￥" + couponsPrice);
                // doubleValue turns the BigDecimal difference into a double, so a whole amount
                // prints with a trailing .0; for example, 300 less 50 shows "￥250.0".
                cost.setText("￥" + new BigDecimal(coursePrice).subtract(new BigDecimal(couponsPrice)).doubleValue());
            }
        }
    }
}
