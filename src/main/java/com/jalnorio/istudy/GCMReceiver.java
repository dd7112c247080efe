/*
 * A broadcast receiver whose onReceive body is empty, so each delivered intent is ignored.
 */
package com.jalnorio.istudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
