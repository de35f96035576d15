/*
 * Shows the current user's unpaid court booking orders and lets each be cancelled, paid or opened
 * in detail. On each resume, getData posts the user id with "&status=0", parses the "data" array
 * into OrderData and installs a new adapter. It stores that adapter in the gOrderWaitToPayAdapter
 * field, which every cancel callback notifies. The fragment list and the adapter list are one
 * shared reference, so a confirmed cancel removes the order from both. onCreateView must run
 * first, since init and initImageLoader supply the list view and image options used by the
 * callbacks and rows.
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
import com.example.administrator.dididaqiu.bean.OrderData;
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
 * 待付款的订单
 */
public class GOrderWaitToPayFrag extends Fragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; init reads the list out of it.
     */
    private View view;
    private View aaa;
    private ListView ground_wait_topayList;
    private ArrayList<OrderData> mData = new ArrayList<>();
    /**
     * Set by initImageLoader; getView passes it to ImageLoader for every logo.
     */
    private DisplayImageOptions options;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_groundwaittopay, container, false);
        // Puts this view tree on a software layer, turning off hardware drawing for it.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
        initImageLoader();

        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Same base request as the all-orders screen, narrowed with "&status=0".
        String path = Contents.MY_ORDER + "booking&userid=" + SPUtils.getUserId(getActivity()) + "&status=0";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {


            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {

                // Closed before parsing, so it is closed even if JSON parsing throws.
                LoadingDialog.dismissDialog();


                String s = objectResponseInfo.result.toString();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "key" of "true" fills the list. Otherwise a toast appears and the
                    // list is emptied.
                    if (jsonObject.getString("key").equals("true")) {
                        String order = jsonObject.getString("data");
                        mData = (ArrayList<OrderData>) JSON.parseArray(order, OrderData.class);

                        // Stored in the field as well as set on the list, because the cancel
                        // callback notifies through the field.
                        gOrderWaitToPayAdapter = new GOrderWaitToPayAdapter(mData);
                        ground_wait_topayList.setAdapter(gOrderWaitToPayAdapter);
                    } else {
                        // A new empty list replaces mData instead of clearing the old one, so the
                        // earlier adapter's list is not changed.
                        mData = new ArrayList<>();
                        gOrderWaitToPayAdapter = new GOrderWaitToPayAdapter(mData);
                        ground_wait_topayList.setAdapter(gOrderWaitToPayAdapter);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "暂无订单", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    // On a parse error, no adapter is set and the current rows stay on screen.
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(HttpException e, String s) {
                // getActivity returns null after detachment, so the toast is skipped in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {

        ground_wait_topayList = (ListView) view.findViewById(R.id.ground_wait_topayList);
    }

    /**
     * Holds the adapter most recently installed by getData; null until the first successful
     * response.
     */
    private GOrderWaitToPayAdapter gOrderWaitToPayAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    /**
     * Adapter over the caller's list reference. Its cancel callback changes that list and then
     * notifies the adapter held in the fragment field.
     */
    private class GOrderWaitToPayAdapter extends BaseAdapter {

        private ArrayList<OrderData> mData = new ArrayList<>();

        public GOrderWaitToPayAdapter(ArrayList<OrderData> mData) {
            // Keeps the passed reference without copying it.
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
            // The position doubles as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // View-holder reuse: a row is inflated and its children looked up only when nothing is
            // recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_orderground, null);
                holder = new ViewHolder();
                holder.lookOrderDetail = (LinearLayout) convertView.findViewById(R.id.lookOrderDetail);
                holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                holder.order_logo = (ImageView) convertView.findViewById(R.id.order_logo);
                holder.order_address = (TextView) convertView.findViewById(R.id.order_address);
                holder.order_geshu = (TextView) convertView.findViewById(R.id.order_geshu);
                holder.order_starttime = (TextView) convertView.findViewById(R.id.order_starttime);
                holder.order_zongjia = (TextView) convertView.findViewById(R.id.order_zongjia);

                holder.ordergroundBottom = (LinearLayout) convertView.findViewById(R.id.ordergroundBottom);
                holder.quxiaobutton = (Button) convertView.findViewById(R.id.quxiaobutton);

                holder.order_danjia = (TextView) convertView.findViewById(R.id.order_danjia);
                holder.zhifubutton = (Button) convertView.findViewById(R.id.zhifubutton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.order_num.setText("订单号：" + mData.get(position).getOrdernumber());

            // Only status "0" writes the status label; a null status throws NullPointerException
            // here.
            if (mData.get(position).getStatus().equals("0")) {

                holder.order_status.setText("未完成");
            }
            holder.order_starttime.setText("开球时间：" + mData.get(position).getOrder_court_time());

            holder.order_geshu.setText("x" + mData.get(position).getOrdernum());
            // Shows the raw actual_price after "¥", for example "88" becomes "¥88".
            holder.order_zongjia.setText("¥" + mData.get(position).getActual_price());


            // Loads the court logo; default_head shows while loading, on failure and for an empty
            // URI.
            ImageLoader.getInstance().displayImage(mData.get(position).getCourtlogo(),
                    holder.order_logo, options);

            holder.order_address.setText(mData.get(position).getCourtname());


            holder.order_danjia.setText(mData.get(position).getPrice());

            // Every row gets a cancel listener, whatever its status, rebound on each getView so it
            // uses the current position.
            holder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final OrderData order = mData.get(position);
                    // Cancel is a GET to ORDER_OPERATION with the order id appended.
                    String path = Contents.ORDER_OPERATION + order.getOrderinfoid();
                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {


                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {

                            // The dialog closes first, then the callback returns if the fragment
                            // has detached, before a toast needs a context.
                            LoadingDialog.dismissDialog();
                            if (getActivity() == null) {
                                return;
                            }

                            String s = objectResponseInfo.result.toString();

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getString("key").equals("true")) {
                                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                    // Removes the order tapped on this row, and only after the
                                    // server confirms with "true".
                                    mData.remove(order);
                                    // Notifies through the fragment's field rather than this
                                    // adapter instance.
                                    gOrderWaitToPayAdapter.notifyDataSetChanged();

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


            // Payment uses a dedicated button here. It sets the two static pay tags to "2" before
            // opening OnLinePayment.
            holder.zhifubutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //支付
                    PayDemoActivity.PAY_TAG = "2";
                    WXPayEntryActivity.wei_PAYTAG = "2";
                    // Parses the price string: "88.00" gives 88.0, while a non-numeric value
                    // throws NumberFormatException.
                    double price = Double.parseDouble(mData.get(position).getActual_price());
                    Intent intent = new Intent(getActivity(), OnLinePayment.class);
                    intent.putExtra("orderid", mData.get(position).getOrderinfoid());
                    intent.putExtra("price", price);
                    intent.putExtra("shopName", mData.get(position).getCourtname());
                    intent.putExtra("ordernumber", mData.get(position).getOrdernumber());
                    startActivity(intent);
                }
            });

            // Opens the detail screen with the order id and order flag as extras.
            holder.lookOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderid", mData.get(position).getOrderinfoid());
                    intent.putExtra("flag", mData.get(position).getOrderflag());

                    startActivity(intent);
                }
            });


            return convertView;
        }

        /**
         * Caches a row's child views in its tag to avoid repeated lookups.
         */
        class ViewHolder {
            TextView order_num;

            TextView order_status;

            ImageView order_logo;

            TextView order_address;

            TextView order_geshu;

            TextView order_starttime;

            TextView order_zongjia;

            TextView order_danjia;

            LinearLayout ordergroundBottom;

            Button quxiaobutton;

            Button zhifubutton;

            LinearLayout lookOrderDetail;
        }


    }


    /**
     * Same image options as the all-orders screen: memory and disk caching, 2-byte RGB_565 pixels,
     * whole-number downsampling and square corners from a radius of 0.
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
     * Reloads the unpaid list every time the fragment resumes, for example after returning from
     * payment.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    //未支付订单号
    public static String GOrderhao;
    public static String GORderID;
    public static String GwaittopayNum;
}
