// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// chat groups by id in one process-wide store. Group ids come from the app's server (a team's
// hx_groupid), which owns the groups, so a group id is taken as existing when first named.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    static volatile EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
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
        }
        EMChat.log("members of " + groupId + " += " + users.length);
    }
}
