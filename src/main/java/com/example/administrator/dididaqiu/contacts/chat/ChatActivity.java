/*
 * Runs a text conversation through the Easemob SDK with one user, a group, or a chat room, chosen
 * by the "chattype" extra. onCreate reads the target and display info from the intent, closes at
 * once if there is no target, then opens the matching conversation and binds a list adapter to it.
 * Sending adds the new message to the local conversation and redraws before handing it to the SDK,
 * so it appears immediately. Every redraw goes through refresh, which copies all messages of the
 * conversation into mData; the adapter reads only mData and chooses each row's name and avatar
 * from the sender.
 */
package com.example.administrator.dididaqiu.contacts.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 聊天页面：单聊（chattype 1）、群聊（2）或聊天室（3），通过环信收发文字消息。
 * touserName 是对方的环信用户名，群聊时是群id；touserRealname、touserLogo 是对方的名字和头像。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private ImageView chat_back;
    private TextView chat_title;
    private ListView chat_listView;
    private EditText chat_content;
    private Button chat_send;

    /**
     * toChatUsername is the Easemob user name for one-to-one chat and the group id for group chat;
     * the other two are used only for display.
     */
    private String toChatUsername, touserRealname, touserLogo;
    /**
     * 1 is one-to-one, 2 group, 3 chat room; any other value is treated as one-to-one by both
     * mapping methods.
     */
    private int chatType = 1;
    /**
     * Stays null when onCreate leaves early, which onResume checks before refreshing.
     */
    private EMConversation conversation;
    /**
     * A snapshot of the conversation rebuilt by refresh; the adapter never reads the conversation
     * directly.
     */
    private ArrayList<EMMessage> mData = new ArrayList<EMMessage>();
    private MyAdapter adapter;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        init();
        // Options must exist before any row is drawn, because getView passes them to every image
        // load.
        initImageLoader();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toChatUsername = bundle.getString("touserName");
            touserRealname = bundle.getString("touserRealname");
            touserLogo = bundle.getString("touserLogo");
            chatType = bundle.getInt("chattype", 1);
        }
        // Also catches a missing bundle, since toChatUsername then stays null; the return stops
        // the conversation and adapter from being set up.
        if (TextUtils.isEmpty(toChatUsername)) {
            Toast.makeText(getApplicationContext(), "数据错误,请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        chat_title.setText(touserRealname == null ? "" : touserRealname);
        //打开与对方（或群）的会话
        conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, getConversationType());
        adapter = new MyAdapter();
        chat_listView.setAdapter(adapter);
    }

    private void init() {
        chat_back = (ImageView) findViewById(R.id.chat_back);
        chat_title = (TextView) findViewById(R.id.chat_title);
        chat_listView = (ListView) findViewById(R.id.chat_listView);
        chat_content = (EditText) findViewById(R.id.chat_content);
        chat_send = (Button) findViewById(R.id.chat_send);
        chat_back.setOnClickListener(this);
        chat_send.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume also picks up messages that arrived while the screen was in
        // the background.
        if (conversation != null) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.chat_send:
                if (TextUtils.isEmpty(chat_content.getText())) {
                    Toast.makeText(getApplicationContext(), "请输入消息内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendText(chat_content.getText().toString());
                    // The box is cleared right after handing the text off, whether or not the
                    // later send succeeds.
                    chat_content.setText("");
                }
                break;
        }
    }

    /**
     * Maps chatType to the conversation type: 2 to GroupChat, 3 to ChatRoom, everything else to
     * Chat.
     */
    private EMConversation.EMConversationType getConversationType() {
        if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 3) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * 发送文字消息，先加入本地会话再发送
     */
    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        message.addBody(new TextMessageBody(content));
        // Nickname and photo travel inside the message so receivers can show the sender without a
        // lookup; getView reads these two attributes back.
        message.setAttribute("nickname", Base_UserRealName);
        message.setAttribute("userphoto", Base_UserLogo);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(toChatUsername);
        // Added locally and redrawn before sending so the message shows at once; on failure it
        // stays in the list and only a toast reports the error.
        conversation.addMessage(message);
        refresh();
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // SDK callbacks may run off the main thread, so list and toast updates are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "消息发送失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * 重新读取会话中的全部消息，并滚动到最后一条
     */
    private void refresh() {
        // Rebuilds the whole list each time rather than appending, so mData always mirrors the
        // conversation's current messages.
        mData.clear();
        mData.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        if (mData.size() > 0) {
            // Jumps to the newest message; for example with 5 messages it selects position 4.
            // Skipped when empty, since position -1 is not a valid row.
            chat_listView.setSelection(mData.size() - 1);
        }
    }

    public void initImageLoader() {
        // Every case without a usable image, whether loading, failed or empty URI, shows
        // default_head; RoundedBitmapDisplayer(0) uses a corner radius of zero.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Formats times like "03-07 14:05", with no year; the formatter is shared by all rows and
         * used only from getView.
         */
        private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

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
            ViewHolder holder;
            // Rows are recycled: a new view and holder are inflated only when no old view is
            // offered, otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat, null);
                holder.logo = (CircleImageView) convertView.findViewById(R.id.item_chat_logo);
                holder.name = (TextView) convertView.findViewById(R.id.item_chat_name);
                holder.time = (TextView) convertView.findViewById(R.id.item_chat_time);
                holder.content = (TextView) convertView.findViewById(R.id.item_chat_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMMessage message = mData.get(position);
            String name;
            String logo;
            // 自己发的消息显示自己的名字和头像，别人的取消息里带的昵称和头像
            if (message.getFrom() != null && message.getFrom().equals(Base_UserName)) {
                name = Base_UserRealName;
                logo = Base_UserLogo;
            } else if (chatType == 1) {
                name = message.getStringAttribute("nickname", touserRealname);
                logo = message.getStringAttribute("userphoto", touserLogo);
            } else {
                name = message.getStringAttribute("nickname", message.getFrom());
                logo = message.getStringAttribute("userphoto", null);
            }
            holder.name.setText(name == null ? "" : name);
            // getMsgTime is a millisecond timestamp, turned into a Date for the formatter.
            holder.time.setText(format.format(new Date(message.getMsgTime())));
            holder.content.setText(message.getBody() == null ? "" : message.getBody().getMessage());
            ImageLoader.getInstance().displayImage(logo, holder.logo, options);
            return convertView;
        }

        class ViewHolder {
            CircleImageView logo;
            TextView name;
            TextView time;
            TextView content;
        }
    }
}
