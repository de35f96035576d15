/*
 * Shows the signed-in user's own posts. onCreate binds the views, builds the image options, then
 * posts userid to My_TRENDS; when keys is "true", mData is replaced by the parsed dynameic_list
 * and a new MyAdapter is attached. Each row shows the day and a Chinese month name from
 * createtime, the text, and either one image, a grid of images or none. Tapping an image opens
 * ShowImage with its path under "photoview"; tapping a row opens TrendsDetailActivity with the
 * post's dynamicsid as "trend_id". Both adapters use the shared options field.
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
import android.widget.ListView;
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
import com.example.administrator.dididaqiu.view.MyGridView;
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

public class My_Dynamic extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * getData replaces this reference. MyAdapter reads the field on every call, so it always sees
     * the current list.
     */
    private ArrayList<Data> mData = new ArrayList<>();
    /**
     * Null until initImageLoader runs. onCreate calls that before getData, so the options exist
     * before any row is bound.
     */
    private DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        init();
        initImageLoader();
        back.setOnClickListener(this);
        getData();
    }

    /**
     * If the request fails or keys is not "true", no adapter is attached and the list stays empty;
     * a JSONException is only printed.
     */
    private void getData(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.My_TRENDS, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("myTrends", s);
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.getString("keys").equals("true")) {
                        String str = object.getString("dynameic_list");
                        // The adapter is created after the assignment and reads mData directly, so
                        // it renders this new list.
                        mData = (ArrayList<Data>) JSON.parseArray(str, Data.class);
                        adapter = new MyAdapter();
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void init(){
        back = (ImageView) findViewById(R.id.my_dynamiclist_back);
        listView = (ListView) findViewById(R.id.myTrends_listView);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_dynamiclist_back:
                finish();
                break;
        }
    }

    /**
     * Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel and has no alpha.
     * default_banner is shown while an image loads, when loading fails and when the URI is empty.
     * RoundedBitmapDisplayer(0) uses a corner radius of 0, so corners stay square.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }
    /**
     * Binds one post per row: the date split into day and month, the text, the images, and a click
     * that opens the post's detail screen.
     */
    private class MyAdapter extends BaseAdapter{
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyAdapter.ViewHolder holder;
            if (convertView == null){
                holder = new MyAdapter.ViewHolder();
                convertView = LayoutInflater.from(My_Dynamic.this).inflate(R.layout.adapter_my_dynamic,null);
                holder.time = (TextView) convertView.findViewById(R.id.adapter_myDynamic_time);
                holder.content = (TextView) convertView.findViewById(R.id.adapter_myDynamic_content);
                holder.contentImg = (ImageView) convertView.findViewById(R.id.adapter_myDynamic_contentImg);
                holder.adapter_myDynamic_times = (TextView) convertView.findViewById(R.id.adapter_myDynamic_times);
                holder.gridViewImg = (MyGridView) convertView.findViewById(R.id.adapter_myDynamic_gridViewImg);
                convertView.setTag(holder);
            }else {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }
            final Data data = mData.get(position);
            //日期
            String date = data.getCreatetime().toString();
            // Each month code "01" to "12" becomes its Chinese month name. Any other two
            // characters are left as they are and shown unchanged.
            String months = date.substring(5,7);
            if(months.equals("01")){months = "一月";}
            if (months.equals("02")){months = "二月";}
            if (months.equals("03")){months = "三月";}
            if (months.equals("04")){months = "四月";}
            if (months.equals("05")){months = "五月";}
            if (months.equals("06")){months = "六月";}
            if (months.equals("07")){months = "七月";}
            if (months.equals("08")){months = "八月";}
            if (months.equals("09")){months = "九月";}
            if (months.equals("10")){months = "十月";}
            if (months.equals("11")){months = "十一月";}
            if (months.equals("12")){months = "十二月";}
            // The day goes into the time view and the month name into adapter_myDynamic_times.
            String days = date.substring(8,10);
            String times = days+months;
            holder.time.setText(days);
            holder.adapter_myDynamic_times.setText(months);
            //正文
            holder.content.setText(data.getContents());
            //图片
            if (data.getFile_path().size()==1) {
                holder.contentImg.setVisibility(View.VISIBLE);
                holder.gridViewImg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(data.getFile_path().get(0),holder.contentImg, options);
                holder.contentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(My_Dynamic.this,ShowImage.class);
                        intent.putExtra("photoview",data.getFile_path().get(0));
                        startActivity(intent);
                    }
                });
            }else if (data.getFile_path().size()>1){
                holder.contentImg.setVisibility(View.GONE);
                holder.gridViewImg.setVisibility(View.VISIBLE);
                // The paths are copied into a new list, and a new grid adapter is built on each
                // bind.
                ArrayList<String> imgData = new ArrayList<String>();
                for (int i = 0;i<data.getFile_path().size();i++){
                    imgData.add(data.getFile_path().get(i));
                }
                GridViewAdapter adapters = new GridViewAdapter(imgData);
                holder.gridViewImg.setAdapter(adapters);
                adapters.notifyDataSetChanged();
            }else{
                holder.contentImg.setVisibility(View.GONE);
                holder.gridViewImg.setVisibility(View.GONE);
            }

            // The post is looked up again from mData when the row is clicked, by the position
            // captured at bind time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(My_Dynamic.this, TrendsDetailActivity.class);
                    intent.putExtra("trend_id", mData.get(position).getDynamicsid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView time,content,adapter_myDynamic_times;
            ImageView contentImg;
            MyGridView gridViewImg;
        }
    }

    /**
     * Shows one square thumbnail per image path. A tap opens ShowImage with that path under
     * "photoview".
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(My_Dynamic.this).inflate(R.layout.adapter_trends_gridview, null);
                holder.img = (ImageView) convertView.findViewById(R.id.adapter_trends_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            // Three square cells share the scroll width minus 105dp of spacing. For example, if
            // mCanScrollWidth is 1080 and 105dp comes to 315px, each side is (1080 − 315) / 3 =
            // 255px.
            params.width = (HomePageFragment.mCanScrollWidth - DensityUtil.dipTopx(My_Dynamic.this, 105)) / 3;
            params.height = (HomePageFragment.mCanScrollWidth - DensityUtil.dipTopx(My_Dynamic.this, 105)) / 3;
            holder.img.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(data.get(position), holder.img, options);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(My_Dynamic.this, ShowImage.class);
                    intent.putExtra("photoview", data.get(position));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView img;
        }
    }
}
