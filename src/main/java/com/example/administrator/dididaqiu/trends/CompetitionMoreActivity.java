/*
 * Fetches the current user's competition list from the server and shows it in a plain list, with
 * each row opening that match's detail screen. The list view stays empty until the asynchronous
 * POST returns. It also stays empty when the reply's "keys" field is not the string "true" or the
 * JSON cannot be parsed; only a failed request shows a toast. Row positions map straight onto the
 * parsed GolfData list, which is what lets a click find its match.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.Trends.GolfData;
import com.example.administrator.dididaqiu.competition.CompetitionDetailActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**赛事*/
public class CompetitionMoreActivity extends BaseActivity {
    /**
     * Posts the current user id to the competition endpoint and lists the matches of "golfmatch"
     * (name, date, court); a row opens that match's detail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_more);
        // Final so the asynchronous callback below can fill it once the reply arrives.
        final ListView listView= (ListView) findViewById(R.id.competition_more_listView);

        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        // The callback runs after the request completes, so the list has no adapter and shows
        // nothing until then.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_MAY_COMPETITION, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String str=objectResponseInfo.result.toString();
                Log.i("competition",str);
                try {
                    JSONObject object=new JSONObject(str);
                    // Only the exact string "true" fills the list; a missing "keys" field makes
                    // getString throw, which the catch below absorbs, leaving the list empty.
                    if (object.getString("keys").equals("true")){
                        // Final because the click listener reads it later; it must be the same
                        // list the row labels were built from, in the same order.
                        final List<GolfData> data=JSON.parseArray(object.getString("golfmatch"),GolfData.class);
                        List<String> names=new ArrayList<>();
                        for (GolfData d:data){
                            // Each label joins three fields with two spaces, e.g. name "Open",
                            // date "0601", court "North" gives "Open  0601  North".
                            names.add(d.getMatchname()+"  "+d.getGamedate()+"  "+d.getCourtname());
                        }
                        listView.setAdapter(new ArrayAdapter<String>(CompetitionMoreActivity.this,android.R.layout.simple_list_item_1,names));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent=new Intent(CompetitionMoreActivity.this, CompetitionDetailActivity.class);
                                // The position indexes data directly because names was built from
                                // data one entry per match in order, so row n is match n.
                                intent.putExtra("title",data.get(position).getMatchname());
                                intent.putExtra("time",data.get(position).getGamedate());
                                intent.putExtra("matchId",data.get(position).getGolfmatchid());
                                intent.putExtra("status",data.get(position).getGamestatus());
                                intent.putExtra("price",data.get(position).getPrice());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed here: no toast, and the list stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the log call.
                Log.e("competition", String.valueOf(s), e);
                Toast.makeText(CompetitionMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
