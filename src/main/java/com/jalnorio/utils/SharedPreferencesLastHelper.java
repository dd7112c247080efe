/*
 * Exposes the private "last" preferences and a fresh Editor on them. Callers must commit or apply
 * each Editor themselves, since nothing here saves changes.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorio.application.AppApplication;

/**
 * 存放本地自增 id 等计数（文件 "last"）。
 */
public class SharedPreferencesLastHelper {

	private static final String PREFS_NAME = "last";

	public static SharedPreferences getSharedPreferences() {
		return AppApplication.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}
}
