package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnorio.login.LoginModel;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.quanerix.httpbase.UserDefaultDevID_URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.DeviceUdp;

/** Helpers for the device tests: an account logged in through the app's own login, and the screens it opens. */
final class DeviceTestSupport {

	static final String PWD = "pw7";

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private DeviceTestSupport() {
	}

	/**
	 * Before each test: ButterKnife's click debounce is a static switch that a task on the main looper turns back on,
	 * so a test that ended right after a click would leave it off for the next one.
	 */
	static void freshState() throws Exception {
		Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** Creates, starts and resumes the screen; closeAll() destroys it. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * After each test: destroys the screens it opened (which unregisters them from the bus and closes the UDP sockets
	 * of the LAN search and the Wi-Fi set-up) and unplugs the devices of the device stand-in.
	 */
	static void closeAll() {
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				c.destroy();
			}
		}
		opened.clear();
		DeviceUdp.unplugAll();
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
