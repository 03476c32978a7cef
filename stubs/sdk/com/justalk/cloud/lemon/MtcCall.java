/** Stand-in for the JusTalk cloud's MtcCall: a voice call that the far end answers a moment later, its states sent as local broadcasts. */
package com.justalk.cloud.lemon;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class MtcCall {
    /** How long the far end takes to answer. */
    private static final long ANSWER_DELAY = 2000;

    private static Context context;
    private static int lastCallId = 0;
    private static Set<Integer> liveCalls = new HashSet<Integer>();

    /** Stand-in plumbing, from MtcCallDelegate.init: the context the call notifications are broadcast with. */
    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * Places a call and returns its id (-1 when the calls were not started): "MtcCallOutgoingNotification"
     * at once, then "MtcCallTalkingNotification" when the far end answers, unless the call was ended first.
     */
    public static int Mtc_CallJ(String uri, long cookie, String info) {
        if (context == null) {
            return -1;
        }
        final int callId;
        synchronized (MtcCall.class) {
            callId = ++lastCallId;
            liveCalls.add(callId);
        }
        broadcast(callId, "MtcCallOutgoingNotification");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (MtcCall.class) {
                    if (!liveCalls.contains(callId)) {
                        return;
                    }
                }
                broadcast(callId, "MtcCallTalkingNotification");
            }
        }, ANSWER_DELAY);
        return callId;
    }

    /** Ends a live call, then "MtcCallDidTermNotification"; returns 0, or 1 for a call that is not live. */
    public static int Mtc_CallTerm(int callId, int reason, String description) {
        synchronized (MtcCall.class) {
            if (!liveCalls.remove(callId)) {
                return 1;
            }
        }
        broadcast(callId, "MtcCallDidTermNotification");
        return 0;
    }

    /** Local broadcasts reach their receivers later, on the main thread. */
    private static void broadcast(int callId, String name) {
        Intent intent = new Intent(name);
        JSONObject info = new JSONObject();
        try {
            info.put("MtcCallIdKey", callId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("extra_info", info.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
