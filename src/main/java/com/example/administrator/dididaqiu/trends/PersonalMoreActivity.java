/*
 * Lists users returned by the server for the current user, each row showing name, the "差点" value,
 * joined interests, a sex icon and an avatar. onCreate builds the image options first, then posts
 * the user id. On a "true" reply it replaces mData with the parsed "user" array and attaches a
 * fresh MyAdapter that reads that field. Avatar loads in getView depend on the options built
 * beforehand, and tapping a row opens PersonalInformationActivity with that user's id. A failed
 * request does nothing visible.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.Trends.UserData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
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

public class PersonalMoreActivity extends BaseActivity {
    /**
     * Built once by initImageLoader and passed to every avatar load in getView, so it must be set
     * before any row binds.
     */
    private DisplayImageOptions options;
    /**
     * Starts empty so an adapter would report zero rows; the success callback replaces the whole
     * list, and MyAdapter reads this field on each call, so it sees the new list.
     */
    private ArrayList<UserData>mData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_more);
        // Runs before the request is sent so options exists by the time rows are bound.
        initImageLoader();

        final ListView listView= (ListView) findViewById(R.id.personal_more_listView);
        findViewById(R.id.personal_more_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_MAY_PERSON, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String str=objectResponseInfo.result.toString();
                Log.i("mayInterestPersonal",str);
                try {
                    JSONObject object=new JSONObject(str);
                    String bool=object.getString("keys");
                    if (bool.equals("true")){
                       String users= object.getString("user");
                        // Replaces rather than appends, so each successful reply shows only that
                        // reply's users.
                        mData= (ArrayList<UserData>) JSON.parseArray(users,UserData.class);
                        MyAdapter adapter=new MyAdapter();
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Left empty: a failed request leaves the list blank with no message.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**设置图片imageloader参数*/
    public void initImageLoader() {
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and a corner radius of 0
        // draws no visible rounding. default_head is shown while loading, on failure and for an
        // empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式展示
                .resetViewBeforeLoading(false)//设置图片在下载前是否重置，复位
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)//图片请求失败是否显示默认图片
                .showImageForEmptyUri(R.drawable.default_head)//图片加载地址为空时候显示默认图片
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)) //设置图片的显示方式，RoundedBitmapDisplayer设置圆角
                .build();
    }
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Reads mData at call time, so the count follows whichever list the success callback
            // last assigned.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and looks up child views only when no recycled row is offered; otherwise
            // the holder stored in the tag is reused.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=getLayoutInflater().inflate(R.layout.adapter_interest_personal,null);
                holder.name= (TextView) convertView.findViewById(R.id.adapter_interest_name);
                holder.logo= (CircleImageView) convertView.findViewById(R.id.adapter_interest_logo);
                holder.sex= (ImageView) convertView.findViewById(R.id.adapter_interest_sex);
                holder.interest= (TextView) convertView.findViewById(R.id.adapter_interest_interest);
                holder.edge= (TextView) convertView.findViewById(R.id.adapter_interest_edge);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            final UserData data= mData.get(position);
            holder.name.setText(data.getRealname());
            // String concatenation turns a null value into the text "null" after the label.
            holder.edge.setText("差点： "+data.getChadian());
            String[] interest=data.getInterest();
            StringBuffer buffer = new StringBuffer();
            // Puts "、" between items but not after the last: {"a","b","c"} gives "a、b、c", one item
            // gives just that item, and an empty array gives "".
            for(int i=0;i<interest.length;i++){
                String str=interest[i];
                if (i==interest.length-1){
                    buffer.append(str);
                }else {
                    buffer.append(str+"、");
                }
            }
            holder.interest.setText(buffer.toString());
            // Anything other than the two known values clears the icon, so a recycled row does not
            // keep the previous user's icon.
            if (data.getSex().equals("女")){
                holder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_woman));
            }else if(data.getSex().equals("男")){
                holder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_man));
            }else {
                holder.sex.setImageDrawable(null);
            }
            ImageLoader.getInstance().displayImage(data.getUserlogo(),holder.logo,options);
            // A new listener is set on every bind so the click captures this position's data, not
            // the user the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(PersonalMoreActivity.this,PersonalInformationActivity.class);
                    intent.putExtra("userid",data.getUserid());
                    startActivity(intent);
                }
            });

            return convertView;
        }
        /**
         * Caches the row's child views in the view tag so recycled rows skip findViewById.
         */
        class ViewHolder{
            CircleImageView logo;
            TextView name;
            ImageView sex;
            TextView interest,edge;
        }
    }
}
