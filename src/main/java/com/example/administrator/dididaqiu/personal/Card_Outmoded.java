/*
 * Lists a user's expired coupons by sending one request per coupon type and merging the results
 * into a single list. onCreate fixes today's date and fires all four requests at once. Each
 * callback filters its cards by endtime, appends them to mData and their type name to mTypes, then
 * refreshes the shared adapter. The responses can return in any order, so the list groups cards by
 * whichever type answered first.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ShopCardData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过期券：请求四种券（QUANBAO，quantypeid 3 标准券、4 高级券、1 课时券、2 商品券，同券包各页）
 * 中已过期的（outmoded=1；券包各页只列可用的券），只列出有效期（endtime，"yyyy-MM-dd…"）已过的券。
 */
public class Card_Outmoded extends BaseActivity {

    /**
     * The two arrays are parallel: index i pairs a quantypeid with the label shown for it, and
     * getData receives that index.
     */
    private static final String[] TYPE_IDS = {"3", "4", "1", "2"};
    private static final String[] TYPE_NAMES = {"标准券", "高级券", "课时券", "商品券"};

    private TextView outmoded_back, outmoded_empty;
    private ListView outmoded_listview;
    private ArrayList<ShopCardData> mData = new ArrayList<>();
    /**
     * Holds the type label for the card at the same index of mData. Both lists are only appended
     * to together, so their sizes always match.
     */
    private ArrayList<String> mTypes = new ArrayList<>();
    private OutmodedAdapter adapter = new OutmodedAdapter();
    private String today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_outmoded);
        outmoded_back = (TextView) findViewById(R.id.outmoded_back);
        outmoded_empty = (TextView) findViewById(R.id.outmoded_empty);
        outmoded_listview = (ListView) findViewById(R.id.outmoded_listview);
        outmoded_listview.setAdapter(adapter);
        outmoded_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Computed once, so a screen left open past midnight keeps comparing against the day it
        // was opened.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < TYPE_IDS.length; i++) {
            getData(i);
        }
    }

    private void getData(final int type) {
        // Base_UserId is appended directly after QUANBAO, so that constant has to end where the
        // user id value goes.
        String path = Contents.QUANBAO + Base_UserId + "&quantypeid=" + TYPE_IDS[type] + "&outmoded=1";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("key").equals("true")) {
                        List<ShopCardData> cards = JSON.parseArray(jsonObject.getString("data"), ShopCardData.class);
                        // String compareTo works because both values start with a zero-padded
                        // "yyyy-MM-dd". An endtime one day before today first differs at the day
                        // digits and compares below zero. Cards with a null endtime are left out.
                        for (ShopCardData card : cards) {
                            // A date-time "2016-05-01 18:00" sorts after the day "2016-05-01", so a
                            // card ending today is not yet expired.
                            if (card.getEndtime() != null && card.getEndtime().compareTo(today) < 0) {
                                mData.add(card);
                                mTypes.add(TYPE_NAMES[type]);
                            }
                        }
                        // Called once per successful response. If "key" is not "true", nothing is
                        // added and no message appears.
                        adapter.notifyDataSetChanged();
                        // The empty text is only hidden here and never shown again. It stays
                        // visible only if no type returns an expired card.
                        if (mData.size() > 0) {
                            outmoded_empty.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Each failure names its own type, so up to four separate toasts can appear.
                Toast.makeText(Card_Outmoded.this, TYPE_NAMES[type] + "加载失败，请检查网络", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private class OutmodedAdapter extends BaseAdapter {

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
            return position;
        }

        class ViewHolder {
            TextView outmoded_type;
            TextView outmoded_quanma;
            TextView outmoded_youxiaoqi;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_card_outmoded, null);
                holder = new ViewHolder();
                holder.outmoded_type = (TextView) convertView.findViewById(R.id.outmoded_type);
                holder.outmoded_quanma = (TextView) convertView.findViewById(R.id.outmoded_quanma);
                holder.outmoded_youxiaoqi = (TextView) convertView.findViewById(R.id.outmoded_youxiaoqi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.outmoded_type.setText(mTypes.get(position) + "（已过期）");
            holder.outmoded_quanma.setText("券码" + mData.get(position).getCode());
            holder.outmoded_youxiaoqi.setText("有效期：" + mData.get(position).getBegintime() + "至" + mData.get(position).getEndtime());
            return convertView;
        }
    }
}
