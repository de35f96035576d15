/*
 * Shows one post's author, text, like count, pictures and comments, and lets a logged-in user add
 * a comment. onCreate binds the views, builds the avatar image options, reads the post id from the
 * intent and attaches two adapters before getData posts the id to the detail endpoint. A
 * successful reply is parsed into Data, and showData refills the shared mImg and mArgue lists and
 * then notifies the grid and list adapters. sendArgue posts a new comment and, on success, clears
 * the input box and calls getData again, so the whole page, comment count included, is reloaded
 * from the server.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.activity.ShowImage;
import com.example.administrator.dididaqiu.bean.Trends.Argue;
import com.example.administrator.dididaqiu.bean.Trends.Data;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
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

/**
 * 动态详情：显示一条动态（extra "trend_id"）和它的评论，并可发表评论
 */
public class TrendsDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView trendsDetail_back;
    private CircleImageView trendsDetail_img;
    private TextView trendsDetail_name, trendsDetail_time, trendsDetail_content, trendsDetail_agree, trendsDetail_argueNum;
    private MyGridView trendsDetail_gridView;
    private MyListView trendsDetail_listView;
    private EditText trendsDetail_edit;
    private Button trendsDetail_send;

    private String trend_id;
    /**
     * Backing list for ArgueAdapter; only showData changes it, by clearing and refilling it before
     * notifyDataSetChanged.
     */
    private ArrayList<Argue> mArgue = new ArrayList<Argue>();
    /**
     * Picture URLs backing GridViewAdapter, refreshed the same way as mArgue; its size also
     * decides whether the grid is shown at all.
     */
    private ArrayList<String> mImg = new ArrayList<String>();
    private ArgueAdapter argueAdapter;
    private GridViewAdapter gridViewAdapter;
    /**
     * Built by initImageLoader and used only for the avatar; grid pictures load with the image
     * loader's default options.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_detail);
        // Views must be bound before the adapters are attached below, and both adapters must exist
        // before getData runs, because showData notifies both of them.
        init();
        initImageLoader();
        Bundle bundle = getIntent().getExtras();
        // Without extras trend_id stays null and is still sent as the post id.
        if (bundle != null) {
            trend_id = bundle.getString("trend_id");
        }
        argueAdapter = new ArgueAdapter();
        trendsDetail_listView.setAdapter(argueAdapter);
        gridViewAdapter = new GridViewAdapter();
        trendsDetail_gridView.setAdapter(gridViewAdapter);
        getData();
    }

    private void init() {
        trendsDetail_back = (ImageView) findViewById(R.id.trendsDetail_back);
        trendsDetail_img = (CircleImageView) findViewById(R.id.trendsDetail_img);
        trendsDetail_name = (TextView) findViewById(R.id.trendsDetail_name);
        trendsDetail_time = (TextView) findViewById(R.id.trendsDetail_time);
        trendsDetail_content = (TextView) findViewById(R.id.trendsDetail_content);
        trendsDetail_agree = (TextView) findViewById(R.id.trendsDetail_agree);
        trendsDetail_argueNum = (TextView) findViewById(R.id.trendsDetail_argueNum);
        trendsDetail_gridView = (MyGridView) findViewById(R.id.trendsDetail_gridView);
        trendsDetail_listView = (MyListView) findViewById(R.id.trendsDetail_listView);
        trendsDetail_edit = (EditText) findViewById(R.id.trendsDetail_edit);
        trendsDetail_send = (Button) findViewById(R.id.trendsDetail_send);
        trendsDetail_back.setOnClickListener(this);
        trendsDetail_send.setOnClickListener(this);
        // The expanded list and grid are made non-focusable so they don't take focus from the
        // other views on the page.
        trendsDetail_listView.setFocusable(false);
        trendsDetail_gridView.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trendsDetail_back:
                finish();
                break;
            // The login check comes before the empty check, so a logged-out user is sent to
            // LoginActivity even with text typed; TextUtils.isEmpty rejects only an empty box, so
            // a comment of spaces is still sent.
            case R.id.trendsDetail_send:
                // 未登录先去登录
                if (!SPUtils.getLogin(getApplicationContext())) {
                    startActivity(new Intent(TrendsDetailActivity.this, LoginActivity.class));
                } else if (TextUtils.isEmpty(trendsDetail_edit.getText())) {
                    Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendArgue(trendsDetail_edit.getText().toString());
                }
                break;
        }
    }

    /**
     * 获取动态详情
     */
    private void getData() {
        // The dialog is dismissed at the start of both callbacks, so it closes whatever the
        // outcome, including a JSON parse error.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("dynamicsid", trend_id);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_DETAIL, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("trendsDetail", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is the string "true" under "keys"; getString throws JSONException
                    // when the key is missing, which lands in the catch below and leaves the page
                    // unchanged.
                    if (jsonObject.getString("keys").equals("true")) {
                        // The "data" member is taken as a string and mapped onto Data with
                        // fastjson.
                        Data data = JSON.parseObject(jsonObject.getString("data"), Data.class);
                        showData(data);
                    } else {
                        Toast.makeText(getApplicationContext(), "该动态不存在", Toast.LENGTH_SHORT).show();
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

    /**
     * Replaces everything on screen with the given post; both lists are cleared before being
     * refilled, so a reload after commenting doesn't duplicate rows.
     */
    private void showData(Data data) {
        ImageLoader.getInstance().displayImage(data.getUserlogo(), trendsDetail_img, options);
        trendsDetail_name.setText(data.getRealname());
        trendsDetail_time.setText(data.getCreatetime());
        trendsDetail_content.setText(data.getContents());
        // A null like count shows as "赞 0".
        trendsDetail_agree.setText("赞 " + (data.getLike() == null ? "0" : data.getLike()));
        mImg.clear();
        if (data.getFile_path() != null) {
            mImg.addAll(data.getFile_path());
        }
        // With no pictures, for example a null file_path, the grid is GONE so it leaves no empty
        // space.
        trendsDetail_gridView.setVisibility(mImg.size() > 0 ? View.VISIBLE : View.GONE);
        gridViewAdapter.notifyDataSetChanged();
        mArgue.clear();
        if (data.getPinglun() != null) {
            mArgue.addAll(data.getPinglun());
        }
        // The count is the size of the returned comment list, so three entries show "评论 3".
        trendsDetail_argueNum.setText("评论 " + mArgue.size());
        argueAdapter.notifyDataSetChanged();
    }

    /**
     * 发表评论，成功后重新加载详情
     */
    private void sendArgue(String content) {
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getApplicationContext()));
        params.addBodyParameter("dynamicsid", trend_id);
        // The comment is sent exactly as typed, without trimming.
        params.addBodyParameter("content", content);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_ARGUE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("trendsArgue", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("keys").equals("true")) {
                        Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                        // The box is cleared only on success, which keeps the text for a retry
                        // after a failure; getData then reloads the post so the new comment
                        // appears.
                        trendsDetail_edit.setText("");
                        getData();
                    } else {
                        Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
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

    public void initImageLoader() {
        // Loading, failed and empty-URI avatars all fall back to default_head; RGB_565 stores two
        // bytes per pixel instead of four, and a corner radius of 0 leaves the bitmap square, with
        // the round shape coming from CircleImageView's clip.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    //评论adapter
    private class ArgueAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArgue.size();
        }

        @Override
        public Object getItem(int position) {
            return mArgue.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a holder is created with each new row and stored as its tag, then
            // reused when that convertView comes back.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TrendsDetailActivity.this).inflate(R.layout.adapter_trends_listview_argue, null);
                holder.content = (TextView) convertView.findViewById(R.id.adapter_argue_content);
                holder.argue_Name = (TextView) convertView.findViewById(R.id.adapter_argue_Name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(mArgue.get(position).getContent());
            // The author name gets a ": " suffix so it reads as a prefix to the comment text.
            holder.argue_Name.setText(mArgue.get(position).getRealname() + ": ");
            return convertView;
        }

        class ViewHolder {
            TextView argue_Name;
            TextView content;
        }
    }

    //图片GridView适配器
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImg.size();
        }

        @Override
        public Object getItem(int position) {
            return mImg.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TrendsDetailActivity.this).inflate(R.layout.adapter_trends_gridview, null);
            }
            // The image view is looked up on every bind because recycled cells carry no holder.
            ImageView img = (ImageView) convertView.findViewById(R.id.adapter_trends_img);
            ImageLoader.getInstance().displayImage(mImg.get(position), img);
            // The listener is set on every bind so a recycled cell opens the URL of its current
            // position, passed to ShowImage under "photoview".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrendsDetailActivity.this, ShowImage.class);
                    intent.putExtra("photoview", mImg.get(position));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
