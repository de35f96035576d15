/*
 * Builds and submits a tee-time booking. It reads the open price, coupon price, date, time, course
 * name, hole count and ids from the launching intent. It asks the server how many coupons the user
 * may use at this course, then lets the user change the player count and the coupon count while
 * the total is recalculated. When the static ORDERTYPE is 2, a shop card chosen in
 * ChoosePreferentialCard takes the place of coupons: the total becomes players times the open
 * price minus the card value, and the coupon buttons refuse to change. Submitting posts the order
 * with price fields that depend on the mode. On success it sets the payment tags and opens
 * OnLinePayment with the order id and the final price.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.alipay.PayDemoActivity;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.ChoosePreferentialCard;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BallGroundOrderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView make_sure_Back;
    private TextView detail;
    private EditText make_sure_orderName;
    private EditText make_sure_orderPhone;
    private EditText  make_sure_Liuyan;
    private TextView detailbutton;
    private Button mAdd;
    private TextView mNumber;
    private Button mReduce;
    private LinearLayout moneydetail;
    private TextView moneydetailbutton;
    private Button make_sure_upinfo;
    private Button makesure_quan_add;//优惠券添加
    private Button makesure_quan_reduce;//优惠券删除
    private TextView makesure_order_didiprice;//优惠券费用(单价)
    private TextView makesure_order_quannum;//使用优惠券数量(用多少张优惠券）
    private TextView makesure_order_zongjia;//总费用
    /**
     * A numeric string from the intent; getPrice parses it into oprice on every call.
     */
    private String oftemprice;//开放单价
    private TextView makesure_order_hole;//洞数
    private TextView makesure_order_time;//时间
    private TextView makesure_order_courtname;//球场名字
    /**
     * A numeric string from the intent; getPrice parses it into didiprice on every call.
     */
    private String quanprice;//优惠券单价
    private String date;
    private String time;
    private String name;
    private String hole;
    private String price;
    private String teetimepriceid;
    private String courtID;
    private String ticket;
    private LinearLayout useShopCard;
    private TextView useshopprice;
    /**
     * Set only from the shop-card result in onActivityResult, and sent as "quanid" on shop-card
     * orders.
     */
    private String quanid;
    //默认打球人数为1
    private int number = 1;
    /**
     * The coupon buttons keep this between 0 and the smaller of number and ticketnumber. Lowering
     * the player count clamps it down to number.
     */
    private int quannumber=0;
    private String ordername;
    private String orderphone;
    private String orderliuyan;
    /**
     * Static, so its value is shared across instances. The code here treats 0 as no shop card and
     * 2 as a chosen shop card, and onCreate resets it to 0.
     */
    public static int ORDERTYPE=0;
    /**
     * Taken from the server reply and sent as "quanflag" when coupons are used.
     */
    private String courttype;
    private String buymemourl;

    //优惠券张数
    private int ticketnumber;
    //商家卡费用
    private double shopcardprice;
    //单价（开放价格）
    private double oprice;
    //优惠券单价
    private double didiprice;
    //非优惠券张数
    private int no_useCard;
    //最终总价
    private double lastprice;
    //按开放单价计算的总价
    private double quanjia;
    //会员
    private LinearLayout court_vipCard;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //取消输入法
        setContentView(R.layout.activity_make_sure_order);
        ORDERTYPE = 0; // a shop card chosen for an earlier order does not carry over
        // The launcher is expected to supply "price" and "quanprice" as numeric strings, because
        // init calls getPrice, which parses both.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oftemprice = bundle.getString("price");
            date = bundle.getString("date");
            time = bundle.getString("time");
            quanprice = bundle.getString("quanprice");
            name = bundle.getString("courtname");
            hole = bundle.getString("hole");
            teetimepriceid = bundle.getString("teetimepriceid");
            courtID = bundle.getString("courtID");
        }
        // init has to run before getCanUse, because the request's callback may disable coupon
        // buttons that only init looks up.
        init();
        // The request is asynchronous, so the screen is usable before ticketnumber is known.
        getCanUse();
        detailbutton.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        moneydetailbutton.setOnClickListener(this);
    }

    private void getCanUse() {
        // The URL is built by string concatenation: the user id is appended directly to
        // Contents.GET_USEQUAN, followed by the course id parameter.
        String path = Contents.GET_USEQUAN + Base_UserId+"&courtid="+courtID;
         MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path,
                 new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    LoadingDialog.dismissDialog();
                    String s = objectResponseInfo.result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // If "key" is "true", the reply supplies the usable coupon count, the flag
                        // value for coupon orders and a URL. Any other value disables both coupon
                        // buttons, so quannumber stays 0.
                        if (jsonObject.getString("key").equals("true")) {
                            ticket=jsonObject.getString("quannum");
                            // Caps the coupon count in the add-coupon handler. A non-integer
                            // "quannum" throws NumberFormatException, which this catch block does
                            // not handle.
                            ticketnumber=Integer.parseInt(ticket);
                            courttype=jsonObject.getString("courttype");
                            buymemourl=jsonObject.getString("buymemourl");
                        }else {
                            makesure_quan_reduce.setEnabled(false);
                            makesure_quan_add.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // After a failed request, ticketnumber stays 0 and adding coupons is refused.
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismissDialog();
                }
            });
    }

    private void init() {
        court_vipCard = (LinearLayout) findViewById(R.id.court_vipCard);
        make_sure_orderName = (EditText) findViewById(R.id.make_sure_orderName);
        make_sure_orderPhone = (EditText) findViewById(R.id.make_sure_orderPhone);
        make_sure_Liuyan = (EditText) findViewById(R.id.make_sure_Liuyan);
        make_sure_Back = (ImageView) findViewById(R.id.make_sure_Back);
        useshopprice = (TextView) findViewById(R.id.useshopprice);
        useShopCard = (LinearLayout) findViewById(R.id.useShopCard );
        make_sure_upinfo = (Button) findViewById(R.id.make_sure_upinfo);
        makesure_order_didiprice = (TextView) findViewById(R.id.makesure_order_didiprice);//优惠券单价
        makesure_order_zongjia = (TextView) findViewById(R.id.makesure_order_zongjia);//费用
        makesure_order_hole = (TextView) findViewById(R.id.makesure_order_hole);//洞
        makesure_order_time = (TextView) findViewById(R.id.makesure_order_time);//日期time
        makesure_order_courtname = (TextView) findViewById(R.id.makesure_order_courtname);//场馆名字
        makesure_order_quannum = (TextView) findViewById(R.id.makesure_order_quannum);//优惠券
        makesure_quan_add = (Button) findViewById(R.id.makesure_quan_add);//优惠券添加按钮
        makesure_quan_reduce = (Button) findViewById(R.id.makesure_quan_reduce);//优惠券减少按钮
        detailbutton = (TextView) findViewById(R.id.makesure_order_detailbutton);
        mAdd = (Button) findViewById(R.id.makesure_order_add);
        mReduce = (Button) findViewById(R.id.makesure_order_reduce);
        mNumber = (TextView) findViewById(R.id.makesure_order_number);
        moneydetail =  (LinearLayout) findViewById(R.id.makesure_order_moneydetail);
        moneydetailbutton = (TextView) findViewById(R.id.makesure_order_moneydetailbutton);

        makesure_quan_add.setOnClickListener(this);
        makesure_quan_reduce.setOnClickListener(this);
        make_sure_upinfo.setOnClickListener(this);
        useShopCard.setOnClickListener(this);
        make_sure_Back.setOnClickListener(this);

        // Reads the static course type left by CourtDetailActivity. For type 2 the member-card row
        // is hidden, so a shop card cannot be chosen.
        if (CourtDetailActivity.COURT_TYPE==2) {
            court_vipCard.setVisibility(View.GONE);
        }

         mNumber.setText("1");    //设定默认打球人数为1
        //点击或者进入页面 默认为0
        makesure_order_quannum.setText("0");
        // Sets the first total with number 1 and quannumber 0, so lastprice equals the open price;
        // for example "300" gives 300.0.
        getPrice();
        makesure_order_didiprice.setText(quanprice);//设定优惠券单价
        makesure_order_courtname.setText(name);
        makesure_order_time.setText(date+"  "+time);
        // The hole count is shown with a suffix, so "18" is displayed as "18洞".
        makesure_order_hole.setText(hole+"洞");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_sure_Back: //返回
                finish();
                break;
            case R.id.makesure_order_detailbutton:
                Intent intents = new Intent(getApplicationContext(), PurchaseInformation.class);
                intents.putExtra("id",courtID);
                startActivity(intents);
                break;
            case R.id.makesure_order_reduce:  //减少打球人数按钮
                // Shop-card mode ignores coupons. For example, going from 4 to 3 players at 200
                // with a 100 card gives 3 * 200 - 100 = 500.0.
                if (ORDERTYPE==2) {
                    // The player count does not go below 1.
                    if (number - 1 >= 1) {
                        number--;
                        mNumber.setText("" + number);
                        makesure_order_quannum.setText(""+quannumber);
                        lastprice = (number * oprice )- shopcardprice;
                        makesure_order_zongjia.setText("总价 ￥:"+lastprice);
                    }
                }else {
                    if ((number - 1) >= 1) {
                        number = number - 1;
                        mNumber.setText("" + number);
                        // This first recalculation uses the old coupon count. If coupons now
                        // exceed players, the count is clamped and the price is recalculated. For
                        // example, 3 players with 3 coupons going to 2 players gives quannumber 2.
                        getPrice();
                        if (quannumber > number) {
                            quannumber = number;
                            makesure_order_quannum.setText("" + quannumber);
                            getPrice();
                        }
                    }
                }
                break;
            case R.id.makesure_order_add:  //增加打球人数按钮
                // The add button has no upper limit on the player count.
                if (ORDERTYPE==2) {
                    number++;
                    mNumber.setText("" + number);
                    lastprice = (number * oprice )- shopcardprice;
                    makesure_order_zongjia.setText("总价 ￥:"+lastprice);
                }else {
                    // Reads the count back from the TextView, which every handler keeps equal to
                    // number.
                    number = Integer.parseInt(mNumber.getText().toString());
                    number++;
                    mNumber.setText("" + number);
                    getPrice();
                }
                break;

            case R.id.makesure_quan_reduce:  //优惠券减少按钮
                // While a shop card is in use, coupons cannot be changed; the message asks the
                // user to stop using one first.
                if (ORDERTYPE==2){
                    Toast.makeText(getApplicationContext(),"请取消使用优惠券",Toast.LENGTH_SHORT).show();
                }else {
                    // The coupon count does not go below 0.
                    if ((quannumber - 1) >= 0) {
                        quannumber = quannumber - 1;
                        makesure_order_quannum.setText("" + quannumber);
                        getPrice();
                    }
                }
                break;

            case R.id.makesure_quan_add:  //优惠券添加按钮
                if (ORDERTYPE==2){
                    Toast.makeText(getApplicationContext(),"请取消使用优惠券",Toast.LENGTH_SHORT).show();
                }else {
                    // Checks against the player count first and then against the coupons the
                    // server allows, each with its own message.
                    if ((quannumber + 1) <= number) {
                        if ((quannumber + 1) <= ticketnumber) {
                            quannumber = quannumber + 1;
                            makesure_order_quannum.setText("" + quannumber);
                            getPrice();
                        }else {
                            Toast.makeText(getApplicationContext(),"可用券不足",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"不可超过打球人数",Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.useShopCard:
                // A shop card can be chosen only while no coupon is applied, so coupons and a shop
                // card are not combined on one order.
                if (quannumber==0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChoosePreferentialCard.class);
                    // The chosen card comes back through onActivityResult, which checks the result
                    // code and not this request code of 1.
                    startActivityForResult(intent, 1);
                }else {
                    Toast.makeText(getApplicationContext(),"请取消使用球场会员券",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.makesure_order_moneydetailbutton:
                // Toggles the price breakdown; any state other than INVISIBLE, including GONE,
                // becomes INVISIBLE.
                if (moneydetail.getVisibility()==View.INVISIBLE){
                    moneydetail.setVisibility(View.VISIBLE);
                }else {
                    moneydetail.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.make_sure_upinfo: //添加提交信息
                upinfo();
                break;
        }
    }

    private void upinfo() {
        // Contact name and phone are required; the message field may be empty.
        if (TextUtils.isEmpty(make_sure_orderName.getText())) {
            Toast.makeText(getApplicationContext(), "请输入联系人姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(make_sure_orderPhone.getText())) {
            Toast.makeText(getApplicationContext(), "请输入联系人电话", Toast.LENGTH_SHORT).show();
        } else {
            ordername = make_sure_orderName.getText().toString();
            orderphone = make_sure_orderPhone.getText().toString();
            orderliuyan = make_sure_Liuyan.getText().toString();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Base_UserId);
            params.addBodyParameter("teetimepriceid", teetimepriceid);
            params.addBodyParameter("ordernum", "" + number);
            params.addBodyParameter("contactname", ordername);
            params.addBodyParameter("contactphone", orderphone);
            params.addBodyParameter("memo", orderliuyan);
            params.addBodyParameter("teetime", date+" "+time);
            // A plain order sends the same lastprice as both order_price and order_actualprice,
            // with quanflag "0".
            if (ORDERTYPE==0 &&quannumber==0){
                params.addBodyParameter("order_price", ""+lastprice );
                params.addBodyParameter("order_actualprice", ""+lastprice );
                params.addBodyParameter("quanflag", "0");
            }
            // Coupon order. For example, 2 players at 300 with 1 coupon at 100 sends order_price
            // 600.0, order_actualprice 400.0, and quanflag set to the server's courttype.
            if (quannumber!=0) {
                quanjia= oprice*number;
                params.addBodyParameter("order_price", "" + quanjia);
                params.addBodyParameter("order_actualprice", "" + lastprice);
                params.addBodyParameter("quanflag", courttype);
                params.addBodyParameter("quannum", "" + quannumber);
            }
            // Shop-card order. For example, 2 players at 300 with a 150 card sends order_price
            // 600.0, order_actualprice 450.0, quanflag "3", and the card's quanid.
            if (ORDERTYPE==2) {
                quanjia= oprice*number;
                params.addBodyParameter("order_price", "" + quanjia);
                params.addBodyParameter("order_actualprice", "" + lastprice);
                params.addBodyParameter("quanflag", "3");
                params.addBodyParameter("quanid", quanid);
            }
                // The POST goes through the shared client from MyApp, so it uses that client's
                // timeout and cache settings.
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.COURTORDER,
                        params,
                        new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                String s = objectResponseInfo.result.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // When "key" is not "true", nothing happens and the user stays
                                    // on this screen.
                                    if (jsonObject.getString("key").equals("true")) {
                                        // The static pay tags on both payment entry classes are
                                        // set to "2" before the payment screen is started.
                                        WXPayEntryActivity.wei_PAYTAG="2";
                                        PayDemoActivity.PAY_TAG="2";
                                        String orderid = jsonObject.getString("orderid");
                                        String ordernumber = jsonObject.getString("ordernumber");
                                        Intent intent = new Intent(getApplicationContext(),OnLinePayment.class);
                                        intent.putExtra("orderid",orderid);
                                        // The price goes as a double extra, taken from lastprice
                                        // at the moment the reply arrives.
                                        intent.putExtra("price",lastprice);
                                        intent.putExtra("shopName",name);
                                        intent.putExtra("ordernumber",ordernumber);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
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

    /**
     * 计算并显示总价
     */
    private void getPrice() {
        // Both strings are parsed on every call, so they must stay numeric. The shop-card value is
        // not used here; the shop-card handlers compute their own total.
        oprice = Double.parseDouble(oftemprice);
        didiprice = Double.parseDouble(quanprice);
        no_useCard = number - quannumber;
        // For example, 3 players with 1 coupon, an open price of 300 and a coupon price of 100
        // give 2 * 300 + 1 * 100 = 700.0.
        lastprice = no_useCard * oprice + quannumber * didiprice;
        makesure_order_zongjia.setText("总价 ￥:"+lastprice);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is picked by result code, and code 1 is the only one handled.
        switch (resultCode) {
            case 1:
                // With no shop card, the card price label is cleared and the normal coupon total
                // is recalculated.
                if (ORDERTYPE==0) {
                    useshopprice.setText("");
                    getPrice();
                }
                if (ORDERTYPE==2){
                    // In shop-card mode, data must carry "shopquanid" and "shopprice", and
                    // "shopprice" must parse as a double.
                    quanid = data.getExtras().getString("shopquanid");
                    useshopprice.setText("￥ "+ data.getExtras().getString("shopprice"));
                    shopcardprice = Double.parseDouble(data.getExtras().getString("shopprice"));
                    // For example, 2 players at 300 with a 150 card gives 600 - 150 = 450.0.
                    lastprice=(number*oprice)-shopcardprice;
                    makesure_order_zongjia.setText("总价 ￥:"+lastprice);
                }
                break;
            default:
                break;
        }
    }
}
