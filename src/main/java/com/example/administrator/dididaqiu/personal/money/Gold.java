/*
 * Shows the user's gold balance and its transaction history. The balance text and wallet id are
 * read from static fields on MyMoneyActivity, so that screen must have filled them before this one
 * opens. A POST fetches the records; on success the "mx" JSON array is parsed with fastjson,
 * copied into mData and bound to the list through GoldJiluAdapter, which prefixes each amount with
 * a sign based on its type. The exchange button opens YuEToGold and closes this screen.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class Gold extends BaseActivity {
    /**
     * The adapter is constructed with this same list object, so its data field and mData refer to
     * one list. getCount and getItem read mData, while getView reads data, and both see the same
     * records.
     */
    private ArrayList<BalanceRecordData> mData = new ArrayList<>();

    private TextView gold_Text;
    private Button gold_duihuan;
    private ListView gold_jilulist;
    private ImageView gold_back;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);
        init();

        gold_Text.setText(MyMoneyActivity.Gold);
        // The dialog is shown before the request and dismissed in both callbacks.
        LoadingDialog.showDialog(Gold.this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("walletid", MyMoneyActivity.walletid);
        params.addBodyParameter("mtype", "1");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MYMONEY_DETAIL, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jo = new JSONObject(s);
                    // When "keys" is not "true", no adapter is set and the list stays empty.
                    if (jo.getString("keys").equals("true")){
                        String mx = jo.getString("mx");
                        List<BalanceRecordData> data = JSON.parseArray(mx,BalanceRecordData.class);
                        // Only createtime, detail, wtype and num are copied into new objects; any
                        // other parsed fields are not carried into mData.
                        for (int i=0;i<data.size();i++){
                            BalanceRecordData recordData = new BalanceRecordData();
                            recordData.setCreatetime(data.get(i).getCreatetime());
                            recordData.setDetail(data.get(i).getDetail());
                            recordData.setWtype(data.get(i).getWtype());
                            recordData.setNum(data.get(i).getNum());
                            mData.add(recordData);
                        }
                        // A new adapter is set once per successful load.
                        gold_jilulist.setAdapter(new GoldJiluAdapter(mData));
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });


        gold_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gold_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),YuEToGold.class));
                // This screen finishes after starting the exchange, so it is no longer on the back
                // stack; opening it again reloads the records.
                finish();
            }
        });
    }

    private void init() {
        gold_Text = (TextView)findViewById(R.id.gold_Text);
        gold_duihuan = (Button)findViewById(R.id.gold_duihuan);
        gold_jilulist = (ListView)findViewById(R.id.gold_jilulist);
        gold_back = (ImageView)findViewById(R.id.gold_back);
    }
    /**
     * Renders one record per row with the detail text, the creation time and the signed amount.
     */
    private class GoldJiluAdapter extends BaseAdapter{
        private ArrayList<BalanceRecordData> data =  new ArrayList<>();
        public GoldJiluAdapter(ArrayList<BalanceRecordData> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * sign is held on the adapter rather than per row. Each getView call sets it only for the
         * two recognised types.
         */
        private String sign;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder stored in the tag avoids
            // repeated findViewById calls.
            if (view==null){
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.balancerecord_item,null);
                holder = new ViewHolder();
                holder.balance_Detail = (TextView) view.findViewById(R.id.balance_Detail);
                holder.createTime = (TextView) view.findViewById(R.id.createTime);
                holder.mingXiText = (TextView)view.findViewById(R.id.mingXiText);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            // Example: a row with wtype "支出" and num 50 shows "-50", and one with "收入" shows
            // "+50".
            if (data.get(i).getWtype().equals("支出")){
                sign = "-";
            }
            if (data.get(i).getWtype().equals("收入")){
                sign = "+";
            }

            holder.balance_Detail.setText(data.get(i).getDetail());
            holder.createTime.setText(data.get(i).getCreatetime());
            holder.mingXiText.setText(sign+data.get(i).getNum());
            return view;
        }
        class ViewHolder{
            TextView balance_Detail;
            TextView createTime;
            TextView mingXiText;
        }
    }

}
