package com.solravel.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.RadioButton;

import com.solravel.member.R;
import com.solravel.member.fragments.ChatFragment;
import com.solravel.member.fragments.DoctorFragment;
import com.solravel.member.fragments.HomeFragment;
import com.solravel.member.fragments.MeFragment;
import com.solravel.member.host.Host;
import com.solravel.member.server.ServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class MainActivityTest {

    @Test
    public void splashLandsOnHomeAndEachTabShowsItsFragmentOnly() throws Exception {
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertShown(main, HomeFragment.class);

        int[] tabs = {R.id.rb_chat, R.id.rb_doctor, R.id.rb_me, R.id.rb_home};
        Class<?>[] fragments = {ChatFragment.class, DoctorFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.settle();
            assertShown(main, fragments[i]);
        }
    }

    /** Exactly one fragment is visible, and it is of the given class. */
    private static void assertShown(Activity main, Class<?> shown) {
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
