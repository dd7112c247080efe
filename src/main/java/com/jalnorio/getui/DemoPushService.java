/*
 * Placeholder service for the push SDK: START_STICKY asks the system to recreate it after it is
 * killed, and the null from onBind refuses bindings.
 */
package com.jalnorio.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推自定义推送服务：交给 PushManager.initialize 作为推送进程的宿主服务，本身不做别的事。
 */
public class DemoPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
