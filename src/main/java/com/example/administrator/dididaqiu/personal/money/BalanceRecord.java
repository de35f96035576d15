/*
 * Shows the wallet's transaction history. onCreate binds the views, shows the balance held in
 * MyMoneyActivity's static Balance, and posts the static walletid to the detail endpoint. The
 * success callback parses the "mx" JSON array into BalanceRecordData rows, fills mData and
 * attaches a BalanceAdapter over it. The adapter hides the empty-state text and prints each row
 * with a sign chosen from its type. Both statics are read in onCreate, so they must be set before
 * this screen opens.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.administrator.dididaqiu.bean.BalanceRecordData;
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

public class BalanceRecord extends BaseActivity implements View.OnClickListener {
    private TextView noBalance;
    /**
     * Rows are added here only from the detail response, and the adapter is handed this same list.
     */
    private ArrayList<BalanceRecordData> mData = new ArrayList<BalanceRecordData>();
    private BalanceAdapter balanceAdapter;
    private ListView balancerecord_list;
    private ImageView balanceRecord_back;
    private LinearLayout chongzhi, tixian;
    private TextView footview;
    private TextView balance_Balance;
    private String pagenumber = "1";
    // "+" or "-" prefix for the amount, set from the record type
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_record);
        init();
        // The text comes straight from MyMoneyActivity's static field and is not formatted.
        balance_Balance.setText(MyMoneyActivity.Balance);
        // Both callbacks dismiss this dialog, so a request that ends either way closes it.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("walletid", MyMoneyActivity.walletid);
        params.addBodyParameter("mtype", "0");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MYMONEY_DETAIL, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                LoadingDialog.dismissDialog();
                String s = responseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    // When keys is anything other than "true", no rows are added and no adapter is
                    // set, so the list stays empty. A missing keys or mx field throws
                    // JSONException, which is only logged.
                    if (object.getString("keys").equals("true")) {
                        String mx = object.getString("mx");
                        List<BalanceRecordData> list = JSON.parseArray(mx, BalanceRecordData.class);
                        // Each parsed item is copied field by field into a new BalanceRecordData,
                        // so only createtime, detail, wtype and num reach the list.
                        for (int i = 0; i < list.size(); i++) {
                            BalanceRecordData balanceRecordData = new BalanceRecordData();
                            balanceRecordData.setCreatetime(list.get(i).getCreatetime());
                            balanceRecordData.setDetail(list.get(i).getDetail());
                            balanceRecordData.setWtype(list.get(i).getWtype());
                            balanceRecordData.setNum(list.get(i).getNum());
                            mData.add(balanceRecordData);
                        }
                        // The adapter is attached only after every row is copied, so the list
                        // draws the whole response at once.
                        balancerecord_list.setAdapter(new BalanceAdapter(mData));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(BalanceRecord.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        setclick();
    }

    private void setclick() {
        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);
        balanceRecord_back.setOnClickListener(this);
    }

    /**
     * Must run right after setContentView; the setText call in onCreate and the listeners in
     * setclick depend on these lookups.
     */
    private void init() {
        noBalance = (TextView) findViewById(R.id.noBalance);
        balance_Balance = (TextView) findViewById(R.id.balance_Balance);
        balanceRecord_back = (ImageView) findViewById(R.id.balanceRecord_back);
        chongzhi = (LinearLayout) findViewById(R.id.chongzhi);
        tixian = (LinearLayout) findViewById(R.id.tixian);
        balancerecord_list = (ListView) findViewById(R.id.balancerecord_list);
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen. chongzhi opens TopUp and tixian opens BalanceWithdrawal on top
        // of it. Returning lands here without reloading, because the request runs only in
        // onCreate.
        switch (v.getId()) {
            case R.id.balanceRecord_back:
                finish();
                break;
            case R.id.chongzhi:
                startActivity(new Intent(getApplicationContext(), TopUp.class));
                break;
            case R.id.tixian:
                startActivity(new Intent(getApplicationContext(), BalanceWithdrawal.class));
                break;
        }
    }

    /**
     * Keeps the list it is given by reference rather than copying it.
     */
    class BalanceAdapter extends BaseAdapter {
        private ArrayList<BalanceRecordData> data = new ArrayList<BalanceRecordData>();

        public BalanceAdapter(ArrayList<BalanceRecordData> data) {
            this.data = data;
        }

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and its three text views are looked up only the first time it is
            // created. Recycled rows get their holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.balancerecord_item, null);
                viewHolder = new ViewHolder();
                viewHolder.balance_Detail = (TextView) convertView.findViewById(R.id.balance_Detail);
                viewHolder.createTime = (TextView) convertView.findViewById(R.id.createTime);
                viewHolder.mingXiText = (TextView) convertView.findViewById(R.id.mingXiText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // getView runs only for rows that exist, so noBalance is hidden when the first row is
            // drawn and stays visible while the list is empty.
            if (data.size() != 0) {
                noBalance.setVisibility(View.GONE);
            }
            // 支出 (expense) gives "-" and 收入 (income) gives "+". For example, a row with wtype 支出
            // and num 20 shows "-20".
            if (data.get(position).getWtype().equals("支出")) {
                sign = "-";
            }
            if (data.get(position).getWtype().equals("收入")) {
                sign = "+";
            }
            viewHolder.balance_Detail.setText(data.get(position).getDetail());
            viewHolder.createTime.setText(data.get(position).getCreatetime());
            viewHolder.mingXiText.setText(sign + data.get(position).getNum());
            return convertView;
        }

        /**
         * Caches one row's three text views between getView calls.
         */
        class ViewHolder {
            TextView balance_Detail;
            TextView createTime;
            TextView mingXiText;

        }
    }
}
