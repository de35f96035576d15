/*
 * Shows a banner carousel above a list of matches, both loaded from the server. onCreate binds the
 * views and builds the image options. It then installs a one-image placeholder banner and fires
 * two independent POST requests. The banner callback builds a new MyViewPagerAdapter, whose
 * constructor refills the shared mViews list. setLabel then adds one indicator button per entry in
 * mViews and checks id 0, and page changes check the button whose id equals the page. The match
 * callback parses a list and hands it to MyAdapter, whose rows open CompetitionDetailActivity with
 * the match fields as extras.
 */
package com.example.administrator.dididaqiu.competition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.example.administrator.dididaqiu.bean.CompetitionData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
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

public class Competition extends BaseActivity {

    private ViewPager viewPager;
    private MyListView listView;

    /**所以的数据*/
    private ArrayList<CompetitionData> mData = new ArrayList<CompetitionData>();

    /**轮播图所以的图片*/
    private ArrayList<ImageView> mViews = new ArrayList<ImageView>();
    /**
     * Replaced by a new instance on every banner outcome; building one also rebuilds mViews, so
     * the adapter and mViews always change together.
     */
    private MyViewPagerAdapter mPagerAdapter;

    /**轮播图的标签*/
    private RadioGroup radioGroup ;

    /**
     * Options for the match logos in the list rows; options_banner is the banner counterpart.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options_banner;   //轮播图数据

    //轮播图所以的数据
    private ArrayList<BannerData> mPaths = new ArrayList<>();

    /**
     * Screen width in pixels, set in init; setLabel sizes each indicator as width / 50, so a 1080
     * px wide screen gives 21 px buttons.
     */
    private int mCanScrollWidth ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);
        // init must run first because every later step touches the views it looks up.
        init();
        // Builds both option sets before any request is sent, so options_banner is ready when the
        // banner callback loads images.
        initImageLoader();
        // mPaths is still its empty initial list here, so this always shows the single placeholder
        // banner until the banner request answers.
        if (mPaths.isEmpty()){
            mPagerAdapter = new MyViewPagerAdapter(null);
            viewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
        }

        findViewById(R.id.actionBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two requests run independently, so their callbacks may arrive in either order.
        getBannerData();
        getCompetitionData();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setLabel gives each indicator an id equal to its index, so checking the page
                // position selects the matching dot.
                radioGroup.check(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**获取轮播图数据*/
    private void getBannerData(){
        RequestParams params = new RequestParams();
        // The banner endpoint gets typeid "2" as a form body parameter.
        params.addBodyParameter("typeid","2");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    // The banner response signals success with "keys", while the match response
                    // uses "key"; both are compared with the string "true".
                    if (object.getString("keys").equals("true")){
                        String list = object.getString("list");
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(list,BannerData.class);

                        // Constructing the adapter before setAdapter means mViews already holds
                        // one ImageView per banner when the pager first asks for getCount.
                        mPagerAdapter = new MyViewPagerAdapter(mPaths);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();

                    }else {
                        // A response whose flag is not "true" falls back to the single placeholder
                        // image.
                        mPagerAdapter = new MyViewPagerAdapter(null);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // On malformed JSON the adapter from onCreate stays, and the labels below are
                    // still added for its one view.
                    e.printStackTrace();
                }
                // Must follow the adapter change so mViews holds its final size; three banners
                // give three indicators with ids 0, 1 and 2.
                setLabel();
                radioGroup.check(0);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is handled like a false flag: one placeholder banner, one
                // indicator, first one checked.
                mPagerAdapter = new MyViewPagerAdapter(null);
                viewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.notifyDataSetChanged();
                setLabel();
                radioGroup.check(0);
            }
        });
    }

    /**获取比赛数据*/
    private void getCompetitionData(){
        // The loading dialog is shown before the request and dismissed at the start of both
        // callbacks.
        LoadingDialog.showDialog(this,"",true);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.COMPETITION, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("competition",s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a "true" flag fills the list; any other flag, or a JSON error, leaves
                    // it empty with no message.
                    if (object.getString("key").equals("true")){
                        String golfmatch_list = object.getString("golfmatch_list");
                        mData = (ArrayList<CompetitionData>) JSON.parseArray(golfmatch_list,CompetitionData.class);
                        listView.setAdapter(new MyAdapter(mData));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // The toast is shown only for transport failures, not for a false flag.
                Toast.makeText(Competition.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init(){
        viewPager = (ViewPager)findViewById(R.id.competition_viewPager);
        listView = (MyListView)findViewById(R.id.competition_listview);
        radioGroup = (RadioGroup)findViewById(R.id.competition_radioGroup);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mCanScrollWidth = metrics.widthPixels;

        listView.setFocusable(false);
    }

    /**设置轮播图的标签*/
    private void setLabel(){
        // Adds one indicator per view in mViews, so the count follows whichever adapter was built
        // last.
        for (int i = 0;i < mViews.size() ;i ++){
            RadioButton radioButton = (RadioButton) LayoutInflater.from(Competition.this).inflate(R.layout.main_radiobutton, null);
            radioButton.setWidth(mCanScrollWidth / 50);
            radioButton.setHeight(mCanScrollWidth / 50);
            // This id is what onPageSelected and radioGroup.check(0) rely on.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            RadioGroup.LayoutParams p = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            // 10 px margins on the left and right keep neighbouring indicators apart.
            p.setMargins(10,0,10,0);
            radioButton.setLayoutParams(p);
        }
    }

    /**
     * 设置图片加载框架的属性
     */
    public void initImageLoader() {
        // Row logos are cached in memory and on disk, decoded as RGB_565 and drawn with 20 px
        // rounded corners; default_competition stands in while loading, on failure and for an
        // empty URL.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_competition)
                .showImageOnFail(R.drawable.default_competition)
                .showImageForEmptyUri(R.drawable.default_competition)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        options_banner = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Keeps no view list of its own: it fills the outer mViews and serves pages from it.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Only the first entry is read, as the placeholder image when no banner data is given.
         */
        int [] imgs = {R.drawable.default_banner,R.drawable.homepage_viewpager2,R.drawable.homepage_viewpager3};

        private ArrayList<BannerData> path = new ArrayList<>();
        /**
         * A null path means no banner data, and inits then builds a single placeholder page.
         */
        private MyViewPagerAdapter(ArrayList<BannerData> path){
            this.path = path;
            inits();

        }

        private void inits(){
            // Clearing first stops views from a previous adapter from staying in the shared list.
            mViews.clear();
            if (path != null){
                for (int i = 0;i < path.size();i ++){
                    View view = LayoutInflater.from(Competition.this).inflate(R.layout.adapter_main_viewpager,null);
                    ImageView img =(ImageView) view.findViewById(R.id.adapter_main_viewPagerImg);
                    // Images load asynchronously; an item with an empty URL shows default_banner
                    // through options_banner.
                    ImageLoader.getInstance().displayImage(path.get(i).getUrl(),img,options_banner);
                    mViews.add(img);

                }
            }else {
                View view = LayoutInflater.from(Competition.this).inflate(R.layout.adapter_main_viewpager,null);
                ImageView img_loader =(ImageView) view.findViewById(R.id.adapter_main_viewPagerImg);
                img_loader.setImageResource(imgs[0]);
                mViews.add(img_loader);

            }
        }

        @Override
        public int getCount() {
            // Reads the shared list, so the page count is the number of views the constructor
            // added.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the position into range; with three views, position 4 maps to 1 and -1 maps to
            // 2.
            position %= mViews.size();
            if (position < 0){
                position = mViews.size() + position;
            }
            ImageView view = mViews.get(position);
            // 如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
            ViewParent vp = view.getParent();
            if (vp!=null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(view);
            }
            // Adding after the detach step means each ImageView has at most one parent at a time.
            container.addView(view);
            return view;
        }
    }

    /**
     * Backs the match list; data is the list parsed in getCompetitionData.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<CompetitionData> data = new ArrayList<>();
        private MyAdapter(ArrayList<CompetitionData> data){
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable key, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // Inflates and caches the child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null){
                convertView = LayoutInflater.from(Competition.this).inflate(R.layout.adapter_competition_listview,null);
                holder = new ViewHolder();
                holder.logo = (ImageView)convertView.findViewById(R.id.adapter_competition_logo);
                holder.competition = (TextView)convertView.findViewById(R.id.adapter_competition_competition);
                holder.time = (TextView)convertView.findViewById(R.id.adapter_competition_time);
                holder.name = (TextView)convertView.findViewById(R.id.adapter_competition_name);
                holder.state = (TextView)convertView.findViewById(R.id.adapter_competition_state);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Final so the click listener below can read this row's match.
            final CompetitionData datas = data.get(position);
            holder.competition.setText(datas.getMatchName());
            holder.name.setText(datas.getMatchName());
            // Shows the start and end dates joined by a dash, for example "A-B" for start A and
            // end B.
            holder.time.setText(datas.getGameDate() +"-" + datas.getEndDate());

            // Only statuses "1", "2" and "3" are mapped. Any other value clears the label text.
            if (datas.getGameStatus().equals("1")){
                holder.state.setText("比赛结束");
                holder.state.setTextColor(getResources().getColor(R.color.gray_normal));

            }else if (datas.getGameStatus().equals("2")){
                holder.state.setText("正在进行");
                holder.state.setTextColor(getResources().getColor(R.color.red ));

            }else if ( datas.getGameStatus().equals("3")){
                holder.state.setText("即将开赛");
                holder.state.setTextColor(getResources().getColor(R.color.blue));

            }else {
                holder.state.setText("");
            }

            // The logo loads asynchronously; default_competition shows until it arrives or if it
            // fails.
            ImageLoader.getInstance().displayImage(datas.getMatchlogo(),holder.logo,options);
            // A listener is set on every call, so a recycled row replaces its old one and opens
            // the match now shown in it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Competition.this, CompetitionDetailActivity.class);

                    // The detail screen receives the id, name, the same date range text as the
                    // row, the price and the raw status string.
                    intent.putExtra("matchId",datas.getGolfmatchid());
                    intent.putExtra("title",datas.getMatchName());
                    intent.putExtra("time",datas.getGameDate()+"-" + datas.getEndDate());
                    intent.putExtra("price",datas.getPrice());
                    intent.putExtra("status",datas.getGameStatus());

                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds the looked-up row views so findViewById runs once per inflated row.
         */
        class ViewHolder{
            ImageView logo;                //比赛logo
            TextView  competition;         //比赛
            TextView  time;                 //开赛时间
            TextView name;                //比赛名称
            TextView state;               //比赛状态
        }
    }
}
