// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// friend invitations (with their reason) and each user's contacts, in one process-wide store.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    static volatile EMContactManager instance = new EMContactManager();

    /** invited user -> (inviting user -> reason) */
    private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    /** user -> contacts */
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

    EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return instance;
    }

    /** Sends the logged-in user's friend invitation to toUser. */
    public void addContact(String toUser, String reason) throws EaseMobException {
        String me = EMChatManager.getInstance().requireUser();
        if (toUser == null || toUser.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
        if (toUser.equals(me)) {
            throw new EaseMobException("cannot add yourself");
        }
        synchronized (this) {
            Map<String, String> pending = invitations.get(toUser);
            if (pending == null) {
                pending = new HashMap<String, String>();
                invitations.put(toUser, pending);
            }
            pending.put(me, reason);
        }
        EMChat.log("invitation " + me + " -> " + toUser);
    }

    /**
     * me accepts username: the invitation is consumed if there is one (invitations made outside
     * this process are known only to the app's server) and each becomes the other's contact.
     */
    void accept(String me, String username) throws EaseMobException {
        if (username == null || username.length() == 0) {
            throw new EaseMobException("user name is empty");
        }
        synchronized (this) {
            Map<String, String> pending = invitations.get(me);
            if (pending != null) {
                pending.remove(username);
            }
            contactsOf(me).add(username);
            contactsOf(username).add(me);
        }
        EMChat.log("contacts " + me + " <-> " + username);
    }

    private Set<String> contactsOf(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new HashSet<String>();
            contacts.put(user, set);
        }
        return set;
    }
}
