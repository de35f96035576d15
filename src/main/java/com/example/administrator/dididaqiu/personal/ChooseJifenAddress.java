/*
 * Loads the venue list with a single GET to SEARCH_GROUND when the screen is created and shows one
 * court name per row. Two lists are kept in step: grounds holds the parsed SearchGroundData, and
 * allground holds only the names shown by the ArrayAdapter, so one tapped position indexes both.
 * Until a reply arrives the list is empty and there is nothing to tap; a failed request only shows
 * a toast.
 */
package com.example.administrator.dididaqiu.personal;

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
import com.example.administrator.dididaqiu.bean.SearchGroundData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists venues for a scoring record (all courts, from SEARCH_GROUND). Picking a row returns RESULT_OK
 * with "courtid" and "courtname".
 */
public class ChooseJifenAddress extends BaseActivity {
    private ImageView chooseJifen_addressBack ;
    private ListView allGroungList ;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<String> allground = new ArrayList<>() ;
    /**
     * Replaced as a whole by the parsed reply, and its indices line up with allground.
     */
    private List<SearchGroundData> grounds = new ArrayList<>() ;
    private ArrayAdapter<String> arrayAdapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_jifen_address);
        chooseJifen_addressBack = (ImageView)findViewById(R.id.chooseJifen_addressBack) ;
        allGroungList = (ListView)findViewById(R.id.allGroungList) ;
        // The adapter is bound to allground itself, so names added later appear once
        // notifyDataSetChanged is called.
        arrayAdapter = new ArrayAdapter<String>(this,R.layout.identity_item,R.id.identityitem_text,allground);
        allGroungList.setAdapter(arrayAdapter);
        allGroungList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // grounds.get(position) matches the tapped row because allground is built from
                // grounds in the same order.
                intent.putExtra("courtid", grounds.get(position).getCourtid());
                intent.putExtra("courtname", grounds.get(position).getCourtname());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        chooseJifen_addressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, Contents.SEARCH_GROUND, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                try {
                    JSONObject object = new JSONObject(objectResponseInfo.result.toString());
                    // A reply whose key is not true leaves the list empty with no message; a reply
                    // with no key field throws JSONException, which is only logged.
                    if (object.getString("key").equals("true")) {
                        grounds = JSON.parseArray(object.getString("data"), SearchGroundData.class);
                        // Clearing before the loop keeps allground the same length as grounds, so
                        // the two lists stay index-aligned.
                        allground.clear();
                        for (int i = 0; i < grounds.size(); i++) {
                            allground.add(grounds.get(i).getCourtname());
                        }
                        arrayAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
