/*
 * Lets the signed-in user send a friend request, with a reason of up to 70 characters, to the user
 * named by the "userid" and "username" extras, and lists friends the two have in common. onCreate
 * reads the extras in init, builds image options, then asks the server for common friends and
 * fills the list from the reply. The send button runs addFriend on a worker thread: it first makes
 * the contact request through the EaseMob chat SDK and only if that succeeds posts the request to
 * the app server. A confirmed reply closes the screen and tells PersonalInformationActivity to
 * hide its add-friend button.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加好友
 */
public class AddFriend extends BaseActivity {

    private ListView listView;
    private EditText content;
    private TextView textNum;
    private Button send;
    private TextView textView;
    private DisplayImageOptions options;

    /**
     * Both come from the launching intent in init; userid goes to the app server and username is
     * handed to EaseMob's addContact. Either one being null makes the send button do nothing.
     */
    private String userid;
    private String username;

    /**
     * Set in every onCreate, so getInstance returns the most recently created screen, or null
     * before any has been created; it is not cleared when the screen finishes.
     */
    private static AddFriend addFriend;

    /**
     * Replaced wholesale by the common-friends reply; the adapter reads this field on every call.
     */
    private List<ContactsData> mData = new ArrayList<ContactsData>();

    /**
     * Stays true until the server confirms a request; after that, send taps only show a reminder
     * toast instead of sending again.
     */
    private Boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the reason field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_add_friend);
        addFriend = this;
        // init must run before getHelpRecommond, because it fills userid, which that request sends
        // as applyid.
        init();
        initImageLoader();
        getHelpRecommond();
        findViewById(R.id.addFriend_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when either extra was missing.
                if (userid!=null && username!=null){
                    if (isFirst){
                        addFriend();
                    }else{
                        Toast.makeText(AddFriend.this,"小主先休息会儿,加好友请求已经发送啦~",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter only updates while the text is at most 70 characters; typing a 71st
                // character leaves it showing "70/70", and deleting back to 69 shows "69/70"
                // again.
                if (s.length()<=70){
                    textNum.setText(s.toString().length()+"/70");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getHelpRecommond() {
        RequestParams params = new RequestParams();
        // Same request shape as the common-friends list: the signed-in user's id plus the target's
        // id as applyid.
        params.addBodyParameter("userid",Base_UserId);
        params.addBodyParameter("applyid",userid);

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.HELP_RECOMMOND, params,
                new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("helpRemind",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // On "keys" equal to "true" the header text is shown and the list is filled;
                    // any other value hides the header and leaves the list without an adapter. A
                    // missing field throws JSONException, which is only printed.
                    if (object.getString("keys").equals("true")){
                        textView.setVisibility(View.VISIBLE);
                        String data = object.getString("my_commonfriends");
                        mData = JSON.parseArray(data,ContactsData.class);
                        MyAdapter adapter = new MyAdapter();
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        textView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void addFriend() {
        // Runs on a new thread so the SDK call inside it does not hold up the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMContactManager.getInstance().addContact(username, content.getText().toString());//需异步处理
                    // Reached only when addContact returned without throwing, so the app server
                    // hears about a request only after the EaseMob call succeeded.
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userid",Base_UserId);
                    params.addBodyParameter("friend_nameid",userid);
                    // The same reason text goes to both EaseMob and the app server.
                    params.addBodyParameter("applyreason",content.getText().toString());

                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.APPLY_ADD_FRIEND, params,
                            new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                            String result = objectResponseInfo.result.toString();
                            Log.i("result",result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // This reply is checked under "key", not "keys" as in the
                                // common-friends reply.
                                if (object.getString("key").equals("true")){
                                    isFirst = false;
                                    String s = getResources().getString(R.string.send_successful);
                                    Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
                                    finish();
                                    // Depends on PersonalInformationActivity.getInstance()
                                    // returning a live profile screen at the moment the request is
                                    // confirmed.
                                    PersonalInformationActivity.getInstance().hideAddFriendButton();
                                }else{
                                    Toast.makeText(AddFriend.this,"系统繁忙",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(AddFriend.this,"网络繁忙 " + s,Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (final EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(),s2 + e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    private void init() {
        listView = (ListView) findViewById(R.id.addfriend_listview);
        send = (Button) findViewById(R.id.addfriend_send);
        content = (EditText) findViewById(R.id.addFriend_content);
        textNum = (TextView) findViewById(R.id.addFriend_textNum);
        textView = (TextView) findViewById(R.id.addfriend_text);
        // With no extras both ids stay null, which disables sending.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            userid = bundle.getString("userid");
            username = bundle.getString("username");
        }
    }

    public static AddFriend getInstance(){
        return addFriend;
    }

    /**
     * 初始化图片加载配置
     */
    public void initImageLoader() {
        // Avatars use the default head image while loading, on failure and for empty URIs; a
        // radius of 0 applies no corner rounding.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0));
        options = builder.build();
    }

    /**
     * Reads mData and options from the activity on each call, so it needs no list of its own.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AddFriend.this).inflate(R.layout.adapter_addfriend,null);
                holder.img = (ImageView) convertView.findViewById(R.id.addfriend_adapter_img);
                holder.name = (TextView) convertView.findViewById(R.id.addfriend_adapter_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mData.get(position).getRealname());
            ImageLoader.getInstance().displayImage(mData.get(position).getUserlogo(),
                    holder.img, options);
            // The listener captures this bind's position and looks the item up at click time; it
            // is replaced on every bind so a recycled row opens the person it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recommend receives the common friend's username and realname, not the ids of
                    // the user being added.
                    Intent intent = new Intent(AddFriend.this,Recommend.class);
                    intent.putExtra("username",mData.get(position).getUsername());
                    intent.putExtra("realname",mData.get(position).getRealname());
                    startActivity(intent);
                }
            });
            return convertView;
        }


        /**
         * Child views of one adapter_addfriend row, stored in the row's tag.
         */
        class ViewHolder{
            ImageView img;
            TextView name;

        }
    }
}
