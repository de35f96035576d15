/*
 * Searches courts by name and, when one is tapped, either hands its name and id back to the
 * calling screen or opens its ranking, depending on the "activity" extra. onCreate runs init to
 * bind views and read that extra, then runs an initial search. getGroundData sends the current
 * text of the search field to the server, replaces mData with the parsed results and attaches a
 * new adapter. MyAdapter draws one row per court, and each row's click handler branches on the
 * static tag.
 */
package com.example.administrator.dididaqiu.add.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.add.score.Scoring;
import com.example.administrator.dididaqiu.bean.SearchGroundData;
import com.example.administrator.dididaqiu.ranking.GroundRankingActivity;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择球场
 */
public class SelectGround extends BaseActivity {
    private ImageView back;
    //标志来自哪个活动
    public static String tag = null;
    private EditText content;
    private ListView listView;
    private ImageView search;
    private ArrayList<SearchGroundData> mData = new ArrayList<SearchGroundData>();
    /**
     * Result code passed to setResult with the picked court, so the caller can tell this result
     * apart from its other results.
     */
    private static final int GROUND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ground);
        // Must run before getGroundData, which reads the search field bound here.
        init();
        // Initial search, using whatever text the field holds when the screen is created.
        getGroundData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //按钮监听
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGroundData();
            }
        });
    }

    /**
     * 获取场地列表数据
     */
    private void getGroundData() {
        // The dialog is shown for every request and closed on both the success path and the
        // failure path.
        LoadingDialog.showDialog(SelectGround.this, "", true);
        //请求网络
        RequestParams params = new RequestParams();
        // The keyword goes in the query as courtname, as the other callers of the op send it. It is
        // read at the moment of the request, so each tap on search uses the current text.
        params.addQueryStringParameter("courtname", content.getText().toString());
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, Contents.SEARCH_GROUND, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                //解析场地数据
                String result = objectResponseInfo.result.toString();
                Log.i("searchGround", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // The reply must be a JSON object whose "key" is the string "true". Any other
                    // value shows the retry toast. A missing "key" or "data" throws JSONException,
                    // which is caught below.
                    if (jsonObject.getString("key").equals("true")) {
                        String data = jsonObject.getString("data");
                        // Replaces the list rather than appending to it. The adapter reads the
                        // mData field on each call, so it sees only the latest search.
                        mData = (ArrayList<SearchGroundData>) JSON.parseArray(data, SearchGroundData.class);
                        //适配器更新场地名字
                        MyAdapter adapter = new MyAdapter();
                        // A new adapter is attached on every successful search. This also resets
                        // the list to its top.
                        listView.setAdapter(adapter);
                        //通知列表数据改变
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SelectGround.this, "搜索失败!请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes even when the reply cannot be
                // parsed.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                //提示网络繁忙
                LoadingDialog.dismissDialog();
                // The message string from the failure callback is appended to the toast.
                Toast.makeText(SelectGround.this, "网络繁忙" + s, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void init() {
        back = (ImageView) findViewById(R.id.select_ground_Back);
        //获取intent来自哪个标签
        tag = getIntent().getExtras().getString("activity");
        listView = (ListView) findViewById(R.id.select_ground_listView);
        search = (ImageView) findViewById(R.id.select_ground_search);
        content = (EditText) findViewById(R.id.select_ground_content);
    }

    /**
     * Adapter over mData, where a row's position is also its id and its index into mData.
     */
    private class MyAdapter extends BaseAdapter {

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
            ViewHolder holder = null;
            // A recycled row reuses the TextView it saved in its tag, so inflation happens only
            // for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                // 绑定新的布局R.layout.adapter_listview_text
                convertView = LayoutInflater.from(SelectGround.this.getApplicationContext()).inflate(R.layout.adapter_listview_text, null);
                // 初始化holder新的属性球场名字
                holder.name = (TextView) convertView.findViewById(R.id.adapter_listView_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置该view对象的数据
            holder.name.setText(mData.get(position).getCourtname());
            // The listener is set again on every bind, so the position it captures matches the
            // row's current data and not the row it showed before it was recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag.equals("scoring")) {
                        // The target class in the intent is not used for navigation here. The
                        // intent only carries "ground" (name) and "groundId" back through
                        // setResult before this screen closes.
                        Intent intent = new Intent(getApplicationContext(), Scoring.class);
                        intent.putExtra("ground", mData.get(position).getCourtname());
                        intent.putExtra("groundId", mData.get(position).getCourtid());
                        setResult(GROUND, intent);
                        finish();
                    } else if (tag.equals("appoint")) {
                        // Same result as the scoring branch: the name and id are returned with
                        // code GROUND.
                        Intent intent = new Intent(getApplicationContext(), AppointBallActivity.class);
                        intent.putExtra("ground", mData.get(position).getCourtname());
                        intent.putExtra("groundId", mData.get(position).getCourtid());
                        setResult(GROUND, intent);
                        finish();
                    }else if (tag.equals("ranking")) {
                        // Only the id is sent. Unlike the other branches, this screen stays open
                        // under the ranking screen.
                        Intent intent = new Intent(getApplicationContext(), GroundRankingActivity.class);
                        intent.putExtra("groundId", mData.get(position).getCourtid());
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            // 球场的名字
            TextView name;
        }
    }

}
