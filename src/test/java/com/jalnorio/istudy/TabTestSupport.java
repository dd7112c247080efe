package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalnorio.MainFragment.MainFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


/** Helpers for the news, service-centre and user tab tests: log in to the main screen, find started screens and list rows. */
final class TabTestSupport {

	private TabTestSupport() {
	}

	/** Registers the phone with one device, logs in through the login screen and opens the main screen it starts. */
	static MainFragmentActivity openMain(String phone, String uid) throws Exception {
		account(phone, uid);
		return logIn(phone);
	}

	/** An account with the password pw5 that owns the device uid. */
	static void account(String phone, String uid) throws Exception {
		registerUser(phone, "pw5");
		addDevice(phone, "pw5", uid);
	}

	/** Logs the account in through the login screen and opens the main screen it starts. */
	static MainFragmentActivity logIn(String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_count)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("pw5");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] main = new Intent[1];
		waitUntil(() -> (main[0] = nextStarted(MainFragmentActivity.class)) != null);
		return Robolectric.buildActivity(MainFragmentActivity.class, main[0]).setup().get();
	}

	/** The next activity started anywhere in the app of the given class (earlier ones of other classes are skipped). */
	static Intent nextStarted(Class<?> type) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent next;
		while ((next = app.getNextStartedActivity()) != null) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** Starts the screen the intent names, as the system would, and brings it up. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The row at this adapter position, or null until it is scrolled into view and laid out. */
	static View item(RecyclerView list, int position) {
		RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(position);
		if (holder == null) {
			list.scrollToPosition(position);
			return null;
		}
		return holder.itemView;
	}
}
