/*
 * Shows the VIP screen: a swipeable banner, a row of radio buttons that follows the current page,
 * five rows that open LookVipDetail with a level string, and phone and private-message entries.
 * onCreate first installs an adapter built from three bundled drawables, then posts a request for
 * banner data. The callback either replaces that adapter with one fed by the returned URLs or
 * keeps the bundled set, and then builds the indicator row with setLabel. Every adapter
 * constructor clears and refills the shared mViews list, so the page count, the pages and the
 * number of indicator buttons all come from the most recently built adapter.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVip extends BaseActivity implements View.OnClickListener {

    private ImageView openvip_back;
    private LinearLayout openvip_sixin;
    private LinearLayout nan;
    private LinearLayout zi;
    private LinearLayout bo;
    private LinearLayout hou;
    private LinearLayout gong;
    private LinearLayout openVip_phone;  //拨打电话
    private DisplayImageOptions options;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private MyViewPagerAdapter mPagerAdapter;
    /**
     * Screen width in pixels, read in init; setLabel sizes each indicator button to a fiftieth of
     * it.
     */
    private int mCanScrollWidth;
    //存储图片控件
    private ArrayList<ImageView> mViews = new ArrayList<>();
    /**
     * Starts as an empty list, which onCreate uses to choose the bundled images; a successful
     * response replaces it with the parsed list.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<>();   //网络请求图片路径
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // init must run first because every later step uses the views and mCanScrollWidth it fills
        // in; initImageLoader must come before getBannerData because the network adapter passes
        // options to ImageLoader.
        init();
        initImageLoader();
        // On a fresh onCreate mPaths is still the empty list it was declared with, so the pager
        // shows the three bundled drawables while the request is in flight.
        if(mPaths.isEmpty()) {   //没有网络图片
            mPagerAdapter = new MyViewPagerAdapter((ArrayList<BannerData>) null);
            viewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
        }
        // Runs asynchronously; the indicator buttons are added in its callbacks, after the adapter
        // that decides their count has been built.
        getBannerData();
        openvip_back.setOnClickListener(this);
        nan.setOnClickListener(this);
        zi.setOnClickListener(this);
        bo.setOnClickListener(this);
        hou.setOnClickListener(this);
        gong.setOnClickListener(this);
        openvip_sixin.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This works because setLabel gives each button its page index as id, so page 2
                // checks the button whose id is 2.
                radioGroup.check(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void getBannerData() {  //获取滚屏图片
        RequestParams params  = new RequestParams();
        params.addBodyParameter("typeid","4");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject j = new JSONObject(s);
                    // Only the string "true" under "keys" counts as success, and any other value
                    // falls back to the bundled images. A missing key or malformed body throws
                    // JSONException, which leaves the adapter from onCreate in place.
                    if(j.getString("keys").equals("true")) {
                        String list = j.getString("list");
                        // fastjson maps each element of the "list" array to a BannerData; the
                        // adapter then loads each item's getUrl() into its own page.
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(list,BannerData.class);
                        mPagerAdapter = new MyViewPagerAdapter(mPaths);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    }else {
                        mPagerAdapter = new MyViewPagerAdapter((ArrayList<BannerData>) null);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every outcome, including a JSONException, building one button per entry
                // of whichever mViews list is current.
                setLabel();
                // Marks the first button to match the first page that the pager shows after a new
                // adapter is set.
                radioGroup.check(0);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request gets the same bundled-image fallback as a "keys" value other
                // than "true".
                mPagerAdapter = new MyViewPagerAdapter((ArrayList<BannerData>) null);
                viewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.notifyDataSetChanged();
                setLabel();
                radioGroup.check(0);
            }
        });
    }

    private void setLabel() {
        // One button per page; with the bundled fallback that makes three buttons.
        for (int i = 0; i < mViews.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.main_radiobutton, null);
            // The buttons are square, a fiftieth of the screen width: on a 1080-pixel-wide screen,
            // 1080 / 50 = 21 pixels by integer division.
            radioButton.setWidth(mCanScrollWidth / 50);
            radioButton.setHeight(mCanScrollWidth / 50);
            // Ids 0 to n-1 let onPageSelected and radioGroup.check(0) address buttons by page
            // index.
            radioButton.setId(i);
            //添加单选菜单
            radioGroup.addView(radioButton);
            //设置RadioButton的左右外边距
            RadioGroup.LayoutParams p = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            // The button was inflated without a parent, so it only has RadioGroup.LayoutParams
            // once addView has run; before that getLayoutParams returns null.
            p.setMargins(10, 0, 10, 0);
            radioButton.setLayoutParams(p);
        }
    }

    private void init() {
        openvip_sixin = (LinearLayout) findViewById(R.id.openvip_sixin);
        openVip_phone = (LinearLayout) findViewById(R.id.openVip_phone);
        openvip_back = (ImageView) findViewById(R.id.openvip_back);
        nan = (LinearLayout) findViewById(R.id.nanjue);
        zi = (LinearLayout) findViewById(R.id.zijue);
        bo = (LinearLayout) findViewById(R.id.bojue);
        hou = (LinearLayout) findViewById(R.id.houjue);
        gong = (LinearLayout) findViewById(R.id.gongjue);
        viewPager = (ViewPager) findViewById(R.id.vip_viewPager);
        radioGroup = (RadioGroup) findViewById(R.id.vip_radioGroup);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel width of the default display; in this class it is used only to size the indicator
        // buttons.
        mCanScrollWidth = metrics.widthPixels;
        // The phone row gets its listener here; the other rows get theirs in onCreate.
        openVip_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openvip_back:
                finish();
                break;
            case R.id.nanjue:
                Intent intent1 = new Intent();
                intent1.setClass(getApplicationContext(), LookVipDetail.class);
                // Each of the five rows opens LookVipDetail and differs only in the "vip" string
                // it passes, "1" through "5".
                intent1.putExtra("vip", "1");
                startActivity(intent1);
                break;
            case R.id.zijue:
                Intent intent2 = new Intent();
                intent2.setClass(getApplicationContext(), LookVipDetail.class);
                intent2.putExtra("vip", "2");
                startActivity(intent2);
                break;
            case R.id.bojue:
                Intent intent3 = new Intent();
                intent3.setClass(getApplicationContext(), LookVipDetail.class);
                intent3.putExtra("vip", "3");
                startActivity(intent3);
                break;
            case R.id.houjue:
                Intent intent4 = new Intent();
                intent4.setClass(getApplicationContext(), LookVipDetail.class);
                intent4.putExtra("vip", "4");
                startActivity(intent4);
                break;
            case R.id.gongjue:
                Intent intent5 = new Intent();
                intent5.setClass(getApplicationContext(), LookVipDetail.class);
                intent5.putExtra("vip", "5");
                startActivity(intent5);
                break;
            case R.id.openVip_phone:  //拨打电话
                // ACTION_CALL places the call at once instead of opening the dialer, which Android
                // allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            case R.id.openvip_sixin:  //私信
                // Opens WebTalk with a fixed talkid and type passed as extras.
                Intent intentsixin=new Intent(getApplicationContext(),WebTalk.class);
                intentsixin.putExtra("talkid", "167");
                intentsixin.putExtra("type", "3");
                startActivity(intentsixin);
                break;
        }
    }
    //初始化UIL
    public void initImageLoader() {
        // Built once and shared by every network page. RGB_565 decoding uses 2 bytes per pixel
        // instead of 4, IN_SAMPLE_INT shrinks large images by integer sampling while decoding, and
        // the displayer rounds corners with a 20-pixel radius.
        options = new DisplayImageOptions.Builder()
                // 设置图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                // 正在加载
                .showImageOnLoading(R.drawable.default_competition)
                // 加载失败
                .showImageOnFail(R.drawable.default_competition)
                // 设置图片为null
                .showImageForEmptyUri(R.drawable.default_competition)
                //设置图片加载前的延迟
                .delayBeforeLoading(0)
                //设置是否显示为圆角，弧度为多少
                .displayer(new RoundedBitmapDisplayer(20)).build();
    }

    /**
     * Page source for the banner. It holds no view list of its own and serves pages from the
     * activity's mViews, which its constructor rebuilds.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Bundled fallback pages, used when the constructor receives null.
         */
        int[] imgs = {R.drawable.homepage_viewpager1, R.drawable.homepage_viewpager2, R.drawable.homepage_viewpager3};
        private ArrayList<BannerData> path = new ArrayList<>();

        private MyViewPagerAdapter(ArrayList<BannerData> path){
            // path must be assigned before inits runs, because inits reads it to choose between
            // URLs and bundled drawables.
            this.path = path;
            inits();
        }
        private void inits(){
            // Clearing here means that building a new adapter discards the previous adapter's
            // pages.
            mViews.clear();
            if(path != null){ //有网络图片
                for(int i=0;i<path.size();i++){
                    // Only the inner ImageView is kept, but it still belongs to the inflated
                    // layout, so instantiateItem detaches it before adding it to the pager.
                    View view = LayoutInflater.from(OpenVip.this).inflate(R.layout.adapter_main_viewpager, null);
                    ImageView img = (ImageView)view.findViewById(R.id.adapter_main_viewPagerImg);
                    // Loads asynchronously with the shared options; the placeholder drawable shows
                    // until the download finishes or fails, and also for an empty URL.
                    ImageLoader.getInstance().displayImage(path.get(i).getUrl(),img,options);
                    mViews.add(img);
                }
            }else {
                for(int i=0;i<imgs.length;i++){
                    View view = LayoutInflater.from(OpenVip.this).inflate(R.layout.adapter_main_viewpager, null);
                    ImageView img_loader = (ImageView) view.findViewById(R.id.adapter_main_viewPagerImg);
                    img_loader.setImageResource(imgs[i]);
                    mViews.add(img_loader);
                }
            }
        }
        //获取条目数
        @Override
        public int getCount() {
            // Reads the shared list, so the count equals what the latest constructor put into
            // mViews.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object); // the page itself: a new adapter has already refilled mViews
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the position into range. Because getCount equals mViews.size(), positions stay
            // below it and are left unchanged, for example 2 % 3 = 2; with a larger count, 4 % 3
            // would give page 1.
            int mPosition = position % mViews.size();
            if (mPosition < 0){
                mPosition = mPosition + mViews.size();
            }
            ImageView view = mViews.get(mPosition);
            // A view can have only one parent, and addView throws IllegalStateException if the
            // ImageView is still inside its inflated layout or an earlier pager slot, so it is
            // removed from there first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }
    }
}
