// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the listener of group changes registered with EMGroupManager.addGroupChangeListener (only the
// application to join, which is all the app listens for).
package com.easemob.chat;

public interface GroupChangeListener {
    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);
}
