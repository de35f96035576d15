/*
 * Loads the city list from CITY_LIST into a plain text list and returns the tapped city name to
 * the caller under "city". The result code depends on the caller: 1 for NewAddress, RESULT_OK for
 * any other. mData is both the adapter's backing list and the source of the returned value, so
 * taps and rows stay aligned by position.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
 * 选择城市，返回 "city"。NewAddress 按结果码 1 取城市，其余页面按 RESULT_OK 取
 */
public class ChooseWorkCity extends BaseActivity {
    private ImageView chooseWorkCity_back;
    private ListView chooseWorkCity_list;
    private ArrayList<String> mData = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_work_city);
        chooseWorkCity_back = (ImageView) findViewById(R.id.chooseWorkCity_back);
        chooseWorkCity_list = (ListView) findViewById(R.id.chooseWorkCity_list);
        chooseWorkCity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The ArrayAdapter keeps a reference to mData itself, so clearing and refilling mData and
        // then calling notifyDataSetChanged is enough to update the rows.
        adapter = new ArrayAdapter<String>(this, R.layout.identity_item, R.id.identityitem_text, mData);
        chooseWorkCity_list.setAdapter(adapter);
        chooseWorkCity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("city", mData.get(position));
                // getCallingActivity is null unless this screen was started with
                // startActivityForResult; that case falls through to RESULT_OK.
                ComponentName caller = getCallingActivity();
                // The check compares full class names, so only NewAddress gets code 1.
                // ChangePresonalInformationActivity, for example, receives RESULT_OK and matches
                // it with CHOOSE_CITY.
                if (caller != null && caller.getClassName().equals(NewAddress.class.getName())) {
                    setResult(1, intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        getData();
    }

    private void getData() {
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, Contents.CITY_LIST, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        List<CityData> cityDatas = JSON.parseArray(object.getString("data"), CityData.class);
                        // Cleared first so that a repeated load replaces the list instead of
                        // appending duplicates. Only the cityname of each entry is kept.
                        mData.clear();
                        for (int i = 0; i < cityDatas.size(); i++) {
                            mData.add(cityDatas.get(i).getCityname());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A "key" other than "true" leaves the current list as it was and only
                        // shows this toast.
                        Toast.makeText(ChooseWorkCity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChooseWorkCity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The library's failure message is shown as is as the toast text.
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
