package com.solravel.member.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.solravel.member.service.SendHeartService;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part under Robolectric, shared by the start and the tests: launch, bound services, waiting. */
public final class Host {

    private Host() {
    }

    /** Launches the manifest's launcher activity, lets the splash pass and returns the activity it opens. */
    public static Activity launch() throws Exception {
        return afterSplash(splash());
    }

    /** Launches the manifest's launcher activity (the splash). */
    public static Activity splash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindServices(app);
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Lets the splash's 3 s pass and starts the activity it opens. */
    public static Activity afterSplash(Activity splash) throws Exception {
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Robolectric binds no service by itself: hand bindService the service's real binder. */
    public static void bindServices(Application app) {
        Intent intent = new Intent(app, SendHeartService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendHeartService.class),
                Robolectric.buildService(SendHeartService.class, intent).create().get().onBind(intent));
    }

    /** Runs the main looper while network replies and other threads' work arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }
}
