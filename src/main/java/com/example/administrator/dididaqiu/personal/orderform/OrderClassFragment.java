/*
 * Lists the signed-in user's course orders. onCreateView finds the list, builds the image options
 * and then fetches orders, in that order, because the fetch callback needs orderclassList and the
 * rows need options. A successful fetch parses the data array into ClassOrderData objects, stores
 * them in mData and wraps that same list in a new OrderClassAdapter. Each row can delete its
 * order, which calls the delete endpoint and on success removes the order from the shared list and
 * refreshes the adapter. Each row can also open MyCardActivity, and a tap on the row opens
 * OrderDetailClass with the order id.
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
import com.example.administrator.dididaqiu.bean.ClassOrderData;
import com.example.administrator.dididaqiu.personal.money.MyCardActivity;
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
 * 作用：课程订单
 */

public class OrderClassFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; init reads the list from it, so it must be assigned
     * before init runs.
     */
    private View view;
    private ListView orderclassList;
    /**
     * Starts empty and is replaced by the parsed list on a successful fetch; the adapter is then
     * built on this same list object, so a removal through either reference shows in both.
     */
    private ArrayList<ClassOrderData> mData = new ArrayList<ClassOrderData>();
    /**
     * Null until the first successful fetch; the delete callback calls notifyDataSetChanged on it,
     * and delete buttons only exist once this adapter has been set.
     */
    private OrderClassAdapter classAdapter;
    /**
     * Built by initImageLoader before getData is called, so it is ready before any row binds an
     * image.
     */
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderclass,container,false);
        init();
        initImageLoader();
        // The request is asynchronous, so the list shows nothing until onSuccess sets an adapter.
        getData();
        return view;
    }


    /**
     * Adapter over course orders; its own mData field shadows the fragment's, but as constructed
     * in getData it refers to the same list.
     */
    private class OrderClassAdapter extends BaseAdapter {
        /**
         * This initial empty list is replaced by the constructor argument.
         */
        private ArrayList<ClassOrderData> mData = new ArrayList<ClassOrderData>();

        public OrderClassAdapter(ArrayList<ClassOrderData> mData) {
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
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // On first use the children are looked up once and cached in a ViewHolder stored as
            // the view's tag; recycled views read the tag instead of searching again.
            if (convertView == null) {
                // With a null parent, the layout_ attributes on the item's root are not applied
                // against the ListView.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_orderground,null);
                holder = new ViewHolder();
                holder.lookOrderDetail = (LinearLayout)convertView.findViewById(R.id.lookOrderDetail);
                holder.ordergroundBottom = (LinearLayout)convertView.findViewById(R.id.ordergroundBottom);
                holder.order_num = (TextView)convertView.findViewById(R.id.order_num);
                holder.order_status = (TextView)convertView.findViewById(R.id.order_status);
                holder.order_logo = (ImageView)convertView.findViewById(R.id.order_logo);
                holder.order_address = (TextView)convertView.findViewById(R.id.order_address);
                holder.order_geshu = (TextView)convertView.findViewById(R.id.order_geshu);
                holder.order_starttime = (TextView)convertView.findViewById(R.id.order_starttime);
                holder.order_zongjia = (TextView)convertView.findViewById(R.id.order_zongjia);
                holder.quxiaobutton = (Button)convertView.findViewById(R.id.quxiaobutton);
                holder.zhifubutton = (Button)convertView.findViewById(R.id.zhifubutton);
                holder.order_moshi = (TextView)convertView.findViewById(R.id.order_moshi);
                holder.order_danjia = (TextView)convertView.findViewById(R.id.order_danjia);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Labels are set on every bind, so each row shows the delete and coupon-pack texts
            // whatever the layout defines.
            holder.quxiaobutton.setText("删除订单");
            holder.quxiaobutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is looked up at click time from the captured position and kept as
                    // an object, so the later removal targets that order even if rows shift before
                    // the response arrives.
                    final ClassOrderData order = mData.get(position);
                    // The order info id is appended straight after DEL_ORDER; an id of 57, for
                    // example, gives DEL_ORDER followed by 57.
                    String path = Contents.DEL_ORDER + order.getOrderinfoid();
                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                            LoadingDialog.dismissDialog();
                            // If the fragment is detached before the response arrives, there is no
                            // context for a toast, so the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            String s = objectResponseInfo.result.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String key = jsonObject.getString("key");
                                if (key.equals("true")){
                                    Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                                    // remove(Object) drops the first element equal to order, and
                                    // the fragment's list shrinks too because it is the same
                                    // object.
                                    mData.remove(order);
                                    classAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(getActivity(),"删除失败",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A malformed body or a missing key field ends here with only a
                                // stack trace; no message is shown.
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
            });
            holder.zhifubutton.setText("使用券包");
            holder.zhifubutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the card screen without passing any order data.
                    startActivity(new Intent(getActivity(),MyCardActivity.class));
                }
            });
            holder.order_num.setText("订单号："+mData.get(position).getOrdernumber());
            holder.order_address.setText(mData.get(position).getCoursename());
            // Status "0" and "1" set the label and show the row's bottom button bar. "2" hides the
            // bar and clears the label instead. Any other value touches neither.
            if (mData.get(position).getStatus().equals("0")){
                holder.order_status.setText("未完成");
                holder.ordergroundBottom.setVisibility(View.VISIBLE);
            }else if (mData.get(position).getStatus().equals("1")){
                holder.order_status.setText("已完成");
                holder.ordergroundBottom.setVisibility(View.VISIBLE);
            }else if (mData.get(position).getStatus().equals("2")){
                holder.order_status.setText("");
                holder.ordergroundBottom.setVisibility(View.GONE);
            }
            // The actual price fills the total field and the list price fills the unit field, both
            // shown as the server sent them.
            holder.order_zongjia.setText(mData.get(position).getActual_price());
            // Loaded asynchronously with the shared options; a placeholder shows while loading, on
            // failure or for an empty thumb URL.
            ImageLoader.getInstance().displayImage(mData.get(position).getThumb(),holder.order_logo,options);
            holder.order_moshi.setText(mData.get(position).getMode());
            holder.order_danjia.setText(mData.get(position).getPrice());
            // A tap anywhere on the row opens the course-order detail screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),OrderDetailClass.class);
                    // OrderDetailClass reads only the orderid extra; name and dingdanhao are sent
                    // as well, with dingdanhao carrying the same order info id.
                    intent.putExtra("orderid",mData.get(position).getOrderinfoid());
                    intent.putExtra("name",mData.get(position).getCoursename());
                    intent.putExtra("dingdanhao",mData.get(position).getOrderinfoid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, stored as that row view's tag.
         */
        class ViewHolder{
            LinearLayout lookOrderDetail,ordergroundBottom;
            TextView order_num,order_status,order_address,order_geshu,order_starttime,order_zongjia,order_moshi,order_danjia;
            ImageView order_logo;
            Button quxiaobutton,zhifubutton;
        }
    }
    private void getData(){
        // The query is built by concatenation straight after MY_ORDER; for user id 42, the path
        // ends in course&userid=42.
        String path = Contents.MY_ORDER + "course&userid=" + SPUtils.getUserId(getActivity());
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The dialog is dismissed first, before parsing, so it closes whether or not
                // parsing succeeds.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String key = jsonObject.getString("key");
                    // The server signals success with the string "true" in key; any other value is
                    // reported as no orders.
                    if (key.equals("true")){
                        String order = jsonObject.getString("data");
                        // Each success replaces mData and sets a new adapter, so the earlier list
                        // and adapter are dropped rather than updated.
                        mData = (ArrayList<ClassOrderData>) JSON.parseArray(order, ClassOrderData.class);
                        classAdapter = new OrderClassAdapter(mData);
                        orderclassList.setAdapter(classAdapter);
                    }else {
                        // Guarded because the fragment may have been detached while the request
                        // was running.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"暂无订单",Toast.LENGTH_SHORT).show();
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

    private void init()
    {
        // Called after inflation, since the list lives inside view.
        orderclassList = (ListView)view.findViewById(R.id.orderclassList);
    }

    /**
     * Options shared by every row. Images are cached in memory and on disk, decoded as RGB_565 (2
     * bytes per pixel rather than 4 for ARGB_8888) and downsampled by an integer factor. They are
     * drawn with corners rounded at radius 20, and default_competition shows while loading, on
     * failure and for an empty URI.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)  // default
                .showImageOnLoading(R.drawable.default_competition)
                .showImageOnFail(R.drawable.default_competition)
                .showImageForEmptyUri(R.drawable.default_competition)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
}
