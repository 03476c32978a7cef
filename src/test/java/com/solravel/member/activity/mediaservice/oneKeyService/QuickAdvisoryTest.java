/*
 * Walks the quick advisory flow from the home screen's quick entry. It chooses a department and
 * price on the filter screen, fills in the patient and reaches the doctor matching screen. It then
 * checks what that screen does when the doctor is changed, a video call ends or nobody takes the
 * order. Child screens are started by hand with Host.start, and answer hands each one's result
 * back to the screen that asked, using the intent peeked before it was consumed. filter, match and
 * fill chain in that order, each continuing on the screen the previous one returned.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.login.Session;
import com.solravel.member.activity.mediaservice.vedioService.WaitVedioServiceActivity;
import com.solravel.member.host.Host;
import com.solravel.member.models.ProjectModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshGridView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class QuickAdvisoryTest {

    @Test
    public void chooseDepartmentAndPrice() throws Exception {
        Activity filter = filter();
        filter.findViewById(R.id.btn_next).performClick(); // before the default department arrives
        assertEquals(filter.getString(R.string.please_choise_project), ShadowToast.getTextOfLatestToast());
        // The toast shows next is refused while no department is set; the settle then loads the
        // default one.
        Host.settle();
        assertEquals("内科", text(filter, R.id.tv_project));

        filter.findViewById(R.id.rl_progect).performClick();
        // Peeked before getNextStartedActivity consumes it, since receiveResult must be given the
        // intent that asked.
        Intent asked = shadowOf(filter).peekNextStartedActivity();
        Activity select = Host.start(shadowOf(filter).getNextStartedActivity());
        Host.settle();
        GridView grid = ((PullToRefreshGridView) select.findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        int i = 0;
        while (!"儿科".equals(text(grid.getAdapter().getView(i, null, grid)))) i++;
        // The clicked view is freshly built, yet its click picks the department and finishes the
        // screen, as answer checks.
        grid.getAdapter().getView(i, null, grid).performClick();
        answer(filter, asked, select);
        assertEquals("儿科", text(filter, R.id.tv_project));

        filter.findViewById(R.id.rl_price).performClick();
        asked = shadowOf(filter).peekNextStartedActivity();
        Activity price = Host.start(shadowOf(filter).getNextStartedActivity());
        price.findViewById(R.id.tv_price_only_cost).performClick();
        answer(filter, asked, price);
        assertEquals(text(price, R.id.tv_price_only_cost), text(filter, R.id.tv_price));

        filter.findViewById(R.id.btn_next).performClick();
        Intent fill = shadowOf(filter).getNextStartedActivity();
        assertEquals(QucickAdvisoryDoctorFillUserInfoActivity.class.getName(), fill.getComponent().getClassName());
        // Choosing the only-cost option reaches the fill screen as priceType 2.
        assertEquals(2, fill.getIntExtra("priceType", -1));
    }

    @Test
    public void fillInThePatientAndAskForDoctors() throws Exception {
        Activity match = match(1, "李四");
        assertTrue(match instanceof MatchDoctorActivity);
        assertEquals("李四", match.getIntent().getStringExtra("name"));
        // fill always taps female, which arrives here as sex 2.
        assertEquals(2, match.getIntent().getIntExtra("sex", 0));
        assertEquals(30, match.getIntent().getIntExtra("age", 0));
        // swiped to the doctor's page before a doctor took the order: there is no doctor to change
        ((ViewPager) match.findViewById(R.id.vp)).setCurrentItem(1);
        match.findViewById(R.id.btn_change_doctor).performClick();
        // The change is refused and the status still says the order waits for a doctor.
        assertEquals(match.getString(R.string.wait_doctor_grap_order), text(match, R.id.tv_match_status));
    }

    @Test
    public void aMessageOfSeveralLinesKeepsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillMessageActivity.class).putExtra("maxLine", 3);
        // The maxLine extra becomes the input's line limit.
        assertEquals(3, ((EditText) Host.start(intent).findViewById(R.id.et_input)).getMaxLines());
    }

    @Test
    public void matchedDoctorIsChangedThenMetByVideo() throws Exception {
        Activity match = match(1, "张晓明");
        Host.settle();
        // Only the first space-separated word of tv_name is compared, so anything shown after the
        // name does not matter.
        assertEquals("王建国", text(match, R.id.tv_name).trim().split(" ")[0]);

        match.findViewById(R.id.btn_change_doctor).performClick();
        Host.settle();
        Host.settle();
        assertEquals("郑磊", text(match, R.id.tv_name).trim().split(" ")[0]);

        match.findViewById(R.id.btn_require_vedio).performClick();
        Host.settle();
        Activity wait = Host.start(shadowOf(match).getNextStartedActivity());
        assertTrue(wait instanceof WaitVedioServiceActivity);
        Host.settle();
        // One second of looper time lets the meeting connect before it is ended.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        wait.findViewById(R.id.btn_interrupt).performClick(); // the consultation ends
        Host.settle();
        // Ending the call also finishes the matching screen.
        assertTrue(match.isFinishing());
    }

    @Test
    public void noDoctorTakesTheOrderBeforeTheCountdownEnds() throws Exception {
        ProjectModel children = new ProjectModel(); // 儿科: its only paid doctor is busy
        children.id = "3";
        children.name = "儿科";
        Activity filter = filter();
        Host.settle();
        filter.findViewById(R.id.rl_progect).performClick();
        // The select screen is skipped: its result is delivered directly with the ProjectModel
        // built above.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("project", children));
        filter.findViewById(R.id.rl_price).performClick();
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("priceType", 2));
        Activity match = fill(filter, "张晓明");
        Host.settle();
        // Five minutes of looper time let the countdown run out.
        shadowOf(getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        assertEquals(match.getString(R.string.no_doctor_grap_order), text(match, R.id.tv_match_status));
        assertEquals(View.VISIBLE, match.findViewById(R.id.btn_rematch).getVisibility());

        match.findViewById(R.id.btn_cancel).performClick();
        Host.settle();
        assertTrue(match.isFinishing());
    }

    /** Home's quick entry, logged in (as a user of its own: filling in the patient renames the user). */
    private static Activity filter() throws Exception {
        Session.login("13700137004", Session.PASSWORD);
        Activity main = Host.launch();
        Host.settle();
        main.findViewById(R.id.ll_quick_advisory).performClick();
        return Host.start(shadowOf(main).getNextStartedActivity());
    }

    /** Quick advisory of the default department with the price type; returns the matching screen. */
    private static Activity match(int priceType, String name) throws Exception {
        Activity filter = filter();
        Host.settle();
        filter.findViewById(R.id.rl_price).performClick();
        // The price screen is skipped: its result is delivered directly with the requested price
        // type.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("priceType", priceType));
        return fill(filter, name);
    }

    /** Fills in the patient (the name, female, 30) and asks for doctors. */
    private static Activity fill(Activity filter, String name) throws Exception {
        filter.findViewById(R.id.btn_next).performClick();
        Activity fill = Host.start(shadowOf(filter).getNextStartedActivity());

        // Name and age both go through the message screen: et_input is typed in and ib_ok
        // confirms.
        fill.findViewById(R.id.rl_name).performClick();
        Intent asked = shadowOf(fill).peekNextStartedActivity();
        Activity message = Host.start(shadowOf(fill).getNextStartedActivity());
        ((EditText) message.findViewById(R.id.et_input)).setText(name);
        message.findViewById(R.id.ib_ok).performClick();
        answer(fill, asked, message);
        // Checked before going on, so a lost result shows here rather than on the matching screen.
        assertEquals(name, text(fill, R.id.tv_name));

        fill.findViewById(R.id.rl_sex).performClick();
        asked = shadowOf(fill).peekNextStartedActivity();
        Activity sex = Host.start(shadowOf(fill).getNextStartedActivity());
        sex.findViewById(R.id.tv_female).performClick();
        answer(fill, asked, sex);

        fill.findViewById(R.id.rl_age).performClick();
        asked = shadowOf(fill).peekNextStartedActivity();
        message = Host.start(shadowOf(fill).getNextStartedActivity());
        ((EditText) message.findViewById(R.id.et_input)).setText("30");
        message.findViewById(R.id.ib_ok).performClick();
        answer(fill, asked, message);

        fill.findViewById(R.id.btn_next).performClick();
        Host.settle();
        return Host.start(shadowOf(fill).getNextStartedActivity());
    }

    /** Hands the child screen's result back to the screen that asked for it. */
    private static void answer(Activity parent, Intent asked, Activity child) {
        // The child must already be finishing, so its result code and intent are final when
        // delivered.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
