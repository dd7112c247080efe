/*
 * Shows the splash screen with the installed version name, then decides after a two-second delay
 * where the user goes next. onCreate runs its startup steps in order: push setup or a permission
 * request, a reset of the first-use flags when the version changes, an update check, recording
 * this process id, scheduling the delayed routing, and registering a login-result receiver. The
 * delayed task starts the backend daemon, then either opens the login screen or replays the saved
 * login. The receiver then either rebinds the device for the saved account or falls back to the
 * login screen, and it is registered from onCreate until onDestroy.
 */
package com.jalnorio.istudy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.application.NBActivity;
import com.jalnorio.getui.DemoIntentService;
import com.jalnorio.getui.DemoPushService;
import com.jalnorio.login.LoginModel;
import com.jalnorio.service.BackendDaemon;
import com.jalnorio.utils.JalnorioLogger;
import com.jalnorio.utils.JalnorioUpdateManager;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.igexin.sdk.PushManager;

import java.io.File;

public class SplashScreenActivity extends NBActivity {
	private static final String TAG = SplashScreenActivity.class
			.getSimpleName();
	// 欢迎停留时间
	private static final int SPLASH_DISPLAY_TIME = 2000;
	// 是否第一次启动
	private boolean isFirstLaunch = true;
	// 是否已经登录
	private boolean isLogin = false;

	private JalnorioUpdateManager updateManager;
	/**
	 * Saved credentials read in onCreate; loginstate replays them on auto-login, and the receiver
	 * uses the account for rebinding.
	 */
	private String acount;
	private String pwd;

	SharedPreferences settings = null;

	public static final String ACTION_SEE_MEMORY = "See_Memory_Website";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		initPust();

		acount=SharedPrefereceHelper.getString("username","");
		pwd=SharedPrefereceHelper.getString("password","");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Any mismatch with the installed name resets the six first-use flags below before the new
		// name is saved; for example, stored 1.2 and installed 1.3 triggers the reset.
		String oldVersionName = SharedPrefereceHelper.getString("versionName", "");
		String versionName = "";
		// If the package lookup fails, versionName stays empty and is shown and stored as such.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		TextView frameLayout = (TextView) findViewById(R.id.textView);
		frameLayout.setText(versionName);

		if(!versionName.equals(oldVersionName)){
			SharedPrefereceHelper.putString("isFirst_Taste",true);
			SharedPrefereceHelper.putString("isFirst_Scene",true);
			SharedPrefereceHelper.putString("isFirst_NewScene",true);

			SharedPrefereceHelper.putString("isFirst_Memory",true);
			SharedPrefereceHelper.putString("isFirst_Memory_collection",true);
			SharedPrefereceHelper.putString("isFirst_Mine",true);
		}
		SharedPrefereceHelper.putString("versionName",versionName);
		checkUpdate();

		// 读取SharedPreferences中需要的数据
		settings = getSharedPreferences("config", MODE_PRIVATE);

		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstLaunch = settings.getBoolean("isFirstLaunch", true);
		// isFirstLaunch comes from the separate config file and is true when absent, while isLogin
		// comes from the helper's store and is false when absent.
		isLogin = SharedPrefereceHelper.getBoolean("isLogin",false);

		if(isFirstLaunch){
			// This local shadows the settings field. A stored pid other than 0 or this process is
			// killed, then the current pid is written so the next first launch can do the same.
			SharedPreferences settings = getSharedPreferences("ProcessList",0);
			if(settings != null)
			{
				int killpid = settings.getInt("pid",0);
				//得到上次记录的pid，强制杀死该进程
				if (killpid != 0 && killpid != android.os.Process.myPid()) {
					android.os.Process.killProcess(killpid);
				}
				int pid = android.os.Process.myPid();
				SharedPreferences.Editor PE = settings.edit();
				PE.putInt("pid", pid);
				PE.commit();

			}
		}

		// Must run after isFirstLaunch, isLogin and the credentials are loaded, since the delayed
		// task reads them.
		loginstate();

		// 注册广播接收器
		receiver = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginSuccess");
		filter.addAction("loginFail");
		registerReceiver(receiver, filter);
	}

	private void checkUpdate() {
		if (updateManager == null) {
			updateManager = new JalnorioUpdateManager(this);
		}
		updateManager.checkUpdate();
	}

	// 处理登录结果广播
	class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// loginSuccess rebinds the device entry for the saved account; loginFail sends the
			// user to LoginActivity and closes the splash.
			if (intent.getAction().equals("loginSuccess")) {
				// 重新绑定
				UserDefaultDevID_URL temp=new UserDefaultDevID_URL();
				temp.init(SplashScreenActivity.this,acount);
				temp.Turn(true);
			} else if (intent.getAction().equals("loginFail")) {
				Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent1);
				finish();
			}
		}
	}

	private MyBroadcast receiver;

	private Class userPushService = DemoPushService.class;
	public void initPust() {
		// 初始化 SDK
		Log.d("GetuiSdkDemo", "initializing sdk...");
		boolean run = false;
		boolean locationPermission = false;
		PackageManager localPackageManager = getPackageManager();
		if (localPackageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
				getPackageName()) == PackageManager.PERMISSION_GRANTED){
			run = true;
		} else {
			run = false;
		}
		if (localPackageManager.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) ==
				PackageManager.PERMISSION_GRANTED){
			locationPermission = true;
		} else {
			locationPermission = false;
		}

		// Initializes the push SDK only when READ_PHONE_STATE is granted and either the API level
		// is below 23 or storage write is granted; otherwise it asks for storage, phone-state and
		// audio permissions at once. The intent service below is registered in both cases.
		if ((Build.VERSION.SDK_INT < 23 || run ) && locationPermission  ) {
			PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
		} else {
			requestPermission();
		}

		// 注册 DemoIntentService 接收推送数据
		PushManager.getInstance().registerPushIntentService(
				this.getApplicationContext(), DemoIntentService.class);

		// Diagnostic logging only: the primary ABI, using CPU_ABI before API 21 where
		// SUPPORTED_ABIS is absent, and whether the push extension library sits in the native
		// library directory.
		Log.d(TAG, "cpu arch = " + (android.os.Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));

		File file = new File(this.getApplicationInfo().nativeLibraryDir
				+ File.separator + "libgetuiext2.so");
		Log.e(TAG, "libgetuiext2.so exist = " + file.exists());

	}


	/**
	 *
	 * 申请权限.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
				.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECORD_AUDIO},
				REQUEST_PERMISSION);

	}
	private static final int REQUEST_PERMISSION = 0;

	 private void loginstate() {
	 // The Handler is created on the main thread in onCreate, so the task runs there after
	 // SPLASH_DISPLAY_TIME and can start activities and show dialogs.
	 new Handler().postDelayed(new Runnable() {
	 public void run() {
			 try {

				 // Routing happens only when the daemon reports success. A first launch or a
				 // logged-out user goes to LoginActivity with the fade animations. A logged-in
				 // user is logged in again with the saved credentials, and the splash finishes
				 // when the listener reports the login state.
				 if(BackendDaemon.INSTANCE.initBackendDaemonSystem(SplashScreenActivity.this)){
					 JalnorioLogger.LOG.i(TAG, "initJalnorioSystem OK!");
					 Log.e("hsq", "initJalnorioSystem OK!");
					 if (isFirstLaunch) {
					 Intent mainIntent = new Intent(SplashScreenActivity.this,
							 LoginActivity.class);
					 startActivity(mainIntent);
					 overridePendingTransition(R.anim.mainfadein,
							 R.anim.splashfadeout);
					 finish();
				 }else {
					 if (isLogin) {
						 LoginModel loginModel = new LoginModel(getApplicationContext());
							 loginModel.loginSuccess(acount,pwd);
							 loginModel.setLoginListener(new LoginModel.LoginListener() {
								 @Override
								 public void onLoginState() {
									 finish();
								 }
							 });
					 } else {
						 Intent mainIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
						 startActivity(mainIntent);
						 overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
						 finish();
					 }
				 }
				 }
			 } catch (Exception e) {
				 // Any exception in startup or routing shows a non-cancelable dialog whose OK
				 // button is the only way out, closing the splash.
				 JalnorioLogger.LOG.e(TAG, "initJalnorioSystem Failed!", e);
				 new AlertDialog.Builder(SplashScreenActivity.this)
						 .setCancelable(false)
						 .setTitle(SplashScreenActivity.this.getString(R.string.friendAsk))
						 .setMessage(SplashScreenActivity.this.getString(R.string.init_bwjySysFail))
						 .setIcon(android.R.drawable.ic_dialog_info)
						 .setPositiveButton(SplashScreenActivity.this.getString(R.string.ok),
								 new DialogInterface.OnClickListener() {
									 public void onClick(
											 DialogInterface dialog,
											 int which) {
										 dialog.dismiss();
										 SplashScreenActivity.this.finish();
									 }
								 }).show();
			 }
	 }
	}
	// 延迟SPLASH_DISPLAY_TIME 时间然后跳转到相应的界面
	, SPLASH_DISPLAY_TIME );
}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration at the end of onCreate; without it the receiver would
		// outlive the activity.
		unregisterReceiver(receiver);
	}
}
