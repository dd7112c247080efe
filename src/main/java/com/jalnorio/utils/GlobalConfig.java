/*
 * Holds app-wide settings as an enum singleton: camera defaults, notification ids, server request
 * URLs, and a user id kept in shared preferences. Instance values are reached through INSTANCE,
 * while static constants are read directly. getUserID and setUserID use the same preference file
 * and key, so getUserID returns what was last stored, or "" if nothing was saved.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public enum  GlobalConfig {

	/** Singleton instance */
	INSTANCE;


	/** 测试本地版本开关 */
	public final static boolean TEST_LOCAL = false;

	/**
	 * 摄像头默认密码
	 */
	private final String CAMERA_PWD_DEFAULT = "admin";
	/**
	 * 摄像头ssid前缀
	 */
	private final String CAMERA_SSID_PREFIX = "IPCAM";

	/**
	 * 摄像头默认名称
	 */
	private final String CAMERA_NAME_DEFAULT = "宝宝";

	/**
	 * 推送通知的id
	 */
	public static final int NOTIFICATION_ID_NEWEST_TOP_VIDEOS = 6000;
	public static final int NOTIFICATION_ID_ONEDAY_TOP_VIDEOS = 6001;
	public static final int NOTIFICATION_ID_WAVE_HANDS = 6002;

	/**
	 * 查询App版本信息
	 */
	private static final String QUERY_APPVERSION = "http://app.vendor.example/version.php?type=android";
	/**
	 * App视频推送信息的请求地址
	 */
	private static final String QUERY_VIDEO_PUSHINFO_URL = "http://app.vendor.example/videopush.php?act=%1$s&userId=%2$s";

	/**
	 * 获取摄像头默认密码
	 */
	public String getCameraDefaultPwd() {
		return this.CAMERA_PWD_DEFAULT;
	}

	/**
	 * 获取摄像头ssid前缀
	 */
	public String getCameraSSIDPrefix() {
		return this.CAMERA_SSID_PREFIX;
	}

	/**
	 * 获取摄像头默认名称
	 */
	public String getCameraDefaultName() {
		return this.CAMERA_NAME_DEFAULT;
	}

	public String getAppVersionQueryURL() {
		return QUERY_APPVERSION;
	}

	public String getServerVideoPushInfoURL(String userId) {
		return getServerVideoPushInfoURL("getPushInfoFromServer", userId);
	}

	/**
	 * 获取服务器相关请求的 url
	 * 
	 * @param act
	 *            请求的操作，如 getPushInfoFromServer
	 */
	private String getServerVideoPushInfoURL(String act, String userId) {
		// Fills %1$s with act and %2$s with userId; for userId "42" the public overload yields the
		// push-info URL ending in act=getPushInfoFromServer&userId=42.
		return String.format(QUERY_VIDEO_PUSHINFO_URL, act, userId);
	}
	/**
	 * 登陆的用户名
	 */
	private static final String USERINFO_KEY_USER = "user";

	/** 保存 用户相关 信息的文件 */
	private static final String PREFERENCE_USERINFO = "userInfo";

	public String getUserID(Context context) {
		// MODE_MULTI_PROCESS makes the file reload when another process of the app has changed it.
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_USERINFO, Context.MODE_MULTI_PROCESS);
		return settings.getString(USERINFO_KEY_USER, "");
	}

	public void setUserID(Context context, String userId) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_USERINFO, Context.MODE_MULTI_PROCESS);
		// commit() writes synchronously and blocks the calling thread until the preference file is
		// saved.
		settings.edit().putString(USERINFO_KEY_USER, userId).commit();
	}
}
