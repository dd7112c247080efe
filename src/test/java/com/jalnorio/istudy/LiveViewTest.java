/*
 * Robolectric tests of live view through the relay that SceneTestSupport provides. Through
 * relay(uid), that relay exposes logins, refusals, recorded commands and a recording flag per
 * device. Each test signs in with its own phone and uid, so the counters start fresh. Before each
 * action a test takes the command count as from, and waitCommand checks from that point. begin
 * runs before each test and closeAll after it.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.SceneTestSupport.begin;
import static com.jalnorio.istudy.SceneTestSupport.closeAll;
import static com.jalnorio.istudy.SceneTestSupport.confirmDialog;
import static com.jalnorio.istudy.SceneTestSupport.nextStarted;
import static com.jalnorio.istudy.SceneTestSupport.onWifi;
import static com.jalnorio.istudy.SceneTestSupport.open;
import static com.jalnorio.istudy.SceneTestSupport.relay;
import static com.jalnorio.istudy.SceneTestSupport.signIn;
import static com.jalnorio.istudy.SceneTestSupport.start;
import static com.jalnorio.istudy.SceneTestSupport.touch;
import static com.jalnorio.istudy.SceneTestSupport.waitCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ValreVex.InviteFamilyActivity;
import com.ValreVex.ValreVexFullScreenActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.ScenePageActivity;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.activity.PushAlertDialogActivity;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.twicedeveloper.videocenter.VideoCenterActivity;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Live view through the relay: watching, listening, talking, pan/tilt, quality, device recording, full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

	@Before
	public void setUp() throws Exception {
		begin();
	}

	@After
	public void tearDown() throws Exception {
		closeAll();
	}

	/** The live view as the app opens it without extras (the scene pages' title, a push): the device comes from the prefs. */
	private ScenePageActivity openLive(String uid) throws Exception {
		// A plain intent without extras, so the screen must take the device from the preferences
		// set by signIn.
		ScenePageActivity page = open(ScenePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScenePageActivity.class));
		confirmDialog(); // 手机流量观看的提示
		waitUntil(() -> page.findViewById(R.id.img_devloading).getVisibility() == View.GONE);
		// Exactly one login shows the stream connected once, with no retry.
		assertEquals(1, relay(uid).logins);
		return page;
	}

	@Test
	public void invitationOpensLiveViewThatLogsInWithTheDevicePassword() throws Exception {
		String uid = "DEVIDLIVE0000000001";
		signIn("18800000001", uid);
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushAlertDialogActivity.class);
		push.putExtra("type", "invitationToDevLive");
		push.putExtra("text", "一起看看");
		PushAlertDialogActivity dialog = open(PushAlertDialogActivity.class, push);
		dialog.findViewById(R.id.btn_confirm).performClick();

		ScenePageActivity page = open(ScenePageActivity.class, nextStarted(ScenePageActivity.class));
		assertEquals(View.VISIBLE, page.findViewById(R.id.img_devloading).getVisibility());
		confirmDialog(); // on mobile data it asks first
		waitUntil(() -> page.findViewById(R.id.img_devloading).getVisibility() == View.GONE);
		assertEquals(1, relay(uid).logins);
		assertEquals(0, relay(uid).refused);
		assertEquals(View.GONE, page.findViewById(R.id.img_devloadfail).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.chilun).getVisibility());
		assertEquals(uid, ((TextView) page.findViewById(R.id.base_title)).getText().toString());
	}

	@Test
	public void holdToTalkAndPanTiltSendPressAndRelease() throws Exception {
		String uid = "DEVIDLIVE0000000002";
		signIn("18800000002", uid);
		ScenePageActivity page = openLive(uid);
		// Only commands sent after this count belong to the gestures below.
		int from = relay(uid).commands.size();

		View talk = page.findViewById(R.id.Record_btn);
		touch(talk, MotionEvent.ACTION_DOWN);
		waitCommand(uid, from, "talk 1");
		assertEquals(View.VISIBLE, page.findViewById(R.id.talk_loosen_msg).getVisibility());
		touch(talk, MotionEvent.ACTION_UP);
		waitCommand(uid, from, "talk 0");
		assertEquals(View.GONE, page.findViewById(R.id.talk_loosen_msg).getVisibility());
		// The first press must come before the last release in the relay's log.
		assertTrue(relay(uid).commands.indexOf("talk 1") < relay(uid).commands.lastIndexOf("talk 0"));

		assertEquals(View.VISIBLE, page.findViewById(R.id.scene_up).getVisibility()); // devType "1"
		touch(page.findViewById(R.id.scene_up), MotionEvent.ACTION_DOWN);
		// Press and release of the up control each send their own ptz command, and both are waited
		// for in order.
		waitCommand(uid, from, "ptz 7,1,20");
		touch(page.findViewById(R.id.scene_up), MotionEvent.ACTION_UP);
		waitCommand(uid, from, "ptz 7,0,0");
		touch(page.findViewById(R.id.scene_left_right), MotionEvent.ACTION_DOWN);
		waitCommand(uid, from, "ptz 10,3,0");
	}

	@Test
	public void soundQualityAndDeviceRecording() throws Exception {
		String uid = "DEVIDLIVE0000000003";
		signIn("18800000003", uid);
		ScenePageActivity page = openLive(uid);
		int from = relay(uid).commands.size();

		// sound on: the device's audio frames go to the decoder; off: they are dropped
		int before = ShadowACCdecoder.frames.get();
		page.findViewById(R.id.scene_img_voice).performClick();
		waitUntil(() -> ShadowACCdecoder.frames.get() >= before + 3);
		page.findViewById(R.id.scene_img_voice).performClick();
		settle(300);
		int stopped = ShadowACCdecoder.frames.get();
		settle(500);
		assertEquals(stopped, ShadowACCdecoder.frames.get());

		// Fluency and HD each send their own quality command and change the label.
		page.findViewById(R.id.scene_video_fluency).performClick();
		waitCommand(uid, from, "quality 2");
		assertEquals("流畅", ((TextView) page.findViewById(R.id.scene_video_definition)).getText().toString());
		page.findViewById(R.id.scene_video_hd).performClick();
		waitCommand(uid, from, "quality 1");
		assertEquals("高清", ((TextView) page.findViewById(R.id.scene_video_definition)).getText().toString());

		page.findViewById(R.id.scene_shooting).performClick();
		// The first tap starts device recording and the second sends record 0, which must clear
		// the relay's flag.
		waitUntil(() -> relay(uid).recording);
		page.findViewById(R.id.scene_shooting).performClick();
		waitCommand(uid, from, "record 0");
		assertEquals(false, relay(uid).recording);
	}

	@Test
	public void popupOpensShareSettingsAndInvite() throws Exception {
		String uid = "DEVIDLIVE0000000004";
		signIn("18800000004", uid);
		ScenePageActivity page = openLive(uid);
		View[] items = popupItems(page);
		assertEquals(View.VISIBLE, items[0].getVisibility()); // owner may share
		items[0].performClick();
		assertEquals(uid, nextStarted(ImpowerDevActivity.class).getStringExtra("dev_uid"));
		popupItems(page)[1].performClick();
		Intent settings = nextStarted(FamilyNameListActivity.class);
		assertEquals(uid, settings.getStringExtra("DivID"));
		assertEquals(SceneTestSupport.pwdOf(uid), settings.getStringExtra("Div_pwd"));
		popupItems(page)[2].performClick();
		assertNotNull(nextStarted(InviteFamilyActivity.class));
		waitUntil(() -> !SceneTestSupport.liveConnected()); // inviting leaves the live view
	}

	@Test
	public void sharedDeviceWithoutLiveRightShowsPermissionAndNoStream() throws Exception {
		String uid = "DEVIDLIVE0000000005";
		signIn("18800000005", uid);
		// On Wi-Fi no mobile-data prompt appears, so nothing blocks the screen before the
		// permission check.
		onWifi();
		SharedPrefereceHelper.putString("isAllowedRealTimeView", "0"); // as the devShair push stores it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenePageActivity.class);
		intent.putExtra("type", "devShair");
		ScenePageActivity page = open(ScenePageActivity.class, intent);
		assertEquals(View.GONE, page.findViewById(R.id.scene_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.scene_quanxian).getVisibility());
		settle(500);
		// After 500 ms with no login, the screen never tried to connect without the live right.
		assertEquals(0, relay(uid).logins);
	}

	@Test
	public void otherDeviceTypesHaveNoPanTiltAndNoShareForNonOwners() throws Exception {
		String uid = "DEVIDLIVE0000000006";
		signIn("18800000006", uid);
		// Both preferences are set before opening, because the screen reads them as it starts.
		SharedPrefereceHelper.putString("devType", "2");
		SharedPrefereceHelper.putString("isOwner", "0");
		ScenePageActivity page = openLive(uid);
		for (int id : new int[]{R.id.scene_up, R.id.scene_down, R.id.scene_up_dowm, R.id.scene_left_right}) {
			assertEquals(View.GONE, page.findViewById(id).getVisibility());
		}
		// A non-owner must not see the share entry.
		assertEquals(View.GONE, popupItems(page)[0].getVisibility());
	}

	@Test
	public void wrongPasswordIsRefusedAndAfterNineRetriesTheLoadFails() throws Exception {
		String uid = "DEVIDLIVE0000000007";
		signIn("18800000007", uid);
		// The edit is made while holding the server object's lock.
		synchronized (server()) {
			server().devices.get(uid).f.put("pwdForP2PConnect", "changed"); // the phone still has the old one
		}
		Events events = new Events();
		BusEven.getInstance().register(events);
		try {
			ScenePageActivity page = open(ScenePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScenePageActivity.class));
			confirmDialog();
			waitUntil(() -> events.seen.contains("SceneLoadFail"));
			// The first attempt plus nine client_again retries make the ten refusals the relay
			// counts, and no login succeeds. SceneLoadFail then shows the failure image and the
			// play button.
			assertEquals(9, Collections.frequency(events.seen, "client_again"));
			assertEquals(10, relay(uid).refused);
			assertEquals(0, relay(uid).logins);
			assertEquals(View.VISIBLE, page.findViewById(R.id.img_devloadfail).getVisibility());
			assertEquals(View.VISIBLE, page.findViewById(R.id.scene_video_play).getVisibility());
		} finally {
			// The bus is a singleton, so the subscriber is removed even when an assertion fails.
			BusEven.getInstance().unregister(events);
		}
	}

	@Test
	public void fullScreenFromTheScenePageShowsTheFirstFrameAndControlsTheDevice() throws Exception {
		String uid = "DEVIDLIVE0000000008";
		signIn("18800000008", uid);
		onWifi();
		// start returns the controller, so the test can later pause and stop the video centre as
		// full screen covers it.
		ActivityController<VideoCenterActivity> centre = start(VideoCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoCenterActivity.class));
		waitUntil(() -> relay(uid).logins == 1);
		centre.get().findViewById(R.id.scene_video_fullscreen).performClick();
		Intent intent = nextStarted(ValreVexFullScreenActivity.class);
		assertTrue(intent.getBooleanExtra("isPlaying", false));
		// Pausing and stopping the covered screen must leave the stream connected for the
		// full-screen view.
		centre.pause().stop(); // covered by the full screen: the stream stays for it
		assertTrue(SceneTestSupport.liveConnected());

		ValreVexFullScreenActivity full = open(ValreVexFullScreenActivity.class, intent);
		assertEquals(View.VISIBLE, full.findViewById(R.id.img_devloadfail).getVisibility());
		TextureView texture = full.findViewById(R.id.textureView);
		// Full screen shows the failure image until its surface exists. Calling the listener with
		// a 1280x720 texture stands in for the surface appearing, after which the first frame must
		// hide the image.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
		waitUntil(() -> full.findViewById(R.id.img_devloadfail).getVisibility() == View.GONE);

		int from = relay(uid).commands.size();
		full.findViewById(R.id.scene_video_fluency).performClick();
		waitCommand(uid, from, "quality 2");
		touch(full.findViewById(R.id.scene_left), MotionEvent.ACTION_DOWN);
		waitCommand(uid, from, "ptz 7,3,20");
		touch(full.findViewById(R.id.scene_left), MotionEvent.ACTION_UP);
		waitCommand(uid, from, "ptz 7,0,0");
		full.findViewById(R.id.scene_video_fullscreen_back).performClick();
		// The back button must finish the full-screen activity.
		assertTrue(full.isFinishing());
	}

	/** The popup's share, settings and invite entries (opening it anew each time). */
	private static View[] popupItems(ScenePageActivity page) {
		// The popup is reopened for every call, and the entries come back as share, settings,
		// invite at indices 0, 1, 2.
		page.findViewById(R.id.relative_img_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView();
		return new View[]{v.findViewById(R.id.device_share), v.findViewById(R.id.device_setting), v.findViewById(R.id.invite_family)};
	}

	/** Collects the bus strings the live view posts. */
	public static class Events {
		final List<String> seen = new ArrayList<>();

		@Subscribe
		public void on(String event) {
			seen.add(event);
		}
	}
}
