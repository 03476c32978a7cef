/*
 * Follows a video consultation from Home's doctor list to the doctor detail, then through payment,
 * waiting, refund, rating and advice screens. Along the way it checks the Me tab's order list and
 * the balance shown on Home. request logs in, launches a new Home, finds the doctor by name,
 * paging down with a drag when needed, and asks for the service whose service_id is 3. It stores
 * that Home in main, which lastOrder and text(int) read, so both work only after request has run.
 * Screens are started by hand with Host.start from the intents each screen records.
 */
package com.solravel.member.activity.mediaservice.vedioService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.MainActivity;
import com.solravel.member.activity.login.Session;
import com.solravel.member.adapter.DoctorServiceListAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.models.OrderModel;
import com.solravel.member.server.Server;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.pull.PullToRefreshScrollView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class VedioServiceTest {

    /**
     * Replaced by each request call; lastOrder and the balance checks use the Home of the latest
     * request.
     */
    private Activity main;

    @Test
    public void freeDoctorIsMetByVideoAndTheOrderIsDone() throws Exception {
        Activity wait = request("王建国");
        assertTrue(wait instanceof WaitVedioServiceActivity);
        assertEquals(text(R.string.vedio_waiting_status), text(wait, R.id.tv_connect_status));
        Host.settle();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the doctor's meeting connects
        assertEquals(text(R.string.vedio_meeting_status), text(wait, R.id.tv_connect_status));

        wait.findViewById(R.id.btn_interrupt).performClick();
        Host.settle();
        Intent comment = shadowOf(wait).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // Ending the call opens the rating screen and finishes the waiting one.
        assertTrue(wait.isFinishing());

        OrderModel order = lastOrder();
        assertEquals("王建国", order.video.doctor_name);
        assertEquals(10, order.status);
    }

    @Test
    public void offlineAndBusyDoctorsAreRefusedAndAPaidOneGoesToPayment() throws Exception {
        // request returns null when the detail starts no screen; the toast then tells busy from
        // offline.
        assertEquals(null, request("杨帆"));
        assertEquals(text(R.string.doctor_busy), ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("刘洋"));
        assertEquals(text(R.string.doctor_offline), ShadowToast.getTextOfLatestToast());
        assertTrue(request("张伟") instanceof SelectPayPlatformActivity);
    }

    @Test
    public void payFromTheBalanceWhileWeChatAndAlipayAnswerUnpaid() throws Exception {
        Activity pay = request("张伟");
        Host.settle();
        // The balance before paying, taken as the first number in the account row's text.
        double before = number(text(pay, R.id.pay_platform_account, R.id.tv_platform_des));
        assertEquals(80, number(text(pay, R.id.tv_price)), 0.001);

        pay.findViewById(R.id.pay_platform_wx).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Host.settle();
        Host.start(shadowOf(pay).getNextStartedActivity()); // WeChat answers through WXPayEntryActivity
        Host.settle();
        assertEquals(text(R.string.wechat_pay_failed), ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.pay_platform_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Host.settle();
        assertEquals(text(R.string.alipay_pay_failed), ShadowToast.getTextOfLatestToast());

        // Selecting the account row switches payment back to the balance.
        pay.findViewById(R.id.pay_platform_account).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Host.settle();
        assertTrue(Host.start(shadowOf(pay).getNextStartedActivity()) instanceof WaitVedioServiceActivity);
        assertTrue(pay.isFinishing());
        OrderModel order = lastOrder();
        assertEquals("张伟", order.video.doctor_name);
        // Read from main with a 0.001 tolerance: a balance of 200 before must show 120 now.
        assertEquals(before - 80, number(((TextView) main.findViewById(R.id.tv_balance)).getText().toString()), 0.001);
    }

    @Test
    public void aCancelledPaidRequestIsRefundedToTheBalance() throws Exception {
        Activity pay = request("黄磊");
        Host.settle();
        // No platform is chosen: the default pays.
        pay.findViewById(R.id.btn_pay).performClick();
        Host.settle();
        Activity wait = Host.start(shadowOf(pay).getNextStartedActivity());
        wait.findViewById(R.id.btn_interrupt).performClick(); // cancel before the doctor is there
        Host.settle();
        assertEquals(text(R.string.vedio_wait_failed), text(wait, R.id.tv_connect_status));
        // The same button now opens the refund screen.
        wait.findViewById(R.id.btn_interrupt).performClick();
        Activity refund = Host.start(shadowOf(wait).getNextStartedActivity());

        // Going back asks to confirm giving up the refund; btn_neg closes the dialog and the
        // refund screen stays in use.
        refund.onBackPressed();
        assertEquals(text(R.string.confirm_give_up_refund),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        refund.findViewById(R.id.btn_confirm).performClick();
        assertEquals(text(R.string.choise_refund_reson), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) refund.findViewById(R.id.fl_resons)).getChildAt(0).performClick();
        refund.findViewById(R.id.btn_confirm).performClick();
        Host.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(refund).getNextStartedActivity().getComponent().getClassName());

        OrderModel order = lastOrder();
        assertEquals("黄磊", order.video.doctor_name);
        assertEquals(18, order.status);
        // The balance Home shows after the refund must equal what a new payment screen for the
        // same doctor offers.
        double balance = number(((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
        Activity again = request("黄磊");
        Host.settle();
        assertEquals(balance, number(text(again, R.id.pay_platform_account, R.id.tv_platform_des)), 0.001);
    }

    @Test
    public void ratingLeadsToTheAdviceAndAppealOffersACall() throws Exception {
        Activity comment = Host.start(meet("陈静"));
        assertEquals("陈静", text(comment, R.id.tv_name).trim().split(" ")[0]);
        // Appeal goes through two dialogs: the first is confirmed, the second asks to call the
        // service number, and confirming it starts an ACTION_CALL.
        comment.findViewById(R.id.btn_appeal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(comment.getString(R.string.confirm_make_call_with_num, text(R.string.service_phone)),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent call = shadowOf(comment).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + text(R.string.service_phone), call.getDataString());

        ((EditText) comment.findViewById(R.id.et_doctor_comment)).setText("很耐心");
        comment.findViewById(R.id.btn_submit).performClick();
        Host.settle();
        // Server.advise stores the advice and two medicines with their counts for this order
        // before the advice screen opens and loads it.
        Server.advise(comment.getIntent().getStringExtra("request_token"), "多喝温水，注意休息", "阿莫西林胶囊", 2, "维生素C片", 1);
        Activity advice = Host.start(shadowOf(comment).getNextStartedActivity());
        assertTrue(advice instanceof DoctorSuggestAndMedicineActivity);
        Host.settle();
        assertTrue(texts(advice).contains("陈静"));
        assertEquals("多喝温水，注意休息", text(advice, R.id.tv_suggest));
        // texts joins every TextView with a newline, so each medicine's name and count appear as
        // consecutive lines.
        assertTrue(texts(advice).contains("阿莫西林胶囊\nx 2\n维生素C片\nx 1\n"));

        comment.findViewById(R.id.btn_submit).performClick(); // the server holds the rating: a second one is refused
        Host.settle();
        assertEquals("该订单已评价", ShadowToast.getTextOfLatestToast());
    }

    /** A free doctor's video consultation up to its end; returns the intent for the rating screen. */
    private Intent meet(String doctor) throws Exception {
        Activity wait = request(doctor);
        Host.settle();
        // One second of looper time lets the meeting connect before it is interrupted.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        wait.findViewById(R.id.btn_interrupt).performClick();
        Host.settle();
        return shadowOf(wait).getNextStartedActivity();
    }

    /** Doctor detail of the named doctor (from Home's list), its video service requested; returns the next screen. */
    private Activity request(String doctor) throws Exception {
        // Logs in and launches a new Home on every call, replacing main.
        Session.login();
        main = Host.launch();
        Host.settle();
        Host.settle();
        ListView list = (ListView) main.findViewById(R.id.lv_good_doctor);
        ListAdapter rows = list.getAdapter();
        int i = 0;
        while (!doctor.equals(((DoctorModel) rows.getItem(i)).realname)) {
            // When the index reaches the loaded rows, the scroll view is moved to its bottom and
            // dragged up 300 px to load the next page; the search then goes on in the same
            // adapter.
            if (++i == rows.getCount()) { // pull up for the next page
                PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pullToRefreshView);
                pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
                drag(pull, 400, 100);
                Host.settle();
            }
        }
        rows.getView(i, null, list).performClick();
        Activity detail = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
        GridView services = (GridView) detail.findViewById(R.id.sg_service_list);
        int s = 0;
        while (((DoctorServiceListAdapter) services.getAdapter()).getData(s).service_id != 3) s++;
        services.performItemClick(null, s, s);
        detail.findViewById(R.id.btn_request_service).performClick();
        Host.settle();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // null when the request only showed a toast.
        return next == null ? null : Host.start(next);
    }

    /** The newest order in the Me tab's order list. */
    private OrderModel lastOrder() throws Exception {
        main.findViewById(R.id.rb_me).performClick();
        Host.settle();
        main.findViewById(R.id.ll_order).performClick();
        Activity orders = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Returns the first row that is an OrderModel, skipping any other rows, or null if there
        // is none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof OrderModel) return (OrderModel) list.getAdapter().getItem(i);
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(Activity activity, int row, int id) {
        return text(activity.findViewById(row).findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** All texts shown on the screen. */
    private static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        // Starts at the decor view so every text in the window is included.
        collect(activity.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // Depth first in child order; EditText and Button extend TextView, so their text is
        // included too.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
    }

    /** The first number in a text. */
    private static double number(String text) {
        // Takes the first run of digits with an optional decimal part: "Balance: 120.50" gives
        // 120.5; a text without digits fails the assert, naming the text.
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group());
    }

    /** A finger drag from y0 to y1 that ends without a fling. */
    private static void drag(View view, float y0, float y1) {
        // All events share one down time; ten moves 20 ms apart carry the finger evenly from y0 to
        // y1, for example 400 to 100 in 30 px steps.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        // The last move comes about a second later at the same spot, so the velocity at ACTION_UP
        // is near zero and no fling follows.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1210, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /**
     * Reads resources through main, so it works only after request.
     */
    private String text(int res) {
        return main.getString(res);
    }
}
