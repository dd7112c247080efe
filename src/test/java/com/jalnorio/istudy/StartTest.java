/*
 * Checks a cold start from the launcher, with an account saved on the device. The splash screen
 * shows the version, then starts the login screen once its delay has passed. The login screen
 * comes up with the saved phone number and password already in its fields. A second start within
 * the same process must not end the process.
 */
package com.jalnorio.istudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsVersionThenLoginWithSavedAccount() {
		// A known pid lets the last assertion tell a kill of this process apart from a kill of pid
		// 0.
		ShadowProcess.setPid(4242);
		// The saved account is written into shared preferences before any screen is built, so the
		// login screen can read it when it is created (checked further down).
		SharedPrefereceHelper.putString("username", "13800000000");
		SharedPrefereceHelper.putString("password", "secret");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalnorio.istudy");
		// The launch intent resolves from the manifest, so this proves that the splash is the
		// launcher activity.
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		assertEquals("1.0", ((TextView) splash.findViewById(R.id.textView)).getText().toString());

		// The splash starts its next screen only after the main looper's clock moves on; advancing
		// it 2 seconds is enough to fire that delayed start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("13800000000", ((EditText) login.findViewById(R.id.et_count)).getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());

		// not yet past the login: the next start, in the same process, is a first launch again
		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
		assertFalse(ShadowProcess.wasKilled(0));
		assertFalse(ShadowProcess.wasKilled(4242));
	}
}
