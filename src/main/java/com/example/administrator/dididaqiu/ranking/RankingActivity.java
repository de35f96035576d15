/*
 * Shows the app-wide ranking. On creation it shows LoadingDialog and POSTs to
 * Contents.DiDi_RANKING with no body parameters. It then splits the returned list between a header
 * showing the first three entries and a ListView adapter for the rest. init must run before
 * setImageWidth, since it binds the header views and reads the screen width the sizing depends on.
 * initImageLoader must run before the reply arrives, because setChampion and the adapter both pass
 * its options to ImageLoader. The success callback replaces mData, and setChampion and MyAdapter
 * read it.
 */
package com.example.administrator.dididaqiu.ranking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.RankingData;
import com.example.administrator.dididaqiu.utils.DensityUtil;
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

public class RankingActivity extends ActionBarActivity {

    private final int GROUND = 0x01;
    /**
     * Ranking entries in server order, with index 0 as first place. It starts empty and is
     * replaced whole by each successful reply.
     */
    private ArrayList<RankingData> mData = new ArrayList<>();

    private ListView mListView;
    private View headView;

    /**
     * Avatar, name and score views for the header's three top places, bound in init.
     */
    private ImageView img1, img2, img3;
    private TextView name1, name2, name3;
    private TextView edge1, edge2, edge3;
    /**
     * Screen width in pixels, set in init and read by setImageWidth.
     */
    private int mScreenWidth;

    /**
     * Display options for the header and the rows; null until initImageLoader runs.
     */
    private DisplayImageOptions options;
    private Boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rankinglist);

        findViewById(R.id.Tiger_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.Tiger_pullToRefreshListView);

        // The header is added before any adapter is set, which older Android versions require for
        // header views.
        headView = getLayoutInflater().inflate(
                R.layout.ranking_headview, null);
        mListView.addHeaderView(headView);

        init();

        setImageWidth();

        initImageLoader();

        // Both request callbacks dismiss this dialog, so it stays up until the server answers or
        // the request fails.
        LoadingDialog.showDialog(this,"",true);
        getDiDiData();

    }

    //滴滴排行榜请求数据
    private void getDiDiData(){
        // The reply is data only if "keys" equals the string "true", and the array is then read
        // from "phlist". A missing key or a malformed body throws JSONException, which is logged
        // and shown as a toast.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,Contents.DiDi_RANKING
                , new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        String s = objectResponseInfo.result.toString();
                        Log.i("result",s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if(jsonObject.getString("keys").equals("true")){
                                String phlist = jsonObject.getString("phlist");
                                mData = (ArrayList) JSON.parseArray(phlist,RankingData.class);
                                // A null parse result becomes an empty list, so setChampion and
                                // the size checks below work on it directly.
                                if (mData == null) mData = new ArrayList<>();
                                setChampion();
                                // Entries past the third go to the list; with three or fewer, the
                                // adapter is cleared and only the header holds data.
                                if (mData.size()>3){
                                    mListView.setAdapter(new MyAdapter());
                                }
                                else mListView.setAdapter(null);
                            }else Toast.makeText(RankingActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RankingActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog. dismissDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(RankingActivity.this,"请求服务器失败"+s,Toast.LENGTH_SHORT).show();
                        LoadingDialog. dismissDialog();
                    }
                });

    }

    //前三冠军设置
    private void setChampion(){
        // Fills up to three header slots from the first entries, then hides the slots that have no
        // entry. For example, 2 entries hide only slot 3, and 0 entries hide all three. Nothing
        // here makes a slot visible again.
        if (mData.size()>0){
            ImageLoader.getInstance().displayImage(mData.get(0).getUserlogo(),img1,options);
            name1.setText(mData.get(0).getNickname());
            edge1.setText("总杆:"+mData.get(0).getNum()+"丨差点:"+mData.get(0).getEdge());
        }
        if (mData.size()>1){
            ImageLoader.getInstance().displayImage(mData.get(1).getUserlogo(),img2,options);
            name2.setText(mData.get(1).getNickname());
            edge2.setText("总杆:"+mData.get(1).getNum()+"丨差点:"+mData.get(1).getEdge());
        }
        if (mData.size()>2){
            ImageLoader.getInstance().displayImage(mData.get(2).getUserlogo(),img3,options);
            name3.setText(mData.get(2).getNickname());
            edge3.setText("总杆:"+mData.get(2).getNum()+"丨差点:"+mData.get(2).getEdge());
        }
        if (mData.size() == 0){
            headView.findViewById(R.id.ranking_list_ly2).setVisibility(View.GONE);
            headView.findViewById(R.id.ranking_list_ly1).setVisibility(View.GONE);
            headView.findViewById(R.id.ranking_list_ly3).setVisibility(View.GONE);
        }
        else if (mData.size() == 1){
            headView.findViewById(R.id.ranking_list_ly2).setVisibility(View.GONE);
            headView.findViewById(R.id.ranking_list_ly3).setVisibility(View.GONE);
        }
        else if (mData.size() == 2){
            headView.findViewById(R.id.ranking_list_ly3).setVisibility(View.GONE);
        }
    }

    //标题三位置适配
    private void setImageWidth() {
        // Each avatar is a square of one third of the screen width minus DensityUtil.dipTopx of
        // 30, 40 or 50. For example, a 720 px screen gives 720 / 3 = 240, and if dipTopx returns
        // 100 for 50, img3 becomes 140 by 140.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img1.getLayoutParams();
        params1.width = mScreenWidth / 3 - DensityUtil.dipTopx(this, 30);
        params1.height = mScreenWidth / 3 - DensityUtil.dipTopx(this, 30);
        img1.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img2.getLayoutParams();
        params2.width = mScreenWidth / 3 - DensityUtil.dipTopx(this, 40);
        params2.height = mScreenWidth / 3 - DensityUtil.dipTopx(this, 40);
        img2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) img3.getLayoutParams();
        params3.width = mScreenWidth / 3 - DensityUtil.dipTopx(this, 50);
        params3.height = mScreenWidth / 3 - DensityUtil.dipTopx(this, 50);
        img3.setLayoutParams(params3);
    }

    private void init() {
        // Must run after headView is inflated, because every lookup goes through it.
        img1 = (ImageView)headView.findViewById(R.id.ranking_list_img1);
        name1 = (TextView) headView.findViewById(R.id.ranking_list_name1);
        edge1 = (TextView) headView.findViewById(R.id.ranking_list_all1);
        img2 = (ImageView)headView.findViewById(R.id.ranking_list_img2);
        name2 = (TextView) headView.findViewById(R.id.ranking_list_name2);
        edge2 = (TextView) headView.findViewById(R.id.ranking_list_all2);
        img3 = (ImageView)headView.findViewById(R.id.ranking_list_img3);
        name3 = (TextView) headView.findViewById(R.id.ranking_list_name3);
        edge3 = (TextView) headView.findViewById(R.id.ranking_list_all3);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
    }
    
    /**
     * Shows ranks four onward, mapping list position p to mData index p + 3.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // This is positive because the adapter is attached only when there are more than three
            // entries; 4 entries give 1 row.
            return mData.size()-3;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position+3);
        }

        @Override
        public long getItemId(int position) {
            return position+3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The holder saved in the tag lets recycled rows skip the four view lookups.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(RankingActivity.this).inflate(R.layout.adapter_rankinglist,null);
                holder.ranking = (TextView)convertView. findViewById(R.id.adapter_rankingList_ranking);
                holder.img = (ImageView)convertView. findViewById(R.id.adapter_rankingList_img);
                holder.name = (TextView)convertView. findViewById(R.id.adapter_rankingList_name);
                holder.edge = (TextView)convertView. findViewById(R.id.adapter_rankingList_edge);
                convertView.setTag(holder);
            }
            else holder = (ViewHolder) convertView.getTag();

            RankingData data = mData.get(position+3);
            // Position 0 is the fourth entry overall, so it reads #4.
            holder.ranking.setText("#"+(position+4));
            holder.edge.setText("总杆:"+data.getNum()+"丨差点:"+data.getEdge());
            ImageLoader.getInstance().displayImage(data.getUserlogo(),holder.img,options);
            holder.name.setText(data.getNickname());

            return convertView;
        }
        class ViewHolder{
            TextView ranking,name,edge;
            ImageView img;
        }
    }

    public void initImageLoader() {
        // Avatars are cached in memory and on disk, decoded as RGB_565, subsampled by an integer
        // factor, replaced by R.drawable.logo while loading, on failure or for an empty URI, and
        // drawn with corners rounded by a radius of 20.
        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

}
