// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the entry point. init starts an empty in-process store (a new process has nothing in memory).
package com.easemob.chat;

import android.content.Context;
import android.util.Log;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private static volatile boolean debugMode;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMChatManager.instance = new EMChatManager();
        EMContactManager.instance = new EMContactManager();
        EMGroupManager.instance = new EMGroupManager();
        log("init");
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    static void log(String text) {
        if (debugMode) {
            Log.d("EMChat", text);
        }
    }
}
