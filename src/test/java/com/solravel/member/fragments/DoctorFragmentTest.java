/*
 * Checks the doctor tab's department grid and the doctor list it leads to. Tapping the first
 * department records a start of the list screen, and the test starts it itself. It then checks the
 * screen's title and located city. It also checks that only that department's doctors in that city
 * are listed. Last, a row tap must start the detail screen with the doctor's id.
 */
package com.solravel.member.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.doctor.DoctorDetailActivity;
import com.solravel.member.activity.home.AudioListActivity;
import com.solravel.member.host.Host;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class DoctorFragmentTest {

    @Test
    public void departmentTapListsThatDepartmentsDoctorsInTheLocatedCity() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.rb_doctor).performClick();
        Host.settle();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("内科", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        grid.getChildAt(0).performClick();
        // Under Robolectric the tap only records the intent; Host.start launches the activity that
        // the intent names.
        Activity list = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
        assertEquals(AudioListActivity.class, list.getClass());
        // The title is the department's name followed by 医生.
        assertEquals("内科医生", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("北京市", ((TextView) list.findViewById(R.id.tv_city)).getText().toString());
        // 内科 in 北京市: 王建国 (online) and 黄磊; 李秀英 (上海) and 郑磊 (广州) are left out
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_pro_doctor)).getRefreshableView();
        // The list wraps its adapter in a HeaderViewListAdapter. Doctor count and items are read
        // from the wrapped adapter, so header and footer rows are left out.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
        assertEquals(2, adapter.getWrappedAdapter().getCount());
        assertEquals("王建国", ((DoctorModel) adapter.getWrappedAdapter().getItem(0)).realname);
        assertEquals("黄磊", ((DoctorModel) adapter.getWrappedAdapter().getItem(1)).realname);

        // a row opens that doctor's detail
        lv.getChildAt(lv.getHeaderViewsCount()).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("doctorId"));
    }
}
