/*
 * Shows one course card passed in the launching intent's extras and lets the user spend it with a
 * chosen coach. The screen displays the card's banner image, code, validity dates, price and
 * course name. onCreate fills the views, so init and initImageLoader must run first: init binds
 * the views and initImageLoader builds the display options used by displayImage. Choosing a coach
 * goes through ChooseCoach, and onActivityResult stores the returned coach id. The use button
 * calls upData only once that id is set, and upData sends a GET whose JSON reply decides whether
 * the screen closes.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.personal.money.ChooseCoach;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Normal_Card_Details extends BaseActivity implements View.OnClickListener{

    private TextView classquan_name;
    private ImageView class_guanggao;
    private Button classcard_use;
    private LinearLayout choose_coach;
    private TextView classcard_quanma;
    private TextView classcard_youxiaoqi;
    private TextView classcard_price;
    private TextView normal_num;
    private Button normal_numberminus;
    private MyListView normal_details_list;
    private Button normal_numberadd;
    /**
     * Parsed from normal_num's layout text at startup; Integer.parseInt throws
     * NumberFormatException if that text is not a whole number.
     */
    private Integer normalstr;
    private TextView usetocoach;
    /**
     * Starts empty, and the empty string is what blocks the use button until onActivityResult
     * stores a coach id.
     */
    private String coachid="";
    private DisplayImageOptions options;
    /**
     * Filled from the intent extras. With no extras they stay null, and the string concatenations
     * below show them as the text null.
     */
    private String url,price,starttime,endtime,quanma,classid;
    private String coursename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal__card__details);
          init();
        initImageLoader();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            url=bundle.getString("url");
            price=bundle.getString("price");
            starttime=bundle.getString("begin");
            endtime=bundle.getString("end");
            quanma=bundle.getString("quanma");
            classid=bundle.getString("classid");
            coursename=bundle.getString("coursename");
        }
        // A null or empty url shows the keshi placeholder set by showImageForEmptyUri, and a
        // failed load shows the same drawable.
        ImageLoader.getInstance().displayImage(url,class_guanggao,options);
        classcard_quanma.setText("券码："+quanma);
        classcard_youxiaoqi.setText("有效期："+starttime+"至"+endtime);
        classcard_price.setText("￥"+price);
        normalstr= Integer.parseInt(normal_num.getText().toString());
        classquan_name.setText(coursename);
        normal_numberadd.setOnClickListener(this);
        normal_numberminus.setOnClickListener(this);
        choose_coach.setOnClickListener(this);
        classcard_use.setOnClickListener(this);

    }

    private void init() {
        classquan_name= (TextView) findViewById(R.id.classquan_name);
        class_guanggao= (ImageView) findViewById(R.id.class_guanggao);
        classcard_use= (Button) findViewById(R.id.classcard_use);
        usetocoach= (TextView) findViewById(R.id.usetocoach);
        choose_coach= (LinearLayout) findViewById(R.id.choose_coach);
        classcard_quanma= (TextView) findViewById(R.id.classcard_quanma);
        classcard_youxiaoqi= (TextView) findViewById(R.id.classcard_youxiaoqi);
        classcard_price= (TextView)findViewById(R.id.classcard_price) ;
        normal_num= (TextView) findViewById(R.id.normal_num);
        normal_numberminus= (Button) findViewById(R.id.normal_numberminus);
        normal_details_list= (MyListView) findViewById(R.id.normal_details_list);
        normal_numberadd= (Button) findViewById(R.id.normal_numberadd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_coach:
                Intent intent=new Intent(getApplicationContext(),ChooseCoach.class);
                // Request code 22 is sent, but onActivityResult matches result code 22, so
                // ChooseCoach must return that code for a coach to be stored.
                startActivityForResult(intent,22);
                break;
            case R.id.classcard_use:
                // coachid is non-empty only after a coach was picked, so this guards against using
                // the card without a coach.
                if(!coachid.equals("")){
                    upData();
                }else {
                    Toast.makeText(getApplicationContext(),"请选择教练",Toast.LENGTH_SHORT).show();
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns a different result code and falls to default, so the extras
        // are read only for code 22.
        switch (resultCode){
            case 22:
                // Both the coachname and coachid extras must be present; get returns null for a
                // missing key, and calling toString on that throws.
                String coachname=data.getExtras().get("coachname").toString();
                coachid=data.getExtras().get("coachid").toString();
                usetocoach.setText(coachname);
                break;
            default:break;
        }
    }

    private void upData() {
        // coachid is appended directly to the USECLASSCARD prefix and classid follows as the
        // quanid query parameter, so the prefix must end where the coach id value begins.
        String path= Contents.USECLASSCARD+coachid+"&quanid="+classid;
                HttpUtils httpUtils = MyApp.getInstance().getHttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                            // The raw reply is logged under the coach tag before parsing.
                            String coach=objectResponseInfo.result.toString();
                            Log.i("coach",coach);
                            try {
                                JSONObject object;
                                object = new JSONObject(coach);
                                // This endpoint reports status under "key", where the address
                                // calls use "keys". Success needs key "true" and data "success".
                                // When key is anything else, the failure message is shown.
                                if(object.getString("key").equals("true")){
                                    if(object.getString("data").equals("success")){
                                        Toast.makeText(getApplicationContext(),"使用成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else {
                                        Toast.makeText(getApplicationContext(),"使用失败",Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(),"使用失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks key or data, lands here
                                // and is reported as a failed use.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),"使用失败",Toast.LENGTH_SHORT).show();
                            }
                            // Sits outside the try, so it runs on every success-callback path,
                            // including parse failures.
                            LoadingDialog.dismissDialog();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LoadingDialog.dismissDialog();
                            Toast.makeText(getApplicationContext(),"网络异常 ",Toast.LENGTH_SHORT).show();
                        }
                    });

    }

    /**
     * Caches images in memory and on disk and decodes with RGB_565, which uses 2 bytes per pixel
     * instead of 4 for ARGB_8888. IN_SAMPLE_INT lets the loader downsample by an integer factor to
     * save memory. RoundedBitmapDisplayer(20) rounds the corners with a 20 pixel radius. Must run
     * before onCreate calls displayImage, which reads options.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.keshi)
                .showImageOnFail(R.drawable.keshi)
                .showImageForEmptyUri(R.drawable.keshi)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
}
