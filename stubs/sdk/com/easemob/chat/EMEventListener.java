// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the listener of chat events registered with EMChatManager.registerEventListener.
package com.easemob.chat;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
