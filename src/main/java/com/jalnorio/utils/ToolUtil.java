/*
 * Formats milliseconds as minutes:seconds, for example 125500 ms gives 02:05; minutes are never
 * carried into hours.
 */
package com.jalnorio.utils;

import java.util.Locale;

public class ToolUtil {

	/** 毫秒转 "mm:ss" */
	public static String formatTime(int ms) {
		int totalSeconds = ms / 1000;
		return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}
}
