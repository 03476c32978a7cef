/*
 * Drives the in-app web screen end to end. It reaches an article through the consult centre's
 * list, checks the article's title, loaded address and share button, and follows a share to WeChat
 * through the WeChat entry screen and back. It also walks from Me to settings, the about page and
 * the help centre, and checks that none of these pages, nor help articles, offer sharing. Each
 * screen is reached by clicking real views and passing the intent the previous activity started to
 * Host.start, so each step needs the step before it to have queued that intent.
 */
package com.solravel.member.activity;

import static com.solravel.member.activity.chat.AskCenterActivityTest.openAskCenter;
import static com.solravel.member.activity.chat.AskCenterActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.host.Host;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class SolravelWebActivityTest {

    @Test
    public void anArticleShowsItsTitleAndLoadsItsPage() throws Exception {
        Activity web = openArticle();
        assertEquals("详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The loaded address is the article's preview URL, the same value the consult list put
        // into the web_url extra in AskCenterActivityTest.
        assertEquals("http://app.clinic-app.example/preview/article/details/1",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sharingAnArticleToWeChatShowsTheResult() throws Exception {
        Activity web = openArticle();
        View share = web.findViewById(R.id.tv_share);
        // Articles opened from the consult list arrive with isShare true (AskCenterActivityTest
        // checks this), so the share button is visible here.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share tap shows a dialog whose ll_sheet row holds the targets. getLatestDialog
        // returns that dialog because it is the most recently shown one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView friend = (TextView) ((LinearLayout) sheet.findViewById(R.id.ll_sheet)).getChildAt(0);
        assertEquals("微信好友", friend.getText().toString());
        friend.performClick();

        // Tapping the friend target does not talk to WeChat itself. It starts WXEntryActivity with
        // the share data as extras, and this intent is checked before the activity is started.
        Intent request = shadowOf(web).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("isShare", false));
        assertEquals("春季如何预防流感", request.getStringExtra("title"));
        assertEquals("http://app.clinic-app.example/preview/article/details/1", request.getStringExtra("webPageUrl"));
        // The default of -1 makes the check fail if the scene extra is missing, instead of passing
        // on a default that happens to equal 0.
        assertEquals(0, request.getIntExtra("scene", -1));
        // Started with the share request, the entry screen finishes at once. The answer intent it
        // then queues is read from the entry activity, not from the web screen.
        Activity entry = Host.start(request);
        assertTrue(entry.isFinishing());

        // WeChat answers by opening the entry screen again with its result.
        Activity answer = Host.start(shadowOf(entry).getNextStartedActivity());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void settingsPagesAndHelpArticlesOfferNoSharing() throws Exception {
        Activity main = Host.launch();
        main.findViewById(R.id.rb_me).performClick();
        // Settling lets the switch to the Me tab finish before ll_setting is looked up on that
        // page.
        Host.settle();
        main.findViewById(R.id.ll_setting).performClick();
        Activity settings = Host.start(shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.ll_about_us).performClick();
        Activity about = Host.start(shadowOf(settings).getNextStartedActivity());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        // The about page is a web page opened from settings without isShare, so the share button
        // is gone.
        assertEquals(View.GONE, about.findViewById(R.id.tv_share).getVisibility());
        assertEquals("http://app.clinic.example/weixin/more/about-us",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

        // The help centre: one channel, so no tab row; its rows show an arrow and no pictures.
        settings.findViewById(R.id.ll_help_center).performClick();
        Activity help = Host.start(shadowOf(settings).getNextStartedActivity());
        // Settling lets the help centre load its channel and first page before the tab row and the
        // list are read.
        Host.settle();
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.hsv_tabs).getVisibility());
        ListView list = page(help, 0).getRefreshableView();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("如何发起视频问诊", ((TextView) row.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_right).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_pic1).getVisibility());
        // A help article opens the same web screen, and the next check shows it also arrives
        // without sharing.
        row.performClick();
        Activity article = Host.start(shadowOf(help).getNextStartedActivity());
        assertEquals(View.GONE, article.findViewById(R.id.tv_share).getVisibility());
    }

    /** The first article of the consult centre's first channel, opened from the Chat tab. */
    private static Activity openArticle() throws Exception {
        Activity ask = openAskCenter();
        ListView list = page(ask, 0).getRefreshableView();
        // The row is built from the adapter instead of being taken from the list's children. Its
        // own click handling is what starts the web screen.
        list.getAdapter().getView(0, null, list).performClick();
        return Host.start(shadowOf(ask).getNextStartedActivity());
    }
}
