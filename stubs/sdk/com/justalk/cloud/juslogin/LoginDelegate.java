/** Stand-in for the JusTalk cloud's LoginDelegate: a plain sign-in that accepts, reported to the Callback on the main thread a moment later. */
package com.justalk.cloud.juslogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoginDelegate {
    /** How long the cloud takes to answer a sign-in or sign-out. */
    private static final long ANSWER_DELAY = 500;

    private static Callback callback;

    public interface Callback {
        void mtcLoginOk();

        void mtcLoginDidFail();

        void mtcLogouted();

        void mtcLogoutOk();

        void mtcAuthRequire(String account, String nonce);
    }

    /** Returns 1: started. */
    public static int init(Context context, String appKey) {
        return 1;
    }

    public static Callback getCallback() {
        return callback;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void login(String account, String password, String server) {
        // Any account, password and server succeed here; the real SDK can call mtcLoginDidFail.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.mtcLoginOk();
                }
            }
        }, ANSWER_DELAY);
    }

    public static void logout() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.mtcLogoutOk();
                }
            }
        }, ANSWER_DELAY);
    }
}
