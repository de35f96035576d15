/*
 * Loads the user's golf matches (比赛) by POSTing the user id, keeps those whose flag is "0", and
 * shows them in a list whose rows open BiSaiDetail. onCreate builds the image options, wires the
 * back button, looks up the list view and then starts the request, so listView is set before any
 * reply arrives. The success callback parses the "data" array, copies matching entries into
 * newData and attaches MyAdapter, which renders that same list with the shared options. A tapped
 * row passes its match id and flag to the detail screen.
 */
package com.example.administrator.dididaqiu.add.sign;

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
import com.example.administrator.dididaqiu.add.activity.BiSaiDetail;
import com.example.administrator.dididaqiu.bean.BiSaiData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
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
 * 比赛签到
 */
public class CompetitionSignActivity extends BaseActivity {

    private ListView listView;
    /**
     * Overwritten by the parsed reply and used only as the source for filtering.
     */
    private ArrayList<BiSaiData> mData = new ArrayList<>();         //获得所有数据
    /**
     * Appended to and never cleared; the adapter shows this same list object.
     */
    private ArrayList<BiSaiData> newData = new ArrayList<>();       //筛选能见数据比赛
    private MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_sign);
        initImageLoader();

        findViewById(R.id.competition_sign_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        listView = (ListView) findViewById(R.id.competition_sign_listView);
        // Started after the list view lookup, so the success callback can attach the adapter to
        // it.
        getData();
    }

    //获取数据
    private void getData() {
        // Dismissed in both onSuccess and onFailure, so every finished request closes it.
        LoadingDialog.showDialog(CompetitionSignActivity.this,"",true);
        RequestParams params = new RequestParams();
        // The user id travels as a form body parameter named "userid" rather than in the URL.
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils()
                .send(HttpRequest.HttpMethod.POST,
                        Contents.MY_BISAI,
                        params,
                        new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                // The callback is typed as Object, so the result is turned into
                                // text with toString before parsing.
                                String s = objectResponseInfo.result.toString();

                                try {
                                    JSONObject object = new JSONObject(s);
                                    // Any other key value leaves the list without an adapter and
                                    // shows no message.
                                    if (object.getString("key").equals("true")) {
                                        String bisai = object.getString("data");
                                        // fastjson maps each element of the "data" array to a
                                        // BiSaiData; the cast assumes parseArray hands back an
                                        // ArrayList.
                                        mData = (ArrayList<BiSaiData>) JSON.parseArray(bisai, BiSaiData.class);
                                        //筛选是否创建
                                        for (int i = 0; i <mData.size() ; i++) {
                                            // Keeps entries whose flag is exactly "0"; a reply
                                            // with flags "0", "1", "0" gives two rows.
                                            if(mData.get(i).getFlag().equals("0")){
                                                // The copy carries only the fields set below; any
                                                // other BiSaiData field stays at its default.
                                                BiSaiData bData = new BiSaiData();
                                                bData.setEnddate(mData.get(i).getEnddate());
                                                bData.setGolfmatchid(mData.get(i).getGolfmatchid());
                                                bData.setStartdate(mData.get(i).getStartdate());
                                                bData.setCourtname(mData.get(i).getCourtname());
                                                bData.setDate(mData.get(i).getDate());
                                                bData.setMatchlogo(mData.get(i).getMatchlogo());
                                                bData.setFlag(mData.get(i).getFlag());
                                                bData.setGolfmatchname(mData.get(i).getGolfmatchname());
                                                newData.add(bData);
                                            }
                                        }
                                        adapter = new MyAdapter(newData);
                                        listView.setAdapter(adapter);

                                    }
                                } catch (JSONException e) {
                                    // JSON errors, including a missing "key" or "data", are only
                                    // printed; no toast is shown here, unlike onFailure.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // The failure text from the callback is appended directly after
                                // 加载失败, with no separator.
                                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                                LoadingDialog.dismissDialog();
                            }
                        });
    }


    private DisplayImageOptions options;
    public void initImageLoader() {
        // Same caching, RGB_565 decoding and square-corner display as an integer-sampled image,
        // with sign_competition_default as the placeholder for loading, failure and empty URIs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.sign_competition_default)
                .showImageOnFail(R.drawable.sign_competition_default)
                .showImageForEmptyUri(R.drawable.sign_competition_default)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Binds each filtered match to a row; its newData field shadows the outer one but holds the
     * same list object passed in.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<BiSaiData> newData = new ArrayList<>();

        public MyAdapter(ArrayList<BiSaiData> newData) {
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

            ImageView logo;             //logo
            TextView competition;       //赛事
            TextView name;              //球场名字
            TextView time;              //比赛时间
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Recycled rows reuse the ViewHolder kept in the view's tag, so the view lookups run
            // only on first inflation.
            if (null == view) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row root's layout params are not resolved
                // against the ListView.
                view = LayoutInflater.from(CompetitionSignActivity.this).inflate(R.layout.adapter_competition_sign, null);
                holder.logo = (ImageView) view.findViewById(R.id.adapter_competitionSign_logo);
                holder.competition = (TextView) view.findViewById(R.id.adapter_competitionSign_competition);
                holder.time = (TextView) view.findViewById(R.id.adapter_competitionSign_time);
                holder.name = (TextView) view.findViewById(R.id.adapter_competitionSign_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Loads the match logo URL into the possibly reused ImageView with the shared options.
            ImageLoader.getInstance().displayImage(newData.get(position).getMatchlogo(), holder.logo, options);
            holder.competition.setText(newData.get(position).getGolfmatchname());
            holder.name.setText("地点：" + newData.get(position).getCourtname());
            // With startdate A and enddate B, the row reads "时间：A-B".
            holder.time.setText("时间：" + newData.get(position).getStartdate() + "-" + newData.get(position).getEnddate());
            // Reset on every bind so a recycled row opens the match now shown at this position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CompetitionSignActivity.this.getApplicationContext(), BiSaiDetail.class);
                    intent.putExtra("bisaiID",newData.get(position).getGolfmatchid());
                    // The flag passed here is always "0", since only such entries reach this list.
                    intent.putExtra("bisaiflag",newData.get(position).getFlag());
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
