/*
 * Shows every court booking order of the current user and lets them cancel, delete or pay for each
 * one. onCreateView must run before onResume, because init and initImageLoader set the list view
 * and image options that the fetch callback and getView use. On each resume, getdata posts the
 * user id and parses the "data" array into OrderData. It then hands that list to a new
 * GOrderAllAdapter, so the fragment and adapter share one list. Rows with status "0" get cancel
 * and pay actions, rows with status "1" get delete, and a successful cancel or delete removes the
 * order from that shared list and redraws.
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
 * 场地的所有订单界面
 */
public class GOrderAll extends Fragment {

    /**
     * Root view inflated in onCreateView; init looks up the list inside it, so it must be set
     * first.
     */
    private View view;
    private ListView groundallList;
    /**
     * Replaced on every successful fetch. The adapter built from it holds the same reference, so
     * removals in row callbacks change this list too.
     */
    private ArrayList<OrderData> mData = new ArrayList<>();
    /**
     * Built in initImageLoader and read by getView for every logo.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_groundall, container, false);
        // Puts the whole inflated tree on a software layer, which turns off hardware drawing for
        // these views.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // init must come before the first fetch, since getdata's callback calls setAdapter on
        // groundallList.
        init();
        initImageLoader();
        return view;
    }

    /**
     * 获取数据
     */
    private void getdata() {


        // No status filter is appended, so the server is asked for all booking orders; the
        // wait-to-pay screen adds "&status=0" to the same base path.
        String path = Contents.MY_ORDER + "booking&userid=" + SPUtils.getUserId(getActivity());
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {


            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {

                // Closes the dialog before parsing, so it closes even when parsing throws below.
                LoadingDialog.dismissDialog();


                String s = objectResponseInfo.result.toString();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException if "key" is absent. That is caught below, and
                    // the list keeps its previous adapter.
                    if (jsonObject.getString("key").equals("true")) {
                        String order = jsonObject.getString("data");
                        mData = (ArrayList<OrderData>) JSON.parseArray(order, OrderData.class);

                        // A new adapter is made on each fetch rather than reusing and notifying
                        // the old one.
                        GOrderAllAdapter gOrderAllAdapter = new GOrderAllAdapter(mData);
                        groundallList.setAdapter(gOrderAllAdapter);
                    } else {
                        // This branch leaves the previous adapter and rows on screen and only
                        // shows a toast. The fragment may already be detached when the reply
                        // arrives, which is why getActivity is checked.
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
                // getActivity is null once the fragment is detached, so the toast is skipped in
                // that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {

        groundallList = (ListView) view.findViewById(R.id.groundallList);
    }

    /**
     * Row adapter over the list passed in. Each row's buttons start network calls whose success
     * handlers mutate that list and call notifyDataSetChanged on this adapter.
     */
    private class GOrderAllAdapter extends BaseAdapter {

        private ArrayList<OrderData> mData = new ArrayList<>();

        /**
         * Stores the caller's list reference without copying it.
         */
        public GOrderAllAdapter(ArrayList<OrderData> mData) {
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
            // The id is just the position, so ids shift after any remove.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // View-holder reuse: a fresh row is inflated only when there is no recycled view, and
            // its looked-up children are kept in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_orderground, null);
                holder = new ViewHolder();
                holder.lookOrderDetail = (LinearLayout) convertView.findViewById(R.id.lookOrderDetail);
                holder.ordergroundBottom = (LinearLayout) convertView.findViewById(R.id.ordergroundBottom);

                holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                holder.order_logo = (ImageView) convertView.findViewById(R.id.order_logo);
                holder.order_address = (TextView) convertView.findViewById(R.id.order_address);
                holder.order_geshu = (TextView) convertView.findViewById(R.id.order_geshu);
                holder.order_starttime = (TextView) convertView.findViewById(R.id.order_starttime);
                holder.order_zongjia = (TextView) convertView.findViewById(R.id.order_zongjia);

                holder.order_danjia = (TextView) convertView.findViewById(R.id.order_danjia);

                holder.quxiaobutton = (Button) convertView.findViewById(R.id.quxiaobutton);

                holder.zhifulayout = (LinearLayout) convertView.findViewById(R.id.zhifulayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.order_num.setText("订单号：" + mData.get(position).getOrdernumber());

            // A null status would throw NullPointerException here, since equals is called on it.
            if (mData.get(position).getStatus().equals("0")) {
                // A recycled row may come from a "1" row: restore its cancel text and pay area.
                holder.quxiaobutton.setText("取消订单");
                holder.zhifulayout.setVisibility(View.VISIBLE);

                // The listener is rebound on every getView call, so a recycled row always acts on
                // the order at its current position.
                holder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The order is read when the row is clicked. The request and the later
                        // remove() both use that same order object.
                        final OrderData item = mData.get(position);
                        // Cancel is a GET to ORDER_OPERATION with the order id appended.
                        String path = Contents.ORDER_OPERATION + item.getOrderinfoid();
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {


                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {

                                // The dialog is closed first, then the callback returns early if
                                // the fragment is detached, before any toast needs a context.
                                LoadingDialog.dismissDialog();
                                if (getActivity() == null) {
                                    return;
                                }

                                String s = objectResponseInfo.result.toString();

                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getString("key").equals("true")) {
                                        Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                        // remove(Object) drops the first element equal to item.
                                        // notifyDataSetChanged then redraws, so the cancelled row
                                        // disappears without a refetch.
                                        mData.remove(item);
                                        GOrderAllAdapter.this.notifyDataSetChanged();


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

                // Tapping the pay area sets two static tags on the payment classes, then opens
                // OnLinePayment for this order.
                holder.zhifulayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //支付
                        PayDemoActivity.PAY_TAG = "2";
                        WXPayEntryActivity.wei_PAYTAG = "2";

                        // The price string is parsed as given. For example, "120.50" becomes
                        // 120.5; a non-numeric string throws NumberFormatException and a null one
                        // throws NullPointerException.
                        double price = Double.parseDouble(mData.get(position).getActual_price());
                        Intent intent = new Intent(getActivity(), OnLinePayment.class);
                        intent.putExtra("orderid", mData.get(position).getOrderinfoid());
                        intent.putExtra("price", price);
                        intent.putExtra("shopName", mData.get(position).getCourtname());
                        intent.putExtra("ordernumber", mData.get(position).getOrdernumber());
                        startActivity(intent);


                    }
                });

                holder.order_status.setText("未完成");

            } else if (mData.get(position).getStatus().equals("1")) {
                // Finished orders reuse the same button for deleting and hide the pay area.
                holder.quxiaobutton.setText("删除订单");
                holder.zhifulayout.setVisibility(View.GONE);
                holder.order_status.setText("已完成");

                holder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        final OrderData item = mData.get(position);
                        // Delete is a GET to DEL_ORDER with the order id appended; success
                        // handling mirrors the cancel branch.
                        String path = Contents.DEL_ORDER + item.getOrderinfoid();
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

                                        // This removes the deleted order from the shared list so
                                        // the row vanishes without reloading.
                                        mData.remove(item);
                                        GOrderAllAdapter.this.notifyDataSetChanged();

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
            }


            // From here on, the fields are filled for every row whatever its status.
            holder.order_starttime.setText("开球时间：" + mData.get(position).getOrder_court_time());

            // Quantity is prefixed with "x": an ordernum of 2 shows "x2".
            holder.order_geshu.setText("x" + mData.get(position).getOrdernum());
            // The raw actual_price string is shown after the currency sign, for example "120.5"
            // shows "¥120.5".
            holder.order_zongjia.setText("¥" + mData.get(position).getActual_price());


            // Loads the court logo with the shared options; default_head shows while loading, on
            // failure and for an empty URI.
            ImageLoader.getInstance().displayImage(mData.get(position).getCourtlogo(),
                    holder.order_logo, options);

            holder.order_address.setText(mData.get(position).getCourtname());


            // The unit price string is shown with no prefix.
            holder.order_danjia.setText(mData.get(position).getPrice());

            // Opens the detail screen with the order id and the order flag as extras.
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
         * Holds the row's child views so getView does not call findViewById again on recycled
         * rows.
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

            Button quxiaobutton;

            LinearLayout ordergroundBottom;

            LinearLayout zhifulayout;

            LinearLayout lookOrderDetail;
        }
    }


    /**
     * Memory and disk caching are both on. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's
     * 4, and IN_SAMPLE_INT downsamples by whole-number factors. A corner radius of 0 draws the
     * logos square.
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
     * Refetches each time the fragment resumes, so returning from payment or detail screens
     * reloads the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getdata();
    }
}
