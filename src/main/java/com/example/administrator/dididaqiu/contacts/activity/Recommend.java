/*
 * Lets the user type a recommendation and sends it as a one-to-one text message through the
 * Easemob chat SDK. init reads the receiver's username from the launching intent's extras. The
 * send button checks that the text is not empty, then calls sendRecommendText with the sender's
 * own name and logo attached as message attributes. On delivery the screen shows a toast and
 * closes both the AddFriend screen and itself. On error it shows only a retry toast and stays
 * open.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 填写推荐理由
 */
public class Recommend extends BaseActivity {
    private EditText content;
    private TextView textNum;
    private Button send;
    private String username,realname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(512);

        setContentView(R.layout.activity_recommend);
        init();
        findViewById(R.id.actionBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only while the text is at most 70 characters, so 45
                // characters shows "45/70". Past 70 it keeps the last value it showed.
                if (s.length() <= 70) {
                    textNum.setText(s.toString().length() + "/70");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(content.getText())){
                    String s = content.getText().toString();
                    // Without a username extra, the message goes to a fixed literal account name.
                    if (username != null) {
                        sendRecommendText(s, Base_UserRealName, Base_UserLogo, username);
                    }else {
                        sendRecommendText(s, Base_UserRealName, Base_UserLogo, "10000000000");
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"请填写帮引荐内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void init(){
        content = (EditText)findViewById(R.id.recommend_content);
        textNum = (TextView)findViewById(R.id.recommend_textNum);
        send = (Button)findViewById(R.id.recommend_send);

        // If there are no extras, username stays null and the send button uses its fallback
        // receiver.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            username = bundle.getString("username");
            realname = bundle.getString("realname");
        }
    }

    public void sendRecommendText(String content,String realName,String userlogo, String toChatUsername) {
        // Empty content sends nothing and shows no feedback, though the click handler already
        // rejects empty text.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // 如果是群聊，设置chattype,默认是单聊
            message.setChatType(EMMessage.ChatType.Chat);
            String contentStr = content;
            TextMessageBody txtBody = new TextMessageBody(contentStr);
            // 设置消息body
            message.addBody(txtBody);
            // The sender's display name and photo travel as message attributes under the keys
            // "nickname" and "userphoto".
            message.setAttribute("nickname", realName);
            message.setAttribute("userphoto", userlogo);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(toChatUsername);
            // 把messgage加到conversation中
            EMConversation conversations = EMChatManager.getInstance().getConversationByType(toChatUsername,
                    EMConversation.EMConversationType.Chat);
            // The message is added to the local conversation before sending, so it already appears
            // in that chat's history while it is being delivered.
            conversations.addMessage(message);
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // The chat service calls back on its own thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "消息已发送", Toast.LENGTH_SHORT).show();
                            // AddFriend is reached through its static getInstance and closed along
                            // with this screen only after a confirmed send.
                            AddFriend.getInstance().finish();
                            finish();
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    // On error the screen stays open with the text still entered, so the user can
                    // press send again.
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
    }
}
