/*
 * Assorted static helpers: dp-to-pixel conversion, running a task on the main thread, process and
 * network checks, query-string parsing, and extracting a file name from a URL. The shared
 * main-thread Handler is created once when the class loads and is used only to post work from
 * other threads.
 */
package com.jalnorio.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Util {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static float dp2px(Resources resources, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	/** 在主线程执行；已在主线程时直接执行 */
	public static void execRunnableInMainThread(Runnable runnable) {
		// Comparing loopers tells whether the caller is on the main thread. If it is, the task
		// runs at once and synchronously; otherwise it is queued and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/** 该包名的进程是否在运行 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Matches whole process names, so a secondary process named like "pkg:remote" does
				// not count as the package.
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/** 把 "a=1&b=2" 形式的表单串解码成有序 Map */
	public static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			int idx = pair.indexOf("=");
			// idx > 0 skips pairs with no '=' or an empty name, such as "flag" or "=v". A repeated
			// name overwrites the earlier value but keeps its first position, so "a=1&b=&a=3"
			// gives {a=3, b=""}.
			if (idx > 0) {
				pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
						URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
			}
		}
		return pairs;
	}

	/** 取 URL 最后一段作为文件名，取不到返回 null */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		int end = url.indexOf('?');
		String path = end >= 0 ? url.substring(0, end) : url;
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? null : name;
	}
}
