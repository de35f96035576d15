/*
 * Lists the user's shipping addresses from the server and lets the user add, edit, delete or mark
 * one as default. onResume calls getData, which posts the user id to the address endpoint and
 * shows the parsed list through AddressListAdapter. Because this runs on every resume, the list
 * reloads after returning from NewAddress. The adapter binds each row and attaches edit, delete
 * and set-default handlers. Delete and set-default first ask for confirmation, then post to the
 * server. On success, delete drops the row locally, while set-default fetches the whole list
 * again. The mData list is shared between the activity and the adapter it builds.
 */
package com.example.administrator.dididaqiu.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ShopAddress;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddress extends BaseActivity implements View.OnClickListener {


    private ImageView myaddress_back;
    private ListView my_addresslist;
    private LinearLayout newa_address;
    private AddressListAdapter adapter;
    /**
     * Set to "yes" before opening NewAddress to add an address and to "no" before opening it to
     * edit one; because it is public and static, other classes can read it.
     */
    public static String isnew;
    /**
     * Backing list for the current adapter; after a load the adapter holds this same list object,
     * so clearing it empties the visible rows too.
     */
    private ArrayList<ShopAddress> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        init();
        // Listeners are attached whether or not a network is available at creation.
        newa_address.setOnClickListener(this);
        myaddress_back.setOnClickListener(this);
    }

    /**
     * 获取地址信息
     */
    private void getData() {
        // Clearing and notifying first makes the old rows disappear while the request is in
        // flight.
        mData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The loading dialog is dismissed in both callbacks of this request.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADDRESS, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a "keys" value of "true" replaces the list; any other reply leaves it
                    // empty, and a body that is not JSON or lacks these fields is only logged.
                    if (object.getString("keys").equals("true")) {
                        String address = object.getString("address");
                        // mData is reassigned to the parsed list and the new adapter wraps that
                        // same object, so the shared-list rule still holds.
                        mData = (ArrayList<ShopAddress>) JSON.parseArray(address, ShopAddress.class);
                        adapter = new AddressListAdapter(mData);
                        my_addresslist.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the dialog closes and a toast shows the error text; mData stays
                // empty.
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });

    }

    /**
     * Only looks up views; onCreate attaches the click listeners afterwards, and the list itself
     * is filled later from onResume.
     */
    private void init() {
        myaddress_back = (ImageView) findViewById(R.id.myaddress_back);
        my_addresslist = (ListView) findViewById(R.id.my_addresslist);
        newa_address = (LinearLayout) findViewById(R.id.newa_address);

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the add-address row are routed here; the row buttons get their
        // own listeners in the adapter.
        switch (v.getId()) {
            case R.id.myaddress_back:
                finish();
                break;
            case R.id.newa_address:
                isnew = "yes";
                startActivity(new Intent(getApplicationContext(), NewAddress.class));
                break;
        }
    }

    /**
     * Binds one ShopAddress per row and owns the per-row actions; it uses the list it receives
     * directly and does not copy it.
     */
    private class AddressListAdapter extends BaseAdapter {
        private ArrayList<ShopAddress> data = new ArrayList<>();

        private AddressListAdapter(ArrayList<ShopAddress> data) {
            this.data = data;
        }

        /**
         * The count follows the wrapped list, so clearing mData makes this return 0 on the next
         * layout pass.
         */
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated and its children cached in a ViewHolder
            // only when no view is passed in; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_address, null);
                holder = new ViewHolder();
                holder.shouhuorenPhone = (TextView) convertView.findViewById(R.id.shouhuorenPhone);
                holder.shouhuoren = (TextView) convertView.findViewById(R.id.shouhuoren);
                holder.address_setmoren = (TextView) convertView.findViewById(R.id.address_setmoren);
                holder.address_remove = (TextView) convertView.findViewById(R.id.address_remove);
                holder.addess_item_bianji = (TextView) convertView.findViewById(R.id.addess_item_bianji);
                holder.shouhuodizhi = (TextView) convertView.findViewById(R.id.shouhuodizhi);
                holder.moren_img = (ImageView) convertView.findViewById(R.id.moren_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind because a recycled row may have belonged to
            // another position; each one captures the final position of this bind.
            holder.addess_item_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen gets the row's receiver, phone, detail address, province and
                    // id as extras, with isnew marking the launch as an edit.
                    isnew = "no";
                    Intent intent = new Intent(getApplicationContext(), NewAddress.class);
                    intent.putExtra("addressname", data.get(position).getReceiver());
                    intent.putExtra("addressphone", data.get(position).getPhone());
                    intent.putExtra("addressaddress", data.get(position).getDetailaddress());
                    intent.putExtra("addresscity", data.get(position).getProvince());
                    intent.putExtra("addressid", data.get(position).getAddressid());
                    startActivity(intent);
                }
            });
            holder.address_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Deletion asks for confirmation in a dialog tied to the activity; only the
                    // positive button sends the request, and cancel just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyAddress.this);
                    builder.setMessage("确认删除地址吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams params = new RequestParams();
                            // The entry is read when the user confirms, before the request is
                            // sent, so the success callback removes that object even if positions
                            // shift meanwhile.
                            final ShopAddress removed = data.get(position);
                            params.addBodyParameter("addressid", removed.getAddressid());
                            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.REMOVE_ADDRESS, params, new RequestCallBack<Object>() {

                                @Override
                                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                    LoadingDialog.dismissDialog();
                                    String s = objectResponseInfo.result.toString();
                                    try {
                                        JSONObject object = new JSONObject(s);
                                        if (object.getString("keys").equals("true")) {
                                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                            // The entry captured when the deletion was confirmed
                                            // is removed.
                                            data.remove(removed);
                                            // No reload is requested after a delete; the row is
                                            // dropped locally and the activity's current adapter
                                            // is notified.
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // A failed delete leaves the list unchanged.
                                    Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            // Status "1" shows the selected marker and "0" the unselected one; any other value
            // leaves whatever background the recycled view already had.
            if (data.get(position).getStatus().equals("0")) {
                holder.moren_img.setBackgroundResource(R.drawable.address_noselect);
            }
            if (data.get(position).getStatus().equals("1")) {
                holder.moren_img.setBackgroundResource(R.drawable.address_select);
            }
            holder.shouhuoren.setText("收货人：" + data.get(position).getReceiver());
            holder.shouhuorenPhone.setText(data.get(position).getPhone());
            holder.shouhuodizhi.setText("地址：" + data.get(position).getDetailaddress());
            holder.address_setmoren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Setting the default follows the same confirm-then-post pattern as delete,
                    // but posts to a separate endpoint.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyAddress.this);
                    builder.setMessage("确认设为默认地址吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("addressid", data.get(position).getAddressid());
                            params.addBodyParameter("userid", Base_UserId);
                            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SETMOREN_ADDRESS, params, new RequestCallBack<Object>() {

                                @Override
                                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                    LoadingDialog.dismissDialog();
                                    String s = objectResponseInfo.result.toString();
                                    try {
                                        JSONObject object = new JSONObject(s);
                                        if (object.getString("keys").equals("true")) {
                                            Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                                            // Success triggers a full reload, so every row's
                                            // status comes from the server again; clearing mData
                                            // first also empties the current adapter's rows, which
                                            // the notify call further down shows at once.
                                            mData.clear();
                                            LoadingDialog.showDialog(MyAddress.this, "", true);
                                            RequestParams params = new RequestParams();
                                            params.addBodyParameter("userid", Base_UserId);
                                            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADDRESS, params, new RequestCallBack<Object>() {

                                                @Override
                                                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                                    LoadingDialog.dismissDialog();
                                                    String s = objectResponseInfo.result.toString();
                                                    Log.i("myaddress", s);
                                                    try {
                                                        JSONObject object = new JSONObject(s);
                                                        // As in getData, only a "keys" value of "true" fills
                                                        // the list; otherwise mData stays cleared.
                                                        if (object.getString("keys").equals("true")) {
                                                            String address = object.getString("address");
                                                            List<ShopAddress> list = JSON.parseArray(address, ShopAddress.class);
                                                            // Each parsed entry is copied field by field
                                                            // (creater, phone, receiver, detail address,
                                                            // province, id, status) into a new ShopAddress and
                                                            // appended to the cleared mData.
                                                            for (int i = 0; i < list.size(); i++) {
                                                                ShopAddress address1 = new ShopAddress();
                                                                address1.setCreater(list.get(i).getCreater());
                                                                address1.setPhone(list.get(i).getPhone());
                                                                address1.setReceiver(list.get(i).getReceiver());
                                                                address1.setDetailaddress(list.get(i).getDetailaddress());
                                                                address1.setProvince(list.get(i).getProvince());
                                                                address1.setAddressid(list.get(i).getAddressid());
                                                                address1.setStatus(list.get(i).getStatus());
                                                                mData.add(address1);
                                                            }
                                                            // Once the reload returns, a fresh adapter over
                                                            // mData replaces the old one.
                                                            adapter = new AddressListAdapter(mData);
                                                            my_addresslist.setAdapter(adapter);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {
                                                    Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                                                    LoadingDialog.dismissDialog();
                                                }
                                            });

                                            // Runs right after the reload request is sent and
                                            // before its reply arrives, so the list shows empty
                                            // until the new adapter is set.
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // If the set-default request fails, the list is left as it
                                    // was.
                                    Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView shouhuoren;
            TextView shouhuorenPhone;
            TextView addess_item_bianji;
            TextView address_remove;
            TextView shouhuodizhi;
            TextView address_setmoren;
            ImageView moren_img;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first display and every return from NewAddress or any other
        // screen.
        getData();
    }
}
