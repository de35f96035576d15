/*
 * Fetches the list of activities from the server, shows each one as a thumbnail row with its price
 * and name, and opens ActivityDetail for the tapped row. onCreate builds the image options first
 * and then starts the GET request. The reply replaces mData and installs a new MyAdapter, which
 * reads the outer mData on every call. The loading dialog opened before the request is closed on
 * success, on a JSON error and on network failure, and each row's tap packs the extras that
 * ActivityDetail reads.
 */
package com.example.administrator.dididaqiu.event;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.activity.ActivityData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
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

/**
 * 活动列表
 */
public class Activity_List extends BaseActivity {

    /**
     * Starts empty and is replaced, not appended to, by each successful reply.
     */
    private ArrayList<ActivityData> mData = new ArrayList<ActivityData>();
    private ListView listView;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity__list);

        // Must run before getActivityData so that options is built before any row asks ImageLoader
        // for a thumbnail.
        initImageLoader();

        findViewById(R.id.activity_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.activity_list);
        getActivityData();
    }

    private void getActivityData() {

        LoadingDialog.showDialog(Activity_List.this,"",true);

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, Contents.EVENT_LIST, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();

                Log.i("activity",s);

                try {
                    JSONObject object = new JSONObject(s);

                    // Only a "key" value of "true" leads to reading "list" as a JSON array string,
                    // which fastjson then maps onto ActivityData.
                    if(object.getString("key").equals("true")){
                        String list = object.getString("list");
                        mData = (ArrayList<ActivityData>) JSON.parseArray(list,ActivityData.class);
                        // A fresh adapter is set instead of notifying an existing one; it reads
                        // the outer mData field, so it sees the list just assigned.
                        listView.setAdapter(new MyAdapter());

                    }
                    else{
                        Toast.makeText(Activity_List.this,"暂时还没有活动",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after both the parsed path and the JSONException path, so the dialog
                // closes even when the body is not valid JSON.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // The failure message s from the HTTP library is appended to the toast text.
                Toast.makeText(Activity_List.this,"网络异常 "+s,Toast.LENGTH_SHORT).show();
            }
        });
    }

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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a view and holder are inflated only when convertView is null, and
            // otherwise the holder stored in the view's tag is reused, which avoids repeated
            // findViewById calls.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(Activity_List.this).inflate(R.layout.adapter_activity_list,null);
                holder.img = (ImageView) convertView.findViewById(R.id.activity_list_adapter_img);
                holder.text = (TextView) convertView.findViewById(R.id.activity_list_adapter_text);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ActivityData data = mData.get(position);
            ImageLoader.getInstance().displayImage(data.getThumb(),holder.img,options);

            // For price "120" and name "Spring Cup" the row reads "120元/人 | Spring Cup".
            holder.text.setText(data.getPrice()+"元/人 | "+data.getName());

            // The listener is set again on every bind, so a recycled row opens the activity now at
            // this position, captured through the final data.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Activity_List.this,ActivityDetail.class);
                    // ActivityDetail uses sign_up and url to decide what it shows; the other five
                    // extras are only forwarded to its sign-up form.
                    intent.putExtra("sign_up",data.getSign_up());
                    intent.putExtra("activityId",data.getId());
                    intent.putExtra("name",data.getName());
                    intent.putExtra("time",data.getActive_time());
                    intent.putExtra("price",data.getPrice());
                    intent.putExtra("address",data.getAddress());
                    intent.putExtra("url",data.getUrl());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView text;
            ImageView img;
        }
    }
    public void initImageLoader(){
        // Thumbnails are cached in memory and on disk, decoded as RGB_565 and scaled down by an
        // integer sample size. default_banner is shown while loading, on failure and for an empty
        // URI, and a corner radius of 0 gives square corners.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .cacheOnDisc(true)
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
}
