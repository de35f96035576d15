/*
 * Lists the contacts the server returns for the current user and opens a chat when one is tapped.
 * onCreate looks up the views, builds the image options and wires the back button, then calls
 * getTeamData. getTeamData shows the loading dialog, posts userid to Contents.FRIEND_GROUP and,
 * when "keys" is "true", parses the "user" array into mData and attaches a new MyAdapter.
 * MyAdapter fills each row with name, home court, team and avatar, and its row click starts
 * ChatActivity with that contact's details.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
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
 *朋友圈
 */
public class FriendGroupActivity extends BaseActivity {

    private ImageView back;
    private ListView listView;
    //从服务器中获取的朋友圈数据
    private ArrayList<ContactsData> mData = new ArrayList<>();
    //网络加载图片的框架的配置信息
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_group);
        // Must precede the listener below, because back is assigned inside init.
        init();
        //头像加载配置
        initImageLoader();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTeamData();
    }


    /**
     * 初始化控件
     */
    private void init() {
        back = (ImageView) findViewById(R.id.friendGroup_back);
        listView = (ListView) findViewById(R.id.friendGroup_listView);

    }


    /**
     * 获取朋友圈数据
     */
    private void getTeamData() {
        LoadingDialog.showDialog(this,"",true);
        RequestParams params = new RequestParams();
        // The only body parameter is Base_UserId from BaseActivity.
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.FRIEND_GROUP, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("friend_group",result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Only the string "true" counts as success. Any other value leaves the list
                    // without an adapter and shows no message.
                    if(jObj.getString("keys").equals("true")) {
                        //数据解析
                        String user = jObj.getString("user");
                        // mData is replaced as a whole, and the new adapter reads it through the
                        // outer field.
                        mData = (ArrayList<ContactsData>) JSON.parseArray(user,ContactsData.class);
                        MyAdapter myAdapter = new MyAdapter();
                        listView.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a JSONException shows this parse-error toast. The dialog is closed
                    // after the catch in either case.
                    Toast.makeText(FriendGroupActivity.this,"数据解析异常",Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // On failure, the dialog closes and the toast shows the library's message text.
                Toast.makeText(FriendGroupActivity.this,"网络异常 " + s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader() {
        // Same caching and decoding settings as the avatar options elsewhere, but this one uses
        // the logo drawable for the loading, failure and empty-URI states.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    private class MyAdapter extends BaseAdapter {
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
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated only when none is recycled, and their child views are kept in a
            // ViewHolder through setTag.
            if(convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(FriendGroupActivity.this).inflate(R.layout.contacts_list_item,null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.contacts_item_name);
                viewHolder.label = (TextView) convertView.findViewById(R.id.contacts_item_label);
                viewHolder.hostGround = (TextView) convertView.findViewById(R.id.contacts_item_hostCourt);
                viewHolder.team = (TextView) convertView.findViewById(R.id.contacts_item_team);
                viewHolder.uerlogo = (CircleImageView) convertView.findViewById(R.id.contacts_item_logo);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ContactsData data = mData.get(position);
            viewHolder.name.setText(data.getRealname());
            // An empty court name shows "主场:  无" instead of a blank. The team line below follows
            // the same rule.
            if(!data.getCourtname().equals("")) {
                viewHolder.hostGround.setText("主场:  " + data.getCourtname());
            }else {
                viewHolder.hostGround.setText("主场:  " + "无");
            }
            if(!data.getTeamname().equals("")) {
                viewHolder.team.setText("球队:  " + data.getTeamname());
            }else {
                viewHolder.team.setText("球队:  " + "无");
            }
            ImageLoader.getInstance().displayImage(data.getUserlogo(),viewHolder.uerlogo,options);
            //每个细目添加监听器
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose username is null ignores the click. Otherwise ChatActivity
                    // receives the contact's id, real name, username, logo and a chattype of 1.
                    if (data.getUsername() != null) {
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        intent.putExtra("userid", data.getUserid());
                        intent.putExtra("touserRealname", data.getRealname());//聊天对象的名字
                        intent.putExtra("touserName", data.getUsername());//聊天对象的用户名
                        intent.putExtra("chattype", 1);
                        intent.putExtra("touserLogo", data.getUserlogo());//聊天对象的头像
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the row views, which are looked up once when the row is inflated.
         */
        class ViewHolder {
            CircleImageView uerlogo;
            TextView name;
            TextView label;
            TextView hostGround;
            TextView team ;

        }
    }

}
