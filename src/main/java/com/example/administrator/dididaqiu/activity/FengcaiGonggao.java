/*
 * Lists the activity or match showcase posts of a court or team, and opens a post's detail when it
 * is tapped. onCreate reads the id extra and builds the image options. It then uses the static
 * StadiumHomePage.WHERE and FengcaiType to choose the heading, a type code (1 for 活动, 2 for 赛事)
 * and which of two request URLs to call. When a response's key is "true", its data array is parsed
 * by fastjson into FengcaiData and bound to a new Adapter. Each row shows a title and a thumbnail
 * and starts FengCaiDetail with the item's id and url.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.example.administrator.dididaqiu.bean.FengcaiData;
import com.example.administrator.dididaqiu.personal.setting.StadiumHomePage;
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

public class FengcaiGonggao extends BaseActivity implements View.OnClickListener {

    private ImageView fengcaiBack;
    private ListView fengcailistview;
    /**
     * Court or team id taken from the id extra and used in both request URLs.
     */
    private String courtid;
    private String Type;// 1 活动风采 2 赛事风采
    private TextView fengcai_top;
    /**
     * Display options built by initImageLoader and shared by the image load of every row.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fengcai_gonggao);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courtid = bundle.getString("id");
        }
        init();
        initImageLoader();
        // WHERE is dereferenced, so it must be non-null. "qc" loads through getData, "qd" through
        // getData2, and any other value loads nothing. The "ss" and "hd" checks are separate ifs,
        // so one of them must match for Type to be set before the URL is built.
        if (StadiumHomePage.WHERE .equals("qc") ) {
            if (StadiumHomePage.FengcaiType.equals("ss")){
                Type = "2";
                fengcai_top.setText("赛事风采");
            }
            if (StadiumHomePage.FengcaiType.equals("hd")){
                Type = "1";
                fengcai_top.setText("活动风采");
            }
            getData();
        }
        // Same type mapping as the block above, but the request goes to the team URL.
        if (StadiumHomePage.WHERE.equals("qd")) {
            if (StadiumHomePage.FengcaiType.equals("ss")){
                Type = "2";
                fengcai_top.setText("赛事风采");
            }
            if (StadiumHomePage.FengcaiType.equals("hd")){
                Type = "1";
                fengcai_top.setText("活动风采");
            }
            getData2();
        }
    }

    /**
     * URL of the most recent request; each loader rebuilds it.
     */
    private String path;

    /**
     * Each successful parse replaces this list rather than filling it, so the clear at the start
     * of a load only empties the previous list object.
     */
    private ArrayList<FengcaiData> mData = new ArrayList<FengcaiData>();

    /**
     * Team variant: the court id comes right after FENGCAI_TEAM and the type goes in typeid, the
     * reverse of the order getData uses.
     */
    private void getData2() {
        mData.clear();
        path = Contents.FENGCAI_TEAM + courtid + "&typeid=" + Type;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Both callbacks dismiss the shared loading dialog before doing anything else.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // Data is bound only when key equals the string "true". Any other value leaves
                    // the list as it was, and malformed JSON only gets its stack trace printed.
                    if (jsonObject.getString("key").equals("true")) {
                        String data = jsonObject.getString("data");
                        // The parseArray result is cast to ArrayList. Each response gets a new
                        // Adapter instead of notifying the old one.
                        mData = (ArrayList<FengcaiData>) JSON.parseArray(data, FengcaiData.class);
                        Adapter adapter = new Adapter(mData);
                        fengcailistview.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(FengcaiGonggao.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getData() {
        mData.clear();
        // Here the type comes right after FENGCAI and the court id goes in courtid.
        path = Contents.FENGCAI + Type + "&courtid=" + courtid;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getString("key").equals("true")) {
                        String data = jsonObject.getString("data");
                        mData = (ArrayList<FengcaiData>) JSON.parseArray(data, FengcaiData.class);
                        Adapter adapter = new Adapter(mData);
                        fengcailistview.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(FengcaiGonggao.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        fengcaiBack = (ImageView) findViewById(R.id.fengcaiBack);
        fengcailistview = (ListView) findViewById(R.id.fengcailistview);
        fengcai_top = (TextView) findViewById(R.id.fengcai_top);
        fengcaiBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fengcaiBack:
                FengcaiGonggao.this.finish();
                break;
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
     * IN_SAMPLE_INT shrinks images by a whole-number factor while decoding. default_banner appears
     * while loading, on failure and for an empty URL. A radius of 0 draws square corners. onCreate
     * builds these options before any request, so they exist before rows are bound.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private class Adapter extends BaseAdapter {
        /**
         * Shadows the activity's mData. The constructor replaces the initial empty list, so the
         * adapter reads the very list the response produced.
         */
        private ArrayList<FengcaiData> mData = new ArrayList<FengcaiData>();

        public Adapter(ArrayList<FengcaiData> datas) {
            mData = datas;
        }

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
            // The position doubles as the id, since the rows have no stable ids.
            return position;
        }

        /**
         * Keeps a row's child views in its tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView fengcai_img;
            TextView fengcai_title;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent drops the root layout params declared in
                // item_fengcai.
                convertView = LayoutInflater.from(FengcaiGonggao.this.getApplicationContext()).inflate(R.layout.item_fengcai, null);
                holder = new ViewHolder();
                holder.fengcai_img = (ImageView) convertView.findViewById(R.id.fengcai_img);
                holder.fengcai_title = (TextView) convertView.findViewById(R.id.fengcai_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.fengcai_title.setText(mData.get(position).getTitle());
            ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.fengcai_img, options);
            // A new listener is set on every bind, so a recycled row opens the item at its current
            // position, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the item's id and url as extras.
                    Intent intent = new Intent(FengcaiGonggao.this.getApplicationContext(), FengCaiDetail.class);
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("url", mData.get(position).getUrl());
                    FengcaiGonggao.this.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
