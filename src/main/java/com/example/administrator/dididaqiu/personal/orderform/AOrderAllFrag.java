/*
 * Shows the signed-in user's activity orders in a list, where each row can be paid, cancelled,
 * deleted or opened in detail. Every onResume reloads the list with a POST built from
 * Contents.MY_ORDER and the user id from SPUtils, parses the reply's "data" array into
 * ClassOrderData objects and installs a new AOrderAllAdapter over them. The adapter picks each
 * row's controls from the order's status string. Cancel and delete send a GET and, when the
 * reply's "key" is "true", remove the order from the adapter's list and refresh it. onCreateView
 * must run before the first load, because getData writes into the ListView found by init and the
 * rows use the options built by initImageLoader.
 */
package com.example.administrator.dididaqiu.personal.orderform;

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
import com.example.administrator.dididaqiu.alipay.PayDemoActivity;
import com.example.administrator.dididaqiu.bean.ClassOrderData;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.wxapi.WXPayEntryActivity;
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
 * 活动所有
 */
public class AOrderAllFrag extends Fragment {
    /**
     * Root view inflated in onCreateView; init looks the ListView up inside it, so this must be
     * set first.
     */
    private View view;
    private ListView activity_allList;
    /**
     * Replaced by a new list on each successful load; the adapter is given this same list object,
     * so removals made through the adapter show here until the next load.
     */
    private ArrayList<ClassOrderData> mData = new ArrayList<>();
    /**
     * Recreated on each successful load; the cancel and delete callbacks refresh the list through
     * this field.
     */
    private AOrderAllAdapter aOrderAllAdapter;
    /**
     * Image settings shared by every row; null until initImageLoader runs in onCreateView.
     */
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params, but attachToRoot is false because the fragment
        // manager attaches the returned view itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activityall, container, false);
        // A software layer draws this whole fragment view without hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
        initImageLoader();
        return view;
    }

    private void init() {
        activity_allList = (ListView) view.findViewById(R.id.activity_allList);
    }

    private void getData() {
        // The query is appended to Contents.MY_ORDER as is, e.g. user id 42 gives MY_ORDER +
        // "active&userid=42"; there is no status filter, unlike the wait-to-pay list.
        String path = Contents.MY_ORDER + "active&userid=" + SPUtils.getUserId(getActivity());
        // All parameters travel in the URL even though the method is POST; the list keeps its old
        // content until a callback runs.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The shared loading dialog is dismissed whatever the reply holds; onFailure does
                // the same.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is the string "true" in the "key" field. A missing "key" or "data"
                    // field throws JSONException, which is only printed and leaves the previous
                    // list on screen.
                    if (jsonObject.getString("key").equals("true")) {
                        String order = jsonObject.getString("data");
                        // The cast relies on fastjson returning an ArrayList; the new list becomes
                        // both the fragment's and the new adapter's data.
                        mData = (ArrayList<ClassOrderData>) JSON.parseArray(order, ClassOrderData.class);
                        aOrderAllAdapter = new AOrderAllAdapter(mData);
                        activity_allList.setAdapter(aOrderAllAdapter);
                    } else {
                        // getActivity() is null once the fragment is detached, and the toast is
                        // skipped then; in this branch the old list and adapter stay in place.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "暂无订单", Toast.LENGTH_SHORT).show();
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

    public void initImageLoader() {
        // Every row image is cached in memory and on disk and decoded as RGB_565 (2 bytes per
        // pixel instead of 4 for ARGB_8888). It is subsampled by an integer factor, drawn with
        // 20-pixel rounded corners, and replaced by default_competition while loading, on failure
        // and for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_competition)
                .showImageOnFail(R.drawable.default_competition)
                .showImageForEmptyUri(R.drawable.default_competition)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refreshes the list each time the fragment comes
        // back on screen, e.g. after the payment or detail screen closes.
        getData();
    }

    /**
     * Binds one item_orderground row per order. Its mData field shadows the fragment's, so every
     * mData inside it, click callbacks included, means the list passed to the constructor.
     */
    private class AOrderAllAdapter extends BaseAdapter {
        private ArrayList<ClassOrderData> mData = new ArrayList<>();

        public AOrderAllAdapter(ArrayList<ClassOrderData> mData) {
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
            // The position doubles as the id, so ids shift after a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its children looked up only on first use; recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                // With a null parent, the row root's layout params are not resolved against the
                // ListView.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_orderground, null);
                viewHolder = new ViewHolder();
                viewHolder.lookOrderDetail = (LinearLayout) convertView.findViewById(R.id.lookOrderDetail);
                viewHolder.ordergroundBottom = (LinearLayout) convertView.findViewById(R.id.ordergroundBottom);
                viewHolder.xiaxuxian = convertView.findViewById(R.id.xiaxuxian);
                viewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                viewHolder.order_logo = (ImageView) convertView.findViewById(R.id.order_logo);
                viewHolder.order_address = (TextView) convertView.findViewById(R.id.order_address);
                viewHolder.order_geshu = (TextView) convertView.findViewById(R.id.order_geshu);
                viewHolder.order_starttime = (TextView) convertView.findViewById(R.id.order_starttime);
                viewHolder.order_zongjia = (TextView) convertView.findViewById(R.id.order_zongjia);
                viewHolder.order_danjia = (TextView) convertView.findViewById(R.id.order_danjia);
                viewHolder.zhifulayout= (LinearLayout) convertView.findViewById(R.id.zhifulayout);
                viewHolder.quxiaobutton = (Button) convertView.findViewById(R.id.quxiaobutton);
                viewHolder.zhifubutton = (Button) convertView.findViewById(R.id.zhifubutton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.order_num.setText("订单号：" + mData.get(position).getOrdernumber());
            // Reset before the status branches, because a recycled row may have been a status "2"
            // row whose bottom bar was hidden.
            viewHolder.ordergroundBottom.setVisibility(View.VISIBLE);
            // getStatus() must be non-null. "0" gets pay and cancel, "1" gets delete, and "2"
            // hides the bottom bar and clears the status text. Any other value sets no status text
            // and no handlers.
            if (mData.get(position).getStatus().equals("0")) {
                viewHolder.order_status.setText("未完成");
                // A recycled row may come from a "1" row: restore its cancel text and pay area.
                viewHolder.quxiaobutton.setText("取消订单");
                viewHolder.zhifulayout.setVisibility(View.VISIBLE);
                final ClassOrderData order = mData.get(position);
                viewHolder.zhifubutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the static tags on PayDemoActivity and WXPayEntryActivity to "2"
                        // before payment starts; they are global state, so a later assignment
                        // elsewhere changes what those classes read.
                        PayDemoActivity.PAY_TAG = "2";
                        WXPayEntryActivity.wei_PAYTAG = "2";
                        // getActual_price() must hold a decimal string, e.g. "88.50" becomes 88.5;
                        // any other text throws NumberFormatException inside this click handler.
                        double price = Double.parseDouble(mData.get(position).getActual_price());
                        Intent intent = new Intent(getActivity(), OnLinePayment.class);
                        // Fields are read by position at click time, not bind time;
                        // notifyDataSetChanged after a removal rebinds the rows so positions match
                        // the list again.
                        intent.putExtra("orderid", mData.get(position).getOrderinfoid());
                        intent.putExtra("price", price);
                        intent.putExtra("shopName", mData.get(position).getActivityname());
                        intent.putExtra("ordernumber", mData.get(position).getOrdernumber());
                        startActivity(intent);
                    }
                });
                viewHolder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ORDER_OPERATION followed by the order id, e.g. id 17 gives
                        // ORDER_OPERATION + "17", is sent as a GET to cancel the order.
                        String path = Contents.ORDER_OPERATION + mData.get(position).getOrderinfoid();
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                // Once the fragment is detached this returns before parsing, so no
                                // toast is shown and the list is not changed; the dialog has
                                // already been dismissed.
                                if (getActivity() == null) {
                                    return;
                                }
                                String s = objectResponseInfo.result.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getString("key").equals("true")) {
                                        Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                        // The row is removed locally rather than reloaded, using
                                        // the order captured when this row was bound.
                                        mData.remove(order);
                                        aOrderAllAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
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
                });
            } else if (mData.get(position).getStatus().equals("1")) {
                // A completed order cannot be paid, so the pay area is hidden and the same button
                // is relabelled and rewired to delete.
                viewHolder.zhifulayout.setVisibility(View.GONE);
                viewHolder.order_status.setText("已完成");
                viewHolder.quxiaobutton.setText("删除订单");
                viewHolder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is taken at click time and kept for the reply, so the reply
                        // removes this object rather than whatever row sits at the position by
                        // then.
                        final ClassOrderData order = mData.get(position);
                        // DEL_ORDER followed by the order id is sent as a GET to delete the order
                        // on the server.
                        String path = Contents.DEL_ORDER + order.getOrderinfoid();
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                if (getActivity() == null) {
                                    return;
                                }
                                String s = objectResponseInfo.result.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getString("key").equals("true")) {
                                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                        // ArrayList.remove(Object) drops the first element equal
                                        // to order; if none matches, the list is unchanged and the
                                        // refresh redraws the same rows.
                                        mData.remove(order);
                                        aOrderAllAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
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
                });
            } else if (mData.get(position).getStatus().equals("2")) {
                // A status "2" row shows no status text and no buttons; the reset above the
                // branches brings the bar back when the view is reused.
                viewHolder.order_status.setText("");
                viewHolder.ordergroundBottom.setVisibility(View.GONE);
            }
            viewHolder.order_starttime.setText("时间：" + mData.get(position).getActive_time());
            viewHolder.order_geshu.setText("x" + mData.get(position).getOrdernum());
            viewHolder.order_zongjia.setText("¥" + mData.get(position).getActual_price());
            // Loads the thumbnail asynchronously into the possibly recycled ImageView with the
            // shared options; an empty URL shows default_competition.
            ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), viewHolder.order_logo, options);
            viewHolder.order_address.setText(mData.get(position).getActivityname());
            // The unit price is shown as the server sends it, with no currency prefix, unlike the
            // total above.
            viewHolder.order_danjia.setText(mData.get(position).getPrice());
            // Every row opens the detail page, whatever its status.
            viewHolder.lookOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static DETAILTYPE is set to "2" before OrderWebDetail starts, and the
                    // activity id is passed under the key "matchid".
                    OrderWebDetail.DETAILTYPE="2";
                    Intent intent = new Intent(getActivity(), OrderWebDetail.class);
                    intent.putExtra("matchid", mData.get(position).getActivityid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views, so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            LinearLayout ordergroundBottom, lookOrderDetail,zhifulayout;
            View xiaxuxian;
            TextView order_num, order_status, order_address, order_geshu, order_zongjia, order_danjia, order_starttime;
            ImageView order_logo;
            Button zhifubutton, quxiaobutton;
        }
    }
}
