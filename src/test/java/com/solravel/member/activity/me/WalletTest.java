/*
 * Exercises the wallet screens on the test server: the balance, recharging through WeChat or
 * Alipay, withdrawing to a bank card, and the income records. Each check compares what a screen
 * shows with what the server reports through post, which calls the server directly with the
 * logged-in user's access token. openWallet logs in through Session, launches the app, and goes
 * from the Me tab to the balance screen. Payment outcomes are set beforehand on WXAPIFactory and
 * PayTask. recharge then hands the recharge screen's result back to the wallet, which updates the
 * shown balance.
 */
package com.solravel.member.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.login.Session;
import com.solravel.member.host.Host;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.widget.popwindow.BankPopWindow;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.wheel.WheelView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class WalletTest {

    @Test
    public void meTabOpensTheWalletWithTheServersBalance() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        // The expected text uses Java's plain double-to-string form of the server balance, for
        // example 100.0 becomes "100.0".
        assertEquals(wallet.getString(R.string.price_with_value, "" + serverBalance()), text(wallet, R.id.tv_banlance));
    }

    @Test
    public void walletOpenedWithoutTheCachedUserShowsTheServersBalance() throws Exception {
        Session.login();
        // The cached user is cleared after login, so the wallet has to get its balance with
        // nothing cached to fall back on.
        BaseApplication.getInstance().setUserModel(null);
        Activity wallet = Host.start(new Intent(RuntimeEnvironment.getApplication(), AccountBalanceActivity.class));
        Host.settle();
        assertEquals(wallet.getString(R.string.price_with_value, "" + serverBalance()), text(wallet, R.id.tv_banlance));
    }

    @Test
    public void paidRechargeThroughWeChatOrAlipayIsCreditedAndShown() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        double before = serverBalance();
        // Sets the answer that WeChat's next payment returns. Likewise, the next Alipay call gets
        // result status "9000".
        WXAPIFactory.setNextPayErrCode(BaseResp.ErrCode.ERR_OK);
        assertTrue(recharge(wallet, R.id.pay_platform_wx, "50").isFinishing());
        PayTask.setNextResultStatus("9000");
        assertTrue(recharge(wallet, R.id.pay_platform_alipay, "30").isFinishing());
        // Two recharges, 50 through WeChat and 30 through Alipay, add 80 to the balance, both on
        // the server and on screen.
        assertEquals(before + 80, serverBalance(), 0.001);
        assertEquals(wallet.getString(R.string.price_with_value, "" + (before + 80)), text(wallet, R.id.tv_banlance));
        // The newest record sits at index 0 here, so it is the 30 recharge, with type 3.
        JSONObject last = incomes().getJSONObject(0);
        assertEquals(3, last.getInt("type"));
        assertEquals(30, last.getDouble("money"), 0.001);
    }

    @Test
    public void unpaidAnswersOfWeChatAndAlipayShowTheFailureAndLeaveTheBalance() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        double before = serverBalance();
        String shown = text(wallet, R.id.tv_banlance);
        // No payment outcome is set in this test. Each recharge screen stays open and shows its
        // platform's failure toast.
        assertFalse(recharge(wallet, R.id.pay_platform_wx, "50").isFinishing());
        assertEquals(wallet.getString(R.string.wechat_pay_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(recharge(wallet, R.id.pay_platform_alipay, "30").isFinishing());
        assertEquals(wallet.getString(R.string.alipay_pay_failed), ShadowToast.getTextOfLatestToast());
        // A delta of 0 means the balance must be exactly unchanged.
        assertEquals(before, serverBalance(), 0);
        assertEquals(shown, text(wallet, R.id.tv_banlance));
    }

    @Test
    public void withdrawalToTheChosenBankLowersTheBalanceAndIsRecorded() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        double before = serverBalance();
        GetCashActivity cash = openGetCash(wallet);
        // The card number and bank come prefilled from the user's saved card.
        assertEquals("6222020200112233445", text(cash, R.id.et_card_number));
        assertEquals("中国工商银行", text(cash, R.id.tv_bank));

        cash.findViewById(R.id.rl_select_bank).performClick();
        Host.settle();
        // The bank picker is the app's latest popup window. Wheel item 1 is picked and OK confirms
        // it.
        PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) banks.getContentView().findViewById(R.id.first)).setCurrentItem(1);
        banks.getContentView().findViewById(R.id.bt_ok).performClick();
        Host.settle();
        assertEquals("中国建设银行", text(cash, R.id.tv_bank));

        ((EditText) cash.findViewById(R.id.et_withdraw_money)).setText("20");
        cash.findViewById(R.id.btn_get_cash).performClick();
        Host.settle();
        assertEquals(cash.getString(R.string.get_cash_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The withdrawal screen formats the new balance with DeviceUtil.formatFeeFloat, unlike the
        // wallet's plain concatenation. With a balance of 100, for example, it expects the
        // formatted value of 80.
        assertEquals(cash.getString(R.string.price_with_value, DeviceUtil.formatFeeFloat(before - 20)), text(cash, R.id.tv_money));
        assertEquals(before - 20, serverBalance(), 0.001);
        JSONObject last = incomes().getJSONObject(0);
        assertEquals(4, last.getInt("type"));
        assertEquals(20, last.getDouble("money"), 0.001);
        // The saved card now carries CCB, so the withdrawal stored the bank picked in the wheel
        // and not the prefilled one.
        JSONObject card = post("https://member.clinic.example/api/account/list-bankcard").getJSONArray("data").getJSONObject(0);
        assertEquals("CCB", card.getString("bank_code"));
    }

    @Test
    public void bankPickerWithoutBanksOnlyClosesOnOk() throws Exception {
        GetCashActivity cash = openGetCash(openWallet());
        // as the screen builds it when tapped before the bank list arrives
        BankPopWindow banks = new BankPopWindow(cash, null);
        // OK is clicked by calling the popup's onClick directly, since the popup was built by hand
        // rather than through the screen.
        banks.showAtLocation((View) cash.findViewById(R.id.tv_title), Gravity.CENTER, 0, 0);
        String bank = text(cash, R.id.tv_bank);
        banks.onClick(banks.getContentView().findViewById(R.id.bt_ok));
        Host.settle();
        assertFalse(banks.isShowing());
        // With no bank list, OK only closes the popup and leaves the shown bank as it was.
        assertEquals(bank, text(cash, R.id.tv_bank));
    }

    @Test
    public void withdrawalChecksNameCardAndBalanceBeforeSending() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        double before = serverBalance();
        GetCashActivity cash = openGetCash(wallet);
        EditText name = (EditText) cash.findViewById(R.id.et_name);
        EditText card = (EditText) cash.findViewById(R.id.et_card_number);
        ((EditText) cash.findViewById(R.id.et_withdraw_money)).setText(String.valueOf(before + 10));
        // The three cases are an empty name, then an empty card, then both filled. Each expects
        // its own message, matching the order in which the screen checks them.
        String[] texts = {"", "张晓明", "张晓明"};
        String[] cards = {"6222020200112233445", "", "6222020200112233445"};
        int[] messages = {R.string.real_name_null, R.string.bank_number_0, R.string.not_enough_balance};
        for (int i = 0; i < texts.length; i++) {
            name.setText(texts[i]);
            card.setText(cards[i]);
            cash.findViewById(R.id.btn_get_cash).performClick();
            Host.settle();
            assertEquals(cash.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        ((EditText) cash.findViewById(R.id.et_withdraw_money)).setText(".");
        cash.findViewById(R.id.btn_get_cash).performClick();
        Host.settle();
        assertEquals(cash.getString(R.string.input_getcash_money), ShadowToast.getTextOfLatestToast());
        assertEquals(before, serverBalance(), 0);

        // a user without a saved card has picked no bank yet
        cash = openGetCash(openWallet("13700137004"));
        ((EditText) cash.findViewById(R.id.et_name)).setText("赵亮");
        ((EditText) cash.findViewById(R.id.et_card_number)).setText("6222020200112233446");
        ((EditText) cash.findViewById(R.id.et_withdraw_money)).setText("20");
        cash.findViewById(R.id.btn_get_cash).performClick();
        Host.settle();
        assertEquals(cash.getString(R.string.choose_bank), ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("https://member.clinic.example/api/account/list-bankcard").getJSONArray("data").length());
    }

    @Test
    public void incomeRecordsListTheServersRecordsAndOpenTheirDetail() throws Exception {
        AccountBalanceActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_detail).performClick();
        IncomeListActivity list = (IncomeListActivity) Host.start(shadowOf(wallet).getNextStartedActivity());
        Host.settle();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        ListAdapter adapter = rows.getAdapter();
        // The first page shows at most 10 records. The adapter's count includes the list's header
        // and footer views, so those are subtracted.
        int count = Math.min(10, incomes().length());
        assertEquals(count, adapter.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // Builds the last record row of the page through the adapter. Clicking it opens a detail
        // screen whose type matches the row's and which has at least three lines, the last with a
        // non-empty second column.
        View row = adapter.getView(rows.getHeaderViewsCount() + count - 1, null, rows);
        String title = ((TextView) row.findViewById(R.id.tv_type)).getText().toString();
        row.performClick();
        IncomeDetailActivity detail = (IncomeDetailActivity) Host.start(shadowOf(list).getNextStartedActivity());
        Host.settle();
        assertEquals(title, text(detail, R.id.tv_type));
        LinearLayout lines = (LinearLayout) detail.findViewById(R.id.ll_income);
        assertTrue(lines.getChildCount() >= 3);
        assertFalse(((TextView) lines.getChildAt(lines.getChildCount() - 1).findViewById(R.id.tv_second)).getText().toString().isEmpty());
    }

    /** Opens the recharge screen from the wallet, pays with the platform and hands its result back to the wallet. */
    private static RechargeActivity recharge(AccountBalanceActivity wallet, int platform, String amount) throws Exception {
        wallet.findViewById(R.id.tv_recharge).performClick();
        ShadowActivity.IntentForResult started = shadowOf(wallet).getNextStartedActivityForResult();
        RechargeActivity recharge = (RechargeActivity) Host.start(started.intent);
        recharge.findViewById(platform).performClick();
        ((EditText) recharge.findViewById(R.id.et_input)).setText(amount);
        recharge.findViewById(R.id.btn_pay).performClick();
        Host.settle();
        // Only WeChat starts an activity, WXPayEntryActivity. For Alipay nothing is started and
        // this is null.
        Intent weChat = shadowOf(recharge).getNextStartedActivity();
        if (weChat != null) {
            // WeChat answers by starting the app's WXPayEntryActivity
            Host.start(weChat);
            Host.settle();
        }
        // Only a finished recharge screen has a result to return. receiveResult hands its result
        // code to the wallet as the answer to its startActivityForResult.
        if (recharge.isFinishing()) {
            shadowOf(wallet).receiveResult(started.intent, shadowOf(recharge).getResultCode(), null);
            Host.settle();
        }
        return recharge;
    }

    private static GetCashActivity openGetCash(AccountBalanceActivity wallet) throws Exception {
        wallet.findViewById(R.id.tv_get_cash).performClick();
        GetCashActivity cash = (GetCashActivity) Host.start(shadowOf(wallet).getNextStartedActivity());
        Host.settle();
        return cash;
    }

    private static JSONArray incomes() throws Exception {
        // Asks for up to 100 records on page 1 with resource 2, so the newest record is at index 0
        // of the list.
        return post("https://app.health-service.example/api/income/docincomes", "resource", "2", "page_index", "1", "page_size", "100")
                .getJSONObject("data").getJSONArray("list");
    }

    private static AccountBalanceActivity openWallet() throws Exception {
        return openWallet(Session.PHONE);
    }

    /** Logs in, launches the app and opens Me → balance. */
    private static AccountBalanceActivity openWallet(String phone) throws Exception {
        // Every wallet test logs in with Session.PASSWORD, so any phone passed here must already
        // have that password on the server.
        Session.login(phone, Session.PASSWORD);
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
    public static JSONObject post(String url, String... params) throws Exception {
        // The token goes first, then the params as name and value pairs: values are URL-encoded as
        // UTF-8 and names are not. An odd count of params throws on the missing value.
        StringBuilder body = new StringBuilder("access_token=" + BaseApplication.getInstance().getAccessToken());
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST with the body below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so a failing server call fails the test
        // instead of returning JSON.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static double serverBalance() throws Exception {
        // The balance is read from data.balance of the server's reply.
        return post("https://member.clinic.example/api/account/balance").getJSONObject("data").getDouble("balance");
    }
}
