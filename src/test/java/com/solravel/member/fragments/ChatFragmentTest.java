/*
 * Drives the main screen's chat tab against the test server. The first test pushes group messages
 * through the chat manager and checks the group row's text and unread count. It then checks that
 * opening the group chat clears that count. The second test opens the system notice list from the
 * tab, pages it by pull-up, and marks one notice read by tapping it. It then checks that leaving
 * the list clears the tab's badge. Both tests start from chatTab, which logs in before launching.
 */
package com.solravel.member.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.solravel.member.R;
import com.solravel.member.activity.chat.ChatActivity;
import com.solravel.member.activity.chat.SystemListActivity;
import com.solravel.member.activity.login.Session;
import com.solravel.member.host.Host;
import com.solravel.member.models.ExtraDoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(ServerRunner.class)
public class ChatFragmentTest {

    @Test
    public void listsTheEntriesAndGroupChatsAndFollowsNewMessages() throws Exception {
        Activity main = chatTab();
        // The row puts the extension map's real_name before the message text, joined by a
        // full-width colon.
        EMChatManager.getInstance().receiveGroupMessage("doctor-group-9", "member66", "周末停诊",
                Collections.singletonMap("real_name", "赵医生"));
        Host.settle();
        ListView list = (ListView) main.findViewById(R.id.lv_chat);
        assertEquals("人工咨询", text(list.getChildAt(0), R.id.tv_title));
        assertEquals(main.getString(R.string.system_msg), text(list.getChildAt(1), R.id.tv_title));
        assertEquals("系统将于本周日凌晨2点至4点升级维护。", text(list.getChildAt(1), R.id.tv_content));
        // The test expects a fixed order: row 0 is the manual consultation entry, row 1 the system
        // notices, row 2 the group conversation.
        View group = list.getChildAt(2);
        assertEquals("赵医生：周末停诊", text(group, R.id.tv_content));
        assertEquals("1", text(group, R.id.tv_unread_number));

        EMChatManager.getInstance().receiveGroupMessage("doctor-group-9", "member66", "下周一恢复",
                Collections.singletonMap("real_name", "赵医生"));
        Host.settle();
        // The second message replaces the row's text and raises its unread count from 1 to 2.
        group = list.getChildAt(2);
        assertEquals("赵医生：下周一恢复", text(group, R.id.tv_content));
        assertEquals("2", text(group, R.id.tv_unread_number));

        group.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent carries the group in an ExtraDoctorModel whose easemobgroupname is
        // the group id.
        assertEquals("doctor-group-9", ((ExtraDoctorModel) intent.getSerializableExtra("doc_info")).easemobgroupname);
        ChatActivity chat = (ChatActivity) Host.start(intent);
        Host.settle();
        // The adapter holds one item beyond the received messages, so subtracting 1 leaves the 2
        // messages.
        assertEquals(2, chat.getListView().getAdapter().getCount() - 1);
        // Opening the chat marks the group conversation's messages read on the chat manager.
        assertEquals(0, EMChatManager.getInstance().getConversationByType("doctor-group-9",
                EMConversation.EMConversationType.GroupChat).getUnreadMsgCount());
    }

    @Test
    public void systemNoticesPageAndAreMarkedReadOneByOneAndAllOnLeaving() throws Exception {
        Activity main = chatTab();
        ListView list = (ListView) main.findViewById(R.id.lv_chat);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_unread_number).getVisibility());
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SystemListActivity> controller = Robolectric.buildActivity(SystemListActivity.class, intent).setup();
        Host.settle();
        PullToRefreshListView pull = (PullToRefreshListView) controller.get().findViewById(R.id.lv_system_msg);
        ListView notices = pull.getRefreshableView();
        // Subtracting headers and footers counts only notice rows; the first page holds 10.
        assertEquals(10, notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());
        // Selecting the last row puts the list at its bottom. The upward drag from 400 to 100 is
        // then a pull-up, which loads the next page and brings the total to 12.
        notices.setSelection(notices.getAdapter().getCount() - 1);
        Host.settle();
        HomeFragmentTest.drag(pull, 400, 100);
        Host.settle();
        assertEquals(12, notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());

        notices.setSelection(0);
        Host.settle();
        // getChildAt is offset by the header count to reach the first notice row.
        View first = notices.getChildAt(notices.getHeaderViewsCount());
        assertEquals("系统将于本周日凌晨2点至4点升级维护。", text(first, R.id.tv_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_status).getVisibility());
        first.performClick();
        Host.settle();
        assertEquals(View.GONE, notices.getChildAt(notices.getHeaderViewsCount()).findViewById(R.id.tv_status).getVisibility());

        // Leaving marks all read: back on the tab the badge is gone (the server's count is 0).
        controller.pause().stop();
        Host.settle();
        // Switching to home and back to chat shows the tab again with the server's current count.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_chat).performClick();
        Host.settle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_unread_number).getVisibility());
    }

    /**
     * Logs in, launches the main screen and switches to the chat tab.
     */
    private static Activity chatTab() throws Exception {
        Session.login();
        Activity main = Host.launch();
        main.findViewById(R.id.rb_chat).performClick();
        Host.settle();
        return main;
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
