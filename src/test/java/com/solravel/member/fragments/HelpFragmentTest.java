package com.solravel.member.fragments;

import static com.solravel.member.activity.chat.AskCenterActivityTest.openAskCenter;
import static com.solravel.member.activity.chat.AskCenterActivityTest.page;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.host.Host;
import com.solravel.member.models.ChannelModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class HelpFragmentTest {

    @Test
    public void pullUpPagesByThePublicTimeCursorUntilAShortPage() throws Exception {
        Activity ask = openAskCenter();
        PullToRefreshListView pull = page(ask, 0);
        ListView list = pull.getRefreshableView();
        assertEquals(10, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(20, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("健康小贴士：规律排便", ((ChannelModel) list.getAdapter().getItem(20)).title);
        // The last page was short: pulling up loads nothing more.
        pullUp(pull);
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyChannelShowsNoContent() throws Exception {
        Activity ask = openAskCenter();
        ((LinearLayout) ask.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        Host.settle();
        assertEquals(2, ((ViewPager) ask.findViewById(R.id.vp_help)).getCurrentItem());
        ListView list = page(ask, 2).getRefreshableView();
        assertEquals(0, list.getAdapter().getCount());
        View empty = list.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(ask.getString(R.string.no_consult), ((TextView) empty.findViewById(R.id.tv_no_content)).getText().toString());
    }

    private static void pullUp(PullToRefreshListView pull) throws Exception {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        Host.settle();
        HomeFragmentTest.drag(pull, 400, 100);
        Host.settle();
    }
}
