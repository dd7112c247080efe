/*
 * Sets up the process-wide libraries at startup and tracks every live Activity in activityList. A
 * lifecycle callback adds each screen when it is created and drops it when it is destroyed.
 * applicationExit finishes all tracked screens, while the close helpers finish only screens of one
 * exact class. Static fields expose the instance, the application context, the WeChat API and two
 * database configurations to the rest of the app.
 */
package com.jalnorio.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.istudy.AddDeviceActivity;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化各库，并记录所有打开着的界面，供 applicationExit() 等一次性关闭。
 */
public class AppApplication extends Application {

	/** 微信开放平台 AppID */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private static AppApplication instance;
	public static Context mContext;
	public static IWXAPI api;
	/** 现场录音表 parent */
	public static DbManager.DaoConfig daoConfig;
	/** 点播历史表 audiopath */
	public static DbManager.DaoConfig audioConfig;
	public static List devicelist = new ArrayList();
	/** 是否询问格式化 SD 卡，"1" 为询问 */
	private static String askFormatSdcard = "1";

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static AppApplication getInstance() {
		return instance;
	}

	public static String getAskFormatSdcard() {
		return askFormatSdcard;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set first, so getInstance() works once onCreate has started and returns null
		// before that.
		instance = this;
		mContext = getApplicationContext();
		x.Ext.init(this);
		OkGo.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The WeChat API is created and then registered under the same app id.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
		// Each DaoConfig names a separate database file, and both are at version 1.
		daoConfig = new DbManager.DaoConfig().setDbName("scene_audio.db").setDbVersion(1);
		audioConfig = new DbManager.DaoConfig().setDbName("audio_path.db").setDbVersion(1);
		// 每个界面创建时入栈、销毁时出栈
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				addActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}
		});
	}

	public void addActivity(Activity activity) {
		// contains() keeps an Activity that is also added by hand from being listed twice.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 移出并关闭该界面 */
	public void RemoveActivity(Activity activity) {
		activityList.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** 关闭所有界面（进程保留，调用方通常刚打开了新界面） */
	public void applicationExit() {
		// Iterates over a copy so the list can change while screens finish; clear() then empties
		// the list at once instead of waiting for each onActivityDestroyed.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	public void closeMainActivity() {
		closeActivity(MainFragmentActivity.class);
	}

	public void closeNOWAPActivity() {
		closeActivity(NOWAPActivity.class);
	}

	public void closeAddDeviceActivity() {
		closeActivity(AddDeviceActivity.class);
	}

	private void closeActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Class equality matches only that exact class, not subclasses.
			if (activity.getClass() == cls) {
				activityList.remove(activity);
				activity.finish();
			}
		}
	}
}
