// Stand-in for Tencent Bugly's Beta upgrade module: there is no upgrade service to ask, so a check finds no upgrade.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
	public static void checkUpgrade() {
		Log.i("Beta", "checkUpgrade: no upgrade available");
	}
}
