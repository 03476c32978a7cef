/*
 * Checks the doctor detail screen reached from Home's recommended list: the header, clinic row,
 * description and latest comments, the badge meaning dialog, following and unfollowing with and
 * without a login, and the full comment list. openWangJianguo runs the whole path again from
 * launch and stores the new screen in detail. As a result, row reads whichever detail screen was
 * opened last, and the follow test depends on this to reload the doctor after each change.
 */
package com.solravel.member.activity.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.activity.login.LoginActivity;
import com.solravel.member.activity.login.Session;
import com.solravel.member.host.Host;
import com.solravel.member.models.CommentModel;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.dialog.DoctorLogoMeaningDialog;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.pull.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ServerRunner.class)
public class DoctorDetailActivityTest {

    /**
     * This holds the screen most recently opened by openWangJianguo, and row reads from it.
     */
    private Activity detail;

    /** Home → the recommended doctor 王建国 (4 comments, video free, voice 30). */
    private void openWangJianguo() throws Exception {
        Activity main = Host.launch();
        Host.settle();
        ListView doctors = (ListView) main.findViewById(R.id.lv_good_doctor);
        // The doctor is found by name, not by position. The child at the matching index is
        // clicked, so that row must be laid out on screen.
        for (int i = 0; i < doctors.getAdapter().getCount(); i++) {
            if ("王建国".equals(((DoctorModel) doctors.getAdapter().getItem(i)).realname)) {
                doctors.getChildAt(i).performClick();
            }
        }
        detail = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
    }

    private View row(int index) {
        // getChildAt counts laid-out children, so index is a position on screen.
        return ((PullToRefreshRecyclerView) detail.findViewById(R.id.PullToRefreshRecyclerView)).getRefreshableView()
                .getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderClinicTabsAndLatestCommentsAndTheBadgeMeanings() throws Exception {
        openWangJianguo();
        assertEquals("医生详情", text(detail.getWindow().getDecorView(), R.id.tv_title));
        // header, one clinic, description, 3 of the 4 comments, "more", each as wide as the list
        RecyclerView rows = (RecyclerView) row(0).getParent();
        // 1 header + 1 clinic + 1 description + 3 comments + 1 "more" row = 7.
        assertEquals(7, rows.getChildCount());
        assertEquals(rows.getWidth(), row(1).getWidth());
        View header = row(0);
        assertEquals("王建国", text(header, R.id.tv_name));
        assertEquals("北京仁和医院", text(header, R.id.tv_hospital_name));
        assertEquals("在线", text(header, R.id.tv_status));
        assertTrue(text(row(1), R.id.btn_request_service).contains("视频问诊"));
        // Row 6 is the "more" row. It is visible because only 3 of the 4 comments are shown.
        assertEquals(View.VISIBLE, row(6).getVisibility());
        View desc = row(2);
        // Clicking item2 on the description row must leave its content text non-empty.
        desc.findViewById(R.id.item2).performClick();
        assertTrue(text(desc, R.id.tv_content).length() > 0);

        header.findViewById(R.id.iv_show_logo_meaning).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(DoctorLogoMeaningDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // following needs a user: logged out, the tap asks for the login; logged in there, the tap follows at once
        header.findViewById(R.id.tv_care).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Session.login completes the login that next asked for. doctor_counts is read afterwards,
        // so the +1 below is measured from the logged-in user.
        Session.login(next, "13700137004", Session.PASSWORD);
        int followed = BaseApplication.getInstance().getUserModel().doctor_counts;
        // row(0) is read again after the login instead of reusing header.
        row(0).findViewById(R.id.tv_care).performClick();
        Host.settle();
        assertTrue(text(row(0), R.id.tv_care).startsWith("已关注"));
        assertEquals(followed + 1, BaseApplication.getInstance().getUserModel().doctor_counts);
    }

    @Test
    public void followAndUnfollowMoveTheFansAndTheUsersCountAndTheServerKeepsIt() throws Exception {
        Session.login();
        openWangJianguo();
        // The label before following is kept so the test can check that unfollowing restores it.
        String notFollowed = text(row(0), R.id.tv_care);
        int followed = BaseApplication.getInstance().getUserModel().doctor_counts;

        row(0).findViewById(R.id.tv_care).performClick();
        Host.settle();
        String nowFollowed = text(row(0), R.id.tv_care);
        assertEquals(followed + 1, BaseApplication.getInstance().getUserModel().doctor_counts);
        // the server holds the follow: a fresh load shows it
        openWangJianguo();
        assertEquals(nowFollowed, text(row(0), R.id.tv_care));
        assertTrue(!nowFollowed.equals(notFollowed));

        row(0).findViewById(R.id.tv_care).performClick();
        Host.settle();
        // Unfollowing brings the label back, and the reload after it shows the server holds the
        // unfollow too.
        assertEquals(notFollowed, text(row(0), R.id.tv_care));
        openWangJianguo();
        assertEquals(notFollowed, text(row(0), R.id.tv_care));
    }

    @Test
    public void moreCommentsListsAllOfTheDoctorsComments() throws Exception {
        openWangJianguo();
        // Row 6 is the "more" row.
        row(6).performClick();
        Activity comments = Host.start(shadowOf(detail).getNextStartedActivity());
        Host.settle();
        assertEquals("更多评价", text(comments.getWindow().getDecorView(), R.id.tv_title));
        PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.pullToRefreshListView);
        ListView lv = pull.getRefreshableView();
        int count = 0;
        // Only CommentModel items are counted, so the total of 4 matches the doctor's four
        // comments whatever else the adapter holds.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof CommentModel) {
                count++;
            }
        }
        assertEquals(4, count);
    }
}
