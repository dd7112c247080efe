package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnorio.login.LoginModel;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.quanerix.httpbase.UserDefaultDevID_URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Helpers for the device tests (issue 7): an account logged in through the app's own login, and the screens it opens. */
final class DeviceTestSupport {

	static final String PWD = "pw7";

	private DeviceTestSupport() {
	}

	/** Registers the account and logs in as the login screen does: LoginModel, then the default device into the prefs. */
	static void logIn(String phone) throws Exception {
		registerUser(phone, PWD);
		new LoginModel(RuntimeEnvironment.getApplication()).loginSuccess(phone, PWD);
		waitUntil(() -> SharedPrefereceHelper.getBoolean("isLogin", false));
		loadDefaultDevice(phone);
	}

	/** What the app runs after a log-in: the server's default device into the prefs (no navigation). */
	static void loadDefaultDevice(String phone) throws Exception {
		SharedPrefereceHelper.putString("devType", (String) null);
		UserDefaultDevID_URL defaults = new UserDefaultDevID_URL();
		defaults.init(RuntimeEnvironment.getApplication(), phone);
		defaults.Turn(false);
		waitUntil(() -> SharedPrefereceHelper.getString("devType", null) != null);
	}

	/** The next activity started anywhere in the app, skipping others; null when none of that class was started. */
	static Intent started(Class<?> type) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** Waits for the next start of that activity and returns its intent. */
	static Intent waitStarted(Class<?> type) throws Exception {
		Intent[] found = new Intent[1];
		waitUntil(() -> (found[0] = started(type)) != null);
		return found[0];
	}

	/** Like waitUntil, for the Wi-Fi set-up, whose wait the app counts in rounds of LAN searches. */
	static void waitLong(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}
}
