/*
 * Shows the signed-in user's score cards in a list and links to adding a historical score and to
 * viewing one card. onCreate binds the views, registers the back and add buttons, and calls
 * getdata only when a network is available. getdata posts the user id to Contents.MY_SCORE. On a
 * "keys" of "true" it parses the "list" array with fastjson into ScoreData rows and installs a new
 * JifenAdapter. The adapter fills up to four friends' names and scores per row and opens
 * LookJifenka with the row's game id when the row's image is tapped.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.administrator.dididaqiu.bean.ScoreData;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks through onClick, so both buttons share one listener that switches
 * on the view id.
 */
public class MyScoreActivity extends BaseActivity implements View.OnClickListener{
    private ImageView my_score_Back;
    private ListView jifenList;
    /**
     * Starts empty so the list shows nothing until a load succeeds; a successful load replaces the
     * whole list, and the row click listener reads game ids from it.
     */
    private ArrayList<ScoreData> mData = new ArrayList<ScoreData>();
    private TextView add_historyJifen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        // Without a network nothing is requested and a message is shown, but the views and the
        // back and add buttons are still set up.
        init();
        my_score_Back.setOnClickListener(this);
        add_historyJifen.setOnClickListener(this);
        // The check runs after init and listener setup, so the screen stays usable even when the
        // request is skipped.
        if(NetworkAvailable.isNetworkAvailable(this)){
            getdata();
        } else {
            Toast.makeText(getApplicationContext(),"网络不可用",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends one asynchronous POST and fills the list from its callback; calling it again would
     * build a fresh adapter over the newly parsed data.
     */
    private void getdata() {
        // The dialog shown here is dismissed in both onSuccess and onFailure, so every finished
        // request hides it.
        LoadingDialog.showDialog(this,"",true);
        RequestParams params = new RequestParams();
        // The server picks the scores by this single body field, taken from the inherited
        // Base_UserId.
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_SCORE, params
                , new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        LoadingDialog.dismissDialog();
                        String s = objectResponseInfo.result.toString();
                        try {
                            JSONObject object = new JSONObject(s);
                            // Any "keys" value other than "true" leaves the list empty and
                            // unchanged. getString throws JSONException when "keys" or "list" is
                            // missing, and that is logged and shown as a load failure.
                            if(object.getString("keys").equals("true")){
                                String scorelist = object.getString("list");
                                // The "list" value is itself a JSON array string, so it is parsed
                                // a second time into ScoreData objects; the cast relies on
                                // fastjson returning an ArrayList.
                                mData = (ArrayList<ScoreData>) JSON.parseArray(scorelist,ScoreData.class);
                                // Each successful load builds a new adapter over the freshly
                                // parsed list rather than updating the old one.
                                JifenAdapter jfadapter = new JifenAdapter(mData);
                                jifenList.setAdapter(jfadapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The failure text from the HTTP library is appended after the fixed
                        // message, so the user sees the reason the request failed.
                        Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });
    }
    /**
     * Must run before onCreate registers the click listeners, since those calls use the fields
     * found here.
     */
    private void init() {
        add_historyJifen = (TextView) findViewById(R.id.add_historyJifen);
        jifenList = (ListView) findViewById(R.id.jifenList);
        my_score_Back = (ImageView) findViewById(R.id.my_score_Back);
    }

    @Override
    public void onClick(View v) {
        // Only the back and add ids are handled; clicks from any other view fall through without
        // effect.
        switch (v.getId()){
            case R.id.my_score_Back:
                finish();
                break;
            case R.id.add_historyJifen:
                startActivity(new Intent(getApplicationContext(),AddHistoryJifen.class));
                break;
        }
    }

    /**
     * Binds each ScoreData to a row showing the course, time, the user's own score and up to four
     * friends with their scores.
     */
    private class JifenAdapter extends BaseAdapter {
        private ArrayList<ScoreData> data = new ArrayList<ScoreData>();

        /**
         * Keeps the given list itself, so getCount and getView reflect whatever that list holds.
         */
        private JifenAdapter(ArrayList<ScoreData> data){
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
            // Rows have no stable key, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views looked up only when the list has no recycled row
            // to offer; the lookups are then cached in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.adapter_jifenlist, null);
                holder = new ViewHolder();
                holder.jifenka_courtname = (TextView) convertView
                        .findViewById(R.id.jifenka_courtname);
                holder.jifentime = (TextView) convertView
                        .findViewById(R.id.jifentime);
                holder.jifen_name1 = (TextView) convertView
                        .findViewById(R.id.jifen_name1);
                holder.jifen_name2 = (TextView) convertView
                        .findViewById(R.id.jifen_name2);
                holder.jifen_name3 = (TextView) convertView
                        .findViewById(R.id.jifen_name3);
                holder.jifen_name4 = (TextView) convertView
                        .findViewById(R.id.jifen_name4);
                holder.jifen_jifen1 = (TextView) convertView
                        .findViewById(R.id.jifen_jifen1);
                holder.jifen_jifen2 = (TextView) convertView
                        .findViewById(R.id.jifen_jifen2);
                holder.jifen_jifen3 = (TextView) convertView
                        .findViewById(R.id.jifen_jifen3);
                holder.jifen_jifen4 = (TextView) convertView
                        .findViewById(R.id.jifen_jifen4);
                holder.oneself_jifen = (TextView) convertView
                        .findViewById(R.id.oneself_jifen);
                holder.jifenWeb = (ImageView) convertView
                        .findViewById(R.id.jifenWeb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep their old text, so every slot is blanked first. For example, a
            // row that showed four friends and is reused for a card with two would otherwise still
            // display the third and fourth names and scores.
            holder.clearContent();
            ScoreData scoreData = data.get(position);
            holder.jifentime.setText(scoreData.getTime());
            holder.oneself_jifen.setText(scoreData.getMynum());
            holder.jifenka_courtname.setText(scoreData.getCourtname());
            // Each branch fills slots 1 to n for n friends from 1 to 4. With zero friends or more
            // than four, no branch matches and all friend slots stay blank.
            if (scoreData.getMyfriends().size() == 1) {
                holder.jifen_name1.setText(scoreData.getMyfriends().get(0)
                        .getRealname());
                holder.jifen_jifen1.setText(scoreData.getMyfriends().get(0)
                        .getNum());
            } else if (scoreData.getMyfriends().size() == 2) {
                holder.jifen_name1.setText(scoreData.getMyfriends().get(0)
                        .getRealname());
                holder.jifen_name2.setText(scoreData.getMyfriends().get(1)
                        .getRealname());
                holder.jifen_jifen1.setText(scoreData.getMyfriends().get(0)
                        .getNum());
                holder.jifen_jifen2.setText(scoreData.getMyfriends().get(1)
                        .getNum());
            } else if (scoreData.getMyfriends().size() == 3) {
                holder.jifen_name1.setText(scoreData.getMyfriends().get(0)
                        .getRealname());
                holder.jifen_name2.setText(scoreData.getMyfriends().get(1)
                        .getRealname());
                holder.jifen_name3.setText(scoreData.getMyfriends().get(2)
                        .getRealname());
                holder.jifen_jifen1.setText(scoreData.getMyfriends().get(0)
                        .getNum());
                holder.jifen_jifen2.setText(scoreData.getMyfriends().get(1)
                        .getNum());
                holder.jifen_jifen3.setText(scoreData.getMyfriends().get(2)
                        .getNum());
            } else if (scoreData.getMyfriends().size() == 4) {
                holder.jifen_name1.setText(scoreData.getMyfriends().get(0)
                        .getRealname());
                holder.jifen_name2.setText(scoreData.getMyfriends().get(1)
                        .getRealname());
                holder.jifen_name3.setText(scoreData.getMyfriends().get(2)
                        .getRealname());
                holder.jifen_name4.setText(scoreData.getMyfriends().get(3)
                        .getRealname());
                holder.jifen_jifen1.setText(scoreData.getMyfriends().get(0)
                        .getNum());
                holder.jifen_jifen2.setText(scoreData.getMyfriends().get(1)
                        .getNum());
                holder.jifen_jifen3.setText(scoreData.getMyfriends().get(2)
                        .getNum());
                holder.jifen_jifen4.setText(scoreData.getMyfriends().get(3)
                        .getNum());
            }
            // A new listener is set on every bind so a recycled row opens the card for its current
            // position, not the one it first showed.
            holder.jifenWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看计分卡
                    Intent intent = new Intent(getApplicationContext(),LookJifenka.class);
                    // Reads the game id from the activity's list, which is the same list this
                    // adapter was built over.
                    intent.putExtra("id",mData.get(position).getGolfgameid());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Caches the row's views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView jifenka_courtname, oneself_jifen, jifen_name1, jifen_name2, jifen_name3,
                    jifen_name4, jifen_jifen1, jifen_jifen2, jifen_jifen3,
                    jifen_jifen4, jifentime;
            ImageView jifenWeb;
            public void clearContent() {
                jifenka_courtname.setText("");
                oneself_jifen.setText("");
                jifen_name1.setText("");
                jifen_name2.setText("");
                jifen_name3.setText("");
                jifen_name4.setText("");
                jifen_jifen1.setText("");
                jifen_jifen2.setText("");
                jifen_jifen3.setText("");
                jifen_jifen4.setText("");
            }
        }
    }
}
