/*
 * Lets the user pick a city from a list fetched from Contents.CITY_LIST and returns the choice to
 * the caller. onCreate starts the request, reads the currently chosen city name from the "city"
 * extra and attaches an adapter. Because the request is asynchronous, the list is empty at first;
 * when the response arrives, the cities are copied into mData and a fresh adapter is set. Tapping
 * a row puts that city's name and id into the result intent with code RESULT and finishes.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.administrator.dididaqiu.bean.CityData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的选择城市后返回选中后的城市名称效果
 */
public class Location extends BaseActivity {

    private ListView location;
    private ImageView location_back;
    private ArrayList<CityData> mData = new ArrayList<>();
    /**
     * City name compared with each row to show the select mark; it stays "city" when the intent
     * carries no extras.
     */
    private String getCity="city";
    /**
     * Result code handed to setResult when a city is picked.
     */
    public static final  int RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        location = (ListView) findViewById(R.id.location_listView);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, Contents.CITY_LIST, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")){
                        String data = object.getString("data");
                        List<CityData> cityDatas = JSON.parseArray(data, CityData.class);
                        // Only cityid and cityname are copied into new CityData objects before
                        // they are added to mData.
                        for (int i = 0; i <cityDatas.size() ; i++) {
                            CityData data1 = new CityData();
                            data1.setCityid(cityDatas.get(i).getCityid());
                            data1.setCityname(cityDatas.get(i).getCityname());
                            mData.add(data1);
                        }
                        MyAdapter adapter = new MyAdapter();
                        location.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Location.this,"数据请求失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Location.this,"数据请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the toast shows the error message string passed in by the callback.
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // The default is replaced only when extras are present.
        if (bundle!=null){
            getCity = bundle.getString("city");
        }
        // Set before the response arrives, so the list shows no rows until the callback sets a new
        // adapter.
        location.setAdapter(new MyAdapter());

        location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, matching the adapter's getItem.
                String city = mData.get(position).getCityname();
                String cityid = mData.get(position).getCityid();
                Intent intent = new Intent();
                intent.putExtra("city",city);
                intent.putExtra("cityid",cityid);
                setResult(RESULT,intent);
                finish();
            }
        });
        findViewById(R.id.location_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * adapter内部类
     */
    private class MyAdapter extends BaseAdapter{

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused; the holder is
            // stored in the tag but not read back.
            ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_listview_text_img,null);
            holder.city = (TextView) view.findViewById(R.id.location_city);
            holder.select = (ImageView) view.findViewById(R.id.location_select);
            view.setTag(holder);
            holder.city.setText(mData.get(position).getCityname());
            // The mark is shown only on an exact name match; other rows keep the layout's own
            // visibility for select.
            if (getCity.equals(mData.get(position).getCityname())) {
                holder.select.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolder{
            TextView city;
            ImageView select;
        }
    }
}
