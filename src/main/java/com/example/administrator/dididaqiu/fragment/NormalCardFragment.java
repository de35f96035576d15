/*
 * Shows the signed-in user's standard coupons in a list, with a banner image on each row. Each
 * time the fragment resumes it posts a banner request with typeid 6. The reply, or the failure, of
 * that request starts a second request for the coupon list, built from the stored user id. A
 * successful coupon reply replaces the list's adapter. The first banner's URL is kept in a field
 * that the adapter reads each time it binds a row, so all rows show that one image.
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

/**
 * 首页标准卡
 */

public class NormalCardFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; init looks up the list inside it, so init can only run
     * after inflation.
     */
    private View view;
    private ListView normalcard_listview;
    /**
     * Replaced as a whole by each successful coupon reply; the adapter holds the same list object
     * rather than a copy.
     */
    private ArrayList<ShopCardData> mData = new ArrayList<>();
    /**
     * Banners parsed from the banner reply; only the first entry's URL is ever used.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * URL of the first banner. It stays null until a reply with at least one entry arrives, and it
     * keeps its old value when a later reply has none. While it is null, rows show the empty-URI
     * drawable set in initImageLoader.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_normalcard, container, false);
        // Runs before the view is returned, so the list exists by the time any network reply tries
        // to set its adapter.
        init();
        initImageLoader();
        return view;
    }

    //获取标准卡Banner数据
    private void getBannerData() {
        // Runs on every onResume. The card list is requested whatever this reply holds, and when
        // this call fails.
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid", "6");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Contents.HOMEPAGE_BANNER, params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        // A reply can arrive after the fragment has detached. getActivity is then
                        // null, and getData needs the activity for the user id and for toasts, so
                        // the method stops here.
                        if (getActivity() == null) {
                            return;
                        }
                        // The coupon request goes out before this reply is parsed. Because it is
                        // asynchronous, url is usually set before rows are bound, but each row
                        // uses whatever url holds at the moment it is drawn.
                        getData();

                        String s = objectResponseInfo.result.toString();
                        Log.i("andvance2111", s);

                        try {
                            JSONObject object = new JSONObject(s);
                            // The banner reply flags success under "keys", while the coupon reply
                            // uses "key". A missing key throws JSONException, which is caught
                            // below and leaves mPaths and url unchanged.
                            if (object.getString("keys").equals("true")) {
                                String list = object.getString("list");
                                // fastjson returns a List, which is cast to ArrayList to match the
                                // field.
                                mPaths = (ArrayList<BannerData>) JSON.parseArray(list, BannerData.class);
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
                        if (getActivity() != null) {
                            getData();
                        }
                    }
                });
    }

    //首页标准卡数据
    private void getData() {
        // The request is a plain URL: QUANBAO, then the user id, then quantypeid=3. It is sent
        // with no body parameters.
        String path = Contents.QUANBAO + SPUtils.getUserId(getActivity()) + "&quantypeid=3";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                path,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        // The loading dialog is dismissed on both success and failure, before any
                        // parsing.
                        LoadingDialog.dismissDialog();
                        String s = objectResponseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Any value other than "true" shows the empty-coupon toast and keeps
                            // the adapter already in place.
                            if (jsonObject.getString("key").equals("true")) {
                                String order = jsonObject.getString("data");
                                mData = (ArrayList<ShopCardData>) JSON.parseArray(order, ShopCardData.class);
                                // A new adapter is built on every success, so the list is fully
                                // rebound from the new data.
                                Normalcardadapter shopCardAdapter = new Normalcardadapter(mData);
                                normalcard_listview.setAdapter(shopCardAdapter);
                            } else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "暂无标准券", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Same detach guard as in the banner callback, because Toast needs a live
                        // context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissDialog();
                    }
                });
    }

    /**
     * Caches the ListView reference that getData later gives an adapter.
     */
    private void init() {
        normalcard_listview = (ListView) view.findViewById(R.id.normalcard_listview);
    }

    //初始化图片加载的options
    public void initImageLoader() {
        // Options shared by every row: images are cached in memory and on disk and decoded as
        // RGB_565 at 2 bytes per pixel. The banner drawable is shown while loading, on failure and
        // for a null URL, and corners are rounded with radius 20.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)//设置图片在下载前是否重置，复位
                .showImageOnLoading(R.drawable.biaozhunchang)
                .showImageOnFail(R.drawable.biaozhunchang)
                .showImageForEmptyUri(R.drawable.biaozhunchang)
                .delayBeforeLoading(0)//加载图片之间刷新时间
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads banner and coupons every time the fragment becomes visible again, not only the
        // first time.
        getBannerData();
    }

    /**
     * Binds the coupon list passed to the constructor. Its mData field shadows the fragment's
     * field of the same name.
     */
    class Normalcardadapter extends BaseAdapter {
        private ArrayList<ShopCardData> mData = new ArrayList<>();

        public Normalcardadapter(ArrayList<ShopCardData> mData) {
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
            // The row position doubles as the item id, since coupons carry no id that is used
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when ListView has no recycled view. A recycled row reuses
            // the lookups stored in its tag.
            if (convertView == null) {
                // Inflated with a null parent, so the layout parameters of the item's root are not
                // applied against the list.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_normal, null);
                holder = new ViewHolder();
                holder.normal_card_price = (TextView) convertView.findViewById(R.id.normal_card_price);
                holder.normal_card_quanma = (TextView) convertView.findViewById(R.id.normal_card_quanma);
                holder.normal_card_youxiaoqi = (TextView) convertView.findViewById(R.id.normal_card_youxiaoqi);
                holder.normal_guanggao = (ImageView) convertView.findViewById(R.id.normal_guanggao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Uses the fragment's url field at bind time, so every row shows the same banner
            // image.
            ImageLoader.getInstance().displayImage(url, holder.normal_guanggao, options);
            holder.normal_card_quanma.setText("券码" + mData.get(position).getCode());
            // Built by concatenation, in the form "有效期：" + begin time + "至" + end time, exactly as
            // the server sends them.
            holder.normal_card_youxiaoqi.setText("有效期：" + mData.get(position).getBegintime() + "至" + mData.get(position).getEndtime());
            return convertView;
        }

        /**
         * Caches the child views of a row so that scrolling does not repeat findViewById.
         */
        class ViewHolder {
            //Card
            TextView normal_card_price;//卡的余额
            TextView normal_card_quanma;//卡券码
            TextView normal_card_youxiaoqi;//卡的有效期
            ImageView normal_guanggao;//卡上面的广告图
        }
    }
}
