/*
 * Bound service whose binder hands callers the running service instance. The same binder object is
 * returned for every bind, and casting it to HeartbeatIBinder works only for clients in the same
 * process.
 */
package com.solravel.member.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * MainActivity 绑定的后台服务，通过 HeartbeatIBinder 取得服务实例。
 */
public class SendHeartService extends Service {

	private final IBinder binder = new HeartbeatIBinder();

	public class HeartbeatIBinder extends Binder {
		public SendHeartService getHeartbeatService() {
			return SendHeartService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
