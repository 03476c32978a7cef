/*
 * Checks the consult centre reached from the Chat tab: one tab per channel, ten articles on the
 * first page, and that tapping an article starts the web screen with the article's address and
 * sharing on, then greys the title. The two static helpers, openAskCenter and page, are also
 * imported by SolravelWebActivityTest, so a change to what they return or to the screens they pass
 * through affects both test classes.
 */
package com.solravel.member.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.SolravelWebActivity;
import com.solravel.member.adapter.FragmentPageAdapter;
import com.solravel.member.fragments.HelpFragment;
import com.solravel.member.host.Host;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class AskCenterActivityTest {

    @Test
    public void consultCentreShowsOneTabPerChannelAndATapOpensAndGreysTheArticle() throws Exception {
        Activity ask = openAskCenter();
        LinearLayout tabs = (LinearLayout) ask.findViewById(R.id.ll_tabs);
        // Three channels give three tab views. Only the first and last labels are checked.
        assertEquals(3, tabs.getChildCount());
        assertEquals("健康资讯", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("图说健康", ((TextView) tabs.getChildAt(2)).getText().toString());

        ListView list = page(ask, 0).getRefreshableView();
        // Ten rows make up the first page of the first channel.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView title = (TextView) row.findViewById(R.id.tv_title2);
        assertEquals("春季如何预防流感", title.getText().toString());
        // The colour before the tap is kept so the test proves the colour changed, not just that
        // it equals the read colour.
        int unread = title.getCurrentTextColor();

        row.performClick();
        Intent web = shadowOf(ask).getNextStartedActivity();
        assertEquals(SolravelWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.clinic-app.example/preview/article/details/1", web.getStringExtra("web_url"));
        assertTrue(web.getBooleanExtra("isShare", false));
        // A fresh row is built after the click so the colour is read from what the adapter binds
        // now.
        TextView again = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title2);
        // Read articles take colour C12.
        assertEquals(ask.getResources().getColor(R.color.C12), again.getCurrentTextColor());
        assertTrue(unread != again.getCurrentTextColor());
    }

    /** MainActivity → Chat tab → row 0 "人工咨询" → AskCenterActivity, its channels and first pages loaded. */
    public static Activity openAskCenter() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.rb_chat).performClick();
        // Settling here lets the chat list fill before its first row is read.
        Host.settle();
        ListView chats = (ListView) main.findViewById(R.id.lv_chat);
        View row = chats.getAdapter().getView(0, null, chats);
        // This fails early if row 0 is no longer the manual consult entry, instead of going on to
        // open some other screen.
        assertEquals("人工咨询", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Activity ask = Host.start(shadowOf(main).getNextStartedActivity());
        // This settle loads the channels and the first pages, so callers can use page(ask, 0)
        // straight away.
        Host.settle();
        return ask;
    }

    /**
     * The method reads the fragment's view, so the fragment at that position must already be
     * created and shown. The settle in openAskCenter makes that hold for position 0.
     */
    public static PullToRefreshListView page(Activity ask, int position) {
        ViewPager pager = (ViewPager) ask.findViewById(R.id.vp_help);
        HelpFragment fragment = (HelpFragment) ((FragmentPageAdapter) pager.getAdapter()).getItem(position);
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_news);
    }

}
