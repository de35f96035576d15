// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the logged-in user and each user's conversations, in one process-wide store. There is no chat
// server, so login checks no credentials (the app's own login ops checked the user) and accepts any
// non-empty user name; sending a message stores it in the sender's conversation and delivers a copy
// to the receiver's (for a group message, to each other member's conversation with the group).
// Callbacks run on the caller's thread. A message received is announced to the registered event
// listeners when its receiver is the logged-in user with a listener registered (at the receiver's
// next login, or when a listener registers).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    static volatile EMChatManager instance = new EMChatManager();

    private String currentUser;
    /** owner user name -> (peer user name or group id -> conversation) */
    private final Map<String, Hashtable<String, EMConversation>> conversations =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
    /** receiver user name -> messages received and not yet announced to a listener */
    private final Map<String, List<EMMessage>> unannounced = new HashMap<String, List<EMMessage>>();

    EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    synchronized String requireUser() throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        return currentUser;
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.length() == 0) {
            callback.onError(-1, "user name is empty");
            return;
        }
        synchronized (this) {
            currentUser = user;
        }
        EMChat.log("login " + user);
        announce();
        EMGroupManager.getInstance().announce();
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        EMChat.log("logout");
        callback.onSuccess();
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        announce();
    }

    /** Registers the listener for the given events; new messages are the only events this stand-in has. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (Arrays.asList(events).contains(EMNotifierEvent.Event.EventNewMessage)) {
            registerEventListener(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Announces the logged-in user's received messages to the listeners, outside the lock. */
    private void announce() {
        List<EMMessage> received;
        List<EMEventListener> to;
        synchronized (this) {
            if (currentUser == null || listeners.isEmpty() || !unannounced.containsKey(currentUser)) {
                return;
            }
            received = unannounced.remove(currentUser);
            to = new ArrayList<EMEventListener>(listeners);
        }
        for (EMMessage message : received) {
            for (EMEventListener listener : to) {
                listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
            }
        }
    }

    /** The receiver's copy goes into its conversation and waits to be announced. */
    private void receive(String receiver, String peer, EMConversation.EMConversationType type, EMMessage copy) {
        conversation(receiver, peer, type).addMessage(copy);
        List<EMMessage> waiting = unannounced.get(receiver);
        if (waiting == null) {
            waiting = new ArrayList<EMMessage>();
            unannounced.put(receiver, waiting);
        }
        waiting.add(copy);
    }

    private Hashtable<String, EMConversation> conversationsOf(String owner) {
        String key = owner == null ? "" : owner;
        Hashtable<String, EMConversation> table = conversations.get(key);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversations.put(key, table);
        }
        return table;
    }

    private EMConversation conversation(String owner, String peer, EMConversation.EMConversationType type) {
        Hashtable<String, EMConversation> table = conversationsOf(owner);
        EMConversation conversation = table.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer, type);
            table.put(peer, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversation with that user or group, created empty if there is none. */
    public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        return conversation(currentUser, username, type);
    }

    /** The logged-in user's conversations that hold at least one message, by user name or group id. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> result = new Hashtable<String, EMConversation>();
        for (Map.Entry<String, EMConversation> entry : conversationsOf(currentUser).entrySet()) {
            if (!entry.getValue().isEmpty()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public synchronized boolean deleteConversation(String username) {
        return conversationsOf(currentUser).remove(username) != null;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        String error = null;
        // read before taking this lock: EMGroupManager takes its own lock first, then this one
        List<String> members = message.chatType == EMMessage.ChatType.Chat
                ? new ArrayList<String>() : EMGroupManager.getInstance().membersOf(message.to);
        synchronized (this) {
            if (currentUser == null) {
                error = "not logged in";
            } else if (message.to == null || message.to.length() == 0) {
                error = "no receiver";
            } else if (message.body == null) {
                error = "no message body";
            } else {
                message.from = currentUser;
                if (message.chatType == EMMessage.ChatType.Chat) {
                    conversation(currentUser, message.to, EMConversation.EMConversationType.Chat).addMessage(message);
                    if (!message.to.equals(currentUser)) {
                        receive(message.to, currentUser, EMConversation.EMConversationType.Chat, message.copy());
                    }
                } else {
                    EMConversation.EMConversationType type = message.chatType == EMMessage.ChatType.GroupChat
                            ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
                    conversation(currentUser, message.to, type).addMessage(message);
                    for (String member : members) {
                        if (!member.equals(currentUser)) {
                            receive(member, message.to, type, message.copy());
                        }
                    }
                }
                EMChat.log("message " + currentUser + " -> " + message.to);
            }
        }
        if (error != null) {
            callback.onError(-1, error);
        } else {
            callback.onSuccess();
        }
    }

    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().accept(requireUser(), username);
    }
}
