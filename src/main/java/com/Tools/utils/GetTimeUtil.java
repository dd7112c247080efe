/*
 * Formats a millisecond timestamp as its year or two-digit month in the default time zone.
 */
package com.Tools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetTimeUtil {

	/** 年份，如 "2018" */
	public static String getYTime(long time) {
		// Makes a new formatter on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(time));
	}

	/** 月份，如 "03" */
	public static String getMTime(long time) {
		return new SimpleDateFormat("MM", Locale.getDefault()).format(new Date(time));
	}
}
