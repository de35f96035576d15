/*
 * Shows courts from a search request sorted by price, in a ListView whose rows open
 * CourtDetailActivity. onCreateView inflates the layout, makes sure
 * HomePageFragment.book_defult_city has a value, builds the image options, reads the search extras
 * from the host activity's intent and calls resort(0) for ascending order. resort picks getup or
 * getdown. Each builds a GET url from Contents.QIUCHANG_SOUSUO with court name, city and date, and
 * when "key" is "true" parses "data" into CourtData and sets a new adapter on the list. Each
 * callback path dismisses LoadingDialog.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.example.administrator.dididaqiu.bean.CourtData;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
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

public class JiagepaixuFragment extends Fragment {

    private PaixuDiGaoAdapter paixuDiGaoAdapter;
    private ListView paixu_list;
    private View view;
    private DisplayImageOptions options;
    /**
     * Replaced by the parsed list on each successful response; the adapter built then holds that
     * same list.
     */
    private ArrayList<CourtData> mData = new ArrayList<>();
    private String city = "";
    /**
     * Starts as empty and is overwritten in onCreateView by the "booktime" extra.
     */
    private String time = "";
    private String name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to container by the fragment
        // framework, not here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.jiagepaixu, container, false);
        // init looks up through view, so it must run after view is assigned.
        init();
        // TextUtils.isEmpty covers both null and "", so the shared static city falls back to 北京市
        // in either case before any url is built.
        if (TextUtils.isEmpty(HomePageFragment.book_defult_city)) {
            HomePageFragment.book_defult_city = "北京市";
        }
        // options must exist before rows are bound, so it is built before the first request.
        initImageLoader();
        city = getActivity().getIntent().getStringExtra("bookcity");
        time = getActivity().getIntent().getStringExtra("booktime");
        name = getActivity().getIntent().getStringExtra("bookname");
        // The first load is always in ascending price order.
        resort(0);
        return view;
    }

    private void init() {
        paixu_list = (ListView) view.findViewById(R.id.paixu_list);
    }
    /**
     * 0 loads ascending and 1 loads descending; any other status does nothing. The method is
     * public, so it can be called from outside the fragment.
     */
    public void resort(int status){
        if (status==0) {
            getup();
        }else if (status==1){
            getdown();
        }
    }
    /**
     * 价格降序
     */
    private void getdown() {
        mData.clear();
        // Each value is passed through Uri.encode, so spaces and Chinese characters are
        // percent-encoded; for example a name "A B" becomes "A%20B". price=dsc asks for descending
        // order.
        String path = Contents.QIUCHANG_SOUSUO + "&courtname=" + Uri.encode(name) + "&city=" + Uri.encode(HomePageFragment.book_defult_city) + "&date=" + Uri.encode(time) + "&price=dsc";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Dismissed at the start of onSuccess, so the dialog also closes when parsing
                // fails.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        String court = object.getString("data");
                        mData = (ArrayList<CourtData>) JSON.parseArray(court, CourtData.class);
                        // A new adapter is made for each response instead of refreshing the old
                        // one, and setAdapter already redraws the list.
                        paixuDiGaoAdapter = new PaixuDiGaoAdapter(mData);
                        paixu_list.setAdapter(paixuDiGaoAdapter);
                        paixuDiGaoAdapter.notifyDataSetChanged();
                    } else {
                        // A "key" other than "true" shows 暂无数据 and sets no new adapter.
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
    /**
     * 价格升序
     */
    private void getup() {
        mData.clear();
        // Same url as getdown except price=asc.
        String path = Contents.QIUCHANG_SOUSUO + "&courtname=" + Uri.encode(name) + "&city=" + Uri.encode(HomePageFragment.book_defult_city) + "&date=" + Uri.encode(time) + "&price=asc";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        String court = object.getString("data");
                        mData = (ArrayList<CourtData>) JSON.parseArray(court, CourtData.class);
                        paixuDiGaoAdapter = new PaixuDiGaoAdapter(mData);
                        paixu_list.setAdapter(paixuDiGaoAdapter);
                        paixuDiGaoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Binds a CourtData list to courtlist_item rows and reuses row views through ViewHolder.
     */
    private class PaixuDiGaoAdapter extends BaseAdapter {
        private ArrayList<CourtData> mData = new ArrayList<CourtData>();

        public PaixuDiGaoAdapter(ArrayList<CourtData> mData) {
            // Keeps a reference to the list passed in, so it shares the fragment's mData from that
            // response.
            this.mData = mData;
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
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Lookups happen only when a row is first inflated; the holder is kept in the view's
            // tag and read back on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.courtlist_item, null);
                holder = new ViewHolder();
                holder.court_listitem = (LinearLayout) convertView.findViewById(R.id.court_listitem);
                holder.courtlist_Logo = (ImageView) convertView.findViewById(R.id.myHostGround_logo);
                holder.courtlist_name = (TextView) convertView.findViewById(R.id.myHostGround_name);
                holder.courtlist_address = (TextView) convertView.findViewById(R.id.myHostGround_load);
                holder.myHostGround_price = (TextView) convertView.findViewById(R.id.myHostGround_price);
                holder.myHostGround_returnPrice = (TextView) convertView.findViewById(R.id.myHostGround_returnPrice);
                holder.myHostGround_dong = (TextView) convertView.findViewById(R.id.myHostGround_dong);
                holder.myHostGround_type = (TextView) convertView.findViewById(R.id.myHostGround_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.courtlist_name.setText(mData.get(position).getCourtname());
            holder.courtlist_address.setText(mData.get(position).getAddress());
            // Price gets a ￥ prefix, gold a 返 prefix, and the hole count a 洞 suffix.
            holder.myHostGround_price.setText("￥" + mData.get(position).getPrice());
            holder.myHostGround_returnPrice.setText("返" + mData.get(position).getGold());
            holder.myHostGround_dong.setText(mData.get(position).getHolenum() + "洞");
            holder.myHostGround_type.setText(mData.get(position).getCourttype());
            // With options, the default_ballground drawable shows while loading, on failure and
            // for an empty url.
            ImageLoader.getInstance().displayImage(mData.get(position).getCourtlogo(), holder.courtlist_Logo, options);
            // The listener is set again on every bind, so a reused row opens the court for its
            // current position; position is final so the listener can capture it.
            holder.court_listitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CourtDetailActivity.class);
                    intent.putExtra("courtid", mData.get(position).getCourtid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView courtlist_name, courtlist_address, myHostGround_price, myHostGround_returnPrice, myHostGround_dong, myHostGround_type;
            ImageView courtlist_Logo;
            LinearLayout court_listitem;
        }

    }

    public void initImageLoader() {
        // Caches in memory and on disk, decodes to RGB_565 at 2 bytes per pixel instead of 4 for
        // ARGB_8888, subsamples large images by an integer factor, and uses a corner radius of 0.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false).showImageOnLoading(R.drawable.default_ballground)
                .showImageOnFail(R.drawable.default_ballground)
                .showImageForEmptyUri(R.drawable.default_ballground)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }
}
