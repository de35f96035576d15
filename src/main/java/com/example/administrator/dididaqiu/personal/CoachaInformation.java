/*
 * Shows a coach's profile page. onCreate binds the views and builds the avatar image options. It
 * then reads the coach id and an isPerson flag from the launching intent and starts two
 * independent POST requests through the app's shared xUtils HttpUtils: one asks whether the
 * current user already follows the coach, the other fetches the profile. Their callbacks run after
 * onCreate returns and fill the bound views from the JSON replies. A click handler that sends a
 * follow request is attached to the follow button only when the check says the coach is not yet
 * followed. A scroll listener fades the top bar as the page scrolls.
 */
package com.example.administrator.dididaqiu.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.example.administrator.dididaqiu.bean.CoachHomoData;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.ObservableScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachaInformation extends BaseActivity implements View.OnClickListener{
    private TextView coachhome_id,coach_zhengshuID,coach_sixin;
    private ImageView coachHome_qrcode,coachhome_sex;
    private TextView coach_guanzhu,coachxingzuo,coach_gerenjianjie,coach_zhijiaojibie,coach_yuanxiao;
    private TextView coachhome_dongtai,coachhome_jiaoling,coachhome_name,edge;
    private ImageView coachhomepage_back;
    private TextView steward_tochange;
    private ObservableScrollView coach_scrollView;
    private LinearLayout coachhomepage_top;
    /**
     * Coach id from the "coachid" extra. It is sent as userid in both profile queries and as guid
     * when following, and it is embedded in the QR text and the chat intent.
     */
    private String coachID;
    private CircleImageView userlogo;
    /**
     * Built by initImageLoader and read when the avatar loads in getdata's callback, so it must
     * exist before that reply arrives.
     */
    private DisplayImageOptions options;
    private ImageView coachxingzuoImg;
    /**
     * When "1", the message and follow buttons are hidden; any other value keeps them and disables
     * the QR code image instead.
     */
    private String isPerson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coacha_information);
        init();
        // Runs before the requests below start, so the options field is set before any reply can
        // use it.
        initImageLoader();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            //教练ID
            coachID = bundle.getString("coachid");
            isPerson = bundle.getString("isPerson");
            if (isPerson.equals("1")){
                coach_sixin.setVisibility(View.GONE);
                coach_guanzhu.setVisibility(View.GONE);
            }else {
                coachHome_qrcode.setEnabled(false);
            }
        }
        //判断是否关注教练
        getISGuanZhu();
        //获取教练的信息
        getdata();
        coachHome_qrcode.setOnClickListener(this);
        // onClick has no case for this button, so the click does nothing at first. If the follow
        // check reports not followed, getISGuanZhu later replaces this listener with one that
        // calls addAttention.
        coach_guanzhu.setOnClickListener(this);
        steward_tochange.setOnClickListener(this);
        coachhomepage_back.setOnClickListener(this);
        //实现scroll不在顶部
        coach_scrollView.setFocusable(false);
        coach_scrollView.requestFocus();
        //实现渐变动画（因为scroll）
        coach_scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            // setAlpha needs API 11, hence the lint suppression.
            @SuppressLint("NewApi")
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha follows the scroll offset up to 50 pixels: y=0 gives 0, y=30 gives 0.3 and
                // y=50 gives 0.5. Past 50 it stays at 0.5, so the bar is at most half opaque.
                if (y>50){
                    coachhomepage_top.setAlpha(0.5f);
                }else {
                    float alpha = (float)(y/100.0);
                    coachhomepage_top.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Asks whether the current user (myuserid) follows coachID. The same associateItemdefinitionid
     * "2" is also sent by addAttention.
     */
    private void getISGuanZhu() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("myuserid",Base_UserId);
        params.addBodyParameter("userid",coachID);
        params.addBodyParameter("associateItemdefinitionid","2");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.IS_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Nothing shows a dialog in this method; this dismisses the one getdata shows, so
                // whichever of the two replies arrives first closes it.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("attention",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String keys = jsonObject.getString("keys");
                    // Any keys value other than "true" leaves the follow button as it is.
                    if (keys.equals("true")){
                        String guanzhu = jsonObject.getString("guanzhu");
                        // guanzhu "2" is treated as not yet followed and wires the click to
                        // addAttention. Any other value only labels the button 已关注 and keeps the
                        // no-op listener.
                        if(guanzhu.equals("2")){
                            coach_guanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addAttention();
                                }
                            });
                        }else {
                            coach_guanzhu.setText("已关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * 获取教练信息
     */
    private void getdata() {
        // Cancelable loading dialog. It is dismissed by this request's callbacks or by
        // getISGuanZhu's, whichever runs first.
        LoadingDialog.showDialog(this,"",true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("myuserid",Base_UserId);
        params.addBodyParameter("userid",coachID);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.COACH_HOMEPAGE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("coachData",s);
                try {
                    JSONObject object = new JSONObject(s);
                    String keys = object.getString("keys");
                    if (keys.equals("true")){
                        // The coach record arrives under "courch" as text and is parsed again.
                        // getString throws if any key below is missing, and the catch then skips
                        // every remaining view update.
                        String coachhome = object.getString("courch");
                        JSONObject object1 = new JSONObject(coachhome);
                        CoachHomoData mData = new CoachHomoData();
                        // realname is stored in the cert field and later shown as the coach's
                        // name.
                        mData.setCert(object1.getString("realname"));
                        mData.setUniversity(object1.getString("university"));
                        mData.setWorkingcomp(object1.getString("workingcomp"));
                        mData.setTeachlevel(object1.getString("teachlevel"));
                        mData.setTeachmonth(object1.getString("teachmonth"));
                        mData.setTeachbiography(object1.getString("teachbiography"));
                        mData.setCoach_certificateID(object1.getString("Coach_certificateID"));
                        mData.setPhone(object1.getString("phone"));
                        mData.setConstellation(object1.getString("constellation"));
                        mData.setGuanzhu(object1.getString("guanzhu"));
                        mData.setBirthday(object1.getString("birthday"));
                        mData.setSex(object1.getString("sex"));
                        mData.setUsername(object1.getString("username"));
                        mData.setUserlogo(object1.getString("userlogo"));
                        mData.setChadian(object1.getString("chadian"));
                        mData.setCourchcertificationID(object1.getString("courchcertificationID"));
                        // An empty handicap is displayed as zero: "" shows "差点: 0", while "12"
                        // shows "差点: 12".
                        if (mData.getChadian().equals("")){
                            edge.setText("差点: 0");
                        }else {
                            edge.setText("差点: "+mData.getChadian());
                        }

                        //设置性别
                        if (mData.getSex().equals("男")){
                            // Only 男 and 女 set an icon; any other value keeps the layout's default
                            // image.
                            coachhome_sex.setImageDrawable(getResources().getDrawable(R.drawable.nan));
                        }
                        if (mData.getSex().equals("女")){
                            coachhome_sex.setImageDrawable(getResources().getDrawable(R.drawable.nv));
                        }
                        coachhome_id.setText(mData.getCourchcertificationID());
                        // The sign text is shown as received. Each sign name below sets its
                        // drawable by exact string match, and unmatched values keep the current
                        // background.
                        coachxingzuo.setText(mData.getConstellation());
                        //星座
                        if (mData.getConstellation().equals("白羊座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.muyangzuo);
                        }
                        if (mData.getConstellation().equals("金牛座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.jinniuzuo);
                        }
                        if (mData.getConstellation().equals("双子座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.shuangzizuo);
                        }
                        if (mData.getConstellation().equals("巨蟹座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.juxiezuo);
                        }
                        if (mData.getConstellation().equals("狮子座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.shuangzizuo);
                        }
                        if (mData.getConstellation().equals("处女座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.chunvzuo);
                        }
                        if (mData.getConstellation().equals("天秤座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.tianpingzuo);
                        }
                        if (mData.getConstellation().equals("天蝎座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.tianhezuo);
                        }
                        if (mData.getConstellation().equals("射手座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.sheshouzuo);
                        }
                        if (mData.getConstellation().equals("摩羯座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.mojiezuo);
                        }
                        if (mData.getConstellation().equals("水瓶座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.shuipingzuo);
                        }
                        if (mData.getConstellation().equals("双鱼座")){
                            coachxingzuoImg.setBackgroundResource(R.drawable.shuangyuzuo);
                        }
                        // Android's JSONObject.getString returns the text "null" for a JSON null.
                        // So both that text and an empty string hide the sign icon and label, and
                        // anything else shows them.
                        if (mData.getConstellation().equals("null") || mData.getConstellation().equals("")){
                            coachxingzuoImg.setVisibility(View.GONE);
                            coachxingzuo.setVisibility(View.GONE);
                        }else {
                            coachxingzuoImg.setVisibility(View.VISIBLE);
                            coachxingzuo.setVisibility(View.VISIBLE);
                        }
                        //教练级别,教头级别
                        if (mData.getTeachlevel().equals("1")){
                            // Level "1" reads 高级 and "2" reads 职业; any other value leaves the
                            // level text as laid out.
                            coach_zhijiaojibie.setText("高级");
                        }
                        if (mData.getTeachlevel().equals("2")){
                            coach_zhijiaojibie.setText("职业");
                        }
                        //设置教练姓名
                        coachhome_name.setText(mData.getCert());
                        //设置教龄
                        coachhome_jiaoling.setText(mData.getTeachmonth());
                        //设置个人简介
                        if (mData.getTeachbiography().equals("null")||mData.getTeachbiography().equals("")){
                            // An empty or JSON-null biography shows 暂无, and the school below
                            // follows the same rule.
                            coach_gerenjianjie.setText("暂无");
                        }else {
                            coach_gerenjianjie.setText(mData.getTeachbiography());
                        }
                        //设置院校
                        if (mData.getUniversity().equals("null")||mData.getUniversity().equals("")){
                            coach_yuanxiao.setText("暂无");
                        }else {
                            coach_yuanxiao.setText(mData.getUniversity());
                        }
                        //设置证书编号
                        coach_zhengshuID.setText(mData.getCoach_certificateID());
                        // default_head appears while the avatar loads, when loading fails and when
                        // the URL is empty.
                        ImageLoader.getInstance().displayImage(mData.getUserlogo(),userlogo,options);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                // The server's message is appended to the failure toast, and the shared dialog is
                // dismissed either way.
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Binds every view field by id and must run before onCreate touches any of them. Only the
     * message button gets its listener here; the others are wired in onCreate.
     */
    private void init() {
        coachhome_id = (TextView) findViewById(R.id.coachhome_id);
        coach_zhengshuID = (TextView) findViewById(R.id.coach_zhengshuID);
        coach_sixin = (TextView) findViewById(R.id.coach_sixin);
        coachHome_qrcode = (ImageView) findViewById(R.id.coachHome_qrcode);
        coachhome_sex = (ImageView) findViewById(R.id.coachhome_sex);
        coach_guanzhu = (TextView) findViewById(R.id.coach_guanzhu);
        coachxingzuoImg = (ImageView) findViewById(R.id.coachxingzuoImg);
        coachxingzuo = (TextView) findViewById(R.id.coachxingzuo);
        coach_gerenjianjie = (TextView) findViewById(R.id.coach_gerenjianjie);
        coach_zhijiaojibie = (TextView) findViewById(R.id.coach_zhijiaojibie);
        coach_yuanxiao = (TextView) findViewById(R.id.coach_yuanxiao);
        coachhome_id = (TextView) findViewById(R.id.coachhome_id);
        coachhome_dongtai = (TextView) findViewById(R.id.coachhome_dongtai);
        coachhome_jiaoling = (TextView) findViewById(R.id.coachhome_jiaoling);
        coachhome_name = (TextView) findViewById(R.id.coachhome_name);
        coachhomepage_back = (ImageView) findViewById(R.id.coachhomepage_back);
        steward_tochange = (TextView) findViewById(R.id.steward_tochange);
        coach_scrollView = (ObservableScrollView) findViewById(R.id.coach_scrollView);
        coachhomepage_top = (LinearLayout) findViewById(R.id.coachhomepage_top);
        userlogo = (CircleImageView) findViewById(R.id.coach_icon);
        edge = (TextView) findViewById(R.id.coachHome_edge);
        coach_sixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           //二维码
           case R.id.coachHome_qrcode:
               Intent intent = new Intent(getApplicationContext(),MyCoreActivity.class);
               // The QR payload is "addCo" followed by the coach id, so coach 15 gives "addCo15".
               // MyCoreActivity receives it as the "text" extra.
               intent.putExtra("text","addCo"+coachID);
               startActivity(intent);
               break;
           //返回
           case R.id.coachhomepage_back:
               finish();
               break;
           //修改资料
           case R.id.steward_tochange:
               startActivity(new Intent(getApplicationContext(),Coach_changeInfo.class));
               break;
           //私信
           case R.id.coach_sixin:
               Intent intenttalk = new Intent(getApplicationContext(),WebTalk.class);
               intenttalk.putExtra("talkid",coachID);
               // WebTalk gets the coach id as talkid together with type "2".
               intenttalk.putExtra("type","2");
               startActivity(intenttalk);
               break;
       }
    }
    /**
     * Builds the avatar display options: memory and disk caching, RGB_565 decoding at two bytes
     * per pixel instead of four, integer subsampling for large images, and default_head for
     * loading, failure and empty URLs.
     */
    public void initImageLoader() {
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .cacheOnDisc(true)// 设置是否缓存到sd卡中
                //保存的时候转化为RGB565格式
                .bitmapConfig(Bitmap.Config.RGB_565)
                //设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                //设置在图片显示之前是否重置ImageView
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))//设置图片圆角显示
                .build();
    }
    /**
     * 添加关注
     */
    private void addAttention() {
        RequestParams params = new RequestParams();
        // The follower id comes from BaseActivity.getInstance() rather than this activity's own
        // Base_UserId field. The coach goes as guid, unlike the myuserid/userid pair the follow
        // check sends.
        params.addBodyParameter("userid", BaseActivity.getInstance().Base_UserId);
        params.addBodyParameter("guid", coachID);
        params.addBodyParameter("associateItemdefinitionid","2");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();

                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String keys = jsonObject.getString("keys");

                    // On success the button is relabelled and disabled so it cannot send again;
                    // other keys values change nothing.
                    if(keys.equals("true")){
                        coach_guanzhu.setText("已关注");
                        coach_guanzhu.setEnabled(false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; the button stays clickable for another
                // try.
                Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
