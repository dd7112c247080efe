/*
 * Logs any object under a tag through String.valueOf, so a null message prints as "null".
 */
package com.Tools.log;

/**
 * 日志工具：把任意对象按字符串写入系统日志。
 */
public class Log {

	public static void e(String tag, Object msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
