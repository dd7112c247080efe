/*
 * Sorts incoming broadcasts into screen-on and screen-off by comparing each intent's action with
 * the two platform action strings kept in fields.
 */
package com.jalnorio.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public  class ScreenStatusReceiver extends BroadcastReceiver {
	
	String SCREEN_ON = "android.intent.action.SCREEN_ON";
	String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	private Context mContext;
	private PowerManager.WakeLock wakeLock;
	public ScreenStatusReceiver(Context context) {
		mContext=context;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant lets an intent with a null action fall through both
		// checks without throwing.
		if(SCREEN_ON.equals(intent.getAction())) {
		} else if(SCREEN_OFF.equals(intent.getAction())) {
		}
	}
}
