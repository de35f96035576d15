/*
 * Loads the signed-in user's activities (活动) from the server, keeps only those whose creator flag
 * is "1", and shows them in a list whose rows open a detail screen. onCreate builds the image
 * display options, wires the back button, starts the request and then looks up the list view. The
 * HTTP success callback parses the reply, copies matching entries into newData and attaches
 * MyAdapter. The adapter renders that same list object using the shared options field, and a
 * tapped row passes the activity's id, creator flag and url to HuodongDetail.
 */
package com.example.administrator.dididaqiu.add.sign;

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
import com.example.administrator.dididaqiu.bean.HuodonglistData;
import com.example.administrator.dididaqiu.personal.huodong.HuodongDetail;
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
 * 活动签到
 */
public class ActivitySignActivity extends BaseActivity {

    private ListView listView;
    /**
     * Replaced wholesale by the parsed reply in onSuccess; only the filtered copies in newData are
     * ever shown.
     */
    private ArrayList<HuodonglistData> mData = new ArrayList<>();   //获取所有活动信息
    /**
     * Only appended to, never cleared; the adapter is handed this same list object, so its
     * contents are exactly what the rows display.
     */
    private ArrayList<HuodonglistData> newData = new ArrayList<>(); //筛选能够签到的数据（是创建者，为1）
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_sign);

        //初始化ImageLoader
        initImageLoader();
        //返回
        findViewById(R.id.activity_sign_Back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        finish();
                    }


                });
        //获取数据
        getdata();
        listView = (ListView) findViewById(R.id.activity_sign_listView);
    }

    //获取数据
    private void getdata() {
        // Both onSuccess and onFailure dismiss this dialog, so every finished request closes it.
        LoadingDialog.showDialog(ActivitySignActivity.this, "", true);
        // The user id is appended directly to the URL, so this GET sends no body parameters.
        String path = Contents.MY_HUODONG+Base_UserId;
        MyApp.getInstance().getHttpUtils()
                .send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        LoadingDialog.dismissDialog();
                        // The callback is typed as Object, so the result is turned into text with
                        // toString before parsing; the raw JSON is logged under the tag "list".
                        String s = objectResponseInfo.result.toString();
                        Log.i("list", s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Any "key" other than the string "true" leaves the list unset and
                            // shows no message. A missing "key" throws JSONException, which is
                            // caught below and shows 加载失败.
                            if (object.getString("key").equals("true")) {
                                String huodong = object.getString("list");
                                // fastjson maps each element of the "list" array to a
                                // HuodonglistData; the cast assumes parseArray hands back an
                                // ArrayList.
                                mData = (ArrayList<HuodonglistData>) JSON.parseArray(huodong, HuodonglistData.class);
                                //筛选是否为创建者
                                for (int i = 0; i < mData.size(); i++) {

                                    // Keeps only entries whose creator flag is exactly the string
                                    // "1"; for example, a reply with flags "1", "0", "1" yields
                                    // two rows.
                                    if (mData.get(i).getIscreater().equals("1")) {
                                        // A fresh object receives the fields copied below; any
                                        // HuodonglistData field not set here stays at its default
                                        // in the copy.
                                        HuodonglistData hData = new HuodonglistData();
                                        hData.setIscreater(mData.get(i).getIscreater());
                                        hData.setActive_time(mData.get(i).getActive_time());
                                        hData.setAddress(mData.get(i).getAddress());
                                        hData.setEnd_time(mData.get(i).getEnd_time());
                                        hData.setId(mData.get(i).getId());
                                        hData.setPrice(mData.get(i).getPrice());
                                        hData.setThumb(mData.get(i).getThumb());
                                        hData.setTitle(mData.get(i).getTitle());
                                        hData.setUrl(mData.get(i).getUrl());
                                        newData.add(hData);
                                    }
                                }
                                // The adapter is created only when key is "true"; otherwise the
                                // list has no adapter and stays empty.
                                adapter = new MyAdapter(newData);
                                listView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivitySignActivity.this.getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network or HTTP errors show the same 加载失败 text as a JSON parse error,
                        // then close the loading dialog.
                        Toast.makeText(ActivitySignActivity.this.getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });


    }
    //初始化图片工具类
    private DisplayImageOptions options;
    public void initImageLoader() {
        // Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel) and
        // downscaled by an integer sample size; one placeholder drawable covers loading, failure
        // and empty URIs, and a corner radius of 0 leaves corners square.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.sign_activity_default)
                .showImageOnFail(R.drawable.sign_activity_default)
                .showImageForEmptyUri(R.drawable.sign_activity_default)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    /**
     * Binds each filtered activity to a row; its own newData field shadows the outer one but holds
     * the same list object passed to the constructor.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<HuodonglistData> newData = new ArrayList<>();

        public MyAdapter(ArrayList<HuodonglistData> newData) {
            this.newData = newData;
        }

        @Override
        public int getCount() {
            return newData.size();
        }

        @Override
        public Object getItem(int i) {
            return newData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the item id.
            return i;
        }

        class ViewHolder {

            ImageView logo;    //logo
            TextView time;      //时间
            TextView address;   //地点
            TextView price;     //标题
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (null == view) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row root's layout params are not resolved
                // against the ListView.
                view = LayoutInflater.from(ActivitySignActivity.this).inflate(R.layout.adapter_activity_sign, null);
                holder.logo = (ImageView) view.findViewById(R.id.adapter_activitySign_logo);
                holder.price = (TextView) view.findViewById(R.id.adapter_activitySign_price);
                holder.time = (TextView) view.findViewById(R.id.adapter_activitySign_time);
                holder.address = (TextView) view.findViewById(R.id.adapter_activitySign_address);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Loads the thumb URL into the possibly reused ImageView with the shared options.
            ImageLoader.getInstance().displayImage(newData.get(position).getThumb(), holder.logo, options);
            holder.address.setText("地点：" + newData.get(position).getAddress());
            holder.price.setText(newData.get(position).getTitle());
            // With active_time A and end_time B, the row reads "时间：A至B".
            holder.time.setText("时间：" + newData.get(position).getActive_time() + "至" + newData.get(position).getEnd_time());
            // The listener is set on every bind so that, on a recycled row, position refers to the
            // item now shown rather than the one the row first held.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivitySignActivity.this.getApplicationContext(), HuodongDetail.class);
                    intent.putExtra("huodongID", newData.get(position).getId());
                    // The creator flag passed here is always "1", since only such entries reach
                    // this list.
                    intent.putExtra("iscreater",newData.get(position).getIscreater());
                    intent.putExtra("url",newData.get(position).getUrl());
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
