/*
 * Lists the user's paid, not yet used ground bookings. Each onResume calls getData, which POSTs to
 * the order endpoint with the user id and status=1. getData parses the "data" array with fastjson
 * and installs a fresh GOrderWaitToUseAdapter over it. The adapter binds each OrderData into a
 * recycled row, hides the cancel and pay controls, and opens OrderDetailActivity with the order id
 * and flag. initImageLoader runs in onCreateView, so the display options exist before any row
 * loads its logo.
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
import com.example.administrator.dididaqiu.bean.OrderData;
import com.example.administrator.dididaqiu.utils.SPUtils;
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

/**
 * 待使用的订单：已支付（status=1）的场地订单，同 GOrderWaitToPayFrag 的 status=0 请求；每行只能查看详情。
 */
public class GOrderWaitToUseFrag extends Fragment {

    private View view;
    private ListView ground_wait_touseList;
    /**
     * Replaced wholesale by each successful response rather than merged; the new adapter receives
     * this same list.
     */
    private ArrayList<OrderData> mData = new ArrayList<>();
    /**
     * Built once in initImageLoader and shared by every row's logo load.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_groundwaittouse, container, false);
        ground_wait_touseList = (ListView) view.findViewById(R.id.ground_wait_touseList);
        initImageLoader();
        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Every parameter travels in the query string even though the method is POST; no body is
        // sent.
        String path = Contents.MY_ORDER + "booking&userid=" + SPUtils.getUserId(getActivity()) + "&status=1";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Dismissed before the detach check, so the dialog still closes when the fragment
                // is gone and the callback returns early.
                LoadingDialog.dismissDialog();
                // The response can arrive after the fragment has detached; getActivity() is null
                // then, and toasts or adapters would have no context.
                if (getActivity() == null) {
                    return;
                }
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "key" is missing, which the catch below
                    // swallows, leaving the list as it was. A JSON boolean true also reads back as
                    // the string "true".
                    if (jsonObject.getString("key").equals("true")) {
                        // A new adapter is set on each load instead of notifying the old one; the
                        // cast relies on fastjson returning an ArrayList.
                        mData = (ArrayList<OrderData>) JSON.parseArray(jsonObject.getString("data"), OrderData.class);
                        ground_wait_touseList.setAdapter(new GOrderWaitToUseAdapter(mData));
                    } else {
                        // The previous adapter is not cleared here, so rows from an earlier load
                        // stay visible under the toast.
                        Toast.makeText(getActivity(), "暂无订单", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast needs a live context, but the dialog is dismissed either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Paid orders: no cancel or pay actions, so those buttons are hidden; the row opens the detail.
     */
    private class GOrderWaitToUseAdapter extends BaseAdapter {

        /**
         * Shadows the fragment's mData. The constructor replaces this empty list with the
         * reference it is given.
         */
        private ArrayList<OrderData> mData = new ArrayList<>();

        public GOrderWaitToUseAdapter(ArrayList<OrderData> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // The count follows the list passed in. Because the adapter is never notified, changes
            // appear only through a new adapter.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                // Inflated with a null parent, so the layout_ attributes on the item root are not
                // applied.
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
                holder.order_danjia = (TextView) convertView.findViewById(R.id.order_danjia);
                holder.quxiaobutton = (Button) convertView.findViewById(R.id.quxiaobutton);
                holder.zhifulayout = (LinearLayout) convertView.findViewById(R.id.zhifulayout);
                holder.zhifubutton = (Button) convertView.findViewById(R.id.zhifubutton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rebound on each call, because a recycled row still shows the previous
            // order's values.
            holder.order_num.setText("订单号：" + mData.get(position).getOrdernumber());
            // The status is fixed text, since this page only requests status=1 orders.
            holder.order_status.setText("待使用");
            holder.order_starttime.setText("开球时间：" + mData.get(position).getOrder_court_time());
            holder.order_geshu.setText("x" + mData.get(position).getOrdernum());
            holder.order_zongjia.setText("¥" + mData.get(position).getActual_price());
            // A null or empty logo URL shows default_head, through showImageForEmptyUri.
            ImageLoader.getInstance().displayImage(mData.get(position).getCourtlogo(),
                    holder.order_logo, options);
            holder.order_address.setText(mData.get(position).getCourtname());
            holder.order_danjia.setText(mData.get(position).getPrice());
            // Hidden on every bind, not just at inflation, so no row ever shows cancel or pay
            // controls.
            holder.quxiaobutton.setVisibility(View.GONE);
            holder.zhifulayout.setVisibility(View.GONE);
            holder.zhifubutton.setVisibility(View.GONE);

            // A new listener is attached on each bind and captures this call's position, so a
            // recycled row opens the order it currently shows.
            holder.lookOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // The extra keys "orderid" and "flag" must match the ones OrderDetailActivity
                    // reads.
                    intent.putExtra("orderid", mData.get(position).getOrderinfoid());
                    intent.putExtra("flag", mData.get(position).getOrderflag());
                    startActivity(intent);
                }
            });
            return convertView;
        }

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
            LinearLayout zhifulayout;
            Button zhifubutton;
            LinearLayout lookOrderDetail;
        }
    }

    public void initImageLoader() {
        // Logos are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4, so
        // a 100×100 logo takes 20,000 bytes rather than 40,000. A radius of 0 keeps square
        // corners. default_head covers loading, failure and an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so an order paid elsewhere shows up when this page comes back.
        getData();
    }
}
