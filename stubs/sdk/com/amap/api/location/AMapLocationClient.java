/** Stand-in for the AMap location SDK's AMapLocationClient: there is no location device or service here, so startLocation reports a fixed fix (北京市) to the listener on the main thread. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String PROVINCE = "北京市";
    private static final String CITY = "北京市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // Without onceLocation the fix comes again every two seconds, until onDestroy.
            if (!option.onceLocation) {
                handler.postDelayed(this, 2000);
            }
            if (listener != null) {
                // Without an address only the coordinates would come, and this stand-in has none.
                listener.onLocationChanged(option.needAddress
                        ? new AMapLocation(0, PROVINCE, CITY) : new AMapLocation(0, null, null));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The first fix comes after the caller's current message, as a real first fix would.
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
