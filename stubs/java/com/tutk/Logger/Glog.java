// Stand-in for the TUTK SDK's Glog logger: writes to android.util.Log.
package com.tutk.Logger;

import android.util.Log;

public class Glog {
	public static void D(String tag, String msg) {
		Log.d(tag, msg);
	}
}
