/** Stand-in for the Easemob IM SDK's EMChat: the SDK's start; everything it keeps is in-process. */
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

public class EMChat {
    private static EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Groups, conversations and messages live in EMGroupManager and EMChatManager: nothing to open.
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }
}
