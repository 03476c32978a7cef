/*
 * Robolectric tests of the main screen, run under ServerRunner. They check that each bottom tab
 * shows exactly one fragment, that back on the splash leaves without going on, and that a
 * recreated screen keeps its tab while a destroyed one stops passing chat messages to the
 * EventBus. assertShown counts the fragments that are not hidden and checks their class.
 */
package com.solravel.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.solravel.member.R;
import com.solravel.member.fragments.ChatFragment;
import com.solravel.member.fragments.DoctorFragment;
import com.solravel.member.fragments.HomeFragment;
import com.solravel.member.fragments.MeFragment;
import com.solravel.member.host.Host;
import com.solravel.member.server.ServerRunner;
import com.ypy.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(ServerRunner.class)
public class MainActivityTest {

    @Test
    public void splashLandsOnHomeAndEachTabShowsItsFragmentOnly() throws Exception {
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertShown(main, HomeFragment.class);

        // The two arrays are paired by index; ending on rb_home checks that going back to the
        // first tab hides the others again.
        int[] tabs = {R.id.rb_chat, R.id.rb_doctor, R.id.rb_me, R.id.rb_home};
        Class<?>[] fragments = {ChatFragment.class, DoctorFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Host.settle() is called before each check, after the tab switch.
            Host.settle();
            assertShown(main, fragments[i]);
        }
    }

    @Test
    public void backDuringTheSplashLeavesWithoutOpeningTheMainScreen() throws Exception {
        Activity splash = Host.splash();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This advances the main looper by three seconds of clock time, so any delayed step the
        // splash posted has had its chance to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aRecreatedMainScreenShowsItsTabOnceAndAClosedOneNoLongerHearsMessages() throws Exception {
        Host.launch();
        // A second main screen, besides the one from Host.launch, so more than one is open when
        // the first message arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_me).performClick();
        Host.settle();
        // recreate() destroys and rebuilds the activity, so the check below shows that the me tab
        // comes back as the only visible fragment.
        controller.recreate();
        Host.settle();
        assertShown(controller.get(), MeFragment.class);

        // each open main screen passes a new message on to the tabs once
        NewMessages heard = new NewMessages();
        EventBus.getDefault().register(heard);
        EMChatManager.getInstance().receiveGroupMessage("doctor-group-12", "member77", "您好", null);
        // open is the count for one message with every main screen open; closing one screen must
        // lower the next message's count by one, e.g. 2 and then 1.
        int open = heard.count;
        controller.pause().stop().destroy();
        EMChatManager.getInstance().receiveGroupMessage("doctor-group-12", "member77", "您好", null);
        EventBus.getDefault().unregister(heard);
        Host.settle(); // the tabs take the main thread's copies before the test ends
        assertEquals(open - 1, heard.count - open);
    }

    /**
     * EventBus delivers posted String events to onEvent by its method name; only the new-message
     * event is counted.
     */
    public static class NewMessages {
        int count;

        public void onEvent(String event) {
            if ("com.member.event.new.msg".equals(event)) count++;
        }
    }

    /** Exactly one fragment is visible, and it is of the given class. */
    private static void assertShown(Activity main, Class<?> shown) {
        // The class check fails on the first visible fragment of a wrong class, and the count
        // check catches none or several visible.
        int visible = 0;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                visible++;
                assertEquals(shown, fragment.getClass());
            }
        }
        assertEquals(1, visible);
    }
}
