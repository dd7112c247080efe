/*
 * Reads and writes single values in the private "userinfo" preferences of AppApplication.mContext,
 * which must be set before any call. The three putString overloads store a String, a boolean or an
 * int under the key, and each edit is applied asynchronously.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorio.application.AppApplication;

/**
 * 全局配置存取（文件 "userinfo"），基于应用 Context。
 */
public class SharedPrefereceHelper {

	private static final String PREFS_NAME = "userinfo";

	private static SharedPreferences getPrefs() {
		return AppApplication.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public static void putString(String key, String value) {
		getPrefs().edit().putString(key, value).apply();
	}

	/**
	 * This overload stores with putBoolean, so the value must be read back with getBoolean rather
	 * than getString.
	 */
	public static void putString(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).apply();
	}

	public static void putString(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}
}
