/** Stand-in for the AMap location SDK's AMapLocationClient: there is no location device or service here, so startLocation reports one fixed fix with its address (北京市) to the listener on the main thread, the one request LocationUtil makes. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String PROVINCE = "北京市";
    private static final String CITY = "北京市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(0, PROVINCE, CITY));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /**
     * Ignored: one fix per start, where the real client repeats unless told to locate once.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The fix comes after the caller's current message, as a real first fix would.
     */
    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }
}
