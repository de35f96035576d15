/*
 * Shows the signed-in user's ball-game invitations as a list inside a fragment. When the view is
 * created it looks up the ListView, builds the shared image options and then requests the list
 * over HTTP with the stored user id. The success callback parses the "data" array into YueQiuData
 * items and installs a new Yueqiuadapter. The adapter binds each row through a ViewHolder and maps
 * the status and payment codes to labels, and tapping a row opens QiujuDetail for that game in
 * "manageQiuJu" mode. mData and options are fields shared by the request callback and the adapter.
 */
package com.example.administrator.dididaqiu.personal.bisai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.activity.QiujuDetail;
import com.example.administrator.dididaqiu.bean.YueQiuData;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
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
 * 约球
 */

public class MyYueQiuFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; init() looks up the list inside it, so it must be set
     * first.
     */
    private View view;
    private ListView my_yueqiu;
    /**
     * Latest parsed invitations; the success callback replaces this reference with the parsed list
     * and hands that list to a new adapter.
     */
    private ArrayList<YueQiuData> mData=new ArrayList<>();
    /**
     * Image settings built once by initImageLoader and read by every row bind.
     */
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: the view must exist before init() finds the list, and the list field
        // must be set before the request's callback calls setAdapter on it.
        view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myyueqiu,container,false);
        init();
        initImageLoader();
        getData();
        return view;
    }

    /**
     * Loads the invitations asynchronously; the loading dialog is shown here and dismissed by
     * whichever callback runs.
     */
    private void getData() {
        // Empties the current list, which is the same list object the existing adapter holds,
        // before a new fetch.
        mData.clear();
        LoadingDialog.showDialog(getActivity(),"",true);
        // The user id is appended with '&', so MY_YUEQIU is expected to already carry a query
        // string.
        String path= Contents.MY_YUEQIU+"&userid="+SPUtils.getUserId(getActivity());
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("yueqiulist",s);
                try {
                    JSONObject object=new JSONObject(s);
                // Only a "key" of "true" installs a new adapter; any other value shows nothing and
                // raises no toast, and a JSON parse error is only printed.
                if (object.getString("key").equals("true")){
                    String yueqiu=object.getString("data");
                    // fastjson turns the "data" JSON array into YueQiuData objects; the result is
                    // cast to ArrayList to match the adapter's constructor.
                    mData=(ArrayList<YueQiuData>)JSON.parseArray(yueqiu,YueQiuData.class);
                    my_yueqiu.setAdapter(new Yueqiuadapter(mData));


                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The fragment may be detached by the time the request fails, so the toast is
                // shown only while an activity is attached; the dialog is dismissed either way.
                if (getActivity()!=null){
                    Toast.makeText(getActivity(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                }
            LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {
        my_yueqiu=(ListView)view.findViewById(R.id.my_yueqiu);
    }


    /**
     * Avatar options: cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel) and
     * downsampled by whole-number factors, with default_head shown while loading, on error and for
     * empty URLs; a corner radius of 0 leaves corners square.
     */
    public void initImageLoader() {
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
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Adds nothing to the base behaviour; the list is fetched only from onCreateView, so returning
     * to the fragment without recreating its view does not refresh it.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adapter over a list fixed at construction; the reference is never swapped, so showing new
     * data means creating a new adapter.
     */
    private class Yueqiuadapter extends BaseAdapter {
        private ArrayList<YueQiuData> data=new ArrayList<>();
        private Yueqiuadapter(ArrayList<YueQiuData> data){
            this.data=data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so an id names a slot, not a particular game, across
            // reloads.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means there is no recycled row: inflate the layout and cache its child
            // views in a ViewHolder on the tag; otherwise reuse the cached holder.
            if (view==null){
                view= LayoutInflater.from(getActivity()).inflate(R.layout.item_myyueqiu,null);
                holder=new ViewHolder();
                holder.gotoQiujuDetail=(LinearLayout)view.findViewById(R.id.gotoQiujuDetail);
                holder.yueqiuLogo=(CircleImageView) view.findViewById(R.id.yueqiuLogo);
                holder.yueqiuName=(TextView)view.findViewById(R.id.yueqiuName);
                holder.yueqiuMoshi=(TextView)view.findViewById(R.id.yueqiuMoshi);
                holder.yueqiuTime=(TextView)view.findViewById(R.id.yueqiuTime);
                holder.yueqiuAddress=(TextView)view.findViewById(R.id.yueqiuAddress);
                holder.yueqiuNum=(TextView)view.findViewById(R.id.yueqiuNum);
                holder.yueqiuShengyuTime=(Button) view.findViewById(R.id.yueqiuShengyuTime);
                view.setTag(holder);

            }else {
                holder=(ViewHolder) view.getTag();

            }
            ImageLoader.getInstance().displayImage(data.get(position).getUserlogo(),holder.yueqiuLogo,options);
            holder.yueqiuName.setText(data.get(position).getRealname());
            holder.yueqiuAddress.setText(data.get(position).getCourtname());
            holder.yueqiuTime.setText(data.get(position).getStarttime());
            // For example, a playerNum of 3 shows "已应邀人数：3人" (invited: 3 people).
            holder.yueqiuNum.setText("已应邀人数："+data.get(position).getPlayerNum()+"人");
            // dateflag picks the remaining-time label: "0" means ended, and "1", "2" and "3" show
            // days, hours or minutes from their own fields; for example, flag "2" with hours 5
            // gives "5小时".
            if (data.get(position).getDateflag().equals("0")){
                holder.yueqiuShengyuTime.setText("已结束");
            }
            if (data.get(position).getDateflag().equals("1")){
                holder.yueqiuShengyuTime.setText(data.get(position).getDays()+"天");

            }
            if (data.get(position).getDateflag().equals("2")){
                holder.yueqiuShengyuTime.setText(data.get(position).getHours()+"小时");

            }
            if (data.get(position).getDateflag().equals("3")){
                holder.yueqiuShengyuTime.setText(data.get(position).getMinute()+"分钟");

            }
    // payorder picks the payment label: "0" my treat, "1" AA split, "2" winner pays, "3" impromptu
    // game.
    if (data.get(position).getPayorder().equals("0")){
        holder.yueqiuMoshi.setText("我请客");
    }
    if (data.get(position).getPayorder().equals("1")){
        holder.yueqiuMoshi.setText("AA");

    }
            if (data.get(position).getPayorder().equals("2")){
                holder.yueqiuMoshi.setText("赢买单");

            }else if (data.get(position).getPayorder().equals("3")){
                holder.yueqiuMoshi.setText("临时约球");

            }

            // The listener is set on every bind, not only on inflate, so a recycled row opens the
            // game at its current position rather than the one it first showed.
            holder.gotoQiujuDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),QiujuDetail.class);
                    // QiujuDetail receives the game id, the start time and the "manageQiuJu" type
                    // under these extra keys.
                    intent.putExtra("gameId", data.get(position).getGolfgameid());
                    intent.putExtra("starttime",data.get(position).getStarttime());
                    intent.putExtra("type","manageQiuJu");
                    startActivity(intent);
                }
            });
            return view;
        }
        /**
         * Cached child views of one row, stored as the row's tag to avoid repeated findViewById
         * calls.
         */
        class ViewHolder{
            TextView yueqiuName;
            TextView yueqiuMoshi;
            TextView yueqiuTime;
            TextView yueqiuAddress;
            TextView yueqiuNum;
            Button yueqiuShengyuTime;
            CircleImageView yueqiuLogo;
            LinearLayout gotoQiujuDetail;
        }
    }
}
