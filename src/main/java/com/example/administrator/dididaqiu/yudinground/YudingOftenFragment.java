/*
 * Loads a server list of CourtData with a GET request carrying type=selected and displays it in
 * oftenlist through OftenAdapter. onCreateView inflates the layout, binds the ListView, builds the
 * image options and then starts the request. The success callback parses "data" with fastjson and
 * sets a new adapter, while failures and a non-"true" key show toasts. Each row shows name,
 * address, price, gold, hole count, type and logo, and a tap launches CourtDetailActivity with the
 * row's courtid.
 */
package com.example.administrator.dididaqiu.yudinground;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.CourtDetailActivity;
import com.example.administrator.dididaqiu.bean.CourtData;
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

public class YudingOftenFragment extends Fragment {

    private View view;
    //展示“常去”页面的ListView
    private ListView oftenlist;
    /**
     * Holds the latest parsed response; it is empty and unused until the first success.
     */
    private ArrayList<CourtData> mData = new ArrayList<>();
    private OftenAdapter of;
    /**
     * Read by getView for every logo load, so it is assigned before the request starts.
     */
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false since the fragment adds the view to container; oftenlist must be
        // bound before getData() because onSuccess calls setAdapter on it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_yudingoften, container, false);
        //初始化
        oftenlist = (ListView) view.findViewById(R.id.oftenlist);
        //初始化图片加载
        initImageLoader();
        //获取网络数据
        getData();

        return view;
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        // The request differs from the others only in its query suffix, here type=selected.
        String path = Contents.JING_XUAN + "&type=selected";

        // Non-blocking: the method returns before any data arrives.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Runs before parsing so the dialog closes even when a JSONException is thrown.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();

                try {
                    JSONObject object = new JSONObject(s);
                    // A "key" of exactly "true" is success; for example
                    // {"key":"true","data":[{...},{...}]} yields 2 rows. Anything else shows the
                    // no-data toast.
                    if (object.getString("key").equals("true")) {
                        String court = object.getString("data");
                        // "data" is read back as JSON text and parsed by fastjson into CourtData
                        // objects.
                        mData = (ArrayList<CourtData>) JSON.parseArray(court, CourtData.class);
                        of = new OftenAdapter(mData);
                        // A new adapter replaces any earlier one on each success.
                        oftenlist.setAdapter(of);
                    } else {
                        // This guards against a response that arrives after the fragment has
                        // detached, when getActivity() is null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A bad body is only printed to the log; the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    // The same detach guard as in onSuccess; the dialog is dismissed afterwards
                    // either way.
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * 初始化图片加载
     */
    public void initImageLoader() {

        // Images decode as RGB_565 at 2 bytes per pixel and are subsampled by an integer
        // power-of-two factor. One placeholder drawable serves loading, error and empty-URI cases.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_ballground)
                //设置下载过程中图片显示
                .showImageOnFail(R.drawable.default_ballground)// 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.default_ballground)//设置图片 Uri 为空或是错误的时候显示的图片
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private class OftenAdapter extends BaseAdapter {

        private ArrayList<CourtData> mData = new ArrayList<>();

        public OftenAdapter(ArrayList<CourtData> mData) {
            // Shares the list reference handed in by the success callback.
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // Zero when the server returns an empty array.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //复用converView
            ViewHolder holder;
            // Inflates and caches child views only for a brand-new row; otherwise the ViewHolder
            // is taken from the recycled row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.courtlist_item, null);
                //View中的各个控件进行初始化
                holder = new ViewHolder();
                holder.courtlist_Logo = (ImageView) convertView.findViewById(R.id.myHostGround_logo);
                holder.courtlist_name = (TextView) convertView.findViewById(R.id.myHostGround_name);
                holder.courtlist_address = (TextView) convertView.findViewById(R.id.myHostGround_load);
                holder.myHostGround_price = (TextView) convertView.findViewById(R.id.myHostGround_price);
                holder.myHostGround_returnPrice = (TextView) convertView.findViewById(R.id.myHostGround_returnPrice);
                holder.myHostGround_dong = (TextView) convertView.findViewById(R.id.myHostGround_dong);
                holder.myHostGround_type = (TextView) convertView.findViewById(R.id.myHostGround_type);
                // Every inflated row gets this tag, so the cast in the else branch always finds a
                // ViewHolder.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置每个View对应的数据
            holder.courtlist_name.setText(mData.get(position).getCourtname());
            holder.courtlist_address.setText(mData.get(position).getAddress());
            // Price shows with a ￥ prefix and gold with 返, so a price of 500 reads "￥500".
            holder.myHostGround_price.setText("￥"+mData.get(position).getPrice());
            holder.myHostGround_returnPrice.setText("返"+mData.get(position).getGold());
            // The hole count gets the 洞 suffix, for example "18洞".
            holder.myHostGround_dong.setText(mData.get(position).getHolenum() + "洞");
            holder.myHostGround_type.setText(mData.get(position).getCourttype());

            // Loads the logo asynchronously with the shared options; an empty URL shows
            // default_ballground.
            ImageLoader.getInstance().displayImage(mData.get(position).getCourtlogo(), holder.courtlist_Logo, options);

            //跳转到球场详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CourtDetailActivity.class);
                    // The detail activity receives this row's court id under "courtid".
                    intent.putExtra("courtid",mData.get(position).getCourtid());
                    startActivity(intent);
                }
            });


            return convertView;
        }

        /**
         * Caches the row's views so each bind skips findViewById.
         */
        class ViewHolder {
            //球场Logo
            ImageView courtlist_Logo;
            //球场名称
            TextView courtlist_name;
            //球场地址
            TextView courtlist_address;
            //球洞数
            TextView myHostGround_dong;
            TextView myHostGround_type;
            TextView myHostGround_returnPrice;
            TextView myHostGround_price;
        }
    }

}
