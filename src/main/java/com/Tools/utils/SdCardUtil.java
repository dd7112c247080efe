/*
 * Checks whether external storage is mounted and returns its root path; only the path getter is
 * static.
 */
package com.Tools.utils;

import android.os.Environment;

public class SdCardUtil {

	/** SD 卡是否已挂载可用 */
	public boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
