/*
 * Tests the ask center's channel pages, opened and fetched through openAskCenter and page from
 * AskCenterActivityTest. It checks paging on pull-up until the server returns a short page, and
 * the empty view of an empty channel. It also checks a page left while its next page is still
 * loading. Last, it checks that ChannelAdapter's recycled rows reset the unread colour and the
 * picture strip. The me tab's tests reuse pullUp.
 */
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
import com.solravel.member.adapter.ChannelAdapter;
import com.solravel.member.host.Host;
import com.solravel.member.models.ChannelModel;
import com.solravel.member.models.ImageModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.utils.SPUtil;
import com.solravel.member.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class HelpFragmentTest {

    @Test
    public void pullUpPagesByThePublicTimeCursorUntilAShortPage() throws Exception {
        Activity ask = openAskCenter();
        PullToRefreshListView pull = page(ask, 0);
        ListView list = pull.getRefreshableView();
        // Pages hold 10 articles: 10, then 20, then a short page of 1 brings the total to 21.
        assertEquals(10, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(20, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(21, list.getAdapter().getCount());
        // Index 20 is the single article on the short third page.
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
        // When the channel has no articles, the list's empty view is shown with the
        // no-consultation text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(ask.getString(R.string.no_consult), ((TextView) empty.findViewById(R.id.tv_no_content)).getText().toString());
    }

    @Test
    public void aPageLeftBeforeItsReplyComesBackDropsTheReply() throws Exception {
        Activity ask = openAskCenter();
        PullToRefreshListView pull = page(ask, 0);
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        Host.settle();
        // No settle follows the drag, so the page request is still pending when the tab is
        // switched.
        HomeFragmentTest.drag(pull, 400, 100);
        // the user moves two channels on before the next page comes back: the first page's view goes
        ((LinearLayout) ask.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        Host.settle();
        // The settle after the tab click lets the late reply arrive. The test passes if the pager
        // still stands on page 2 after that.
        assertEquals(2, ((ViewPager) ask.findViewById(R.id.vp_help)).getCurrentItem());
    }

    @Test
    public void aRecycledRowShowsAnUnreadArticleInTheUnreadColourWithNoOldPictures() throws Exception {
        Activity ask = openAskCenter();
        ListView parent = page(ask, 0).getRefreshableView();
        // two rows of the many-picture layout, then two of the one-picture layout: read, then unread
        ChannelAdapter adapter = new ChannelAdapter(ask);
        ChannelModel noPictures = article(ask, "94", 1, false);
        // Clearing the list leaves imgcount at 1 but no images, so the row has no picture to show.
        noPictures.image.clear();
        adapter.changeDatas(Arrays.asList(article(ask, "91", 2, true), article(ask, "92", 0, false),
                article(ask, "93", 1, true), noPictures));
        int unread = ask.getResources().getColor(R.color.C13);
        // Position 0's view goes back in as convertView for position 1, so the read article's row
        // is reused for the unread one.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(unread, ((TextView) row.findViewById(R.id.tv_title1)).getCurrentTextColor());
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.ll_pic1)).getChildCount());
        // The same check for the other layout, through tv_title2 and ll_pic2.
        row = adapter.getView(3, adapter.getView(2, null, parent), parent);
        assertEquals(unread, ((TextView) row.findViewById(R.id.tv_title2)).getCurrentTextColor());
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.ll_pic2)).getChildCount());
    }

    /**
     * Builds an article with the given number of identical pictures. The character at index 1 of
     * the id goes into created_at, so ids 91 to 94 get distinct times.
     */
    private static ChannelModel article(Activity ask, String id, int pictures, boolean read) {
        ChannelModel article = new ChannelModel();
        article.id = id;
        article.title = "文章" + id;
        article.created_at = "2024-03-1" + id.charAt(1) + "09:00:00";
        article.imgcount = pictures;
        article.image = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            ImageModel image = new ImageModel();
            image.file_url = "http://i.example/images/article-1.png";
            article.image.add(image);
        }
        // Read state is stored under both created_at and id, so the article counts as read
        // whichever key the adapter checks.
        if (read) {
            SPUtil.putString(ask, article.created_at, "1");
            SPUtil.putString(ask, article.id, "1");
        }
        return article;
    }

    /**
     * Scrolls to the last row and drags the finger up from 400 to 100. It settles before and
     * after, so the list's pull-up load runs to completion.
     */
    static void pullUp(PullToRefreshListView pull) throws Exception {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        Host.settle();
        HomeFragmentTest.drag(pull, 400, 100);
        Host.settle();
    }
}
