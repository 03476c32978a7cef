package com.solravel.member.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solravel.member.service.SendHeartService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric, shared by the start and the tests: launch, the permissions granted at install,
 * the media store, bound services, waiting.
 */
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
        // the manifest's target (22) has the system grant the declared permissions at install
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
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

    /**
     * The phone's media store, as far as the app uses it: the image table that the gallery screen reads (a test
     * inserts the user's pictures) and the scan of a file (MediaStore.scanFile), which Android runs for a camera
     * intent's file Uri. The scan indexes nothing and answers the file's own Uri, which the intent keeps.
     */
    public static class Media extends ContentProvider {
        private final List<String> paths = new ArrayList<String>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort order and lists every inserted path in insertion
         * order. delete and update below change nothing and return 0. The platform media store
         * filters, sorts, deletes and updates.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
