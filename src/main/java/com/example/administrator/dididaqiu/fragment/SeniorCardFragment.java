/*
 * Shows the current user's coupons of type quantypeid=4 in a list, with one banner image on every
 * row. onCreateView builds the image display options first and then calls getBannerData, and the
 * banner callback in turn calls getData, whose reply fills GaojiCardAdapter. The two requests
 * share the url field: the banner callback writes it and each row reads it when drawn.
 * LoadingDialog is dismissed when the card request returns, whether it succeeds or fails.
 */
package com.example.administrator.dididaqiu.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.example.administrator.dididaqiu.bean.ShopCardData;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SeniorCardFragment extends Fragment {
    private View view;
    private ListView gaojicardList;

    private DisplayImageOptions options;
    /**
     * Image address of the first banner in the reply. It stays null until a banner reply arrives
     * with at least one entry, and while null, rows show the showImageForEmptyUri drawable.
     */
    private String url;

    /**
     * Replaced as a whole by each successful card reply. The adapter is built on this same list
     * reference.
     */
    private ArrayList<ShopCardData> mData = new ArrayList<ShopCardData>();//卡券
    /**
     * Only the first element is ever read, to set url.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<>();//广告图


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seniorcard, container, false);
        gaojicardList = (ListView) view.findViewById(R.id.gaojicardList);
        //初始化imageloader
        initImageLoader();
        //获取数据
        getBannerData();
        return view;
    }

    /**
     * Posts typeid 7 to the banner endpoint. The success and failure paths both end in getData,
     * unless the fragment has been detached, in which case no card request is sent.
     */
    private void getBannerData() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid", "7");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // A detached fragment stops here, so neither the card request nor the banner
                // parsing runs.
                if (getActivity() == null) {
                    return;
                }
                // The card list is requested whatever the banner reply holds, and when the banner
                // call fails. getData is sent before url is set below. Its reply is handled in a
                // later callback, so url is normally assigned by the time rows are drawn.
                getData();
                String s = objectResponseInfo.result.toString();
                Log.i("andvance2111", s);

                try {
                    JSONObject object = new JSONObject(s);

                    // The banner reply flags success under "keys", while the card reply uses
                    // "key". A missing field throws JSONException, which is caught below and
                    // leaves url unchanged.
                    String key = object.getString("keys");
                    if (key.equals("true")) {
                        String list = object.getString("list");
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(list, BannerData.class);
                        // An empty banner list keeps the earlier url, which is null on first load.
                        if (mPaths.size() > 0) {
                            url = mPaths.get(0).getUrl();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The card list still loads when the banner call fails, and its rows then show the
                // placeholder drawable.
                if (getActivity() != null) {
                    getData();
                }
            }
        });
    }

    //获取数据
    private void getData() {
        // The user id is appended straight after the QUANBAO prefix, and quantypeid=4 picks this
        // tab's coupon type. For example, id "u1" gives QUANBAO + "u1&quantypeid=4". No body
        // parameters are sent.
        String path = Contents.QUANBAO + SPUtils.getUserId(getActivity())+"&quantypeid=4";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Dismissed before parsing, so a malformed reply or a non-"true" key still clears
                // the dialog.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String key = jsonObject.getString("key");
                    if (key.equals("true")) {
                        String order = jsonObject.getString("data");

                        mData = (ArrayList<ShopCardData>) JSON.parseArray(order, ShopCardData.class);

                        // Each successful reply installs a new adapter on the list instead of
                        // refreshing an existing one.
                        GaojiCardAdapter shopCardAdapter = new GaojiCardAdapter(mData);
                        gaojicardList.setAdapter(shopCardAdapter);

                    }else {
                        // The Toast needs a Context, so the message is shown only while the
                        // fragment is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"暂无高级券",Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }


    //设置图片
    public void initImageLoader() {

        // One options object is shared by all rows, and it must exist before the first getView;
        // onCreateView therefore calls this before starting any request. The same drawable covers
        // loading, failure and a null url, and RoundedBitmapDisplayer(20) rounds the image corners
        // with a radius of 20.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//内存中缓存
                .cacheOnDisk(true)//磁盘中缓存
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB_8888要节省大量的内存
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)//为false表示再加载前不重置imageview，直接等待加载。当我们的listview上下滑动时，同一个imageview有可能不重置会导致加载图片的时候顺序错乱
                .showImageOnLoading(R.drawable.gaojichang)
                .showImageOnFail(R.drawable.gaojichang)
                .showImageForEmptyUri(R.drawable.gaojichang)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Renders the list it was given; it keeps that reference rather than a copy made here.
     */
    private class GaojiCardAdapter extends BaseAdapter {
        private ArrayList<ShopCardData> mData = new ArrayList<ShopCardData>();//卡券

        public GaojiCardAdapter(ArrayList<ShopCardData> mData) {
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
            // The position doubles as the id, since rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            // A null contentView means no row is available for reuse, so one is inflated and its
            // child views are cached in a ViewHolder stored as the tag.
            if (contentView == null) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_senior, null);
                holder = new ViewHolder();
                holder.gaojicard_quanma = (TextView) contentView.findViewById(R.id.gaojicard_quanma);
                holder.gaojicard_youxiaoqi = (TextView) contentView.findViewById(R.id.gaojicard_youxiaoqi);
                holder.senior_guanggao = (ImageView) contentView.findViewById(R.id.senior_guanggao);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            // Reads the outer url at draw time, so every row shows the same banner. Rows drawn
            // before url is set update only when they are redrawn.
            ImageLoader.getInstance().displayImage(url, holder.senior_guanggao, options);
            holder.gaojicard_quanma.setText("券码："+mData.get(position).getCode());
            // With begintime "A" and endtime "B", this shows "有效期：A至B".
            holder.gaojicard_youxiaoqi.setText("有效期：" + mData.get(position).getBegintime() + "至" + mData.get(position).getEndtime());

            return contentView;
        }

        /**
         * Holds the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView gaojicard_quanma;//券码
            TextView gaojicard_youxiaoqi;//有效期
            ImageView senior_guanggao;
        }
    }
}
