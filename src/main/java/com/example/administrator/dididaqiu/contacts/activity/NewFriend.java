/*
 * Lists the friend requests for the user in Base_UserId and lets the user accept each one. getData
 * posts the user id to the new-friend endpoint, parses the "newfriends" array into NewFriendData
 * objects and rebinds the ListView with a new adapter. A row's accept button first accepts the
 * invitation through the Easemob chat manager on a worker thread. It then reports the acceptance
 * to the server and, once that reply is handled, calls getData to reload the list. initImageLoader
 * runs before getData because getView passes its options to ImageLoader for every row.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.NewFriendData;
import com.example.administrator.dididaqiu.contacts.fragment.FriendFragment;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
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

/**
 * 新的朋友
 */
public class NewFriend extends BaseActivity{
    private ListView new_friend_listView;
    /**
     * Each successful load with "keys" equal to "true" replaces this list with the parsed one. The
     * current adapter is built on the same object, so changes to mData show in the list.
     */
    private ArrayList<NewFriendData> mData = new ArrayList<NewFriendData>();
    private NewFriendListAdapter adapter;
    private DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        // The display options must exist before any row is bound.
        initImageLoader();
        new_friend_listView = (ListView)findViewById(R.id.new_friend_listView);
        getData();
        findViewById(R.id.actionBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.new_friend_addPhoneContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AddPhoneFriend.class));
            }
        });
    }

    private void getData() {
        // The loading dialog is dismissed on both success and failure.
        LoadingDialog.showDialog(this,"",true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance()
                .getHttpUtils()
                .send(HttpRequest.HttpMethod.POST, Contents.NEW_FRIEND, params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // Because the current adapter holds this same list, clearing it and
                        // notifying empties the visible rows before the new data is parsed.
                        mData.clear();
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        LoadingDialog.dismissDialog();
                        String newFriend = responseInfo.result.toString();
                        Log.i("newFriend",newFriend);
                        try {
                            JSONObject object = new JSONObject(newFriend);
                            // The list reply signals success with the string "true" under "keys".
                            // Any other value removes the adapter and shows a no-data toast. A
                            // missing key throws JSONException and shows the data-error toast
                            // instead.
                            if (object.getString("keys").equals("true")){
                                String str = object.getString("newfriends");
                                // The parsed list becomes both mData and the new adapter's data,
                                // so they remain one object until the next load.
                                mData = (ArrayList<NewFriendData>) JSON.parseArray(str, NewFriendData.class);
                                adapter = new NewFriendListAdapter(mData);
                                new_friend_listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                // When the server returns an empty array,
                                // FriendFragment.setMsgLabel is called with false.
                                if (mData.size() == 0){
                                    FriendFragment.setMsgLabel(false);
                                }
                            }else {
                                new_friend_listView.setAdapter(null);
                                Toast.makeText(NewFriend.this,"暂无数据",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewFriend.this,"数据异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure the list is not cleared, so the previously shown rows
                        // stay.
                        Toast.makeText(getApplicationContext(),"网络异常 "+s,Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. The default head image
        // covers loading, failure and an empty URL, and RoundedBitmapDisplayer(0) uses a corner
        // radius of 0.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private class NewFriendListAdapter extends BaseAdapter{
        /**
         * The constructor always replaces this initial empty list with the list passed in.
         */
        private ArrayList<NewFriendData> data = new ArrayList<NewFriendData>();
        private NewFriendListAdapter(ArrayList<NewFriendData> data){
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null){
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_friend_item,null);
                holder = new ViewHolder();
                holder.newFriend_headimg = (CircleImageView)convertView.findViewById(R.id.newFriend_headimg);
                holder.new_friend_name = (TextView)convertView.findViewById(R.id.new_friend_name);
                holder.newFriend_reason = (TextView)convertView.findViewById(R.id.newFriend_reason);
                holder.newFriend_jieshou = (TextView)convertView.findViewById(R.id.newFriend_jieshou);
                holder.newFriend_qiudui = (TextView)convertView.findViewById(R.id.newFriend_qiudui);
                holder.newFriend_zhuchang = (TextView)convertView.findViewById(R.id.newFriend_zhuchang);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            ImageLoader.getInstance()
                    .displayImage(data.get(position).getUserlogo(),holder.newFriend_headimg,options);
            // Every text view is set in both branches, so a recycled row never keeps the previous
            // row's text. TextUtils.isEmpty treats both null and "" as empty and shows "无".
            if (!TextUtils.isEmpty(data.get(position).getCourtname())){
                holder.newFriend_zhuchang.setText("主场："+data.get(position).getCourtname());
            }else {
                holder.newFriend_zhuchang.setText("主场：无");
            }
            if (!TextUtils.isEmpty(data.get(position).getApplyreason())){
                holder.newFriend_reason.setText("理由："+data.get(position).getApplyreason());
            }else {
                holder.newFriend_reason.setText("理由：无");
            }
            if (!TextUtils.isEmpty(data.get(position).getTeamname())){
                holder.newFriend_qiudui.setText("球队:"+data.get(position).getTeamname());
            }else {
                holder.newFriend_qiudui.setText("球队:无");
            }
            // When the real name is empty the text is cleared, so the row does not keep a name
            // it showed before.
            if (!TextUtils.isEmpty(data.get(position).getRealname())){
                holder.new_friend_name.setText(data.get(position).getRealname());
            }else {
                holder.new_friend_name.setText("");
            }
            // A new listener is set on each bind, replacing the one from the row's earlier
            // position; it captures the final position to read that row's data.
            holder.newFriend_jieshou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Easemob accept call runs on a new thread rather than on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The server request is sent only if acceptInvitation returns
                                // without an exception; if it throws, only the failure toast is
                                // shown.
                                EMChatManager.getInstance().acceptInvitation(data.get(position).getUsername());
                                RequestParams params = new RequestParams();
                                // Three values are sent: the id of the friend request record, the
                                // current user's id and the new friend's user id.
                                params.addBodyParameter("friendapplyinfoid",data.get(position).getFriendapplyinfoid());
                                params.addBodyParameter("userid",Base_UserId);
                                params.addBodyParameter("new_friendid",data.get(position).getUserid());
                                MyApp.getInstance()
                                        .getHttpUtils()
                                        .send(HttpRequest.HttpMethod.POST, Contents.ACCEPT_ADD_FRIEND, params, new RequestCallBack<Object>() {

                                            @Override
                                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                                String result = responseInfo.result.toString();
                                                Log.i("newFriend",result);
                                                try {
                                                    JSONObject object = new JSONObject(result);
                                                    // This reply uses the key "key", while the list
                                                    // reply uses "keys".
                                                    if (object.getString("key").equals("true")){
                                                        Toast.makeText(getApplicationContext(),"添加成功",Toast.LENGTH_SHORT).show();
                                                        // Reloading fetches the server's current list of
                                                        // requests after a successful accept.
                                                        getData();
                                                    }else {
                                                        Toast.makeText(NewFriend.this,"添加失败",Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(NewFriend.this,"添加失败",Toast.LENGTH_SHORT).show();
                                                    // A reply that cannot be parsed also triggers a
                                                    // reload, so the list shows whatever the server now
                                                    // holds.
                                                    getData();
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                // On network failure nothing is reloaded and the row
                                                // stays as it was.
                                                Toast.makeText(getApplicationContext(),"网络繁忙 "+s,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            } catch (final EaseMobException e) {
                                // This catch runs on the worker thread, so the toast is posted
                                // through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),
                                                "添加好友失败"+e.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
            return convertView;
        }
        class ViewHolder{
            CircleImageView newFriend_headimg;
            TextView new_friend_name,newFriend_reason,newFriend_jieshou,newFriend_qiudui,newFriend_zhuchang;
        }
    }
}
