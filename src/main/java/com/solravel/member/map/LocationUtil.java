/*
 * Requests one device location with address details from the AMap client and records the outcome
 * in BaseApplication. A fix with error code 0 is stored; a null result or any other error code
 * sets the first-in flag instead. Each call creates a new client, and the listener destroys that
 * client once its single result arrives.
 */
package com.solravel.member.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solravel.member.activity.base.BaseApplication;

/**
 * 高德定位：定位一次，成功时把结果存进 BaseApplication（筛选栏据此预选城市），
 * 失败时标记 isFirstIn，筛选栏会提示一次定位失败。
 */
public class LocationUtil {
	private Context context;
	private AMapLocationClient locationClient;

	public LocationUtil(Context context) {
		this.context = context;
	}

	public void startLocation() {
		// The client is built on the application context, so it holds the application rather than
		// the passed context.
		locationClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					BaseApplication.getInstance().setMapLocation(aMapLocation);
				} else {
					BaseApplication.getInstance().setIsFirstIn(true);
				}
				locationClient.onDestroy();
			}
		});
		locationClient.startLocation();
	}
}
