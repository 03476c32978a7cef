/*
 * Drives the app from its home screen into AudioListActivity on the test server that ServerRunner
 * provides, then checks the doctor list after each pick made in the filter popups.
 * openVideoDoctors stores the opened screen in list. The text, lv and names helpers and the After
 * hook all read that field. Each click or popup pick is followed by Host.settle, so the list has
 * refreshed before anything is asserted.
 */
package com.solravel.member.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.host.Host;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.popwindow.Popup;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.view.NoContentView;

import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class AudioListActivityTest {

    /**
     * Set only by openVideoDoctors, so every test must call it before using any helper that reads
     * this field.
     */
    private Activity list;

    /** The sandbox keeps an earlier test's screen resumed: stop it hearing this test's filter events. */
    @After
    public void leave() {
        EventBus.getDefault().unregister(list);
    }

    /** Home's video entry → the video doctors' list. */
    private void openVideoDoctors() throws Exception {
        Activity main = Host.launch();
        Host.settle();
        main.findViewById(R.id.ll_audio).performClick();
        // Robolectric records the intent that the click fired rather than launching it, so the
        // intent is taken from the shadow and Host.start turns it into a live activity.
        list = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
    }

    @Test
    public void videoEntryListsVideoDoctorsOfTheLocatedCity() throws Exception {
        openVideoDoctors();
        assertEquals(AudioListActivity.class, list.getClass());
        assertEquals("视频问诊", text(R.id.tv_title));
        assertEquals("北京市", text(R.id.tv_city));
        // Names come in adapter order, joined by commas: all six video doctors of the located
        // city, with no filter applied yet.
        assertEquals("张伟,赵敏,王建国,黄磊,周强,吴芳", names());
    }

    @Test
    public void filtersByCityDepartmentAndStatusAndShowsNoContentWhenNothingIsLeft() throws Exception {
        openVideoDoctors();
        list.findViewById(R.id.rl_city).performClick();
        // The province is picked first in lv_province and the city after it in lv_city.
        Popup.pick(R.id.lv_province, "广东省");
        Popup.pick(R.id.lv_city, "深圳市");
        Host.settle();
        assertEquals("深圳市", text(R.id.tv_city));
        assertEquals("孙丽,杨帆", names());

        list.findViewById(R.id.rl_project).performClick();
        Popup.pick(R.id.lv_choose, "外科");
        Host.settle();
        // The filters add up: the department pick keeps the city, so the two doctors of 深圳市 narrow
        // to one surgeon.
        assertEquals("孙丽", names());

        list.findViewById(R.id.rl_status).performClick();
        Popup.pick(R.id.lv_choose, "离线");
        Host.settle();
        assertEquals("", names());
        // With no doctor left, the ListView's empty view is a NoContentView and is shown.
        View empty = lv().getEmptyView();
        assertEquals(NoContentView.class, empty.getClass());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // 全国 drops the place filter: the offline surgeon elsewhere is found
        list.findViewById(R.id.rl_city).performClick();
        // Only the province list is picked, with no city. The department and status filters stay
        // on, so the offline surgeon from another city remains and the empty view hides again.
        Popup.pick(R.id.lv_province, "全国");
        Host.settle();
        assertEquals("刘洋", names());
        assertEquals(View.GONE, empty.getVisibility());
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private ListView lv() {
        return ((PullToRefreshListView) list.findViewById(R.id.lv_pro_doctor)).getRefreshableView();
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        // Items that are not DoctorModel are skipped, so only doctor rows count and an empty list
        // gives "".
        for (int i = 0; i < lv().getAdapter().getCount(); i++) {
            Object item = lv().getAdapter().getItem(i);
            if (item instanceof DoctorModel) {
                names.append(names.length() > 0 ? "," : "").append(((DoctorModel) item).realname);
            }
        }
        return names.toString();
    }
}
