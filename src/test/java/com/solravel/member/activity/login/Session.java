package com.solravel.member.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.solravel.member.R;
import com.solravel.member.host.Host;

import org.robolectric.RuntimeEnvironment;

/** Test helper: logs in through LoginActivity as a user would (the seed has 13800138000 / 123456). */
public final class Session {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    /**
     * Logs in on a LoginActivity started directly with isJustLogin set, without opening the home
     * screen first.
     */
    public static LoginActivity login(String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("isJustLogin", true);
        return login(intent, phone, password);
    }

    /** Logs in on the login screen that the intent opens (e.g. the app's own prompt). */
    public static LoginActivity login(Intent intent, String phone, String password) throws Exception {
        // Whatever the intent starts is cast to LoginActivity, so any other screen throws here.
        LoginActivity login = (LoginActivity) Host.start(intent);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Host.settle();
        // The screen is returned whatever the outcome; success is not checked, and a refused login
        // still returns it.
        return login;
    }

    /**
     * The seeded account from PHONE and PASSWORD.
     */
    public static LoginActivity login() throws Exception {
        return login(PHONE, PASSWORD);
    }
}
