/*
 * Tests the home tab's recommended doctor list. It also holds drag, the touch helper the other
 * fragment tests use for pull gestures. The first test scrolls to the bottom and pulls up to load
 * the second page. The second feeds DoctorInfoAdapter a full doctor and then an empty one, and
 * checks that the recycled row keeps none of the first doctor's text.
 */
package com.solravel.member.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.adapter.DoctorInfoAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshScrollView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class HomeFragmentTest {

    @Test
    public void listsRecommendedDoctorsAndLoadsTheNextPageOnPullUp() throws Exception {
        Activity main = Host.launch();
        Host.settle();
        ListView doctors = (ListView) main.findViewById(R.id.lv_good_doctor);
        // The first page shows 10 doctors.
        assertEquals(10, doctors.getAdapter().getCount());

        PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pullToRefreshView);
        // Scrolling by the height of the scroll view's only child puts the view at its bottom. An
        // upward drag there counts as a pull-up, and the next page adds 2, for 12.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        drag(pull, 400, 100);
        Host.settle();
        assertEquals(12, doctors.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowKeepsNoTextOfThePreviousDoctor() throws Exception {
        Activity main = Host.launch();
        ListView doctors = (ListView) main.findViewById(R.id.lv_good_doctor);
        DoctorModel full = new DoctorModel();
        full.realname = "王建国";
        full.hospital = "北京仁和医院";
        full.projects = "内科";
        full.title = "主任医师";
        full.price = "50";
        DoctorInfoAdapter adapter = new DoctorInfoAdapter(main, null);
        adapter.changeDatas(Arrays.asList(full, new DoctorModel()));
        // The row made for position 0 is recycled as convertView for position 1, whose model has
        // every text field null.
        View row = adapter.getView(1, adapter.getView(0, null, doctors), doctors);
        // Each of the five fields must be blank, not left showing the previous doctor.
        for (int id : new int[] {R.id.tv_name, R.id.tv_hospital, R.id.tv_division, R.id.tv_level, R.id.tv_price}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    /** A finger drag from y0 to y1 that ends without a fling. */
    static void drag(android.view.View view, float y0, float y1) {
        // Every event shares the down time t; the event times are offsets from t.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Ten moves step linearly, 20 ms apart. With y0 400 and y1 100, step 5 is at 400 + (100 −
        // 400) · 5 / 10 = 250, and step 10 reaches 100 at t + 200.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
                    y0 + (y1 - y0) * i / 10, 0));
        }
        // A last move at y1, about a second after the tenth, leaves no recent velocity. The up
        // event 10 ms later therefore starts no fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1210, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
