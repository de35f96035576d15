/*
 * Fragment that lists the user's class vouchers, each drawn with a shared banner image. Every
 * onResume posts a banner request, and its reply or failure triggers getData. getData GETs the
 * voucher list for the stored user id and installs a new ClassCardAdapter. The banner reply may
 * also set url from the first banner. Rows read url when drawn, so all rows, and the detail screen
 * opened by a tap, use the same image. Callbacks check getActivity for null because a reply can
 * arrive after the fragment is detached.
 */
package com.example.administrator.dididaqiu.fragment;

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
import com.example.administrator.dididaqiu.personal.Normal_Card_Details;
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

public class ClassCardFragment extends Fragment {
    private ListView classcardList;
    private View view;
    /**
     * Holds the latest voucher list; the adapter receives this same list object, not a copy.
     */
    private ArrayList<ShopCardData> mData = new ArrayList<ShopCardData>();
    private ArrayList<BannerData> mPaths = new ArrayList<BannerData>();
    /**
     * Address of the first banner from the latest successful banner reply; null until one arrives,
     * and left unchanged when a reply holds no banners.
     */
    private String url;
    private DisplayImageOptions options;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classcard,container,false);
        classcardList= (ListView) view.findViewById(R.id.classcardList);
        // Builds options here, before onResume starts any request, so rows never draw with null
        // options.
        initImageLoader();
        return view;
    }
    /**
     * The card list is requested after this banner call succeeds with "keys" equal to "true", or
     * when it fails. Any other outcome leaves the list as it was.
     */
    private void getBannerData() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid", "8");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("andvance2111",s);
                // A detached fragment has no context for getData's user-id lookup or for toasts,
                // so the reply is dropped and the voucher list is not requested.
                if (getActivity() == null) {
                    return;
                }
                // The card list is requested whatever this reply holds. getData only starts an
                // asynchronous request, so url below is assigned before the card response is
                // handled.
                getData();

                try {
                    JSONObject object = new JSONObject(s);
                    // Only a "keys" value of "true" leads to parsing "list" into BannerData. The
                    // voucher reply is checked under "key" instead.
                    if(object.getString("keys").equals("true")){
                        String list = object.getString("list");
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(list,BannerData.class);

                        // An empty banner list keeps the previous url rather than clearing it.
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
    // 获取服务器上的数据
    private void getData() {
        // Clearing empties the list object that an adapter from an earlier reply may still
        // display, before the new reply replaces the field.
        mData.clear();

                // For user id "42" the path is Contents.QUANBAO followed by "42&quantypeid=1"; the
                // user id is appended directly to the constant.
                String path = Contents.QUANBAO + SPUtils.getUserId(getActivity()) + "&quantypeid=1";
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        // The shared loading dialog is closed first, so it goes away even when the
                        // body fails to parse.
                        LoadingDialog.dismissDialog();
                        String s = objectResponseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // When "key" is "true", the "data" array is mapped to ShopCardData and
                            // a new adapter replaces any earlier one; any other value only shows
                            // the no-vouchers toast.
                            if (jsonObject.getString("key").equals("true")) {
                                String order = jsonObject.getString("data");
                                mData = (ArrayList<ShopCardData>) JSON.parseArray(order, ShopCardData.class);
                                ClassCardAdapter shopCardAdapter = new ClassCardAdapter(mData);
                                classcardList.setAdapter(shopCardAdapter);
                            }else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(),"暂无课时券",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissDialog();
                    }
                });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Running from onResume reloads the banner and vouchers each time the fragment returns to
        // the foreground, for example after Normal_Card_Details closes.
        getBannerData();
    }
    public void initImageLoader(){

        // Images are cached in memory and on disk and decoded as RGB_565. The keshi drawable is
        // the placeholder while loading, on failure and for an empty url, and corners are rounded
        // with radius 20.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.keshi)
                .showImageOnFail(R.drawable.keshi)
                .showImageForEmptyUri(R.drawable.keshi)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

    }
    private class ClassCardAdapter extends BaseAdapter {
        /**
         * This field shadows the fragment's mData, so the adapter keeps the list it was built with
         * even after the fragment's field is reassigned.
         */
        private ArrayList<ShopCardData> mData = new ArrayList<ShopCardData>();

        public ClassCardAdapter(ArrayList<ShopCardData> mData) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Views are recycled through the holder kept in the row's tag; only a null convertView
            // inflates a new row.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_class, null);
                holder = new ViewHolder();
                holder.classcard_quanma = (TextView) convertView.findViewById(R.id.classcard_quanma);
                holder.classcard_youxiaoqi = (TextView) convertView.findViewById(R.id.classcard_youxiaoqi);
                holder.classcard_price = (TextView) convertView.findViewById(R.id.classcard_price);
                holder.classquan_name= (TextView) convertView.findViewById(R.id.classquan_name);
                holder.class_guanggao= (ImageView) convertView.findViewById(R.id.class_guanggao);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置图片
            ImageLoader.getInstance().displayImage(url,holder.class_guanggao, options);

            holder.classquan_name.setText(mData.get(position).getCoursename());
            // For price 99 the row reads "¥99", and the validity line reads "有效期：" + begin + "至" +
            // end.
            holder.classcard_price.setText("¥" + mData.get(position).getPrice());
            holder.classcard_quanma.setText("券码：" + mData.get(position).getCode());
            holder.classcard_youxiaoqi.setText("有效期："+ mData.get(position).getBegintime() + "至" + mData.get(position).getEndtime());

            // The listener is set again on every bind, and position is final, so a recycled row
            // opens the voucher now at that index.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(),Normal_Card_Details.class);
                    intent.putExtra("quanma",mData.get(position).getCode());
                    intent.putExtra("begin",mData.get(position).getBegintime());
                    intent.putExtra("end",mData.get(position).getEndtime());
                    intent.putExtra("classid",mData.get(position).getQuanid());
                    intent.putExtra("price",mData.get(position).getPrice());
                    // Passes the same shared banner url that the rows display, along with the
                    // voucher fields.
                    intent.putExtra("url", url);
                    intent.putExtra("coursename",mData.get(position).getCoursename());
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView classcard_quanma;
            TextView classquan_name;
            TextView classcard_youxiaoqi;
            TextView classcard_price;
            ImageView class_guanggao;
        }
    }

}
