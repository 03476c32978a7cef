package com.solravel.member.activity.mediaservice.vedioService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.login.Session;
import com.solravel.member.adapter.DoctorServiceListAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.models.OrderModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class VedioServiceTest {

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
        assertTrue(wait.isFinishing());

        OrderModel order = lastOrder();
        assertEquals("王建国", order.video.doctor_name);
        assertEquals(10, order.status);
    }

    /** Doctor detail of the named doctor (from Home's list), its video service requested; returns the next screen. */
    private Activity request(String doctor) throws Exception {
        Session.login();
        main = Host.launch();
        Host.settle();
        Host.settle();
        ListView list = (ListView) main.findViewById(R.id.lv_good_doctor);
        ListAdapter rows = list.getAdapter();
        int i = 0;
        while (!doctor.equals(((DoctorModel) rows.getItem(i)).realname)) i++;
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
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof OrderModel) return (OrderModel) list.getAdapter().getItem(i);
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(int res) {
        return main.getString(res);
    }
}
