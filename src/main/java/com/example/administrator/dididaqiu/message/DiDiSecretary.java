/*
 * Shows pending requests to join chat groups and lets the user accept them. onCreate copies each
 * request from HomePageFragment.mApplyGroupData into mData. For each one it fires a GET_USERDATA
 * request that fills realnames and userids by username, and a GET_TEAMID request that fills
 * teamids by group id. It also starts a thread that pulls the group from the Easemob server into
 * the shared group field. MyAdapter renders mData from those maps, and its accept button adds the
 * applicant to the Easemob group and posts ADD_TEAM with the looked-up ids.
 */
package com.example.administrator.dididaqiu.message;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.message.messageData;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiSecretary extends ActionBarActivity {
    private ListView listView;
    private ArrayList<messageData> mData = new ArrayList<>();
    /**
     * Set in onCreate and returned by getInstance, so it points at the most recently created
     * instance, or is null before any onCreate has run.
     */
    public static DiDiSecretary base;
    /**
     * Shared by every getTeamid thread: each successful fetch overwrites it, and a failed fetch
     * leaves the previous value. So it holds whichever group was fetched last, and the accept
     * handler only tests it for null.
     */
    private EMGroup group;
    //每个申请人的姓名和userid（按环信用户名），每个群的球队id（按群id）
    private HashMap<String, String> realnames = new HashMap<>(), userids = new HashMap<>(), teamids = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base = this;
        setContentView(R.layout.activity_di_di_secretary);
        listView = (ListView) findViewById(R.id.didiSecretary_listView);
        // One entry per application, in the same order, so list position i matches mApplyGroupData
        // index i at creation time; later changes to that list are not picked up. For two
        // applications this starts two user-data requests, two team-id requests and two
        // group-fetch threads. An empty list starts nothing, and no adapter is ever set.
        for (int i = 0; i < HomePageFragment.mApplyGroupData.size(); i++) {
            messageData data = new messageData();
            data.setGroupName(HomePageFragment.mApplyGroupData.get(i).getGroupName());
            data.setApplyReason(HomePageFragment.mApplyGroupData.get(i).getApplyReason());
            data.setUsername(HomePageFragment.mApplyGroupData.get(i).getUsername());
            data.setGroupid(HomePageFragment.mApplyGroupData.get(i).getGroupid());
            mData.add(data);
            getUserData(data.getUsername());
            getTeamid(data.getGroupid());
        }
    }

    /**
     * Does two independent jobs for one group id. A separate thread syncs the Easemob group into
     * the local store and into the group field, while a POST to GET_TEAMID records the team id, so
     * neither waits for the other.
     */
    private void getTeamid(final String groupid) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    group = EMGroupManager.getInstance().getGroupFromServer(groupid);
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        final RequestParams params = new RequestParams();
        params.addBodyParameter("hx_groupid", groupid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GET_TEAMID, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String str = objectResponseInfo.result.toString();
                Log.i("groupid", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The team id is stored only when keys is the string true. Any other value, a
                    // missing field or non-JSON text leaves teamids without this group, which
                    // later makes accept show the retry toast.
                    if (jsonObject.getString("keys").equals("true")) {
                        teamids.put(groupid, jsonObject.getString("teamid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the team id stays missing and accept falls back to the
            // error toast.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Looks up one applicant by chat username and stores realname and userid under that username.
     * A user who applied to several groups is looked up once per application, and each later reply
     * overwrites the earlier one under the same key.
     */
    private void getUserData(final String username) {
        final RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GET_USERDATA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String str = objectResponseInfo.result.toString();
                Log.i("getUserData", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("keys").equals("true")) {
                        // usermessage is itself a JSON string nested inside the reply, so it is
                        // parsed a second time.
                        String usermessage = jsonObject.getString("usermessage");
                        JSONObject jsonobject = new JSONObject(usermessage);
                        // The value is discarded, but a reply without userlogo throws here and
                        // nothing is stored for this user.
                        jsonobject.getString("userlogo");
                        realnames.put(username, jsonobject.getString("realname"));
                        userids.put(username, jsonobject.getString("userid"));
                        // The adapter is attached once user data arrives, so the list stays empty
                        // until an applicant's realname and userid are known. Rows of applicants
                        // whose data has not arrived show no name, and accepting them waits for it.
                        // If every request fails, no rows are ever shown.
                        MyAdapter adapter = new MyAdapter();
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the name blank and the userid missing for this
            // applicant.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Reads mData for rows and the three maps at bind time, so rows redrawn after more replies
     * arrive pick up names that were missing earlier.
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
            // The row position doubles as the id; no stable id is taken from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its two TextViews cached in a ViewHolder tag; a recycled
            // row reuses the cached views instead of looking them up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.adapter_message_newmsg, null);
                holder.textView = (TextView) convertView.findViewById(R.id.adapter_newmsg_text);
                holder.accept = (TextView) convertView.findViewById(R.id.adapter_newmsg_accept);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final messageData data = mData.get(position);
            String realname = realnames.get(data.getUsername());
            // Example: with realname unknown, username u1 and group G this gives (u1)申请加入G; once
            // realname R is known it reads R(u1)申请加入G.
            holder.textView.setText((realname == null ? "" : realname)+"("+data.getUsername()+")"+"申请加入"+data.getGroupName());
            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so a recycled row acts on the data it currently shows.
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String[] member = new String[]{data.getUsername()};
                                // group is the shared field, not this row's group; the add itself
                                // targets this row's group id.
                                if (group!= null) {
                                    EMGroupManager.getInstance().addUsersToGroup(data.getGroupid(), member);//需异步处理
                                }
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // This request is sent whether or not the chat-server add succeeded, since
                    // that add runs on its own thread.
                    final RequestParams params = new RequestParams();
                    String memberuserid = userids.get(data.getUsername());
                    params.addBodyParameter("memberuserid",memberuserid);
                    String teamid = teamids.get(data.getGroupid());
                    // teamid and memberuserid are null until the GET_TEAMID and GET_USERDATA
                    // responses with "keys" equal to "true" have arrived.
                    if (teamid != null && memberuserid != null) {
                        params.addBodyParameter("teamid",teamid);
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_TEAM, params, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                String str = objectResponseInfo.result.toString();
                                Log.i("addTeam", str);
                                try {
                                    JSONObject jsonObject = new JSONObject(str);
                                    // The confirmation toast appears only when keys is true; other
                                    // replies and failures stay silent.
                                    if (jsonObject.getString("keys").equals("true")) {
                                        Toast.makeText(DiDiSecretary.this,"已同意加群",Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {

                            }
                        });
                    }else {
                        // Shown when either id is missing, for example when accept is tapped
                        // before both replies have come back; the group-add thread has already
                        // been started regardless.
                        Toast.makeText(DiDiSecretary.this,"数据错误,请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
        /**
         * Holds the row's message text and accept button so getView skips repeated findViewById
         * calls.
         */
        class ViewHolder{
            TextView textView;
            TextView accept;
        }
    }
    /**
     * Static access to the instance kept in base; returns null until onCreate has run.
     */
    public static DiDiSecretary getInstance() {
        return base;
    }
}
