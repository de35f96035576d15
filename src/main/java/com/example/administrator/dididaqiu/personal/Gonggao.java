/*
 * Lists the notices of a court or a team and opens one in FengCaiDetail when tapped. The kind is
 * chosen by the static StadiumHomePage.GONGGAO, which must already hold "qc" or "qd" when this
 * screen starts, together with the "id" extra. onCreate picks the title and request path from
 * these, getData fetches the list with GET, and the adapter shows each FengcaiData as a title and
 * a thumbnail. If GONGGAO holds neither value, no request is made and the list stays empty under
 * the layout's default title.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.FengCaiDetail;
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

/**
 * 球场或球队的公告列表。StadiumHomePage.GONGGAO 为 "qc" 时 id 是球场id，"qd" 时是球队id；
 * 公告与风采同一接口，typeid 3 为公告（1 活动风采，2 赛事风采）
 */
public class Gonggao extends BaseActivity implements View.OnClickListener {
    /**
     * This type code is appended to both request paths, so either endpoint returns only notices.
     */
    private static final String TYPE_GONGGAO = "3";
    private ImageView gonggao_back;
    private TextView gonggao_top;
    private ListView gonggao_listview;
    private String id;
    /**
     * getData replaces this list outright. The adapter reads the field on every call, so it always
     * shows the latest list.
     */
    private ArrayList<FengcaiData> mData = new ArrayList<FengcaiData>();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao);
        gonggao_back = (ImageView) findViewById(R.id.gonggao_back);
        gonggao_top = (TextView) findViewById(R.id.gonggao_top);
        gonggao_listview = (ListView) findViewById(R.id.gonggao_listview);
        gonggao_back.setOnClickListener(this);
        initImageLoader();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        String path = null;
        // The two endpoints put the id in different places. For id "15", "qc" gives
        // Contents.FENGCAI + "3&courtid=15" and "qd" gives Contents.FENGCAI_TEAM + "15&typeid=3".
        if ("qc".equals(StadiumHomePage.GONGGAO)) {
            gonggao_top.setText("球场公告");
            path = Contents.FENGCAI + TYPE_GONGGAO + "&courtid=" + id;
        } else if ("qd".equals(StadiumHomePage.GONGGAO)) {
            gonggao_top.setText("球队公告");
            path = Contents.FENGCAI_TEAM + id + "&typeid=" + TYPE_GONGGAO;
        }
        // path stays null only when GONGGAO matches neither branch. In that case the loading
        // dialog is never shown.
        if (path != null) {
            getData(path);
        }
    }

    private void getData(String path) {
        LoadingDialog.showDialog(this, "", true);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("gonggao", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is the text "true" in "key". fastjson then parses the "data" array
                    // into FengcaiData objects and a new adapter is set. A false flag only shows
                    // "暂无公告" and keeps the earlier list, and a parse error is only logged; the
                    // dialog is already dismissed in both cases.
                    if (jsonObject.getString("key").equals("true")) {
                        mData = (ArrayList<FengcaiData>) JSON.parseArray(jsonObject.getString("data"), FengcaiData.class);
                        gonggao_listview.setAdapter(new Adapter());
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无公告", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gonggao_back:
                finish();
                break;
        }
    }

    /**
     * Sets the options shared by every thumbnail: cached in memory and on disk, decoded as RGB_565
     * with integer downsampling, and default_banner shown while loading, on error and for an empty
     * URL. RoundedBitmapDisplayer(0) keeps the corners square.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * item_fengcai is inflated only when no recycled row is available, and its views are kept in a
     * ViewHolder tag. Recycled rows skip findViewById and are only refilled.
     */
    private class Adapter extends BaseAdapter {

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(Gonggao.this).inflate(R.layout.item_fengcai, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.fengcai_img);
                holder.title = (TextView) convertView.findViewById(R.id.fengcai_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(mData.get(position).getTitle());
            ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.img, options);
            // A new click listener is set on every bind, because the row may have been recycled
            // from another position. The captured final position picks the notice whose id and url
            // are passed to FengCaiDetail.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Gonggao.this, FengCaiDetail.class);
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("url", mData.get(position).getUrl());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView title;
        }
    }
}
