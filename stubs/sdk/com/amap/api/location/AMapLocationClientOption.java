/** Stand-in for the AMap location SDK's AMapLocationClientOption: the request settings of an AMapLocationClient (one fix with its address is all the stand-in gives). */
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Settings are not kept.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }
}
