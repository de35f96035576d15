/*
 * Shows one course order's details. onCreate reads the orderid extra, binds the views and requests
 * the order from the same detail endpoint that the other order screen uses. When key is "true",
 * the response's data object fills seven text fields: price, phone, teaching mode, contact, course
 * name, creation time and order number. Otherwise the screen keeps its layout defaults. The
 * activity is its own click listener, and the back image finishes it.
 */
package com.example.administrator.dididaqiu.personal.orderform;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class OrderDetailClass extends BaseActivity implements View.OnClickListener {

    private ImageView classorderDetailback;
    private TextView class_orderid,class_dingdanzongjia,class_lianxidianhua,class_shoukefangshi,class_lianxirne,class_name,class_xiadantime;
    /**
     * Set from the intent extra; the list fragment sends the order info id here.
     */
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            orderid = bundle.getString("orderid");
        }
        // init must run before getData, so the callback has views to fill.
        init();
        getData();
    }

    private void getData(){
        String path = Contents.ORDER_DETAIL + orderid;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String key = jsonObject.getString("key");
                    if (key.equals("true")){
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // The price is shown after a currency sign. getString throws on a missing
                        // field, and that skips every field after it.
                        class_dingdanzongjia.setText("\u00a5" + jsonObject1.getString("price"));
                        class_lianxidianhua.setText(jsonObject1.getString("receiverphone"));
                        class_shoukefangshi.setText(jsonObject1.getString("mode"));
                        class_lianxirne.setText(jsonObject1.getString("recivername"));
                        class_name.setText(jsonObject1.getString("coursename"));
                        class_xiadantime.setText(jsonObject1.getString("createtime"));
                        class_orderid.setText(jsonObject1.getString("ordernumber"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request leaves the fields at their layout defaults; only a toast
                // reports it.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init()
    {
        class_dingdanzongjia = (TextView)findViewById(R.id.class_dingdanzongjia);
        class_lianxidianhua = (TextView)findViewById(R.id.class_lianxidianhua);
        class_shoukefangshi = (TextView)findViewById(R.id.class_shoukefangshi);
        class_lianxirne = (TextView)findViewById(R.id.class_lianxirne);
        class_name = (TextView)findViewById(R.id.class_name);
        class_orderid = (TextView)findViewById(R.id.class_orderid);
        classorderDetailback = (ImageView)findViewById(R.id.classorderDetailback);
        class_xiadantime = (TextView)findViewById(R.id.class_xiadantime);
        // The activity itself handles the click and dispatches on the view id.
        classorderDetailback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so its id is the only case handled.
        switch (v.getId()){
            case R.id.classorderDetailback:
                finish();
                break;
        }
    }
}
