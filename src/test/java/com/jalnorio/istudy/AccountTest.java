package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void logInOpensMainScreenWithDefaultDevice() throws Exception {
		registerUser("13900000001", "pw1");
		addDevice("13900000001", "pw1", "UIDLOGIN000000000001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_count)).setText("13900000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("pw1");
		login.findViewById(R.id.btn_login).performClick();

		waitUntil(() -> nextStarted(MainFragmentActivity.class));
		assertEquals("UIDLOGIN000000000001", SharedPrefereceHelper.getString("dev_uid", ""));
		assertEquals(true, SharedPrefereceHelper.getBoolean("isLogin", false));
	}

	private boolean nextStarted(Class<?> type) {
		Intent next;
		while ((next = app.getNextStartedActivity()) != null) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}
}
