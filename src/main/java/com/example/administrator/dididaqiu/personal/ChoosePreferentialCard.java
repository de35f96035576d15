/*
 * Lets the user pick a voucher or decline one. Both choices return result code 1 and also set the
 * static BallGroundOrderActivity.ORDERTYPE: 2 for a picked voucher, 0 for none. On creation the
 * screen posts typeid 8 to HOMEPAGE_BANNER, and both the success and failure callbacks then call
 * getData, so the voucher GET to QUANBAO starts only after the banner reply or failure. Each
 * voucher reply replaces mData and sets a new ShopcardAdapter on the list.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.BallGroundOrderActivity;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.example.administrator.dididaqiu.bean.ShopCardData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePreferentialCard extends BaseActivity {
    private ImageView chooseShopCardBack ;
    private ListView chooseShopCardList ;
    /**
     * Banner entries from the typeid 8 reply, of which only the first entry's URL is kept.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<>();
    /**
     * Holds the URL of the first banner entry and stays null when the list is empty or the reply
     * is not true.
     */
    private String url ;
    /**
     * Replaced by each voucher reply; the adapter gets the new list through its constructor.
     */
    private ArrayList<ShopCardData> mData = new ArrayList<>() ;
    private TextView nouseCard ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_preferential_card);
        init() ;
        getBannerData();
        chooseShopCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nouseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ORDERTYPE is a static field on BallGroundOrderActivity, so this write reaches
                // that class without going through the intent.
                BallGroundOrderActivity.ORDERTYPE = 0 ;
                Intent intent = new Intent() ;
                // Empty strings are put rather than leaving the extras out, so the caller receives
                // the same two keys on both paths.
                intent.putExtra("shopquanid", "") ;
                intent.putExtra("shopprice", "") ;
                // Result code 1 is used on both paths, so the caller tells them apart by the
                // extras or by ORDERTYPE, not by the code.
                setResult(1,intent);
                finish();
            }
        });
    }

    private void init(){
        nouseCard = (TextView)findViewById(R.id.nouseCard) ;
        chooseShopCardBack = (ImageView)findViewById(R.id.chooseShopCardBack) ;
        chooseShopCardList = (ListView)findViewById(R.id.chooseShopCardList) ;
    }
    private void getBannerData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid", "8");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The voucher list does not depend on the banner reply, so it is requested
                // whatever that reply holds, before url is set below.
                getData();
                // getData has already been started above, so a malformed banner reply is only
                // logged and does not hold up the voucher list.
                String result = (String) responseInfo.result.toString();
                Log.i("andvance2111", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String key = jsonObject.getString("keys");
                    if (key.equals("true")) {
                        String booking = jsonObject.getString("list");
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(booking, BannerData.class);
                        // Checking the size avoids calling get(0) on an empty list; in that case
                        // url keeps its earlier value.
                        if (mPaths.size() > 0) {
                            url = mPaths.get(0).getUrl();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed banner request still loads the vouchers.
                getData();
            }
        });
    }

    private void getData(){
        // Base_UserId is concatenated into the query string without encoding, directly after
        // QUANBAO and before quantypeid=2.
        String url = Contents.QUANBAO + Base_UserId+"&quantypeid=2";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The dismiss runs before parsing on every reply, so a JSON error still clears any
                // loading dialog that is showing.
                LoadingDialog.dismissDialog();
                String result = (String) responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String key = jsonObject.getString("key");
                    // Any key other than true shows the no-vouchers toast and leaves the list
                    // without an adapter, so it stays empty.
                    if (key.equals("true")) {
                        String order = jsonObject.getString("data");
                        mData = (ArrayList<ShopCardData>) JSON.parseArray(order, ShopCardData.class);
                        // A new adapter is built for each reply instead of notifying an old one,
                        // because mData now refers to a new list object.
                        ShopcardAdapter shopcardAdapter = new ShopcardAdapter(mData) ;
                        chooseShopCardList.setAdapter(shopcardAdapter);
                    }else{
                        Toast.makeText(getApplicationContext(),"暂无商品券",Toast.LENGTH_SHORT).show() ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }


    private class ShopcardAdapter extends BaseAdapter{
        /**
         * Shadows the activity's mData; the rows read this reference, which is set in the
         * constructor.
         */
        private ArrayList<ShopCardData> mData = new ArrayList<>() ;

        public ShopcardAdapter(ArrayList<ShopCardData> objects) {
            this.mData = objects;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // A row is inflated only when there is no view to recycle, and its holder caches the
            // three text views in the tag.
            if(convertView == null){
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_card_shop,null) ;
                holder = new ViewHolder() ;
                holder.shop_price = (TextView)convertView.findViewById(R.id.shop_price) ;
                holder.shop_quanma = (TextView)convertView.findViewById(R.id.shop_quanma) ;
                holder.shop_youxiaoqi = (TextView)convertView.findViewById(R.id.shop_youxiaoqi) ;
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag() ;
            }
            holder.shop_price.setText("¥"+mData.get(position).getPrice());
            holder.shop_quanma.setText("券码："+mData.get(position).getCode());
            // Validity is shown as the begin and end values, joined by 至, exactly as the server
            // returns them.
            holder.shop_youxiaoqi.setText("有效期："+mData.get(position).getBegintime()+"至"+mData.get(position).getEndtime());
            // The listener is set on the whole row and re-bound on each call, so a recycled row
            // returns the voucher at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BallGroundOrderActivity.ORDERTYPE = 2 ;
                    Intent intent = new Intent() ;
                    // quanid and price are passed as they come; ORDERTYPE has just been set to 2
                    // to mark that a voucher was chosen.
                    intent.putExtra("shopquanid", mData.get(position).getQuanid()) ;
                    intent.putExtra("shopprice",mData.get(position).getPrice()) ;
                    setResult(1,intent);
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView shop_price ;
            TextView shop_quanma ;
            TextView shop_youxiaoqi ;
        }
    }
}
