/*
 * Shows the signed-in user's matches in a list. onCreateView inflates the layout, finds the
 * ListView, builds the image options and calls getData. On a true key, getData rebuilds mData from
 * the response and sets a MybisaiAdapter over it. Each row shows the match logo, name, date and
 * court, and whether the user joined or created the match. Tapping a row's detail area opens
 * BiSaiDetail for that match.
 */
package com.example.administrator.dididaqiu.personal.bisai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.activity.BiSaiDetail;
import com.example.administrator.dididaqiu.bean.BiSaiData;
import com.example.administrator.dididaqiu.utils.SPUtils;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBiSaiFragment extends Fragment {
    private View view;
    private ListView my_bisai;
    private DisplayImageOptions options;
    private ArrayList<BiSaiData> mData=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mybisai, container,false);
        init();
        initImageLoader();
        // getData runs last so that my_bisai and options are set before its callback and the
        // adapter use them.
        getData();
        return view;
    }

    /**
     * Posts the stored user id and appends each returned match to mData. mData is cleared before
     * the returned matches are added, so a repeated call does not keep rows from earlier calls.
     * Every successful response sets a new adapter.
     */
    private void getData() {
        LoadingDialog.showDialog(MyBiSaiFragment.this.getActivity(), "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_BISAI, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                    // Any other key value, or a JSONException, leaves the list as it was, and the
                    // loading dialog is already closed.
                    if (object.getString("key").equals("true")){
                        String _data=object.getString("data");
                        List<BiSaiData> mBiSaiData = JSON.parseArray(_data, BiSaiData.class);
                        mData.clear();
                        for (int i=0;i<mBiSaiData.size();i++){
                            // Each entry is copied field by field; startdate and enddate are
                            // copied, but the rows display only getDate.
                            BiSaiData biSaiData = new BiSaiData();
                            biSaiData.setCourtname(mBiSaiData.get(i).getCourtname());
                            biSaiData.setStartdate(mBiSaiData.get(i).getStartdate());
                            biSaiData.setEnddate(mBiSaiData.get(i).getEnddate());
                            biSaiData.setGolfmatchid(mBiSaiData.get(i).getGolfmatchid());
                            biSaiData.setMatchlogo(mBiSaiData.get(i).getMatchlogo());
                            biSaiData.setDate(mBiSaiData.get(i).getDate());
                            biSaiData.setFlag(mBiSaiData.get(i).getFlag());
                            biSaiData.setGolfmatchname(mBiSaiData.get(i).getGolfmatchname());
                            mData.add(biSaiData);
                        }
                        // mData itself is handed to the new adapter, so the adapter reads the same
                        // list that the next getData clears and refills.
                        my_bisai.setAdapter(new MybisaiAdapter(mData));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // getActivity returns null once the fragment is detached, so the toast is shown
                // only while the fragment is attached.
                if (MyBiSaiFragment.this.getActivity() != null) {
                    Toast.makeText(MyBiSaiFragment.this.getActivity(),"加载失败"+s, Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {
        my_bisai = (ListView) view.findViewById(R.id.my_bisai);
    }
    public void initImageLoader() {
        // Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
        // default_head is shown while loading, on failure and for an empty URI, and
        // RoundedBitmapDisplayer(20) rounds the corners with a 20 pixel radius.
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
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
    /**
     * Binds each BiSaiData to an item_mybisai row through a ViewHolder.
     */
    private class MybisaiAdapter extends BaseAdapter{
        private ArrayList<BiSaiData> data=new ArrayList<>();
        private MybisaiAdapter(ArrayList<BiSaiData> data){
            // Stores the passed list reference without copying it, so later changes to that list
            // appear in the rows on the next redraw.
            this.data=data;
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
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has none to recycle; the holder is kept
            // in the view's tag, so recycled rows skip findViewById.
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mybisai,null);
                holder = new ViewHolder();
                holder.bisai_headimg = (ImageView) convertView.findViewById(R.id.bisai_headimg);
                holder.bisai_detail = (LinearLayout) convertView.findViewById(R.id.bisai_detail);
                holder.bisai_name = (TextView)convertView.findViewById(R.id.bisai_name);
                holder.bisai_time = (TextView)convertView.findViewById(R.id.bisai_time);
                holder.bisai_address=(TextView)convertView.findViewById(R.id.bisai_address);
                holder.bisai_zhuangtai = (Button) convertView.findViewById(R.id.bisai_zhuangtai);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // A flag of "1" shows 已报名 (signed up); any other value shows 我创建 (created by me).
            if(data.get(position).getFlag().equals("1")){
                holder.bisai_zhuangtai.setText("已报名");
            }else{
                holder.bisai_zhuangtai.setText("我创建");
            }
            holder.bisai_address.setText("球场:"+data.get(position).getCourtname());
            // Loads the logo with the options from initImageLoader; an empty URI shows
            // default_head.
            ImageLoader.getInstance().displayImage(data.get(position).getMatchlogo(),holder.bisai_headimg,options);
            holder.bisai_time.setText(data.get(position).getDate());
            holder.bisai_name.setText(data.get(position).getGolfmatchname());
            // A new listener is set on every bind, so a recycled row opens the match at its
            // current position, not the one it was first built for.
            holder.bisai_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BiSaiDetail.class);
                    // BiSaiDetail receives the match id as bisaiID and the flag as bisaiflag.
                    intent.putExtra("bisaiID",data.get(position).getGolfmatchid());
                    intent.putExtra("bisaiflag",data.get(position).getFlag());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        class ViewHolder{
            ImageView bisai_headimg;
            LinearLayout bisai_detail;
            TextView bisai_name;
            TextView bisai_time;
            TextView bisai_address;
            Button bisai_zhuangtai;
        }
    }
}
