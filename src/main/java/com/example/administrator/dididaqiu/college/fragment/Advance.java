/*
 * Shows a fragment with a banner ViewPager, a row of radio-button page dots and a list of courses,
 * filled by two HTTP requests started in onCreateView. The banner reply builds a new
 * MyViewPagerAdapter, which refills the shared mViews list. setLabel then adds one dot per entry
 * in mViews, and the page-change listener checks the dot whose id equals the page index. The
 * course reply replaces mData and installs a fresh MyListViewAdapter, which reads mData directly.
 * initImageLoader must run before either adapter loads images, since both read the option fields
 * it builds.
 */
package com.example.administrator.dididaqiu.college.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.example.administrator.dididaqiu.bean.college.CollegeData;
import com.example.administrator.dididaqiu.college.CollegeOrderActivity;
import com.example.administrator.dididaqiu.college.CourseDetailActivity;
import com.example.administrator.dididaqiu.utils.SPUtils;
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

public class Advance extends Fragment {
    private MyListViewAdapter mAdapter = new MyListViewAdapter();
    private MyViewPagerAdapter mPagerAdapter;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private MyListView listView;
    /**
     * Screen width in pixels, set in init; setLabel derives the dot size from it.
     */
    private int mCanScrollWidth;
    private DisplayImageOptions options, options_banner;
    /**
     * Course rows; the course reply replaces the whole list, and MyListViewAdapter reads this
     * field on every call.
     */
    private ArrayList<CollegeData> mData = new ArrayList<>();
    /**
     * Banner page views shared with MyViewPagerAdapter: each new adapter clears and refills it, so
     * it holds only the latest adapter's pages.
     */
    private ArrayList<ImageView> mViews = new ArrayList<>();
    /**
     * Banner entries from the last successful banner reply.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_college_advance, container, false);
        init(view);
        // Builds the image options before any request is sent, so the adapters created later find
        // them set.
        initImageLoader();
        getBannerData();
        getCourseData();
        // When no banners are held yet, as on first creation, a placeholder adapter with the
        // single default banner is installed; the banner callbacks later swap in a new adapter.
        if (mPaths.isEmpty()){
            mPagerAdapter = new MyViewPagerAdapter(null);
            viewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
        }
        listView.setFocusable(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setLabel gives the radio buttons ids 0..n-1, so the page index selects the
                // matching dot; e.g. page 2 checks the button with id 2.
                radioGroup.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Posts typeid=5 to the banner endpoint. A reply with keys=true shows the returned banners,
     * and any other reply or a failure shows the single placeholder. On a parse error the current
     * adapter stays, and the dots are still added and the first one selected.
     */
    private void getBannerData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid","5");
        MyApp.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.POST,
                Contents.HOMEPAGE_BANNER,
                params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        // Skips all view work once the fragment is detached, since getActivity()
                        // is then null and inflating pages would fail.
                        if (getActivity() == null) return;
                        String s = objectResponseInfo.result.toString();
                        Log.i("andvance2",s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // The banner reply flags success in a field named keys (the course
                            // reply uses key); a missing field throws JSONException and lands in
                            // the catch.
                            if (object.getString("keys").equals("true")){
                                String list = object.getString("list");
                                mPaths = (ArrayList<BannerData>) JSON.parseArray(list, BannerData.class);
                                // Creating the adapter rebuilds mViews from the parsed entries
                                // before setAdapter asks for the count.
                                mPagerAdapter = new MyViewPagerAdapter(mPaths);
                                viewPager.setAdapter(mPagerAdapter);
                                mPagerAdapter.notifyDataSetChanged();
                            }else {
                                mPagerAdapter = new MyViewPagerAdapter(null);
                                viewPager.setAdapter(mPagerAdapter);
                                mPagerAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the adapter is built so setLabel sees the new mViews size; it
                        // adds buttons to radioGroup without removing earlier ones.
                        setLabel();
                        // Selects dot 0 to match the first page shown.
                        radioGroup.check(0);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (getActivity() == null) return;
                        // Falls back to the one-image placeholder so the pager and its single dot
                        // still appear.
                        mPagerAdapter = new MyViewPagerAdapter(null);
                        viewPager.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                        setLabel();
                        radioGroup.check(0);
                    }
                });
    }

    /**
     * Shows a loading dialog, then GETs the course list; the success callback dismisses the dialog
     * after parsing, and the failure callback dismisses it first.
     */
    private void getCourseData() {
        LoadingDialog.showDialog(getActivity(),"",true);
        MyApp.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.GET,
                Contents.COLLEGE_COURSE,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        if (getActivity() == null) {
                            LoadingDialog.dismissDialog();
                            return;
                        }
                        String s = objectResponseInfo.result.toString();
                        Log.i("advance",s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // A key of true replaces mData and installs a fresh adapter over it;
                            // any other value keeps the previous rows and shows a toast saying
                            // there are no courses yet.
                            if (object.getString("key").equals("true")){
                                String list = object.getString("list");
                                mData = (ArrayList<CollegeData>) JSON.parseArray(list,CollegeData.class);
                                // The adapter reads mData at call time, so the field is reassigned
                                // before setAdapter.
                                MyListViewAdapter adapter = new MyListViewAdapter();
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(getActivity(),"暂时还没有课程",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingDialog.dismissDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LoadingDialog.dismissDialog();
                        if (getActivity() != null) {
                            // Appends the library's error message to the network-error toast.
                            Toast.makeText(getActivity(),"网络异常 "+s,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Must run first in onCreateView, because the later steps use these views.
     */
    private void init(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.adapter_advance_radioGroup);
        viewPager = (ViewPager) view.findViewById(R.id.adapter_advance_viewpager);
        listView = (MyListView) view.findViewById(R.id.adapter_advance_listView);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full screen width in pixels; e.g. 1080 gives dots of 1080 / 50 = 21 px in setLabel.
        mCanScrollWidth = metrics.widthPixels;
    }

    /**
     * Adds one radio button per banner page to radioGroup, each a square of mCanScrollWidth / 50
     * pixels.
     */
    private void setLabel() {
        for (int i = 0; i < mViews.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.main_radiobutton, null);
            radioButton.setWidth(mCanScrollWidth / 50);
            radioButton.setHeight(mCanScrollWidth / 50);
            // The id equals the page index, so onPageSelected and radioGroup.check(0) can select
            // it.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            //编辑布局参数
            RadioGroup.LayoutParams p = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            // The button was inflated without a parent, so it only gets RadioGroup.LayoutParams
            // once addView runs; the 10 px side margins must therefore be set after adding.
            p.setMargins(10, 0, 10, 0);
            radioButton.setLayoutParams(p);
        }
    }

    /**
     * Pager adapter whose pages are the ImageViews in the outer mViews; a null list yields one
     * default_banner page and an empty list yields none.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        int[] imgs = new int[]{R.drawable.default_banner, R.drawable.homepage_viewpager2, R.drawable.homepage_viewpager3};
        private ArrayList<BannerData> path = new ArrayList<>();

        private MyViewPagerAdapter(ArrayList<BannerData> path) {
            this.path = path;
            inits();
        }

        private void inits() {
            // Clears the shared list first so views from a previous adapter don't add to this
            // adapter's count.
            mViews.clear();
            if (path != null) {
                for (int i = 0; i < path.size(); i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_main_viewpager, null);
                    ImageView img = (ImageView) view.findViewById(R.id.adapter_main_viewPagerImg);
                    // Loads each banner URL asynchronously; options_banner shows default_banner
                    // while loading, on failure and for an empty URL.
                    ImageLoader.getInstance().displayImage(path.get(i).getUrl(), img, options_banner);
                    // Only the ImageView is kept, still inside its inflated layout, so
                    // instantiateItem has to detach it before adding it to the pager.
                    mViews.add(img);
                }
            }else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_main_viewpager, null);
                ImageView img_loader = (ImageView) view.findViewById(R.id.adapter_main_viewPagerImg);
                img_loader.setImageResource(imgs[0]);
                mViews.add(img_loader);
            }
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Removes the page view that instantiateItem returned as the key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the page index into the range of mViews; e.g. with 3 images position 4 gives
            // 1, and a negative remainder such as -1 is shifted to 2.
            int newPosition = position % mViews.size();
            if (newPosition < 0) {
                newPosition = newPosition + mViews.size();
            }
            ImageView view = mViews.get(newPosition);
            ViewParent vp = view.getParent();
            // A view can have only one parent, so the image is removed from its inflated layout
            // (or an earlier pager slot) before addView.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            // The view itself is the page key, which matches the identity test in isViewFromObject
            // and the cast in destroyItem.
            return view;
        }
    }

    /**
     * List adapter over the outer mData; each row shows one course and routes clicks to the detail
     * or order screen.
     */
    private class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and caches its children in a ViewHolder only for a new row;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_college_advance_listview,null);
                holder.img = (ImageView) convertView.findViewById(R.id.adapter_advance_listView_img);
                holder.name = (TextView) convertView.findViewById(R.id.adapter_advance_listView_name);
                holder.price = (TextView) convertView.findViewById(R.id.adapter_advance_listView_price);
                holder.num = (TextView) convertView.findViewById(R.id.adapter_advance_listView_num);
                holder.shopping = (Button) convertView.findViewById(R.id.adapter_advance_listView_shopping);
                holder.welfare = (TextView) convertView.findViewById(R.id.adapter_advance_listView_welfare);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CollegeData data = mData.get(position);
            // Loads the thumbnail with rounded corners, using default_college as its placeholder.
            ImageLoader.getInstance().displayImage(data.getThumb(),holder.img,options);
            holder.name.setText(data.getTitle());
            // Prefixes the price with a yuan sign; the next two lines add a purchased-count label
            // and a member coin-rebate label built from getIslink.
            holder.price.setText("￥"+data.getPrice());
            holder.num.setText(data.getBaoming_num()+"人已购买");
            holder.welfare.setText("会员返"+data.getIslink()+"金币");
            // Listeners are set on every bind and replace those of the recycled row, so each click
            // uses the data captured for the current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the course detail with url, title, price, id (from getQuantypelistid)
                    // and mode.
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("url",data.getUrl());
                    intent.putExtra("title",data.getTitle());
                    intent.putExtra("price",data.getPrice());
                    intent.putExtra("id",data.getQuantypelistid());
                    intent.putExtra("mode",data.getMode());
                    getActivity().startActivity(intent);
                }
            });
            holder.shopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in per SPUtils goes to login; otherwise the order
                    // screen opens with the same extras as the detail screen except url.
                    if (!SPUtils.getLogin(getActivity())){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), CollegeOrderActivity.class);
                        intent.putExtra("title",data.getTitle());
                        intent.putExtra("price",data.getPrice());
                        intent.putExtra("id",data.getQuantypelistid());
                        intent.putExtra("mode",data.getMode());
                        getActivity().startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the six child views of a row so getView can skip repeated findViewById calls.
         */
        class ViewHolder{
            ImageView img;
            TextView name;
            TextView price;
            TextView num;
            Button shopping;
            TextView welfare;
        }
    }

    /**
     * Builds two image option sets that differ only in placeholder: default_college for course
     * thumbnails and default_banner for banners. Both cache in memory and on disk, decode as
     * RGB_565 (2 bytes per pixel) and round corners with radius 20.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_college)//在线加载时为这个
                .showImageOnFail(R.drawable.default_college)
                .showImageForEmptyUri(R.drawable.default_college)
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
                .showImageOnLoading(R.drawable.default_banner)//在线加载时为这个
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
}
