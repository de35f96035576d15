// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// a chat message with its sender, receiver, time, text body and string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    final Type type;
    ChatType chatType = ChatType.Chat;
    TextMessageBody body;
    final Map<String, String> attributes = new HashMap<String, String>();
    String from;
    String to;
    final long msgTime;

    private EMMessage(Type type, long msgTime) {
        this.type = type;
        this.msgTime = msgTime;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, System.currentTimeMillis());
        message.from = EMChatManager.getInstance().currentUser();
        return message;
    }

    /** The copy the receiver gets. */
    EMMessage copy() {
        EMMessage message = new EMMessage(type, msgTime);
        message.chatType = chatType;
        message.body = body;
        message.attributes.putAll(attributes);
        message.from = from;
        message.to = to;
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    /** The sender's user name. */
    public String getFrom() {
        return from;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
