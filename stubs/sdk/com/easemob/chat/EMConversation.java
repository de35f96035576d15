// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the messages exchanged with one user or group, kept in memory in the order they were added.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    public synchronized void addMessage(EMMessage message) {
        if (message != null && !messages.contains(message)) {
            messages.add(message);
        }
    }

    synchronized boolean isEmpty() {
        return messages.isEmpty();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The messages in the order they were added (a copy of the list). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** The peer's user name, or the group id. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public boolean getIsGroup() {
        return isGroup();
    }
}
