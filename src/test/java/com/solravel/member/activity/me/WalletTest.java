package com.solravel.member.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.login.Session;
import com.solravel.member.host.Host;
import com.solravel.member.server.ServerRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class WalletTest {

    @Test
    public void meTabOpensTheWalletWithTheServersBalance() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        assertEquals(wallet.getString(R.string.price_with_value, "" + serverBalance()), text(wallet, R.id.tv_banlance));
    }

    /** Logs in, launches the app and opens Me → balance. */
    private static AccountBalanceActivity openWallet() throws Exception {
        Session.login();
        Activity main = Host.launch();
        Host.settle();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        main.findViewById(R.id.ll_balance).performClick();
        AccountBalanceActivity wallet = (AccountBalanceActivity) Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
        return wallet;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks the server itself, with the logged-in user's token. */
    static JSONObject post(String url, String... params) throws Exception {
        StringBuilder body = new StringBuilder("access_token=" + BaseApplication.getInstance().getAccessToken());
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static double serverBalance() throws Exception {
        return post("https://member.clinic.example/api/account/balance").getJSONObject("data").getDouble("balance");
    }
}
