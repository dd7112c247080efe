/*
 * Restarts the core and watch services whenever a broadcast reaches this receiver, and holds a
 * handler that can repeat the restart broadcast every three seconds.
 */
package com.jalnorio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class CoreServiceReceiver extends BroadcastReceiver {
	public static final String RESTART_CORE_SERVICE_ACTION = "jalnorio_restart_core_service";
	private Context context;

/**
 * Each message sends the restart broadcast through the context stored by onReceive, then queues
 * the next one 3000 ms later; removing message 1 first keeps at most one queued.
 */
Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
   	 handler.removeMessages(1);
   	 Intent intent = new Intent();
			intent.setAction(CoreServiceReceiver.RESTART_CORE_SERVICE_ACTION);
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			context.sendBroadcast(intent);
   	 handler.sendEmptyMessageDelayed(1, 3000);
    };
};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored for the handler, which has no context of its own.
		this.context = context;
		Log.v("CoreServiceReceiver", "action:" + intent.getAction());
		Log.v("svcdbg", "CoreServiceReceiver---action:" + intent.getAction());
		BackendDaemon.startCoreService(context);
		BackendDaemon.startWatchService(context);
	}

}
