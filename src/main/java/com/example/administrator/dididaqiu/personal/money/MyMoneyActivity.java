/*
 * Shows the user's wallet: balance and coin figures from the server, a banner carousel with one
 * indicator dot per page, and shortcuts that open related screens. onCreate looks up the views,
 * builds the image options and installs a placeholder adapter of three bundled images, then
 * requests the banners and the wallet data. getData runs again on every onResume. The banner pages
 * live in the activity's mViews list, which every new MyViewPagerAdapter clears and refills, so
 * the adapter, setLabel and getCount all read that shared list. Radio button ids equal page
 * indices, so page selection and radioGroup.check use positions directly.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.CaptureActivity;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.example.administrator.dididaqiu.bean.MoneyData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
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

public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView money_gold,money_set,money_yue;
    private LinearLayout totopup,toexchange,gold_jilu,money_cardpackage,paytofriend,
            balanceRecord,saoyisao;
    private ImageView money_back;
    /**
     * Class-level copies of the last successful getData response, readable without an instance of
     * this activity. They stay null until a request succeeds and are overwritten on each later
     * success.
     */
    public static String walletid,Balance,Gold;
    private DisplayImageOptions options;
    private RadioGroup radioGroup;
    private MyViewPagerAdapter mPagerAdapter;
    /**
     * Screen width in pixels, set in init and used by setLabel to size the indicator dots.
     */
    private int mCanScrollWidth;
    private ViewPager viewPager;
    /**
     * Page views for the pager, shared with MyViewPagerAdapter. Each new adapter clears and
     * refills this list, and setLabel makes one dot per entry.
     */
    private ArrayList<ImageView> mViews = new ArrayList<>();
    private ArrayList<BannerData> mPaths = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        init();
        initImageLoader();
        // mPaths is still empty at this point, so this branch always runs and the three bundled
        // images show until getBannerData replaces the adapter.
        if (mPaths.isEmpty()){
            mPagerAdapter = new MyViewPagerAdapter(null);
            viewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Works because setLabel gives each radio button the id of its page index, so
                // selecting page 2 checks the button with id 2.
                radioGroup.check(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        getBannerData();
        getData();
        setonclick();
    }

    private void getData() {
        // Shown here and closed in both callbacks, so the dialog lasts as long as the request.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        // The user id travels as a form body field of the POST rather than as part of the URL.
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MYMONEY, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String result = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the field "keys" equal to the string "true". jinbi_yue is itself
                    // a JSON string, so it is parsed again to reach coin, dispose and walletid.
                    if (jsonObject.getString("keys").equals("true")){
                        String jinbi_yue = jsonObject.getString("jinbi_yue");
                        JSONObject jsonObject1 = new JSONObject(jinbi_yue);
                        MoneyData mData = new MoneyData();
                        // All three fields are read before any view or static field is touched, so
                        // a missing one throws here and leaves the displayed figures and static
                        // values as they were.
                        mData.setCoin(jsonObject1.getString("coin"));
                        mData.setDispose(jsonObject1.getString("dispose"));
                        mData.setWalletid(jsonObject1.getString("walletid"));
                        // dispose is the figure shown as the balance and coin the gold figure; the
                        // same three values are then copied to the static fields.
                        money_yue.setText(mData.getDispose());
                        money_gold.setText(mData.getCoin());
                        walletid = mData.getWalletid();
                        Balance = mData.getDispose();
                        Gold =  mData.getCoin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // The toast appends the failure message s supplied by the HTTP library.
                Toast.makeText(getApplicationContext(), "加载失败"+s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
}

    /**
     * Requests the banner list with typeid "3". Every path except a JSON error ends with a new
     * adapter, and all paths then call setLabel and check(0). On a JSON error the adapter already
     * installed is kept.
     */
    private void getBannerData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid","3");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,Contents.HOMEPAGE_BANNER,params,new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("keys").equals("true")) {
                        String list = jsonObject.getString("list");
                        // Each list entry becomes a BannerData whose getUrl feeds the image
                        // loader; building the adapter rebuilds mViews from these entries.
                        mPaths = (ArrayList<BannerData>)JSON.parseArray(list, BannerData.class);
                        mPagerAdapter = new MyViewPagerAdapter(mPaths);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    } else {
                        mPagerAdapter = new MyViewPagerAdapter(null);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Must follow the adapter replacement, because it counts mViews, which the new
                // adapter has just rebuilt. It only adds buttons, so each call appends to the
                // group.
                setLabel();
                // Marks the first dot; a button with id 0 exists whenever mViews holds at least
                // one page.
                radioGroup.check(0);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                mPagerAdapter = new MyViewPagerAdapter(null);
                viewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.notifyDataSetChanged();
                setLabel();
                radioGroup.check(0);
            }
        });
    }

    /**
     * Creates one RadioButton per page in mViews. Each is a square with a side of width/50 (a 1080
     * px screen gives 21 px), has an id equal to its index so onPageSelected can check it by
     * position, and gets 10 px margins left and right.
     */
    private void setLabel() {
        for (int i = 0; i < mViews.size(); i++) {
            RadioButton v = (RadioButton) LayoutInflater.from(this).inflate(R.layout.main_radiobutton, null);
            v.setWidth(mCanScrollWidth / 50);
            v.setHeight(mCanScrollWidth / 50);
            v.setId(i);
            radioGroup.addView(v);
            // The params are RadioGroup.LayoutParams only once the group has added the button,
            // which is why this cast follows addView.
            RadioGroup.LayoutParams p1 = (RadioGroup.LayoutParams) v.getLayoutParams();
            p1.setMargins(10, 0, 10, 0);
            v.setLayoutParams(p1);
        }
    }
    private void setonclick() {
        toexchange.setOnClickListener(this);
        money_cardpackage.setOnClickListener(this);
        money_set.setOnClickListener(this);
        money_back.setOnClickListener(this);
        totopup.setOnClickListener(this);
        balanceRecord.setOnClickListener(this);
        paytofriend.setOnClickListener(this);
        saoyisao.setOnClickListener(this);
        gold_jilu.setOnClickListener(this);
    }

    private void init() {
        money_gold = (TextView) findViewById(R.id.money_gold);
        money_yue = (TextView) findViewById(R.id.money_yue);
        gold_jilu = (LinearLayout) findViewById(R.id.gold_jilu);
        paytofriend = (LinearLayout) findViewById(R.id.paytofriend);
        balanceRecord = (LinearLayout) findViewById(R.id.balanceRecord);
        totopup= (LinearLayout) findViewById(R.id.totopup);
        toexchange= (LinearLayout) findViewById(R.id.toexchange);
        money_cardpackage= (LinearLayout) findViewById(R.id.money_cardpackage);
        money_set= (TextView) findViewById(R.id.money_set);
        money_back= (ImageView) findViewById(R.id.money_back);
        saoyisao= (LinearLayout) findViewById(R.id.saoyisao);
        viewPager = (ViewPager) findViewById(R.id.money_viewPager);
        radioGroup= (RadioGroup) findViewById(R.id.money_radioGroup);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels of the default display, captured once; setLabel divides it by 50.
        mCanScrollWidth = displayMetrics.widthPixels;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回
            case R.id.money_back:
                finish();
                break;
            //打开余额充值
            case R.id.totopup:
                startActivity(new Intent(getApplicationContext(),TopUp.class));
                break;
            //打开余额转金币界面
            case R.id.toexchange:
                startActivity(new Intent(getApplicationContext(),YuEToGold.class));
                break;
            //打开我的卡包界面
            case R.id.money_cardpackage:
                startActivity(new Intent(MyMoneyActivity.this,MyCardActivity.class));
                break;
            //打开余额设置界面
            case R.id.money_set:
                startActivity(new Intent(getApplicationContext(),MoneySet.class));
                break;
            //打开转账给好友界面
            case R.id.paytofriend:
                startActivity(new Intent(getApplicationContext(),PayMoneyToFriend.class));
                break;
            //余额记录查看
            case R.id.balanceRecord:
                startActivity(new Intent(getApplicationContext(),BalanceRecord.class));
                break;
            // Opens the gold record screen.
            case R.id.gold_jilu:
                startActivity(new Intent(getApplicationContext(),Gold.class));
                break;
            //扫一扫操作
            case R.id.saoyisao:
                startActivity(new Intent(getApplicationContext(), CaptureActivity.class));
                break;
                }
            }
    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the balance and coin from the server each time the screen comes to the front,
        // including right after onCreate and after returning from any screen opened in onClick.
        getData();
    }
    public void initImageLoader() {
        // Must be built before any adapter made from server banners, since inits passes these
        // options to displayImage. They give memory and disk caching, RGB_565 bitmaps,
        // default_competition while loading, on failure or for an empty URL, and corners rounded
        // with radius 20.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_competition)
                .showImageOnFail(R.drawable.default_competition)
                .showImageForEmptyUri(R.drawable.default_competition)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Bundled images used when the adapter is given null, as in onCreate or after a failed or
         * unsuccessful banner request.
         */
        int[] imgs = {R.drawable.homepage_viewpager1, R.drawable.homepage_viewpager2, R.drawable.homepage_viewpager3};
        private ArrayList<BannerData> path = new ArrayList<>();
        /**
         * Because inits runs at once, constructing an adapter already changes mViews, even before
         * the adapter is set on the pager.
         */
        private MyViewPagerAdapter(ArrayList<BannerData> path) {
            this.path = path;
            inits();
        }
        private void inits() {
            // mViews belongs to the activity, so clearing it also changes what any earlier
            // adapter's getCount returns. The pager must get the new adapter right after, as every
            // caller does.
            mViews.clear();
            // A non-null but empty list yields no pages at all, unlike null, which yields the
            // three bundled images.
            if (path != null) {
                for (int i = 0; i < path.size(); i++) {
                    // Only the ImageView is kept, and instantiateItem detaches it from whatever
                    // parent it still has before adding it to the pager.
                    View v = LayoutInflater.from(MyMoneyActivity.this).inflate(R.layout.adapter_main_viewpager, null);
                    ImageView img = (ImageView) v.findViewById(R.id.adapter_main_viewPagerImg);
                    ImageLoader.getInstance().displayImage(path.get(i).getUrl(), img, options);
                    mViews.add(img);
                }
            } else {
                for (int i = 0; i < imgs.length; i++) {
                    View v = LayoutInflater.from(MyMoneyActivity.this).inflate(R.layout.adapter_main_viewpager, null);
                    ImageView img = (ImageView) v.findViewById(R.id.adapter_main_viewPagerImg);
                    img.setImageResource(imgs[i]);
                    mViews.add(img);
                }
            }
        }
        @Override
        public int getCount() {
            // There is one page per mViews entry, so positions run from 0 to size-1 and the modulo
            // in instantiateItem leaves them unchanged; for example, position 2 of 3 gives index
            // 2.
            return mViews.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object); // the page itself: a new adapter has already refilled mViews
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % mViews.size();
            // wrap negative positions back into range
            if (index < 0) {
                index = index + mViews.size();
            }
            ImageView img = mViews.get(index);
            // The view may still have a parent, such as its inflated layout or the pager from an
            // earlier adapter, and addView fails on a view that already has one.
            ViewParent vp = img.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(img);
            }
            container.addView(img);
            return img;
        }
    }
}
