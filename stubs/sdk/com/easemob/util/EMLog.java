/** Stand-in for the Easemob IM SDK's EMLog: the SDK's log, on android.util.Log. */
package com.easemob.util;

import android.util.Log;

public class EMLog {
    /** Set by EMChat.setDebugMode: debug lines are written only in debug mode. */
    public static boolean debugMode = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
