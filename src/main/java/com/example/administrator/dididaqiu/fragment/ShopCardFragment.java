/*
 * Lists the current user's coupons of type quantypeid=2, showing price, code and validity period,
 * with one banner image on every row. onCreateView prepares the image options and calls
 * getBannerData, and the banner callback then calls getData, whose reply fills ShopCardAdapter.
 * The url field links the two requests: the banner reply sets it and each row reads it when it is
 * drawn. LoadingDialog is cleared when the card request finishes, on success or failure.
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

public class ShopCardFragment extends Fragment {

    private View view;
    private ListView shopcardList;

    private DisplayImageOptions options;
    /**
     * Address of the first banner returned. It is null until a banner reply arrives with at least
     * one entry, and rows shown in the meantime get the drawable set for empty URIs.
     */
    private String url;

    /**
     * Each successful card reply replaces this list, and the new adapter receives the same
     * reference.
     */
    private ArrayList<ShopCardData> mData = new ArrayList<ShopCardData>();//卡券
    /**
     * Only element 0 is used, to fill url.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<>();//广告图


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned view to
        // container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopcard, container, false);
        shopcardList = (ListView) view.findViewById(R.id.shopcardList);
        //初始化imageloader
        initImageLoader();
        //获取数据
        getBannerData();
        return view;
    }

    /**
     * Requests banners for typeid 9. Success and failure both go on to getData while the fragment
     * is attached; a detached fragment sends no card request.
     */
    private void getBannerData() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid", "9");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Once detached, the callback returns before requesting cards or parsing banners.
                if (getActivity() == null) {
                    return;
                }
                // The card list is requested whatever the banner reply holds, and when the banner
                // call fails. getData goes out before url is assigned. Its reply is handled in a
                // later callback, so rows normally see the banner URL.
                getData();
                String s = objectResponseInfo.result.toString();
                Log.i("andvance2111", s);

                try {
                    JSONObject object = new JSONObject(s);

                    // This reply reports success under "keys", whereas the card reply uses "key".
                    // If the field is absent, getString throws JSONException, which is caught
                    // below and leaves url untouched.
                    String key = object.getString("keys");
                    if (key.equals("true")) {
                        String list = object.getString("list");
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(list, BannerData.class);
                        // A reply with no banners leaves url as it was, null on the first load.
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
                // A failed banner call still loads the coupons, which then display the placeholder
                // drawable.
                if (getActivity() != null) {
                    getData();
                }
            }
        });
    }

    //获取数据
    private void getData() {
        // The user id is concatenated onto the QUANBAO prefix, and quantypeid=2 selects shop
        // coupons. For example, id "u1" yields QUANBAO + "u1&quantypeid=2". The request has no
        // body parameters.
        String path = Contents.QUANBAO + SPUtils.getUserId(getActivity())+"&quantypeid=2";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Runs before parsing, so even a malformed reply or a "false" key dismisses the
                // dialog.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String key = jsonObject.getString("key");
                    if (key.equals("true")) {
                        String order = jsonObject.getString("data");

                        mData = (ArrayList<ShopCardData>) JSON.parseArray(order, ShopCardData.class);

                        // Every successful reply sets a fresh adapter rather than notifying the
                        // old one.
                        ShopCardAdapter shopCardAdapter = new ShopCardAdapter(mData);
                        shopcardList.setAdapter(shopCardAdapter);

                    } else {
                        // Toast needs a live Context, so the message is skipped after the fragment
                        // detaches.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "暂无商品券", Toast.LENGTH_SHORT).show();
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

        // Built once and shared by all rows, so it must be ready before any getView; onCreateView
        // calls this ahead of the requests. The same drawable covers loading, failure and a null
        // url, and RoundedBitmapDisplayer(20) draws corners with a radius of 20.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//内存中缓存
                .cacheOnDisk(true)//磁盘中缓存
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB_8888要节省大量的内存
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)//为false表示再加载前不重置imageview，直接等待加载。当我们的listview上下滑动时，同一个imageview有可能不重置会导致加载图片的时候顺序错乱
                .showImageOnLoading(R.drawable.shangpinquan)
                .showImageOnFail(R.drawable.shangpinquan)
                .showImageForEmptyUri(R.drawable.shangpinquan)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Renders the list reference handed to the constructor; this class makes no copy of it.
     */
    private class ShopCardAdapter extends BaseAdapter {
        private ArrayList<ShopCardData> mData = new ArrayList<ShopCardData>();//卡券

        public ShopCardAdapter(ArrayList<ShopCardData> mData) {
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
            // Uses the position as the id, since coupons have no stable key here.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            // Without a recycled row, a new one is inflated and its views are cached in a
            // ViewHolder kept as the view's tag.
            if (contentView == null) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_shop, null);
                holder = new ViewHolder();
                holder.shop_price = (TextView) contentView.findViewById(R.id.shop_price);
                holder.shop_quanma = (TextView) contentView.findViewById(R.id.shop_quanma);
                holder.shop_youxiaoqi = (TextView) contentView.findViewById(R.id.shop_youxiaoqi);
                holder.shop_guanggao = (ImageView) contentView.findViewById(R.id.shop_guanggao);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            // url is read from the fragment on every call, so every row shows the same banner.
            // Rows drawn before url is set update only when redrawn.
            ImageLoader.getInstance().displayImage(url, holder.shop_guanggao, options);
            // The price is prefixed with the yuan sign, so a price of 50 shows "¥50".
            holder.shop_price.setText("¥"+mData.get(position).getPrice());
            holder.shop_quanma.setText("券码："+mData.get(position).getCode());
            // With begintime "A" and endtime "B", this shows "有效期：A至B".
            holder.shop_youxiaoqi.setText("有效期："+ mData.get(position).getBegintime() + "至" + mData.get(position).getEndtime());

            return contentView;
        }

        /**
         * Caches the four child views so that reused rows avoid repeated findViewById lookups.
         */
        class ViewHolder {
            TextView shop_price;//价格
            TextView shop_quanma;//券码
            TextView shop_youxiaoqi;//有效期
            ImageView shop_guanggao;
        }
    }
}
