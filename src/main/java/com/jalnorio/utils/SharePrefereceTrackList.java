/*
 * Stores one track id per user key in the private "tracklist" preferences and overwrites that
 * user's previous id. apply() writes to disk asynchronously.
 */
package com.jalnorio.utils;

import android.content.Context;

import com.jalnorio.application.AppApplication;

/**
 * 按用户记录最近点播的曲目 id（文件 "tracklist"）。
 */
public class SharePrefereceTrackList {

	private static final String PREFS_NAME = "tracklist";

	public static void putTrack(String user, String dataId) {
		AppApplication.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(user, dataId).apply();
	}
}
