// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// chat groups by id in one process-wide store. Group ids come from the app's server (a team's
// hx_groupid), which owns the groups, so a group id is taken as existing when first named. The
// first member added is the group's owner (the server creates a team's group with its captain
// first); an application to join is announced to the group change listeners when the owner is the
// logged-in user with a listener added (at the owner's next login, or when a listener is added).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    static volatile EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

    EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        announce();
    }

    public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Announces the applications to the logged-in user's own groups not yet announced, outside the
     * lock. The stand-in keeps no group names, so the group id is given as the name.
     */
    void announce() {
        List<String[]> applications = new ArrayList<String[]>();
        List<GroupChangeListener> to;
        synchronized (this) {
            String me = EMChatManager.getInstance().currentUser();
            if (me == null || listeners.isEmpty()) {
                return;
            }
            for (EMGroup group : groups.values()) {
                if (group.members.isEmpty() || !group.members.iterator().next().equals(me)) {
                    continue;
                }
                for (Map.Entry<String, String> application : group.applications.entrySet()) {
                    if (group.announced.add(application.getKey())) {
                        applications.add(new String[]{group.groupId, application.getKey(), application.getValue()});
                    }
                }
            }
            to = new ArrayList<GroupChangeListener>(listeners);
        }
        for (String[] application : applications) {
            for (GroupChangeListener listener : to) {
                listener.onApplicationReceived(application[0], application[0], application[1], application[2]);
            }
        }
    }

    private EMGroup group(String groupId) throws EaseMobException {
        EMChatManager.getInstance().requireUser();
        if (groupId == null || groupId.length() == 0) {
            throw new EaseMobException("group id is empty");
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return group(groupId);
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        if (group != null) {
            groups.put(group.groupId, group);
        }
    }

    /** The members of the group, none if nobody has named it yet. */
    synchronized List<String> membersOf(String groupId) {
        EMGroup group = groupId == null ? null : groups.get(groupId);
        return group == null ? new ArrayList<String>() : new ArrayList<String>(group.members);
    }

    /** The logged-in user applies to join the group; a member need not apply. */
    public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        String me = EMChatManager.getInstance().requireUser();
        EMGroup group = group(groupId);
        if (!group.members.contains(me)) {
            group.applications.put(me, reason);
        }
        EMChat.log("apply " + me + " -> " + groupId);
    }

    /** Adds the users as members, which settles their applications. */
    public synchronized void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
        EMGroup group = group(groupId);
        for (String user : users) {
            if (user == null || user.length() == 0) {
                throw new EaseMobException("user name is empty");
            }
        }
        for (String user : users) {
            group.members.add(user);
            group.applications.remove(user);
            group.announced.remove(user);
        }
        EMChat.log("members of " + groupId + " += " + users.length);
    }
}
