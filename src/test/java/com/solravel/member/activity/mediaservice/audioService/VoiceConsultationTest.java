/*
 * Drives the voice consultation screens end to end and checks both what the screens show and what
 * the server's API reports afterwards. Most tests log in through Session. requestVoice then opens
 * a doctor's detail and asks for the service. payFromBalance and startWaiting carry the flow
 * through payment and waiting, and answer and talk reach the talk screen. Server state is read
 * back through post, which sends the logged-in access token and polls with settleUntil until the
 * reply arrives. Each wait is bounded to 20 Host.settle rounds.
 */
package com.solravel.member.activity.mediaservice.audioService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.MainActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.doctor.DoctorDetailActivity;
import com.solravel.member.activity.login.LoginActivity;
import com.solravel.member.activity.login.Session;
import com.solravel.member.activity.me.OrderListActivity;
import com.solravel.member.activity.mediaservice.vedioService.CommentActivity;
import com.solravel.member.activity.mediaservice.vedioService.SelectPayPlatformActivity;
import com.solravel.member.activity.mediaservice.vedioService.SetRefundReasonActivity;
import com.solravel.member.adapter.DoctorServiceListAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.OrderModel;
import com.solravel.member.models.SimpleDoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.VolleyHandler;
import com.solravel.member.utils.httphelper.HttpManage;
import com.solravel.member.widget.FlowLayout;
import com.solravel.member.widget.listview.ScrollGridView;
import com.solravel.member.widget.pull.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class VoiceConsultationTest {

    @Test
    public void paidRequestIsPaidFromTheBalanceThenCalls() throws Exception {
        Session.login();
        // The balance is read before paying so the 40 charged later can be checked against this
        // same value.
        double before = post("api/account/balance").getDouble("balance");
        Intent payIntent = requestVoice("3");
        assertEquals(SelectPayPlatformActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(2, payIntent.getIntExtra("serviceType", 0));
        // payFromBalance needs the same balance to tell when the payment screen has loaded it.
        Intent waitIntent = payFromBalance(payIntent, before);
        assertEquals(WaitAudioServiceActivity.class.getName(), waitIntent.getComponent().getClassName());
        assertEquals(1, waitIntent.getIntExtra("payType", 0));

        // startWaiting returns only after a new order heads the server's list, so latestOrder
        // below reads the order this request created.
        Activity wait = startWaiting(waitIntent);
        assertEquals(wait.getString(R.string.audio_calling_status), text(wait, R.id.tv_connect_status));
        // Compared with a 0.001 tolerance because the balance is a double; for example a balance
        // of 100 must read 60 afterwards.
        assertEquals(before - 40, post("api/account/balance").getDouble("balance"), 0.001);
        JSONObject order = latestOrder();
        assertEquals(6, order.getInt("type"));
        assertEquals(40, order.getDouble("price"), 0.001);
    }

    @Test
    public void freeRequestGoesStraightToTheCallAndClosesTheProgressDialog() throws Exception {
        Session.login();
        // Doctor 8 leads straight to the waiting screen with a price of 0, so no payment screen is
        // involved.
        Intent waitIntent = requestVoice("8");
        assertEquals(WaitAudioServiceActivity.class.getName(), waitIntent.getComponent().getClassName());
        assertEquals(0f, waitIntent.getFloatExtra("price", -1), 0.001);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog may have been dismissed or never created; either passes, but a
        // dialog still showing fails.
        assertTrue(progress == null || !progress.isShowing());
    }

    @Test
    public void doctorWhoAnswersLeadsToTheTalkScreen() throws Exception {
        Session.login();
        Activity wait = startWaiting(requestVoice("8"));
        answer(wait);
        // answer only peeks the started screen, so getNextStartedActivity here still returns it.
        Intent talk = shadowOf(wait).getNextStartedActivity();
        assertEquals(AudioTalkSucceedActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("1", talk.getStringExtra("is_connected"));
        // The request_token extra is the order id that detail queries, linking this screen to the
        // server record.
        final String voiceId = talk.getStringExtra("request_token");
        settleUntil(() -> detail(voiceId).getInt("status") == 6);
        assertEquals(6, detail(voiceId).getInt("status"));
    }

    @Test
    public void talkIsTimedAndHangingUpOpensTheRating() throws Exception {
        final Activity talk = talk();
        // A real 2.3 s sleep rather than a looper idle; afterwards the timer must read from 1 to 9
        // seconds, which leaves room for slow settling.
        Thread.sleep(2300);
        Host.settle();
        String shown = text(talk, R.id.tv_call_msg);
        assertTrue(shown, shown.matches("00:00:0[1-9]"));
        talk.findViewById(R.id.btn_interrupt).performClick();
        settleUntil(() -> shadowOf(talk).peekNextStartedActivity() != null);
        Intent comment = shadowOf(talk).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(1, comment.getIntExtra("serviceType", 0));
        // substring(6) keeps the seconds digits: "00:00:07" gives "07", parsed as 7, which must
        // equal the connectTimes extra and later the server's talk_time "7".
        final long seconds = Long.parseLong(shown.substring(6));
        assertEquals(seconds, comment.getLongExtra("connectTimes", -1));
        final String voiceId = comment.getStringExtra("request_token");
        // The server may record talk_time after the rating screen opens, so the query repeats
        // until it matches.
        settleUntil(() -> String.valueOf(seconds).equals(detail(voiceId).getString("talk_time")));
        JSONObject order = detail(voiceId);
        assertEquals(String.valueOf(seconds), order.getString("talk_time"));
        assertEquals(6, order.getInt("status"));
    }

    @Test
    public void ratingIsKeptOnTheOrderWhichShowsInTheMeTabsOrders() throws Exception {
        final Activity talk = talk();
        talk.findViewById(R.id.btn_interrupt).performClick();
        settleUntil(() -> shadowOf(talk).peekNextStartedActivity() != null);
        final Activity comment = Host.start(shadowOf(talk).getNextStartedActivity());
        String voiceId = comment.getIntent().getStringExtra("request_token");
        ((EditText) comment.findViewById(R.id.et_doctor_comment)).setText("解答很耐心");
        comment.findViewById(R.id.btn_submit).performClick();
        settleUntil(() -> shadowOf(comment).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
        JSONObject rating = detail(voiceId).getJSONObject("video_comment");
        assertEquals("解答很耐心", rating.getString("doctor_content"));
        // The stars were never set, so 5 is what submitting with the untouched rating stores.
        assertEquals(5, rating.getInt("doctor_star"));

        // A fresh main screen is launched so the Me tab's order list loads after the rating is
        // stored.
        Activity main = Host.launch();
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        main.findViewById(R.id.ll_order).performClick();
        Host.settle();
        Intent ordersIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), ordersIntent.getComponent().getClassName());
        Activity orders = Host.start(ordersIntent);
        final ListAdapter rows = ((PullToRefreshListView) orders.findViewById(R.id.pullToRefreshListView)).getRefreshableView().getAdapter();
        // The adapter is read once and polled, so this waits for the first rows to arrive.
        settleUntil(() -> rows.getCount() > 0);
        boolean listed = false;
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // Rows that are not OrderModel are skipped; |= keeps the flag set once any row
            // matches, so the order need not be first.
            listed |= row instanceof OrderModel && voiceId.equals(((OrderModel) row).order_id);
        }
        assertTrue(listed);
    }

    @Test
    public void hangingUpAPaidCallWhileWaitingEndsItAndTheRefundReturnsTheMoney() throws Exception {
        Session.login();
        double before = post("api/account/balance").getDouble("balance");
        // Doctor 7 leads to the payment screen, so the balance payment is needed before waiting.
        Activity wait = startWaiting(payFromBalance(requestVoice("7"), before));
        wait.findViewById(R.id.btn_interrupt).performClick();
        // Read right after the click; startWaiting already saw this order head the list.
        final String voiceId = latestOrder().getString("order_id");
        settleUntil(() -> detail(voiceId).getInt("status") == 4);
        assertEquals(wait.getString(R.string.audio_calling_failed), text(wait, R.id.tv_connect_status));
        assertEquals(wait.getString(R.string.audio_calling_btn_tuikuan), text(wait, R.id.btn_interrupt));
        // Three seconds of looper time show the failed state stays: no screen starts by itself and
        // the status is still 4.
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(wait).getNextStartedActivity());
        assertEquals(4, detail(voiceId).getInt("status"));

        // The same button, now showing the refund label, opens the refund reason screen carrying
        // the order id.
        wait.findViewById(R.id.btn_interrupt).performClick();
        Intent refundIntent = shadowOf(wait).getNextStartedActivity();
        assertEquals(SetRefundReasonActivity.class.getName(), refundIntent.getComponent().getClassName());
        assertEquals(voiceId, refundIntent.getStringExtra("request_token"));
        final Activity refund = Host.start(refundIntent);
        refund.findViewById(R.id.btn_confirm).performClick();
        // Confirming without a reason is refused with a toast.
        assertEquals(refund.getString(R.string.choise_refund_reson), ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((FlowLayout) refund.findViewById(R.id.fl_resons)).getChildAt(0)).setChecked(true);
        refund.findViewById(R.id.btn_confirm).performClick();
        settleUntil(() -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(refund).getNextStartedActivity().getComponent().getClassName());
        assertEquals(18, detail(voiceId).getInt("status"));
        // The refund restores the balance read before payment.
        assertEquals(before, post("api/account/balance").getDouble("balance"), 0.001);
    }

    @Test
    public void leavingTheWaitForABusyDoctorStopsAskingWhetherTheyAnswered() throws Exception {
        Session.login();
        SimpleDoctorModel busy = new SimpleDoctorModel();
        busy.id = "2";
        busy.realname = "李秀英";
        // A one-element array because the lambda can only capture effectively final locals; it
        // counts finished requests whose URL contains ucpaas-voice.
        final int[] queries = new int[1];
        VolleyHandler.getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().contains("ucpaas-voice")) queries[0]++;
        });
        // Built directly with a doctor model rather than through requestVoice, so no detail screen
        // or payment is involved.
        ActivityController<WaitAudioServiceActivity> wait = Robolectric.buildActivity(WaitAudioServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAudioServiceActivity.class).putExtra("simpleDoctorModel", busy)).setup();
        // Polling must have started before the screen is destroyed, or the final comparison would
        // prove nothing.
        settleUntil(() -> queries[0] > 0);
        assertTrue(queries[0] > 0);
        wait.pause().stop().destroy();
        int asked = queries[0];
        // Six seconds of looper time in 2 s steps, each followed by a settle; any polling still
        // running would raise the count.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            Host.settle();
        }
        assertEquals(asked, queries[0]);
    }

    @Test
    public void noCallWithoutLoginOrWithAnOfflineOrBusyDoctor() throws Exception {
        // Before Session.login, asking for a call opens the login screen instead.
        assertEquals(LoginActivity.class.getName(), requestVoice("3").getComponent().getClassName());
        Session.login();
        // requestVoice returns null when the detail answers with a toast instead of a new screen;
        // the toast text tells offline from busy.
        assertNull(requestVoice("4"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.doctor_offline), ShadowToast.getTextOfLatestToast());
        assertNull(requestVoice("2"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.doctor_busy), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the doctor's detail, picks the voice service and asks for it; returns the screen that opens, if any. */
    private static Intent requestVoice(String doctorId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
        intent.putExtra("doctorId", doctorId);
        final Activity detail = Host.start(intent);
        // The service grid is polled until findViewById finds it, since it may be absent until the
        // detail loads.
        settleUntil(() -> detail.findViewById(R.id.sg_service_list) != null);
        ScrollGridView grid = (ScrollGridView) detail.findViewById(R.id.sg_service_list);
        DoctorServiceListAdapter services = (DoctorServiceListAdapter) grid.getAdapter();
        // Every entry with service_id 7 is clicked; the loop does not stop at the first.
        for (int i = 0; i < services.getCount(); i++) {
            if (services.getData(i).service_id == 7) {
                grid.performItemClick(null, i, i);
            }
        }
        // The toast count before the click lets a refusing toast end the wait as well as a started
        // screen.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.btn_request_service).performClick();
        settleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // Returns null when only a toast appeared.
        return shadowOf(detail).getNextStartedActivity();
    }

    /** On the payment screen, once it shows the balance, pays with it (the default); returns the screen that opens. */
    private static Intent payFromBalance(Intent payIntent, double balance) throws Exception {
        final Activity pay = Host.start(payIntent);
        final TextView shown = (TextView) pay.findViewById(R.id.pay_platform_account).findViewById(R.id.tv_platform_des);
        // Built with the app's own string and fee formatting, so it matches only once the screen
        // shows this exact balance.
        final String expected = pay.getString(R.string.available_balance_with_value, DeviceUtil.formatFeeFloat(balance));
        settleUntil(() -> expected.equals(shown.getText().toString()));
        assertEquals(expected, shown.getText().toString());
        // No platform is chosen before paying: the balance is the default.
        pay.findViewById(R.id.btn_pay).performClick();
        settleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return shadowOf(pay).getNextStartedActivity();
    }

    /** Starts the waiting screen and lets its notice, notice status and talk-request replies arrive. */
    private static Activity startWaiting(Intent intent) throws Exception {
        // The head order id before starting; the wait ends once the server lists a different one.
        String before = latestOrderId();
        Activity wait = Host.start(intent);
        settleUntil(() -> !latestOrderId().equals(before));
        // One more settle after the order appears, for the replies that come after it.
        Host.settle();
        return wait;
    }

    /** A free call to doctor 8 that the doctor answers: the talk screen. */
    private static Activity talk() throws Exception {
        Session.login();
        Activity wait = startWaiting(requestVoice("8"));
        answer(wait);
        return Host.start(shadowOf(wait).getNextStartedActivity());
    }

    /** Lets the 2 s pass in which the doctor answers, and the screen react. */
    private static void answer(final Activity wait) throws Exception {
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settleUntil(() -> shadowOf(wait).peekNextStartedActivity() != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject latestOrder() throws Exception {
        // Page 1 with 10 rows; getJSONObject(0) throws if the list is empty, so callers need at
        // least one order.
        return post("api/order/list", "pageindex", "1", "pagesize", "10").getJSONArray("list").getJSONObject(0);
    }

    private static String latestOrderId() throws Exception {
        JSONObject orders = post("api/order/list", "pageindex", "1", "pagesize", "1");
        // With no orders an empty id is returned instead of throwing, so the first order created
        // still changes the value startWaiting compares.
        return orders.getJSONArray("list").length() == 0 ? "" : orders.getJSONArray("list").getJSONObject(0).getString("order_id");
    }

    /**
     * A boolean check that may throw, so conditions can call post and the JSON getters directly.
     */
    private interface Check {
        boolean done() throws Exception;
    }

    /** Runs the main looper until the check holds (this machine is slow and shared: replies may take a while). */
    private static void settleUntil(Check check) throws Exception {
        // At most 20 rounds, and the loop stops silently when they run out, so callers that depend
        // on the condition assert it afterwards, as post does.
        for (int i = 0; i < 20 && !check.done(); i++) {
            Host.settle();
        }
    }

    private static JSONObject detail(String voiceId) throws Exception {
        return post("api/voice/details", "order_id", voiceId);
    }

    /** What the server holds: its reply's data to the logged-in user. */
    private static JSONObject post(String path, String... params) throws Exception {
        // Params are taken in pairs after the access token: post(path, "order_id", id) sends
        // access_token and order_id; an odd count throws on params[i + 1].
        Map<String, String> form = new HashMap<>();
        form.put("access_token", BaseApplication.getInstance().getAccessToken());
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        // A one-element array because the anonymous callback can only capture final locals.
        final JSONObject[] reply = new JSONObject[1];
        HttpManage.getInstance().post(RuntimeEnvironment.getApplication(), "https://member.clinic.example/" + path, form,
                new HttpManage.CallBack() {
                    @Override
                    public void rightCallBack(JSONObject resultJson) {
                        reply[0] = resultJson;
                    }

                    @Override
                    public void errCallBack(String errMsg) {
                        // Any error reply fails the test at once.
                        fail(errMsg);
                    }
                });
        settleUntil(() -> reply[0] != null);
        assertNotNull(reply[0]);
        // Only the reply's data object is returned.
        return reply[0].getJSONObject("data");
    }
}
