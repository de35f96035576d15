/*
 * Loads the user's collected posts from the server and shows each one as a list row with avatar,
 * name, time, text and images. onCreate runs init, then initImageLoader, then getData. The
 * server's "shoucang" array is parsed into mData and read directly by MyCollectionAdapter. Posts
 * with several images get a nested GridViewAdapter of square thumbnails. Tapping a row opens
 * TrendsDetailActivity with "trend_id", and tapping an image opens ShowImage with that image's URL
 * as "photoview".
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.ShowImage;
import com.example.administrator.dididaqiu.bean.Trends.Data;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.trends.TrendsDetailActivity;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.MyGridView;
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

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private ListView listView;
    /**
     * Starts empty and is replaced as a whole in onSuccess; both adapters' outer reads go through
     * this field, so the list shows whatever list it currently holds.
     */
    private ArrayList<Data> mData = new ArrayList<>();
    private MyCollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        //  所有初始化
        init();

        //  初始化imageLoader
        initImageLoader();

        back.setOnClickListener(this);

        // Called last so that listView exists and both DisplayImageOptions are built before the
        // reply creates the adapter and rows start binding.
        getData();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.my_collectinBack);
        listView = (ListView) findViewById(R.id.my_collectinList);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // Base_UserId is a BaseActivity member and is sent as the "userid" form field of the POST.
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_COLLECTION, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String json = responseInfo.result.toString();
                Log.i("myCollection", json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The list is filled only when "keys" is the exact text "true". A missing
                    // "keys" or "shoucang" makes getString throw, and the catch below handles it.
                    if (jsonObject.getString("keys").equals("true")) {
                        String shoucang = jsonObject.getString("shoucang");
                        // org.json's getString returns the text "null" for a JSON null, so this
                        // check skips both a JSON null and a literal "null" string, leaving the
                        // list as it was.
                        if (!shoucang.equals("null")) {
                            // fastjson maps each array element to a Data bean. A fresh adapter is
                            // attached rather than notifying an existing one, so the list is
                            // rebuilt from the new mData.
                            mData = (ArrayList<Data>) JSON.parseArray(shoucang, Data.class);
                            adapter = new MyCollectionAdapter();
                            listView.setAdapter(adapter);
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed, and the screen keeps its previous content,
                    // which is empty on first load.
                    e.printStackTrace();
                }
            }

            // An empty handler: on network failure the list stays as it was and the user sees no
            // message.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_collectinBack:
                finish();
                break;
        }
    }

    /**
     * Reads the activity's mData on every call, so replacing that field and attaching a new
     * adapter is enough to show new data.
     */
    private class MyCollectionAdapter extends BaseAdapter{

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
            ViewHolder holder = null;
            // The first inflate caches every child lookup in a ViewHolder stored as the view's
            // tag. Recycled rows reuse those references instead of searching the tree again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.layout_trends, null);
                holder.img = (CircleImageView) convertView.findViewById(R.id.layout_trends_img);
                holder.name = (TextView) convertView.findViewById(R.id.layout_trends_name);
                holder.time = (TextView) convertView.findViewById(R.id.layout_trends_time);
                holder.content = (TextView) convertView.findViewById(R.id.layout_trends_content);
                holder.contentImg = (ImageView) convertView.findViewById(R.id.layout_trends_contentImg);
                holder.delete = (TextView) convertView.findViewById(R.id.layout_trends_delete);
                holder.argue = (TextView) convertView.findViewById(R.id.layout_trends_argue);
                holder.agree = (TextView) convertView.findViewById(R.id.layout_trends_agree);
                holder.listView = (MyListView) convertView.findViewById(R.id.layout_trends_listView);
                holder.ly = (LinearLayout) convertView.findViewById(R.id.layout_trends_layout);
                holder.agreeLy = (LinearLayout) convertView.findViewById(R.id.layout_trends_agreeLy);
                holder.agreeImg = (ImageView) convertView.findViewById(R.id.layout_trends_agree_img);
                holder.argueLy = (LinearLayout) convertView.findViewById(R.id.layout_trends_argueLy);
                holder.collect = (ImageView) convertView.findViewById(R.id.layout_trends_collect);
                holder.gridViewImg = (MyGridView) convertView.findViewById(R.id.layout_trends_contentImgGridView);
                holder.argue_data = (RelativeLayout) convertView.findViewById(R.id.layout_trends_data);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Data data = mData.get(position);
            final String trend_id = data.getDynamicsid();

            // The listener is replaced on every bind, so a recycled row opens the post it
            // currently shows and not an earlier one.
            holder.ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectionActivity.this, TrendsDetailActivity.class);
                    intent.putExtra("trend_id", trend_id);
                    startActivity(intent);
                }
            });

            ImageLoader.getInstance().displayImage(data.getUserlogo(), holder.img, options);
            holder.name.setText(data.getRealname());
            holder.time.setText(data.getCreatetime());
            holder.content.setText(data.getContents());
            // The comment panel and the comment button are hidden on every bind, so a reused row
            // never shows them.
            holder.argue_data.setVisibility(View.GONE);
            //  收藏和点赞以及删除按钮可以不进行改变

            holder.argueLy.setVisibility(View.GONE);

            //  分享的图片情况
            if (data.getFilelocation().size() == 1) {
                holder.contentImg.setVisibility(View.VISIBLE);
                holder.gridViewImg.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(data.getFilelocation().get(0), holder.contentImg, options_ContentImg);
                // Opens only the first URL, which is the single image in this branch.
                holder.contentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyCollectionActivity.this, ShowImage.class);
                        intent.putExtra("photoview", data.getFilelocation().get(0));
                        startActivity(intent);
                    }
                });
            } else if (data.getFilelocation().size() > 1) {
                holder.contentImg.setVisibility(View.GONE);
                holder.gridViewImg.setVisibility(View.VISIBLE);

                // Copies the URLs into a new list so that the grid adapter owns its own data.
                ArrayList<String> adapterData = new ArrayList<>();
                for (int i = 0;i<data.getFilelocation().size();i++) {
                    adapterData.add(data.getFilelocation().get(i));
                }
                // A new grid adapter is built on every bind, so thumbnails always match this row's
                // post.
                GridViewAdapter adapter = new GridViewAdapter(adapterData);
                holder.gridViewImg.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (data.getFilelocation().size() == 0) {
                holder.contentImg.setVisibility(View.GONE);
                holder.gridViewImg.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder{
            CircleImageView img;
            TextView name;
            TextView time;
            TextView address;
            TextView content;
            ImageView contentImg;
            TextView delete;
            TextView argue;
            TextView agree;
            MyListView listView;
            LinearLayout ly;
            LinearLayout agreeLy;
            LinearLayout argueLy;
            ImageView agreeImg;
            ImageView collect;
            MyGridView gridViewImg;
            RelativeLayout argue_data;
        }
    }

    /**
     * Avatar options that fall back to default_head. They are null until initImageLoader runs, so
     * that call must come before any row binds.
     */
    private DisplayImageOptions options;
    /**
     * Options for post images, which fall back to default_banner. The single-image view and the
     * grid cells both use them.
     */
    private DisplayImageOptions options_ContentImg;
    public void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel, and IN_SAMPLE_INT decodes the bitmap scaled down by a
        // whole-number factor, which keeps bitmap memory low. cacheOnDisc is the older name for
        // cacheOnDisk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))// 设置为圆角,因为要用得到的是图片，所以在这里设为0就好
                .build();

        options_ContentImg = new DisplayImageOptions.Builder()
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
                .displayer(new RoundedBitmapDisplayer(0))// 设置为圆角,因为要用得到的是图片，所以在这里设为0就好
                .build();
    }

    /**
     * Shows a list of image URLs as equal square cells inside a post row. Each cell opens its own
     * URL full-screen.
     */
    private class GridViewAdapter extends BaseAdapter {
        private ArrayList<String> data = new ArrayList<>();
        private GridViewAdapter(ArrayList<String> data) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.adapter_trends_gridview, null);
                holder.img = (ImageView) convertView.findViewById(R.id.adapter_trends_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewGroup.LayoutParams ps = holder.img.getLayoutParams();
            // Splits a static width held by HomePageFragment, minus 105dp converted to pixels,
            // into three cells. For example, with a width of 1080 at density 3, 105dp is 315px, so
            // each side is (1080-315)/3 = 255px. Integer division drops any remainder.
            ps.width = (HomePageFragment.mCanScrollWidth - DensityUtil.dipTopx(MyCollectionActivity.this, 105)) / 3;
            ps.height = (HomePageFragment.mCanScrollWidth - DensityUtil.dipTopx(MyCollectionActivity.this, 105)) / 3;
            holder.img.setLayoutParams(ps);

            // Uses the content-image options, so cells show default_banner while loading or on
            // failure.
            ImageLoader.getInstance().displayImage(data.get(position), holder.img, options_ContentImg);

            // position is final so that this listener opens the URL of the cell that was bound,
            // even after the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectionActivity.this, ShowImage.class);
                    intent.putExtra("photoview", data.get(position));
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder{
            ImageView img;
        }
    }
}
