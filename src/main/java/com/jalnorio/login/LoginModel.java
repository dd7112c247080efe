/*
 * Sends login and logout requests through HttpUtil3 and reports the results as broadcasts limited
 * to this package, not as return values. On a successful login it stores the credentials, passes
 * the user id to GlobalConfig and BackendDaemon, and rebinds the push client id. Only after every
 * broadcast receiver has run does it call the optional listener.
 */
package com.jalnorio.login;

import android.content.Context;
import android.content.Intent;

import com.jalnorio.istudy.Global;
import com.jalnorio.service.BackendDaemon;
import com.jalnorio.utils.GlobalConfig;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.WeakHashMap;

/**
 * 登录与退出。结果以广播告知：登录成功 "loginSuccess"；失败 "loginFail"，
 * 附 loginfail = 服务器返回的 result（网络出错时不带）；退出 "LoginOut"。
 */
public class LoginModel {

	public interface LoginListener {
		/** 登录成功，且 "loginSuccess" 广播已送达各接收者之后调用 */
		void onLoginState();
	}

	private final Context mContext;
	private LoginListener mLoginListener;

	public LoginModel(Context context) {
		// Keeping only the application context means pending requests do not hold an Activity.
		mContext = context.getApplicationContext();
	}

	public void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	/** 异步登录 */
	public void loginSuccess(final String user, final String pwd) {
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		map.put("user_id", user);
		map.put("user_pwd", pwd);
		new HttpUtil3().HttpUtil3(map, Global.CHECKURL, new SimpleCallback() {
			@Override
			public void onSuccess(String s) {
				String result = "";
				try {
					// A body that is not JSON, or that lacks result, leaves result empty, so it is
					// treated as a failure and loginfail is empty.
					result = new JSONObject(s).optString("result");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("ok".equals(result)) {
					SharedPrefereceHelper.putString("username", user);
					SharedPrefereceHelper.putString("password", pwd);
					SharedPrefereceHelper.putString("isLogin", true);
					GlobalConfig.INSTANCE.setUserID(mContext, user);
					BackendDaemon.INSTANCE.setLoginUserID(user);
					bindGetuiCID(user);
					// 广播处理完后再通知监听者（监听者通常会关闭界面）
					mContext.sendOrderedBroadcast(appIntent("loginSuccess"), null,
							new android.content.BroadcastReceiver() {
								@Override
								public void onReceive(Context context, Intent intent) {
									// This final receiver runs on the main thread after all
									// ordered receivers, even if one of them aborts the broadcast.
									if (mLoginListener != null) {
										mLoginListener.onLoginState();
									}
								}
							}, null, 0, null, null);
				} else {
					Intent intent = appIntent("loginFail");
					intent.putExtra("loginfail", result);
					mContext.sendBroadcast(intent);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// Network failures send loginFail without the loginfail extra, which is how
				// receivers tell them apart from server rejections.
				mContext.sendBroadcast(appIntent("loginFail"));
			}
		});
	}

	/** 通知服务器退出，无论成败都清除登录状态并广播 "LoginOut" */
	public void LoginOut() {
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		map.put("user_id", SharedPrefereceHelper.getString("username", ""));
		new HttpUtil3().HttpUtil3(map, Global.LoginOut, new SimpleCallback() {
			@Override
			public void onFinished() {
				// Only isLogin is cleared; the stored username and password stay.
				SharedPrefereceHelper.putString("isLogin", false);
				mContext.sendBroadcast(appIntent("LoginOut"));
			}
		});
	}

	/** 登录前拿到的个推 CID 在登录后重新绑定到该用户 */
	private void bindGetuiCID(String user) {
		String cid = SharedPrefereceHelper.getString("getuiCID", "");
		if (Tool.isEmpty(cid)) {
			return;
		}
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		map.put("user_id", user);
		map.put("geTuiCID", cid);
		// Fire-and-forget: the empty callback ignores the outcome.
		new HttpUtil3().HttpUtil3(map, Global.GeTui_URl, new SimpleCallback());
	}

	private Intent appIntent(String action) {
		Intent intent = new Intent(action);
		// Limiting the intent to this package keeps the broadcasts inside the app.
		intent.setPackage(mContext.getPackageName());
		return intent;
	}

	/**
	 * A no-op base, so each request overrides only the callbacks it needs; a cancelled login sends
	 * no broadcast.
	 */
	private static class SimpleCallback implements Callback.CommonCallback<String> {
		@Override
		public void onSuccess(String s) {
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(CancelledException e) {
		}

		@Override
		public void onFinished() {
		}
	}
}
