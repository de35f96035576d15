/*
 * Shows only the user's unfinished match orders, asking the server for status 0 and reloading each
 * time the fragment resumes. onCreateView inflates the layout, finds the list and builds the image
 * options; onResume calls getData, which replaces the list on a "true" reply and otherwise empties
 * it. Rows with status "0" offer pay, which opens OnLinePayment, and cancel, whose success calls
 * removeOrder to drop the row by its order info id. Tapping a row opens OrderWebDetail for its
 * match id.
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

public class EOrderWaitFrag extends Fragment {
    private View view;
    private ListView event_waitList;
    private EAdapter eAdapter;
    /**
     * After the first successful load this is the very list the adapter reads, so removeOrder and
     * the clear in getData act on what is shown.
     */
    private ArrayList<ClassOrderData> mData = new ArrayList<>();
    private DisplayImageOptions options;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_eventwait, container, false);
        init();
        // Runs before onResume, so the options exist before any row binds.
        initImageLoader();
        return view;
    }

    private void getData() {
        // The "&status=0" filter makes the server return only unfinished orders.
        String path = Contents.MY_ORDER + "match&userid=" + SPUtils.getUserId(getActivity()) + "&status=0";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "key" of "true" replaces the list. Any other value clears the current
                    // rows and shows the no-orders toast.
                    if (jsonObject.getString("key").equals("true")) {
                        String order = jsonObject.getString("data");
                        mData = (ArrayList<ClassOrderData>) JSON.parseArray(order, ClassOrderData.class);
                        // A new adapter wraps each newly parsed list, so the adapter and mData
                        // point to the same instance again.
                        eAdapter = new EAdapter(mData);
                        event_waitList.setAdapter(eAdapter);
                    } else {
                        // Clearing the list the adapter shares, then notifying it, empties the
                        // visible rows; before the first successful load there is no adapter to
                        // notify.
                        mData.clear();
                        if (eAdapter != null) {
                            eAdapter.notifyDataSetChanged();
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "暂无订单", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the rows stay as they were.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // getActivity() is null after detach, so the toast is skipped; the dialog is
                // closed either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {
        event_waitList = (ListView) view.findViewById(R.id.event_waitList);
    }

    public void initImageLoader() {
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()

                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置原图到裁剪的缩放方式
                .resetViewBeforeLoading(false) // 设置网络加载之前是否清除View之前对应的Bitmap
                .showImageOnLoading(R.drawable.default_competition)// 设置加载中显示的图片
                .showImageOnFail(R.drawable.default_competition) // 设置加载失败时显示的图片
                .showImageForEmptyUri(R.drawable.default_competition)// 设置空的URI时显示的图片
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))

                .build();
    }

    /**
     * The adapter shares the fragment's list instance, so removeOrder's removals from that list
     * show here.
     */
    private class EAdapter extends BaseAdapter {
        /**
         * Replaced in the constructor by the fragment's list, so this initial empty list is not
         * used.
         */
        private ArrayList<ClassOrderData> mData = new ArrayList<>();

        public EAdapter(ArrayList<ClassOrderData> mData) {
            // Stores the reference, not a copy; that sharing is what lets removeOrder's changes
            // show here.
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
            // The position serves as the id, so ids move after a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
                holder.quxiaobutton = (Button) convertView.findViewById(R.id.quxiaobutton);
                holder.zhifubutton = (Button) convertView.findViewById(R.id.zhifubutton);
                holder.order_moshi = (TextView) convertView.findViewById(R.id.order_moshi);
                holder.order_danjia = (TextView) convertView.findViewById(R.id.order_danjia);
                // The holder is kept in the tag so recycled rows skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.order_zongjia.setText(mData.get(position).getActual_price());
            holder.order_num.setText("订单号：" + mData.get(position).getOrdernumber());
            // Unlike the all-orders list, the match name is shown with a prefix.
            holder.order_address.setText("赛事：" + mData.get(position).getMatchname());
            // Only status "0" gets pay and cancel listeners; rows with any other status are not
            // given them here.
            if (mData.get(position).getStatus().equals("0")) { //未完成
                holder.order_status.setText("未完成");

                // Replaced on every bind, so the payment always uses the order this row now shows.
                holder.zhifubutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static tags are set before startActivity so the payment screens read
                        // them.
                        PayDemoActivity.PAY_TAG = "2";
                        WXPayEntryActivity.wei_PAYTAG = "2";
                        // For example "88.00" parses to 88.0; a non-numeric string throws
                        // NumberFormatException on the tap.
                        double price = Double.parseDouble(mData.get(position).getActual_price());
                        Intent intent = new Intent(getActivity(), OnLinePayment.class);
                        intent.putExtra("orderid", mData.get(position).getOrderinfoid());
                        intent.putExtra("price", price);
                        intent.putExtra("shopName",mData.get(position).getMatchname());
                        intent.putExtra("ordernumber",mData.get(position).getOrdernumber());
                        startActivity(intent);
                    }
                });

                holder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels by order info id. The row with that id is removed only when the
                        // reply's key is "true".
                        final Object orderinfoid = mData.get(position).getOrderinfoid();
                        // The id is read from the list again for the URL; it is the same order as
                        // the captured id.
                        String path = Contents.ORDER_OPERATION + mData.get(position).getOrderinfoid();
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                // Once detached, the reply is ignored after the dialog closes, so
                                // neither a toast nor the list changes.
                                if (getActivity() == null) {
                                    return;
                                }
                                String s = objectResponseInfo.result.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getString("key").equals("true")) {
                                        Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                        // The removal goes by id rather than position, so rows
                                        // that shifted during the request do not change which
                                        // order goes.
                                        removeOrder(orderinfoid);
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
                                // A network failure leaves the row in place and only closes the
                                // dialog.
                                LoadingDialog.dismissDialog();
                            }
                        });
                    }
                });
            }
            // The thumbnail loads with the fragment's options; an empty URI shows
            // default_competition.
            ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.order_logo, options);
            holder.order_moshi.setText(mData.get(position).getMode());
            holder.order_danjia.setText(mData.get(position).getPrice());
            // Sets the static DETAILTYPE to "1", then opens OrderWebDetail with the row's golf
            // match id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderWebDetail.DETAILTYPE = "1";
                    Intent i = new Intent(getActivity(), OrderWebDetail.class);
                    i.putExtra("matchid", mData.get(position).getGolfmatchid());
                    startActivity(i);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views, found once per inflated row.
         */
        class ViewHolder {
            LinearLayout lookOrderDetail;
            LinearLayout ordergroundBottom;
            TextView order_num;
            TextView order_status;
            ImageView order_logo;
            TextView order_address;
            TextView order_geshu;
            TextView order_starttime;
            TextView order_zongjia;
            Button quxiaobutton;
            Button zhifubutton;
            TextView order_moshi;
            TextView order_danjia;
        }
    }

    /**
     * Compares both ids as strings, so an Integer 42 and a String "42" match, since both become
     * "42". Only the first match is removed and the loop stops; with no match the list is
     * unchanged, but the adapter is still notified.
     */
    private void removeOrder(Object orderinfoid) {
        for (int i = 0; i < mData.size(); i++) {
            if (String.valueOf(orderinfoid).equals(String.valueOf(mData.get(i).getOrderinfoid()))) {
                mData.remove(i);
                break;
            }
        }
        // The adapter exists only after a successful load, so it is null-checked before notifying.
        if (eAdapter != null) {
            eAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Reloading on each resume refreshes the list after returning from payment or the detail
        // screen.
        super.onResume();
        getData();
    }
}
