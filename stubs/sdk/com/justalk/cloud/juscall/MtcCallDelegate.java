/** Stand-in for the JusTalk cloud's MtcCallDelegate: starts the calls, handing MtcCall the context its notifications are broadcast with. */
package com.justalk.cloud.juscall;

import android.content.Context;

import com.justalk.cloud.lemon.MtcCall;

public class MtcCallDelegate {

    public static void init(Context context) {
        MtcCall.setContext(context);
    }
}
