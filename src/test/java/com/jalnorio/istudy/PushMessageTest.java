/*
 * Exercises push-message handling. The app is launched through SplashScreenActivity with storage
 * and phone-state permissions granted. PushManager.deliverMessage hands over a JSON payload, and
 * runPushService replays each started DemoIntentService intent as a service start. The tests check
 * four things: the push client id reaches the server account; in front, each type starts
 * PushAlertDialogActivity and its confirm opens the mapped screen; with the process marked cached,
 * each type replaces notification 0 with one whose content intent targets the mapped screen; and
 * the leave-message refresh path. Each test starts from DeviceTestSupport.freshState.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.jalnorio.MainFragment.DailyDynamicActivity;
import com.jalnorio.MainFragment.FamilyCircleActivity;
import com.jalnorio.MainFragment.LeaveMessageActivity;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.MainFragment.ScenePageActivity;
import com.jalnorio.MainFragment.VideoActivity;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.PushAlertDialogActivity;
import com.jalnorio.activity.VoiceCallActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.getui.DemoIntentService;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Push messages through the Getui stand-in into DemoIntentService, in front (dialog) and behind (notification). */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	/**
	 * Used both to register the account and to post its login check.
	 */
	private static final String PWD = "pw12";

	@Before
	public void fresh() throws Exception {
		// Resets the state shared between tests, so preferences and server records from earlier
		// tests do not carry over.
		DeviceTestSupport.freshState();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app starts as from the launcher: the splash screen starts the push SDK (permissions granted). */
	private static void startApp() {
		// Both permissions are granted before launch, so the splash screen takes the path that
		// starts the push SDK instead of requesting them.
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		// The package's launch intent gives the splash screen the same intent a launcher tap
		// would.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
	}

	/** Runs what the push SDK handed to the app's intent service, as the system runs a started service. */
	private static void runPushService() {
		Intent i;
		// Drains the whole started-service queue. Intents for any service other than
		// DemoIntentService are removed and dropped.
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (DemoIntentService.class.getName().equals(i.getComponent().getClassName())) {
				// Each matching intent gets a fresh service instance, created and then started
				// with flags 0 and startId 1.
				Robolectric.buildService(DemoIntentService.class, i).create().startCommand(0, 1);
			}
		}
	}

	/** A pass-through message as the push server would deliver it. */
	private static void push(String type, String... keyValues) throws Exception {
		// Sets defaults for type, text (消息: plus the type) and content. The key/value pairs are
		// put afterwards, so a "text" pair replaces the default text.
		JSONObject payload = new JSONObject().put("type", type).put("text", "消息:" + type).put("content", "");
		// Reads arguments as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < keyValues.length; i += 2) {
			payload.put(keyValues[i], keyValues[i + 1]);
		}
		// The delivery must be accepted; the service it starts is then run right away.
		assertTrue(PushManager.getInstance().deliverMessage(app(), payload.toString()));
		runPushService();
	}

	/** The next screen started in the app, waiting for the service's thread. */
	private static Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the polled intent. Each call removes one
		// intent from the queue, so repeated calls walk through starts in order.
		waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Shows the push dialog for the intent and presses its confirm button; returns the screen it opens. */
	private static Intent confirm(Intent dialogIntent) throws Exception {
		assertOpens(PushAlertDialogActivity.class, dialogIntent);
		PushAlertDialogActivity dialog = Robolectric.buildActivity(PushAlertDialogActivity.class, dialogIntent).setup().get();
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Pressing confirm must finish the dialog; the screen it opens is the next start in the
		// queue.
		assertTrue(dialog.isFinishing());
		return nextStarted();
	}

	private static void inBackground() {
		// Reports the app's only process as IMPORTANCE_CACHED, so code that reads running
		// processes sees the app as not in front.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(),
				android.os.Process.myPid(), null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
	}

	@Test
	public void clientIdIsBoundAndAVoiceMessageOpensTheLeaveMessages() throws Exception {
		registerUser("12800000001", PWD);
		// The server learns the account through a direct check post, and the username preference
		// is set as a login would store it.
		post(Global.CHECKURL, "user_id", "12800000001", "user_pwd", PWD);
		SharedPrefereceHelper.putString("username", "12800000001");
		startApp();
		// Runs the service the SDK started at launch; the test then waits for it to send the
		// client id to the server.
		runPushService();
		waitUntil(() -> {
			// The server is updated from the service's thread, so its state is read under its own
			// lock.
			synchronized (server()) {
				return !server().users.get("12800000001").geTuiCID.isEmpty();
			}
		});
		// The id cached in getuiCID must equal the one the server stored for the account.
		assertEquals(SharedPrefereceHelper.getString("getuiCID", ""), server().users.get("12800000001").geTuiCID);

		// The "text" pair replaces the default text, and the dialog must show it unchanged.
		push("devVoiceMessage", "devId", "DEVIDPUSH01", "text", "书房台灯给你留言了");
		Intent dialogIntent = nextStarted();
		PushAlertDialogActivity dialog = Robolectric.buildActivity(PushAlertDialogActivity.class, dialogIntent).setup().get();
		assertEquals("书房台灯给你留言了", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.btn_confirm).performClick();
		Intent messages = nextStarted();
		assertOpens(LeaveMessageActivity.class, messages);
		assertEquals("DEVIDPUSH01", messages.getStringExtra("devId"));
	}

	@Test
	public void inFrontEachTypeConfirmsIntoItsScreen() throws Exception {
		startApp();
		// Each row pairs a message type with the screen that confirming its dialog must open.
		// Because the loop consumes one dialog start and one screen start per row, the starts stay
		// aligned.
		Object[][] routes = {
				{"realTimeHighScoreVideo", VideoActivity.class},
				{"devShair", ScenePageActivity.class},
				{"invitationToDevLive", ScenePageActivity.class},
				{"devVoiceMessage", LeaveMessageActivity.class},
				{"everyDayLifeMessage", DailyDynamicActivity.class},
				{"familyCircleMessage", FamilyCircleActivity.class},
				{"userDevInterAct", MainFragmentActivity.class},
				{"devCloudStorageAlarm", YunPayActivity.class},
				{"loginOnOtherPhone", LoginActivity.class}};
		for (Object[] route : routes) {
			push((String) route[0], "devId", "DEVIDPUSH02");
			assertOpens((Class<?>) route[1], confirm(nextStarted()));
		}

		// systemMessage opens AboutActivity with a flag extra of 6, while its url extra keeps
		// flag=0 as sent.
		push("systemMessage", "url", "http://app-server.example/appInfo.php?act=viewInfo&flag=0");
		Intent about = confirm(nextStarted());
		assertOpens(AboutActivity.class, about);
		assertEquals(6, about.getIntExtra("flag", 0));
		assertEquals("http://app-server.example/appInfo.php?act=viewInfo&flag=0", about.getStringExtra("url"));

		// A realTimeCall skips the dialog and starts VoiceCallActivity directly, tagged
		// isNotBackground.
		push("realTimeCall", "devId", "DEVIDPUSH02", "devName", "书房台灯");
		Intent call = nextStarted();
		assertOpens(VoiceCallActivity.class, call);
		assertEquals("isNotBackground", call.getStringExtra("tag"));
	}

	@Test
	public void behindEachTypeNotifiesWithItsScreen() throws Exception {
		startApp();
		inBackground();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The background routes differ from the foreground ones. Here devCloudStorageAlarm opens
		// the main screen, and an unlisted type falls back to SplashScreenActivity.
		Object[][] routes = {
				{"waveHand", MainFragmentActivity.class},
				{"realTimeHighScoreVideo", VideoActivity.class},
				{"oneDayHighScoreVideo", MainFragmentActivity.class},
				{"devShair", ScenePageActivity.class},
				{"invitationToDevLive", ScenePageActivity.class},
				{"loginOnOtherPhone", LoginActivity.class},
				{"devVoiceMessage", LeaveMessageActivity.class},
				{"familyCircleMessage", FamilyCircleActivity.class},
				{"everyDayLifeMessage", DailyDynamicActivity.class},
				{"systemMessage", AboutActivity.class},
				{"userDevInterAct", MainFragmentActivity.class},
				{"devCloudStorageAlarm", MainFragmentActivity.class},
				{"aNewKindOfMessage", SplashScreenActivity.class}};
		for (Object[] route : routes) {
			// Every message replaces notification id 0, so the loop keeps the current object and
			// waits for a different one.
			Notification before = shadowOf(nm).getNotification(0);
			// the icon is fetched afterwards; this address has none, so the first notification stays
			push((String) route[0], "devId", "DEVIDPUSH03", "jpgFileURL", "http://app-server.example/none.jpg");
			waitUntil(() -> shadowOf(nm).getNotification(0) != before);
			Notification n = shadowOf(nm).getNotification(0);
			assertEquals("消息:" + route[0], shadowOf(n).getContentText().toString());
			// Recovers the intent wrapped in the notification's PendingIntent.
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			assertOpens((Class<?>) route[1], opens);
			// The target screen must also resolve, meaning the package declares it.
			assertNotNull(route[0] + " names a declared screen", app().getPackageManager().resolveActivity(opens, 0));
		}

		// In the background a call still starts its screen directly, but tagged isBackground.
		push("realTimeCall", "devId", "DEVIDPUSH03");
		Intent call = nextStarted();
		assertOpens(VoiceCallActivity.class, call);
		assertEquals("isBackground", call.getStringExtra("tag"));
	}

	@Test
	public void aVoiceMessageFromTheDeviceInViewRefreshesInsteadOfAsking() throws Exception {
		startApp();
		// Marks DEVIDPUSH04 as the device currently selected in the app.
		SharedPrefereceHelper.putString("dev_uid", "DEVIDPUSH04");

		// the user is on this device's leave-message screen: the dialog only tells that screen to refresh
		SharedPrefereceHelper.putString("inLeaveMessage", "1");
		// With inLeaveMessage at 1 and the message from the selected device, the flag stays 1. The
		// dialog built from the intent finishes in its own setup, without showing a choice.
		push("devVoiceMessage", "devId", "DEVIDPUSH04");
		Intent same = nextStarted();
		assertEquals("1", SharedPrefereceHelper.getString("inLeaveMessage", ""));
		Activity refresh = Robolectric.buildActivity(PushAlertDialogActivity.class, same).setup().get();
		assertTrue(refresh.isFinishing());

		// a message of another device: the dialog asks
		push("devVoiceMessage", "devId", "DEVIDPUSH05");
		Intent other = nextStarted();
		assertEquals("0", SharedPrefereceHelper.getString("inLeaveMessage", ""));
		Activity ask = Robolectric.buildActivity(PushAlertDialogActivity.class, other).setup().get();
		assertFalse(ask.isFinishing());
	}
}
