/*
 * Shows the message center: six category tiles whose badge buttons are shown or hidden from intent
 * extras and which open MessageWebView or DiDiSecretary, above a list of recent chat
 * conversations. getMsgData takes the local conversations from EMChatManager newest first, wraps
 * each one in a MsgBody and sends one HTTP request per conversation for its picture and display
 * name. A row joins mData only when its response succeeds for the current loadRound, so rows
 * appear in the order the responses arrive. MyAdapter draws mData, opens ChatActivity on tap and
 * deletes a conversation on long press after confirmation. The static base field lets other code
 * reach the live instance and call refresh(), which restarts the load.
 */
package com.example.administrator.dididaqiu.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.contacts.chat.AddChatFriend;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 */

public class MessageActivity extends BaseActivity
{

    /**
     * Tile containers; init pairs each with the badge Button of the same prefix in the next line,
     * for example msg_ly with msg_label.
     */
    private RelativeLayout didi_ly, msg_ly, team_ly, coach_ly, guanjia_ly, qiuhui_ly;
    private Button team_label, coach_label,  guanjia_label, qiuhui_label, msg_label ,didi_label;
    /**
     * Conversation list; its adapter is set again by every successful lookup rather than once in
     * init.
     */
    private MyListView message;


    /**
     * One conversation row: getMsgData fills the SDK fields, and an HTTP callback fills userLogo
     * and realName just before adding the row to mData.
     */
    private class MsgBody
    {
        /**
         * Conversation id from the SDK: a user name for single chats, a group id for group chats;
         * used to delete the conversation and passed to ChatActivity.
         */
        private String username;
        private String realName;
        /**
         * String form of the last message body, such as txt:"hi"; getView strips the txt prefix
         * and the quotes.
         */
        private String msgBody;
        /**
         * Last message time in epoch milliseconds, kept as a decimal string;
         * getDateTimeByMillisecond parses it back with Long.valueOf.
         */
        private String msgTime;
        private String msgType;
        /**
         * Image URL from the server; with the options from initImageLoader, default_head is shown
         * while loading and when the URL is empty or fails.
         */
        private String userLogo;
        /**
         * Kept so the row tap handler can choose between single, group and chat-room chat.
         */
        private EMConversation converse ;

        public EMConversation getConverse() {
            return converse;
        }

        public void setConverse(EMConversation converse) {
            this.converse = converse;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public void setUserLogo(String userLogo) {
            this.userLogo = userLogo;
        }

        public String getMsgBody() {
            return msgBody;
        }

        public void setMsgBody(String msgBody) {
            this.msgBody = msgBody;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }
    }

    /**
     * Rows drawn by MyAdapter; only the HTTP callbacks add to it, and it is cleared on each
     * reload, on the back key and on the back button.
     */
    private ArrayList<MsgBody> mData = new ArrayList<MessageActivity.MsgBody>();
    /**
     * Created in init before getMsgData runs, so every callback and refresh() find it set.
     */
    private MyAdapter adapter;
    /**
     * Built by initImageLoader and read by getView for every row picture.
     */
    private DisplayImageOptions options;

    /**
     * Reused by the getMsgData loop and left holding the last conversation visited.
     */
    private EMConversation conversation;
    /**
     * Load counter: getMsgData increments it and each request captures the value, so answers from
     * an older load are dropped. Example: refresh() during load 1 makes it 2, and a late response
     * carrying round 1 fails the check.
     */
    private int loadRound;
    //定义一个静态MessageActivty变量
    public static MessageActivity base = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance through getInstance() so other code can call refresh(). onDestroy
        // clears it again when this instance is destroyed.
        base = this;

        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_message);

        // Binds views, applies badges from the extras and starts the first conversation load.
        init();
        initImageLoader();

        // Each tile clears its own badge and opens MessageWebView with its "whoSend" value:
        // "message", "4", "2", "3", "6" or "secretary" (DiDiSecretary while join applications wait).
        msg_ly.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (msg_label.getVisibility() == View.VISIBLE)
                {
                    msg_label.setVisibility(View.GONE);
                }
                Intent intent = new Intent(MessageActivity.this, MessageWebView.class);
                intent.putExtra("whoSend", "message");
                startActivity(intent);
            }
        });
        team_ly.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (team_label.getVisibility() == View.VISIBLE)
                {
                    team_label.setVisibility(View.GONE);
                }
                Intent intent = new Intent(MessageActivity.this, MessageWebView.class);
                intent.putExtra("whoSend", "4");
                startActivity(intent);
            }
        });
        coach_ly.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (coach_label.getVisibility() == View.VISIBLE)
                {
                    coach_label.setVisibility(View.GONE);
                }
                Intent intent = new Intent(MessageActivity.this, MessageWebView.class);
                intent.putExtra("whoSend", "2");
                startActivity(intent);
            }
        });
        guanjia_ly.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (guanjia_label.getVisibility() == View.VISIBLE)
                {
                    guanjia_label.setVisibility(View.GONE);
                }
                Intent intent = new Intent(MessageActivity.this, MessageWebView.class);
                intent.putExtra("whoSend", "3");
                startActivity(intent);
            }
        });
        qiuhui_ly.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (qiuhui_label.getVisibility() == View.VISIBLE)
                {
                    qiuhui_label.setVisibility(View.GONE);
                }
                Intent intent = new Intent(MessageActivity.this, MessageWebView.class);
                intent.putExtra("whoSend", "6");
                startActivity(intent);
            }
        });
        didi_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (didi_label.getVisibility()==View.VISIBLE)
                {
                    didi_label.setVisibility(View.GONE);
                }
                // 有申请加群的消息时打开滴滴小秘书处理申请
                Intent intent = new Intent(MessageActivity.this, HomePageFragment.mApplyGroupData.isEmpty() ? MessageWebView.class : DiDiSecretary.class);
                intent.putExtra("whoSend","secretary");
                startActivity(intent);
            }
        });
        //发起聊天：添加好友
        findViewById(R.id.message_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens AddChatFriend to start a new chat.
                startActivity(new Intent(MessageActivity.this, AddChatFriend.class));
            }
        });
    }

    private void init()
    {
        findViewById(R.id.message_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rows are cleared before finishing.
                mData.clear();
                finish();
            }
        });
        message = (MyListView) findViewById(R.id.message_listview);

        didi_ly = (RelativeLayout) findViewById(R.id.message_didi_ly);
        msg_ly = (RelativeLayout) findViewById(R.id.message_msg_ly);
        team_ly = (RelativeLayout) findViewById(R.id.message_team_ly);
        coach_ly = (RelativeLayout) findViewById(R.id.message_coach_ly);
        guanjia_ly = (RelativeLayout) findViewById(R.id.message_guanjia_ly);
        qiuhui_ly = (RelativeLayout) findViewById(R.id.message_qiuhui_ly);

        msg_label = (Button) findViewById(R.id.message_msg_msgLabel);
        team_label = (Button) findViewById(R.id.message_team_msgLabel);
        coach_label = (Button) findViewById(R.id.message_coach_msgLabel);
        guanjia_label = (Button) findViewById(R.id.message_guanjia_msgLabel);
        qiuhui_label = (Button) findViewById(R.id.message_qiuhui_msgLabel);
        didi_label = (Button) findViewById(R.id.message_didi_msgLabel);
        // The adapter must exist before getMsgData below, because the lookup callbacks pass it to
        // the list.
        adapter = new MyAdapter();

        // Badge counts come as strings in the launching intent; without extras every badge keeps
        // its layout visibility.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String team_num = extras.getString("team_num");
            String coach_num = extras.getString("coach_num");
            String steward_num = extras.getString("steward_num");
            String qiuchang_num = extras.getString("qiuchang_num");
            String didiclerk_num = extras.getString("didiclerk_num");
            String inform_num = extras.getString("inform_num");
            // Badges are set only when at least one count extra is present. Each count is compared
            // with the string "0": "0" hides its badge and any other value, for example "3", shows
            // it.
            if (team_num != null || coach_num != null || steward_num != null || qiuchang_num!=null || didiclerk_num!=null || inform_num!=null)
            {
                //判断小角标是否显示
                if (team_num.equals("0"))
                {
                    team_label.setVisibility(View.GONE);
                } else
                {
                    team_label.setVisibility(View.VISIBLE);
                }
                if (coach_num.equals("0"))
                {
                    coach_label.setVisibility(View.GONE);
                } else
                {
                    coach_label.setVisibility(View.VISIBLE);
                }
                if (steward_num.equals("0"))
                {
                    guanjia_label.setVisibility(View.GONE);
                } else
                {
                    guanjia_label.setVisibility(View.VISIBLE);
                }
                if (qiuchang_num.equals("0"))
                {
                    qiuhui_label.setVisibility(View.GONE);
                } else
                {
                    qiuhui_label.setVisibility(View.VISIBLE);
                }
                if (didiclerk_num.equals("0"))
                {
                    didi_label.setVisibility(View.GONE);
                }else
                {
                    didi_label.setVisibility(View.VISIBLE);
                }
                if (inform_num.equals("0"))
                {
                    msg_label.setVisibility(View.GONE);
                }else
                {
                    msg_label.setVisibility(View.VISIBLE);
                }
            }
        }

        // Starts the asynchronous load of the conversation rows.
        getMsgData();
    }

    /**
     * Rebuilds the rows: it clears mData, starts a new round and sends one lookup per
     * conversation. The rows themselves are added later, by the callbacks.
     */
    private void getMsgData()
    {
        mData.clear();
        // Raising the round makes every request still pending from an earlier load ignore its
        // answer.
        loadRound++;

        List<EMConversation> list = loadConversationsWithRecentChat();

        for (int i = 0; i < list.size(); i++)
        {
            conversation = (EMConversation) list.get(i);

            String conversationUserName = conversation.getUserName();

            MsgBody body = new MsgBody();
            // getLastMessage() is non-null here, because loadConversationsWithRecentChat keeps
            // only conversations that have a last message.
            body.setMsgBody(conversation.getLastMessage().getBody().toString());
            body.setMsgTime(String.valueOf(conversation.getLastMessage().getMsgTime()));
            body.setUsername(conversationUserName);
            body.setMsgType(conversation.getType().toString());
            body.setConverse(conversation);

            // Only conversations flagged as group and typed GroupChat go to the group lookup; all
            // others, chat rooms included, go to the user lookup with the conversation id as user
            // name.
            if (conversation.getIsGroup() && (conversation.getType() == EMConversation.EMConversationType.GroupChat))
            {
                getGroupName(conversationUserName, body);
            } else
            {
                getLogoAndRealName(conversationUserName, body);
            }
        }
    }

    /**
     * Returns every local conversation with a last message, strangers included, newest last message first.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // Each entry pairs the last message time with its conversation, so the sort needs no
        // further SDK calls.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Locking the Hashtable blocks its own synchronized methods while the values are iterated.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // 获取此会话的lastChatTime
                if (conversation.getLastMessage() != null) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting fails, the error is printed and the conversations keep the table's iteration
        // order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the timestamps and keeps the sorted order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        Iterator<Pair<Long, EMConversation>> iterator = sortList.iterator();
        while (iterator.hasNext()) {
            Pair<Long, EMConversation> item = iterator.next();
            list.add(item.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts by time in descending order. Example: for times 100 and 200, compare(100, 200)
        // returns 1, so the conversation at 200 comes first.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Compares the primitive values, because == on two Long objects would compare
                // references.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Posts the user name to GET_USERDATA; on success it sets the picture and real name on body
     * and adds it as a new row.
     */
    private void getLogoAndRealName(String username, final MsgBody body)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        // Captures the round at send time for the check against loadRound in the callback.
        final int round = loadRound;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GET_USERDATA, params, new RequestCallBack<Object>()
        {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo)
            {
                synchronized (this)
                {
                    String s = objectResponseInfo.result.toString();
                    Log.i("getUserData", s);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(s);
                        // The row is added only if this is still the current round and "keys" is
                        // "true"; usermessage is read as a string and parsed again as its own JSON
                        // object.
                        if (round == loadRound && jsonObject.getString("keys").equals("true"))
                        {
                            String usermessage = jsonObject.getString("usermessage");
                            JSONObject jsonObject2 = new JSONObject(usermessage);
                            String logo = jsonObject2.getString("userlogo");
                            String realname = jsonObject2.getString("realname");

                            body.setUserLogo(logo);
                            body.setRealName(realname);

                            // The row is appended on arrival, so the list order follows response
                            // order, not the sorted conversation order.
                            mData.add(body);
                            message.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, so that conversation gets no row in this load.
            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });
    }

    /**
     * Posts the SDK group id to GET_GROUP_ID; the response carries teamname and teamlogo at the
     * top level, which become the row's name and picture.
     */
    private void getGroupName(String groupname, final MsgBody body)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hx_groupid", groupname);
        final int round = loadRound;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GET_GROUP_ID, params, new RequestCallBack<Object>()
        {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo)
            {
                String s = objectResponseInfo.result.toString();
                Log.i("groupName", s);
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // The same round and "keys" checks as the user lookup keep stale or rejected
                    // answers out of mData.
                    if (round == loadRound && jsonObject.getString("keys").equals("true"))
                    {
                        String teamname = jsonObject.getString("teamname");
                        String teamlogo = jsonObject.getString("teamlogo");

                        body.setUserLogo(teamlogo);
                        body.setRealName(teamname);

                        // Appended on arrival, like the user rows.
                        mData.add(body);
                        message.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the group gets no row in this load.
            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });
    }

    /**
     * Draws one row per mData element; the item id is the position itself.
     */
    private class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // A recycled row keeps its ViewHolder in the view tag, so the child views are looked
            // up only when the row is first inflated.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.adapter_message, null);
                holder.img = (ImageView) convertView.findViewById(R.id.adapter_message_img);
                holder.name = (TextView) convertView.findViewById(R.id.adapter_message_name);
                holder.message = (TextView) convertView.findViewById(R.id.adapter_message_message);
                holder.time = (TextView) convertView.findViewById(R.id.adapter_message_time);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final MsgBody body = (MsgBody) mData.get(position);

            final EMConversation converse = body.getConverse();
            // Loads the logo through the shared ImageLoader with this activity's rounded, cached
            // options.
            ImageLoader.getInstance().displayImage(body.getUserLogo(), holder.img, options);
            holder.name.setText(body.getRealName());
            // Only hours and minutes are shown, so a message from an earlier day shows the same
            // format, for example 14:05.
            String time = getDateTimeByMillisecond(body.getMsgTime(), "HH:mm");
            holder.time.setText(time);

            String messageBody = body.getMsgBody();
            // For txt:"hi", p[0] is txt and p[1] is "hi" with its quotes (a ':' in the text stays in
            // p[1]). The substring drops the first and last character. Any other type prefix is
            // shown as the whole raw string.
            String[] p = messageBody.split(":", 2);
            if (p[0].equals("txt"))
            {
                // 去掉文本内容两侧的引号
                String body2 = p[1];
                body2 = body2.substring(1, body2.length() - 1);
                holder.message.setText(body2);
            } else
            {
                holder.message.setText(messageBody);
            }
            // Listeners are set again on each bind, so a recycled view always acts on its current
            // body and position.
            convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // After confirmation, the SDK conversation is deleted by its id and the row at
                    // the position captured at bind time is removed from mData.
                    new AlertDialog.Builder(MessageActivity.this).setTitle("是否删除该会话").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            EMChatManager.getInstance().deleteConversation(body.getUsername());
                            mData.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    }).show();
                    return true;
                }
            });
            // A tap opens ChatActivity with the row's name, id and logo; chattype is 1 for single,
            // 2 for group and 3 for chat room.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                    intent.putExtra("touserRealname",body.getRealName());
                    intent.putExtra("touserName",body.getUsername());
                    intent.putExtra("touserLogo",body.getUserLogo());
                    if (converse.isGroup())
                    {
                        if (converse.getType() == EMConversation.EMConversationType.ChatRoom)
                        {
                            // it is chat room
                            intent.putExtra("chattype", 3);
                        } else
                        {
                            // it is group chat
                            intent.putExtra("chattype", 2);
                        }
                    } else
                    {
                        // it is single chat
                        intent.putExtra("chattype", 1);
                        // Only single chats also get a userId extra, equal to the conversation id.
                        intent.putExtra("userId", body.getUsername());
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the four child views of one row layout.
         */
        class ViewHolder
        {
            ImageView img;
            TextView name;
            TextView message;
            TextView time;
        }
    }

    /**
     * Nothing is reloaded on resume; the list changes only through refresh() or the callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears base only while it still points to this instance, so a newer instance that has
        // already replaced it stays reachable.
        if (base == this) {
            base = null;
        }
        super.onDestroy();
    }

    /**
     * Restarts the load. The notify redraws the now empty list at once, and new rows come in
     * through the callbacks.
     */
    public void refresh()
    {
        mData.clear();
        getMsgData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Clears the rows when back is pressed, before normal key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Empties the list on screen right away; the back press then goes on to the default
            // handling.
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Parses cur as epoch milliseconds and formats it in the device's default time zone and
     * locale. A non-numeric cur makes Long.valueOf throw NumberFormatException.
     */
    public static String getDateTimeByMillisecond(String cur, String formatStr)
    {
        java.util.Date date = new java.util.Date(Long.valueOf(cur));
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(formatStr);
        String str = mSimpleDateFormat.format(date);
        return str;
    }

    public void initImageLoader()
    {
        // Every failure case shows default_head. Pictures are cached in memory and on disk,
        // decoded as RGB_565, and drawn with corners rounded to a 20 pixel radius.
        options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.default_head)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_head)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.default_head)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                        // 设置图片解码时使用的颜色格式
                .bitmapConfig(Bitmap.Config.RGB_565)
                        // 设置图片的缩放方式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        // 设置是否重置图片
                .resetViewBeforeLoading(false)
                        // 设置图片下载前的延迟
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Returns the most recently created instance while it is alive, or null otherwise.
     */
    public static MessageActivity getInstance(){
        return base;
    }
}
