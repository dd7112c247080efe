/*
 * Runs a long-lived background service that tracks network availability, holds the logged-in user
 * ID for bound clients, and tries to keep itself running. onCreate sets up file logging and a
 * broadcast receiver, then starts a handler thread and a one-shot wake-up alarm whose broadcast
 * comes back to that same receiver. Each broadcast handled, and each create or destroy, also asks
 * BackendDaemon to start its watch service. Bound clients use the binder to set the user ID, read
 * the network flag and register callbacks. On destroy it tears down the thread and receiver, then
 * broadcasts a restart request and starts itself again.
 */
package com.jalnorio.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.JalnorioFileManager;
import com.jalnorio.utils.JalnorioLogger;
import com.jalnorio.utils.JalnorioResourceFreeManager;
import com.jalnorio.utils.GlobalConfig;
import com.jalnorio.utils.Util;
import com.google.gson.Gson;

public class CoreService extends Service {
	/**
	 * Volatile because the receiver writes it on the main thread while binder calls read it from
	 * binder threads.
	 */
	private volatile boolean isNetWorkAvailable = false;
	private NotificationManager messageNotificationManager = null;
	private PendingIntent queryNewestPendingIntent = null;
	private final static String QUERY_VIDEOS_PUSH_INFO_ACTION = "QueryVideosPushInfoAction";
	private final static String RECEIVE_PUSH_NOTI_ACTION = "receive_push_notification";
	/**
	 * Delay in milliseconds between setting the alarm and its firing, so 3000 is three seconds.
	 */
	private final static long QUERY_VIDEOS_PUSH_INFO_INTERVAL = 3000;
	/**
	 * Static, so the ID outlives a single service instance within the process; access goes through
	 * the synchronized getter and setter.
	 */
	private static String userID;

	private Handler serviceHandler;
	private HandlerThread serviceThread;

	/**
	 * Registered in initCoreServiceSystem for time ticks, connectivity changes and the two private
	 * actions; whatever the action, it ends by asking for the watch service to be started.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				JalnorioLogger.LOG.d(SERVICE_TAG, "网络状态已经改变");

				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// A null NetworkInfo means there is no active network at all, so both that case
				// and an unavailable network clear the flag.
				if (info != null && info.isAvailable()) {
					isNetWorkAvailable = true;
					String name = info.getTypeName();
					JalnorioLogger.LOG.d(SERVICE_TAG, "当前网络名称：" + name);
				} else {
					isNetWorkAvailable = false;
					JalnorioLogger.LOG.d(SERVICE_TAG, "没有可用网络");
				}

			} else if (action.equals(CoreService.QUERY_VIDEOS_PUSH_INFO_ACTION)) {				
				if (serviceHandler != null) {
				}
			} else if (action.equals(CoreService.RECEIVE_PUSH_NOTI_ACTION)) {
			} 
			keepWatchService();
		}
	};

	/**
	 * Holds remote client callbacks; RemoteCallbackList drops entries whose process has died.
	 */
	private RemoteCallbackList<ICoreServiceCallback> mCallbacks = new RemoteCallbackList<ICoreServiceCallback>();

	protected final String SERVICE_TAG = this.getClass().getSimpleName();
	private final Gson gson = new Gson();

	@Override
	public void onCreate() {
		JalnorioLogger.LOG.d(SERVICE_TAG, "Service：onCreate");
		super.onCreate();
		
		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Initialization must come before startCoreTask, because setAlarm uses the PendingIntent
		// created here; the other way round, that PendingIntent would still be null when the alarm
		// is set.
		initCoreServiceSystem();
		startCoreTask();    
		keepWatchService();
	}
	
	@Override
	public void onDestroy() {
		Log.e("svcdbg", "CoreService:destroy");
		// Teardown runs in the reverse order of onCreate: the thread first, then the receiver and
		// shared resources.
		stopCoreTask();
		deinitCoreServiceSystem();

		JalnorioLogger.LOG.d(SERVICE_TAG, "Service：onDestory");
		// Try to bring the service back up after it is destroyed
		sendRestartBroadcast();
		keepWatchService();
		// Finally the service requests its own start again; together with the restart broadcast
		// and START_STICKY this gives several paths back to a running service.
		Intent i=new Intent(this, CoreService.class);
		startService(i);
	}


	private void sendRestartBroadcast() {
		Intent intent = new Intent();
		// Matches CoreServiceReceiver.RESTART_CORE_SERVICE_ACTION.
		intent.setAction("jalnorio_restart_core_service");
		if (Build.VERSION.SDK_INT >= 12) {
			// FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 and lets the broadcast reach
			// receivers in packages that are in the stopped state.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		sendBroadcast(intent);
		JalnorioLogger.LOG.d(SERVICE_TAG, "Try to restart service...");
		JalnorioLogger.LOG.d("svcdbg", "Try to restart service...");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder object, but every one of them acts on this service's shared
		// fields.
		return new CoreServiceBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		JalnorioLogger.LOG.d(SERVICE_TAG, "Service：onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is not used.
		return START_STICKY;
	}

	private void startCoreTask() {
		// Guarded so repeated calls create only one thread and set only one alarm.
		if (serviceThread == null) {
			serviceThread = new HandlerThread("CoreServiceHandlerThread");
			serviceThread.start();
			serviceHandler = new Handler(serviceThread.getLooper());
			setAlarm();
		}
	}
	
	private void setAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm: it fires once, three seconds after this call, and wakes the device to
		// send the QUERY_VIDEOS_PUSH_INFO_ACTION broadcast; nothing here sets it again.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + QUERY_VIDEOS_PUSH_INFO_INTERVAL,
				queryNewestPendingIntent);
	}

	private void stopCoreTask() {
		if (serviceThread != null) {
			// quit drops pending messages; the handler reference is cleared too, so the receiver's
			// null check sees the stopped state.
			serviceThread.quit();
			serviceThread = null;
			serviceHandler = null;
		}
	}

	private void initCoreServiceSystem() {
		Context appContext = getApplicationContext();

		// Log output goes to the file system only if it initialised; otherwise logging keeps its
		// previous destination and the service carries on.
		if (JalnorioFileManager.initFileSystem(appContext)) {
			JalnorioLogger.LOG.setLogOutFolder(JalnorioFileManager.getLogFileFolderPath());
			JalnorioLogger.LOG.i(SERVICE_TAG, "initCoreServiceSystem OK!");
		} else {
			JalnorioLogger.LOG.e(SERVICE_TAG, "initCoreServiceSystem Error");
		}

		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(CoreService.QUERY_VIDEOS_PUSH_INFO_ACTION);
		filter.addAction(CoreService.RECEIVE_PUSH_NOTI_ACTION);
		registerReceiver(mReceiver, filter);		
		// Seeded here because the receiver only updates the flag when connectivity changes.
		isNetWorkAvailable = Util.isNetworkAvailable(this);
		setUserID(GlobalConfig.INSTANCE.getUserID(this));
        Intent queryNewestIntent = new Intent(QUERY_VIDEOS_PUSH_INFO_ACTION);
        // Request code 0 and flags 0, so an existing matching PendingIntent is reused.
        queryNewestPendingIntent = PendingIntent.getBroadcast(this,0,queryNewestIntent,0);
	}

	private void deinitCoreServiceSystem() {
		unregisterReceiver(mReceiver);
		JalnorioResourceFreeManager.INSTANCE.freeResources();
	}

	/**
	 * Result of a push-info query: result is RESULT_OK or RESULT_ERR, infoType selects the
	 * notification kind, and infoText is the text shown to the user.
	 */
	class QueryVideoInfo {
		public static final int RESULT_OK = 1;
		public static final int RESULT_ERR = 0;
		public static final String INFOTYPE_WAVEHAND = "waveHand";
		public static final String INFOTYPE_REALTIMEVIDEO = "realTimeHighScoreVideo";
		public static final String INFOTYPE_ONEDAYVIDEO = "oneDayHighScoreVideo";
		private int result;
		private String infoType;
		private String infoContent;
		private String infoText;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public String getInfoText() {
			return infoText;
		}

		public void setInfoText(String infoText) {
			this.infoText = infoText;
		}

		@Override
		public String toString() {
			return "{result=" + result + ", infoType=" + getInfoType()
					+ ", infoContent=" + getInfoContent() + ", infoText="
					+ infoText + "}";
		}

		public String getInfoType() {
			return infoType;
		}

		public void setInfoType(String infoType) {
			this.infoType = infoType;
		}

		public String getInfoContent() {
			return infoContent;
		}

		public void setInfoContent(String infoContent) {
			this.infoContent = infoContent;
		}
	}

	private synchronized String getUserID() {
		return userID;
	}

	private synchronized void setUserID(String id) {
		userID = id;
	}

	private boolean isUserIDValid(String userID) {
		// Null or empty strings are invalid; any other string, even whitespace, counts as valid.
		return !(isEmpty(userID));
	}

	private boolean isEmpty(String string) {
		if (string == null || string.length() == 0) {
			return true;
		}
		return false;
	}

	private static int getMessageNotificationID(String infoType) {
		// Each known type gets a fixed ID, so a new notification of that type replaces the old
		// one; for example waveHand gives 6002, an unknown type gives 0, and a null type throws
		// NullPointerException.
		return infoType.equals(QueryVideoInfo.INFOTYPE_WAVEHAND) ? 6002
				: (infoType.equals(QueryVideoInfo.INFOTYPE_REALTIMEVIDEO) ? 6000
						: (infoType
								.equals(QueryVideoInfo.INFOTYPE_ONEDAYVIDEO) ? 6001
								: 0));
	}

	private void showNotification(QueryVideoInfo videoInfo) {
		// Nothing is shown for a null info, a result other than RESULT_OK, or empty content.
		if (videoInfo == null
				|| videoInfo.getResult() != QueryVideoInfo.RESULT_OK
				|| isEmpty(videoInfo.getInfoContent())) {
			return;
		} else {
			Intent intent = new Intent();
			intent.setAction(RECEIVE_PUSH_NOTI_ACTION);
			int notifyID = getMessageNotificationID(videoInfo.getInfoType());
			// The notification ID doubles as the request code, so each type keeps its own
			// PendingIntent and FLAG_UPDATE_CURRENT refreshes it in place.
			PendingIntent messagePendingIntent = PendingIntent.getBroadcast(
					this, notifyID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder nb = new Notification.Builder(
					CoreService.this);
			// getNotification is the pre-API-16 form of build; auto-cancel removes the
			// notification when it is tapped.
			Notification nf = nb.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
								.setSmallIcon(R.drawable.noti_icon)
								.setLights(Color.BLUE,1000,1000)
								.setAutoCancel(true)
								.setTicker(videoInfo.getInfoText())
								.setContentTitle(
										getString(R.string.top_video_noti_title))
								.setContentText(videoInfo.getInfoText())
								.setContentIntent(messagePendingIntent)
								.getNotification();
			messageNotificationManager.notify(notifyID, nf);
		}
	}
	
	private void startMemoryActivity(Context context, String openURL){
		// If the app process is alive its main activity is started directly; otherwise the
		// package's launch intent is used with a custom action.
		boolean flag = Util.isAppAlive(context, "com.jalnorio.istudy");
		if (flag){
			JalnorioLogger.LOG.e("CoreServiceReceiver", "App is alive!");
			Intent mainIntent = new Intent(context, MainFragmentActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			context.startActivity(mainIntent);
		}else{
			JalnorioLogger.LOG.e("CoreServiceReceiver", "App not alive!");
			Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage("com.jalnorio.istudy");
			// NEW_TASK is needed because the start comes from a non-activity context.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.setAction("See_Memory_Website");
			context.startActivity(mainIntent);
		}
	}

	/**
	 * Binder methods run on binder threads and reach the service state through the synchronized
	 * setter and the volatile flag.
	 */
	private class CoreServiceBinder extends ICoreService.Stub {
		@Override
		public void setLoginUserID(String loginUserID) throws RemoteException {
			setUserID(loginUserID);   
		}

		@Override
		public boolean isNetWorkAvailable() throws RemoteException {
			return isNetWorkAvailable;
		}

		@Override
		public void registerCallback(ICoreServiceCallback cb) throws RemoteException {
			// Null callbacks are ignored rather than passed to the list.
			if (cb != null) {
				mCallbacks.register(cb);
			}
		}

		@Override
		public void unregisterCallback(ICoreServiceCallback cb) throws RemoteException {
			if (cb != null) {
				mCallbacks.unregister(cb);
			}
		}
	}
	
    private boolean keepWatchService() {
    	// Returns whatever BackendDaemon reports; every caller here ignores it.
    	return BackendDaemon.startWatchService(CoreService.this);
    }
}
