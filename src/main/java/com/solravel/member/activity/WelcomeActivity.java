/*
 * Shows a splash layout that fades in over two seconds, then after three seconds opens
 * MainActivity and finishes. Pressing back cancels that pending start and closes the splash
 * without opening MainActivity.
 */
package com.solravel.member.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.utils.StartUtils;

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.ll_content)
    LinearLayout ll_content;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        // Opacity rises from 0.3 to 1.0 over 2000 ms, so the fade ends a second before the 3000 ms
        // switch.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(2000);
        ll_content.startAnimation(animation);

        // The switch is posted to this activity's own handler so that onKeyDown can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartUtils.start(WelcomeActivity.this, MainActivity.class);
                finish();
            }
        }, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // A null token removes every pending runnable and message on this handler, including
            // the start of MainActivity.
            handler.removeCallbacksAndMessages(null);
            finish();
            // Returns false after finishing, so the back key is reported as not handled.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
