/*
 * Drives the incoming-call screen under Robolectric against the in-process app server. Each test
 * signs in a user with one device and builds the call intent from that device's server-side
 * fields. It then opens VoiceCallActivity and checks the answer the server records and the screen
 * that starts next. setUp gives the shadow media player a ring-tone length, and begin() and
 * closeAll() bracket every test. The device's field map and the recorded answers are both read
 * inside synchronized blocks on the server object.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.SceneTestSupport.begin;
import static com.jalnorio.istudy.SceneTestSupport.closeAll;
import static com.jalnorio.istudy.SceneTestSupport.open;
import static com.jalnorio.istudy.SceneTestSupport.confirmDialog;
import static com.jalnorio.istudy.SceneTestSupport.nextStarted;
import static com.jalnorio.istudy.SceneTestSupport.pwdOf;
import static com.jalnorio.istudy.SceneTestSupport.relay;
import static com.jalnorio.istudy.SceneTestSupport.scenes;
import static com.jalnorio.istudy.SceneTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.MainFragment.ScenePageActivity;
import com.jalnorio.activity.VoiceCallActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/** A call from the device (push type realTimeCall): it rings, refuse or answer goes to the device, answering opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallTest {

	@Before
	public void setUp() throws Exception {
		// The provider returns the same MediaInfo for any source: a 15000 ms duration and a 0 ms
		// preparation delay. Robolectric's shadow player rejects a data source it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0)); // the ring tone
		begin();
	}

	@After
	public void tearDown() throws Exception {
		closeAll();
	}

	/** The intent the push service builds for a realTimeCall payload of this device (the app is in front). */
	private static Intent call(String uid) {
		Map<String, String> f;
		// The device's field map is read under the server's lock, which is the same lock
		// callAnswer takes.
		synchronized (server()) {
			// devices.get(uid) must find the device, so signIn has to register this uid first; an
			// unknown uid fails with a NullPointerException.
			f = server().devices.get(uid).f;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceCallActivity.class);
		intent.putExtra("devId", uid);
		intent.putExtra("devName", "书房台灯");
		// The P2P password and the addresses below are copied from the server's record, so the
		// call screen uses exactly the values the server holds. A key the record lacks is put as a
		// null extra.
		intent.putExtra("pwdForP2PConnect", f.get("pwdForP2PConnect"));
		for (String k : new String[]{"relayServerIpAddr", "relayServerPort", "intelligentInteractionIpAddr", "intelligentInteractionPort",
				"lastConnectUserId", "lastConnectUserName", "lastConnectTimeStamp", "isAllowedRealTimeView"}) {
			intent.putExtra(k, f.get(k));
		}
		// "isNotBackground" marks the app as in front; the third test overwrites this extra with
		// "isBackground".
		intent.putExtra("tag", "isNotBackground");
		return intent;
	}

	@Test
	public void answeringTellsTheDeviceAndOpensTheLiveView() throws Exception {
		String uid = "DEVIDCALL0000000001";
		signIn("18800000011", uid);
		// Clearing dev_uid means the later check that it equals uid proves the call screen wrote
		// the caller's uid, not a value left by sign-in.
		SharedPrefereceHelper.putString("dev_uid", ""); // the call brings its own device
		VoiceCallActivity call = open(VoiceCallActivity.class, call(uid));
		assertEquals("书房台灯", ((TextView) call.findViewById(R.id.tv_dev_nickname)).getText().toString());

		call.findViewById(R.id.btn_answer_call).performClick();
		// The answer reaches the server asynchronously, so the test polls; "1" is what answering
		// records for the device.
		waitUntil(() -> "1".equals(callAnswer(uid)));
		assertTrue(call.isFinishing());
		assertEquals(uid, SharedPrefereceHelper.getString("dev_uid", ""));
		// nextStarted skips other started activities. The "realTimeCall" type tells the live view
		// it was opened from a call.
		Intent live = nextStarted(ScenePageActivity.class);
		assertEquals("realTimeCall", live.getStringExtra("type"));

		ScenePageActivity page = open(ScenePageActivity.class, live);
		confirmDialog();
		waitUntil(() -> page.findViewById(R.id.img_devloading).getVisibility() == View.GONE);
		// Exactly one relay login means the live view connected once after the loading image
		// disappeared.
		assertEquals(1, relay(uid).logins);
		// The view password saved to prefs must equal the device's P2P password that came with the
		// call.
		assertEquals(pwdOf(uid), SharedPrefereceHelper.getString("view_pwd", ""));
	}

	@Test
	public void refusingTellsTheDeviceAndCloses() throws Exception {
		String uid = "DEVIDCALL0000000002";
		signIn("18800000012", uid);
		VoiceCallActivity call = open(VoiceCallActivity.class, call(uid));
		call.findViewById(R.id.btn_refuse_call).performClick();
		assertTrue(call.isFinishing());
		// isFinishing is checked first because the screen closes at once on refuse, while the
		// answer "2" reaches the server later.
		waitUntil(() -> "2".equals(callAnswer(uid)));
	}

	@Test
	public void aCallLeftWithBackDoesNotCloseTheAppLater() throws Exception {
		String uid = "DEVIDCALL0000000003";
		signIn("18800000013", uid);
		ActivityController<VoiceCallActivity> call = Robolectric.buildActivity(VoiceCallActivity.class,
				call(uid).putExtra("tag", "isBackground")).setup(); // the app was in the background
		call.get().onBackPressed();
		call.pause().stop().destroy();
		Activity other = open(FragmentActivity.class);
		// Advancing the main looper 31 s runs anything the destroyed call screen queued; the test
		// fails if that finishes the activity now in front.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS); // past the call's 30 s timeout
		assertFalse(other.isFinishing());
	}

	private static String callAnswer(String uid) {
		AppServer s = server();
		synchronized (s) {
			// This is null until the device has an answer; the callers' "1".equals and "2".equals
			// treat null as not yet, so they keep polling.
			return scenes().calls.get(uid);
		}
	}
}
