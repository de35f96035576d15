/*
 * Lists only the signed-in user's unpaid activity orders, and each can be paid, cancelled or
 * opened in detail. onResume calls getData, which sends a GET built from Contents.MY_ORDER with
 * the user id and status=0. It parses the reply's "data" array into ClassOrderData objects and
 * installs a new AWaitToPayAdapter, or an empty one when "key" is not "true". Rows with status "0"
 * get pay and cancel handlers, and a successful cancel removes the order from the adapter's list
 * and refreshes it. init and initImageLoader run in onCreateView, before the first load uses the
 * ListView and the image options.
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
 * 活动待付款
 */
public class AOrderWaitToPayFrag extends Fragment {

    private View view;
    /**
     * Found by init in onCreateView; each load replaces its adapter.
     */
    private ListView activity_wait_topayList;
    private AWaitToPayAdapter aWaitToPayAdapter;
    /**
     * Replaced on each load and shared by reference with the adapter built from it, so a cancel
     * done through the adapter also shows here.
     */
    private ArrayList<ClassOrderData> mData = new ArrayList<>();
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activitywaittopay, container, false);
        // A software layer draws this whole fragment view without hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
        initImageLoader();
        return view;
    }

    private void getData() {
        // The same endpoint as the all-orders list plus "&status=0", e.g. user id 42 gives
        // MY_ORDER + "active&userid=42&status=0", so only status 0 is requested.
        String path = Contents.MY_ORDER + "active&userid=" + SPUtils.getUserId(getActivity()) + "&status=0";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                // After the dialog is dismissed, a detached fragment stops here, so neither the
                // adapter nor the toast touches a missing activity.
                if (getActivity() == null) {
                    return;
                }
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A "true" key installs a fresh adapter over the parsed list. A missing field
                    // throws JSONException, which is only printed and leaves the old list.
                    if (jsonObject.getString("key").equals("true")) {
                        String order = jsonObject.getString("data");
                        mData = (ArrayList<ClassOrderData>) JSON.parseArray(order, ClassOrderData.class);
                        aWaitToPayAdapter = new AWaitToPayAdapter(mData);
                        activity_wait_topayList.setAdapter(aWaitToPayAdapter);
                    } else {
                        // Any other key value empties the shown list.
                        mData = new ArrayList<>();
                        aWaitToPayAdapter = new AWaitToPayAdapter(mData);
                        activity_wait_topayList.setAdapter(aWaitToPayAdapter);
                        Toast.makeText(getActivity(), "暂无订单", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast needs an attached activity; the dialog is dismissed either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {
        activity_wait_topayList = (ListView) view.findViewById(R.id.activity_wait_topayList);
    }

    public void initImageLoader() {
        // Same image settings as the all-orders list: memory and disk caching, RGB_565 decoding,
        // integer subsampling, 20-pixel rounded corners, and default_competition for loading,
        // failure and an empty URI.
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
        // Reloading on every resume drops an order paid or cancelled elsewhere once the server
        // stops listing it under status 0.
        getData();
    }

    /**
     * Binds one item_orderground row per unpaid order. Its mData shadows the fragment's, so mData
     * in getView and its callbacks means the constructor's list.
     */
    private class AWaitToPayAdapter extends BaseAdapter {
        private ArrayList<ClassOrderData> mData = new ArrayList<>();

        public AWaitToPayAdapter(ArrayList<ClassOrderData> mData) {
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
            // The position doubles as the id, so ids shift after a cancelled row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A row is inflated and its children looked up only on first use; recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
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
                viewHolder.zhifubutton = (Button) convertView.findViewById(R.id.zhifubutton);
                viewHolder.quxiaobutton = (Button) convertView.findViewById(R.id.quxiaobutton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.order_num.setText("订单号：" + mData.get(position).getOrdernumber());
            // getStatus() must be non-null. "0" wires pay and cancel, "1" only sets the status
            // text, and "2" hides the bottom bar; any other value leaves the row's text and
            // handlers as bound before.
            if (mData.get(position).getStatus().equals("0")) {
                viewHolder.order_status.setText("未完成");
                viewHolder.zhifubutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the static tags on PayDemoActivity and WXPayEntryActivity to "2"
                        // before payment starts; they are global state shared with the all-orders
                        // list.
                        PayDemoActivity.PAY_TAG = "2";
                        WXPayEntryActivity.wei_PAYTAG = "2";
                        // getActual_price() must hold a decimal string, e.g. "120" becomes 120.0;
                        // any other text throws NumberFormatException in this handler.
                        double price = Double.parseDouble(mData.get(position).getActual_price());
                        Intent intent = new Intent(getActivity(), OnLinePayment.class);
                        // Fields are read by position at click time; a removal followed by
                        // notifyDataSetChanged rebinds rows so positions match the list again.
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
                        final ClassOrderData order = mData.get(position);
                        // ORDER_OPERATION followed by the order id, e.g. id 17 gives
                        // ORDER_OPERATION + "17", is sent as a GET to cancel the order.
                        String path = Contents.ORDER_OPERATION + order.getOrderinfoid();
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                // Once the fragment is detached this returns before parsing, so
                                // the toast and the list change are skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                String s = objectResponseInfo.result.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getString("key").equals("true")) {
                                        Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                        // The row is removed locally rather than reloaded, using
                                        // the order captured when the cancel button was tapped.
                                        mData.remove(order);
                                        aWaitToPayAdapter.notifyDataSetChanged();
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
                // A completed order gets only its status text; its pay and cancel handlers are not
                // set here.
                viewHolder.order_status.setText("已完成");
            } else if (mData.get(position).getStatus().equals("2")) {
                // A status "2" row hides the pay and cancel bar.
                viewHolder.ordergroundBottom.setVisibility(View.GONE);
            }
            viewHolder.order_starttime.setText("时间：" + mData.get(position).getActive_time());
            viewHolder.order_geshu.setText("x" + mData.get(position).getOrdernum());
            viewHolder.order_zongjia.setText("¥" + mData.get(position).getActual_price());
            // Loads the thumbnail asynchronously with the shared options; an empty URL shows
            // default_competition.
            ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), viewHolder.order_logo, options);
            viewHolder.order_address.setText(mData.get(position).getActivityname());
            viewHolder.order_danjia.setText(mData.get(position).getPrice());
            // Every row opens the detail page, whatever its status.
            viewHolder.lookOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static DETAILTYPE is set to "2" before OrderWebDetail starts, and the
                    // activity id is passed under the key "matchid".
                    OrderWebDetail.DETAILTYPE = "2";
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
            LinearLayout ordergroundBottom, lookOrderDetail;
            View xiaxuxian;
            TextView order_num, order_status, order_address, order_geshu, order_zongjia, order_danjia, order_starttime;
            ImageView order_logo;
            Button zhifubutton, quxiaobutton;
        }
    }
}
