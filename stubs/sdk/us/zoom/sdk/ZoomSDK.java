/** Stand-in for the Zoom SDK's ZoomSDK: initialize reports success (0) on the main thread; one meeting service. */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The arguments are ignored; the real SDK checks the credentials and may report failure.
 */
public class ZoomSDK {
    private static ZoomSDK instance = new ZoomSDK();
    private MeetingService meetingService = new MeetingService();

    public static ZoomSDK getInstance() {
        return instance;
    }

    public void initialize(Context context, String appKey, String appSecret, String webDomain,
                           final ZoomSDKInitializeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onZoomSDKInitializeResult(0, 0);
            }
        });
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }
}
