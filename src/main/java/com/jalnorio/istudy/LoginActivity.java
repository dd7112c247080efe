/*
 * Runs the login screen: it fills the account and password fields from preferences and checks them
 * when the login button is pressed. When both are filled and the network is up, it saves them,
 * shows a progress dialog and hands them to LoginModel. The inner receiver handles "loginSuccess"
 * and "loginFail" broadcasts; it is registered in onCreate and unregistered in onDestroy. On
 * success it sets up default device data, and on failure it shows an error alert. Text links open
 * the privacy, user agreement, registration and password recovery screens, and the back key asks
 * before exiting the whole application.
 */
package com.jalnorio.istudy;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.utils.NetworkUitls;
import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.activity.PrivacyActivity;
import com.jalnorio.activity.UserAgreementActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.login.LoginModel;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.UpdateManager;

public class LoginActivity extends NBActivity {
	private EditText et_acount;
	private EditText et_pwd;
	private Button btn_login;
	private String acount, pwd;
	private String someone_login;
	private MyBroadcast receiver;
	/**
	 * Created lazily by checkUpdate and then reused on later calls.
	 */
	private UpdateManager updateManager;
	/**
	 * Kept in a field so the Cancel handler can dismiss the same dialog the back key created.
	 */
	private AlertDialog m_alertdialog;
	private TextView tvPrivacy;
	private TextView tvUserAgreement;
	// 记忆网站Action
	public static final String ACTION_SEE_MEMORY = "See_Memory_Website";

	protected static final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		receiver = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginSuccess");
		filter.addAction("loginFail");
		// Registered before any login can be started from the button; onDestroy unregisters it, so
		// the two calls must stay paired.
		registerReceiver(receiver, filter);
		// 调试模式
		  ezy.boost.update.UpdateManager.setDebuggable(true);
		  //是否仅在wifi模式下自动检查
		  ezy.boost.update.UpdateManager.setWifiOnly(false);
		// Resets the isLogin flag to false each time this screen is created.
		SharedPrefereceHelper.putString("isLogin", false);
	}

	// 检测版本更新
	private void checkUpdate() {
		if (updateManager == null) {
			String imageUrl = SharedPrefereceHelper.getString("imageUrl", "");
			updateManager = new UpdateManager(this, imageUrl,
					LoginActivity.class);
		}
		updateManager.showNoticeDialog();
	}

	@Override
	public void initView() {
		// Empty-string defaults leave both fields blank on first launch.
		String username = SharedPrefereceHelper.getString("username", "");
		String password = SharedPrefereceHelper.getString("password", "");
		// 用户名、密码输入框、登录按钮、提示框
		et_acount = (EditText) findViewById(R.id.et_count);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		// 设置帐号密码保持性
		et_acount.setText(username);
		et_pwd.setText(password);

		// 隐私政策，用户协议跳转页
		tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
		tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,PrivacyActivity.class);
				startActivity(intent);
			}
		});

		tvUserAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,UserAgreementActivity.class);
				startActivity(intent);
			}
		});

		// 登录
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time into fields, so the values typed last are the ones used.
				acount = et_acount.getText().toString();
				pwd = et_pwd.getText().toString();

				// Both fields must be non-empty; otherwise a toast asks for valid credentials and
				// no request starts.
				if (acount.equals("") || pwd.equals("")) {
					dismissProgressDialog();
					Toast.makeText(LoginActivity.this, "请输入正确的帐号密码",
							Toast.LENGTH_SHORT).show();
				} else {
					// Without a network connection the click does nothing further: no dialog, no
					// toast, no request.
					if (NetworkUitls.isNetworkConnected(getApplicationContext())) {
						showProgressDialog("登录中...",true);
						// Saved before the request, so they refill the fields next time even if
						// login fails; the success branch of the receiver also reads the username
						// back from here.
						SharedPrefereceHelper.putString("username", acount);
						SharedPrefereceHelper.putString("password", pwd);

						LoginModel model = new LoginModel(getApplicationContext());
						model.loginSuccess(acount, pwd);

						// The listener's callback closes this screen.
						model.setLoginListener(new LoginModel.LoginListener() {
							@Override
							public void onLoginState() {
								finish();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void register(View view) {
		// Only registration, not password recovery, adds this activity to the application object
		// before leaving.
		AppApplication.getInstance().addActivity(this);
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("title", "注册");
		intent.putExtra("tag", "register");
		startActivity(intent);

	}

	/**
	 * 忘记密码
	 * 
	 * @param view
	 */
	public void forgetPwd(View view) {
		// Differs from register only in its title and tag extras and in not calling addActivity.
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("title", "找回密码");
		intent.putExtra("tag", "forgetPwd");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		Log.e("hsq", "LoginActivityonDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isConsumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 监听back

			// Back never closes the screen directly: confirming calls applicationExit, and
			// cancelling just dismisses the dialog.
			m_alertdialog = new AlertDialog.Builder(LoginActivity.this)
					.setMessage("是否退出？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppApplication.getInstance().applicationExit();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_alertdialog.dismiss();
						}
					}).create();
			m_alertdialog.show();
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			isConsumed = true;

			break;
		default:
			// All other keys keep the default handling.
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * 获取当前客户端版本信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * 返回当前程序版本信息
	 */
	private static PackageInfo getPackageInfo(Context context) {
		// Stays null when the lookup throws; the stack trace is printed and null is returned.
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 注册广播接收者
	 */
	class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("loginSuccess")) {

				/*--------------------------------------------------
				 * 默认区域和默认设备代码
				 */
				UserDefaultDevID_URL devID_URL = new UserDefaultDevID_URL();
				// Uses the username saved when login was pressed, not the field's current text.
				devID_URL.init(LoginActivity.this,SharedPrefereceHelper.getString("username", ""));
				devID_URL.Turn(true);

			} else if (intent.getAction().equals("loginFail")) {
				// The failure reason comes in the loginfail extra; versionOutOfDate and any
				// unknown value show no alert and leave the progress dialog showing.
				String failmodel = intent.getStringExtra("loginfail");
				if ("userIdNotExist".equals(failmodel)) {
					dismissProgressDialog();
					alertDialog("用户不存在！", "确定");
				} else if ("passwordError".equals(failmodel)) {
					dismissProgressDialog();
					alertDialog("密码错误！", "确定");
				} else if ("versionOutOfDate".equals(failmodel)) {
				}

			}
		}
	}

}
