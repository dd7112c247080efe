/*
 * Enum singleton that starts CoreService, binds to it and forwards the logged-in user id over its
 * binder interface. A user id set before the connection exists is parked in pendingUserID and
 * delivered in onServiceConnected; only the most recent one is kept. The connection callbacks lock
 * the enum instance, the same monitor the synchronized methods use, so coreService and
 * pendingUserID change together.
 */
package com.jalnorio.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalnorio.utils.JalnorioLogger;

/**
 * 后台守护：启动并绑定 CoreService，把登录用户转交给它。
 */
public enum BackendDaemon {

	INSTANCE;

	private static final String TAG = "BackendDaemon";

	private ICoreService coreService;
	/** 服务连上之前设置的登录用户，连上后补交 */
	private String pendingUserID;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			synchronized (BackendDaemon.this) {
				coreService = ICoreService.Stub.asInterface(service);
				if (pendingUserID != null) {
					deliverUserID(pendingUserID);
					pendingUserID = null;
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (BackendDaemon.this) {
				coreService = null;
			}
		}
	};

	/** 启动并绑定 CoreService；绑定已在进行时只确保服务在运行 */
	public synchronized boolean initBackendDaemonSystem(Context context) {
		Context appContext = context.getApplicationContext();
		// Starting the service as well as binding it keeps it running after the binding ends.
		startCoreService(appContext);
		if (coreService == null) {
			appContext.bindService(new Intent(appContext, CoreService.class), connection, Context.BIND_AUTO_CREATE);
		}
		return true;
	}

	public synchronized void setLoginUserID(String userID) {
		if (coreService != null) {
			deliverUserID(userID);
		} else {
			pendingUserID = userID;
		}
	}

	/**
	 * The caller must hold the lock, with coreService non-null; a RemoteException is logged and
	 * the id is not retried.
	 */
	private void deliverUserID(String userID) {
		try {
			coreService.setLoginUserID(userID);
		} catch (RemoteException e) {
			JalnorioLogger.LOG.e(TAG, "setLoginUserID failed", e);
		}
	}

	public static void startCoreService(Context context) {
		context.startService(new Intent(context, CoreService.class));
	}

	/** 看护 CoreService：没在运行就拉起来 */
	public static boolean startWatchService(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches on both class name and package name; when no match is found the service is
		// started, and the method still returns true.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (CoreService.class.getName().equals(info.service.getClassName())
					&& context.getPackageName().equals(info.service.getPackageName())) {
				return true;
			}
		}
		startCoreService(context);
		return true;
	}
}
