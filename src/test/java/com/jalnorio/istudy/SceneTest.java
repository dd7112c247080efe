/*
 * Robolectric tests drive the scene screens against the test server and relay. Each test signs a
 * user in with one or more devices, then opens an activity or hosts a fragment in a plain
 * activity. It clicks or touches views, then waits on the server's state to see what the app sent:
 * relay logins and commands, scene messages, operation records and the default device. setUp gives
 * each test a new event bus and no open live stream, and tearDown closes every screen the test
 * opened, so screens from one test don't get the next one's events. Reads of the server's lists
 * hold its lock.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.SceneTestSupport.click;
import static com.jalnorio.istudy.SceneTestSupport.begin;
import static com.jalnorio.istudy.SceneTestSupport.closeAll;
import static com.jalnorio.istudy.SceneTestSupport.open;
import static com.jalnorio.istudy.SceneTestSupport.confirmDialog;
import static com.jalnorio.istudy.SceneTestSupport.host;
import static com.jalnorio.istudy.SceneTestSupport.nextStarted;
import static com.jalnorio.istudy.SceneTestSupport.onWifi;
import static com.jalnorio.istudy.SceneTestSupport.pwdOf;
import static com.jalnorio.istudy.SceneTestSupport.relay;
import static com.jalnorio.istudy.SceneTestSupport.rows;
import static com.jalnorio.istudy.SceneTestSupport.scenes;
import static com.jalnorio.istudy.SceneTestSupport.signIn;
import static com.jalnorio.istudy.SceneTestSupport.text;
import static com.jalnorio.istudy.SceneTestSupport.touch;
import static com.jalnorio.istudy.SceneTestSupport.waitCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ValreVex.SceneSocketService;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.NewSceneFragment;
import com.jalnorio.MainFragment.ScenePageActivity;
import com.jalnorio.MainFragment.ScenePageFragment;
import com.jalnorio.MainFragment.VideoActivity;
import com.jalnorio.ScenePage.MyScenePageFragment;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.twicedeveloper.videocenter.VideoCenterActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import appserver.Memories;

/** The scene pages: video centre page, device and live-channel list, the scene home page, the memory-bank page with lamp volume. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

	@Before
	public void setUp() throws Exception {
		begin();
	}

	@After
	public void tearDown() throws Exception {
		closeAll();
	}

	/**
	 * Adds n clips for the device to the server's memory store, each a minute older than the one
	 * before it. For n = 2, clip0 is 60000 ms before now and clip1 is 120000 ms before now.
	 */
	private static void clips(String uid, int n) {
		for (int i = 0; i < n; i++) {
			Memories.of(server()).addDeviceVideo(uid, "clip" + i, System.currentTimeMillis() - (i + 1) * 60000L, i, "80");
		}
	}

	@Test
	public void videoCentrePageWatchesTheDeviceAndShowsItsClips() throws Exception {
		String uid = "DEVIDSCEN0000000001";
		signIn("18800000021", uid);
		clips(uid, 2);
		// Wi-Fi is set before the screen opens, so this test confirms no mobile-data dialog,
		// unlike the scene-page tests.
		onWifi();
		VideoCenterActivity centre = open(VideoCenterActivity.class);
		// Exactly one login at the device's relay shows that the centre connected to the stream
		// once.
		waitUntil(() -> relay(uid).logins == 1);
		waitUntil(() -> centre.findViewById(R.id.chilun).getVisibility() == View.GONE);
		assertEquals(View.GONE, centre.findViewById(R.id.scene_more_setting).getVisibility()); // the centre's menu switches devices
		RecyclerView grid = centre.findViewById(R.id.scene_video_recycler);
		// Two rows, one for each clip added above.
		waitUntil(() -> grid.getAdapter().getItemCount() == 2);
		// rows lays the grid out first, so the row views exist before one is clicked.
		rows(grid).get(0).findViewById(R.id.scene_video_img).performClick();
		// nextStarted skips any other activities started before the video screen.
		VideoInfo clip = (VideoInfo) nextStarted(VideoActivity.class).getSerializableExtra("videoInfo");
		assertEquals(uid, clip.getIpc_id());
	}

	@Test
	public void playWithItSendsAStockSentenceToTheDevice() throws Exception {
		String uid = "DEVIDSCEN0000000002";
		signIn("18800000022", uid);
		VideoCenterActivity centre = open(VideoCenterActivity.class);
		click(centre.findViewById(R.id.machine_interaction));
		// The play-with-it entry is in the popup that the interaction button just opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.play_with_it).performClick();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.play_with_it_linear).getVisibility());
		click(centre.findViewById(R.id.play_tv_changyongyu));
		// sentencePage lays the pager out again on each try and returns null until a page with the
		// sentence adapter exists.
		waitUntil(() -> sentencePage(centre) != null);
		RecyclerView page = sentencePage(centre);
		// Four stock sentences are expected, and the first is the wake-up line checked below.
		waitUntil(() -> page.getAdapter().getItemCount() == 4);
		View first = rows(page).get(0);
		assertEquals("该起床了", text(first, R.id.audio_name));
		first.findViewById(R.id.btn_send).performClick();
		// The server must record the sentence as sent to this device, not as coming from it.
		waitUntil(() -> {
			synchronized (server()) {
				return scenes().messages.stream().anyMatch(m -> m.devId.equals(uid) && m.text.equals("该起床了") && !m.fromDevice);
			}
		});
	}

	@Test
	public void deviceListShowsDevicesAndLiveChannelsAndOpensTheirLiveViews() throws Exception {
		String uid = "DEVIDSCEN0000000003", channel = "DEVIDCHAN0000000003";
		registerUser("18800000030", "pw8");
		// The channel's device belongs to another user, so the signed-in user's list holds its own
		// device plus this one channel, which makes the 2 rows below.
		addDevice("18800000030", "pw8", channel); // someone's demo device: the factory password
		scenes().addChannel(channel, "精彩演示", "书房一角");
		signIn("18800000023", uid);
		FragmentActivity activity = host(new NewSceneFragment());
		RecyclerView list = activity.findViewById(R.id.RecyclerView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		List<View> rows = rows(list);
		assertEquals(uid, text(rows.get(0), R.id.dev_name));
		assertEquals("精彩演示", text(rows.get(1), R.id.live_name));

		rows.get(0).findViewById(R.id.dev_video_img).performClick();
		assertTrue(nextStarted(ScenePageActivity.class) != null);
		// Opening the user's own device stores its relay password, which pwdOf gives as "p" plus
		// the last six characters of the uid: "p000003" here.
		assertEquals(pwdOf(uid), SharedPrefereceHelper.getString("view_pwd", ""));

		rows.get(1).findViewById(R.id.dev_video_img).performClick();
		Intent live = nextStarted(ScenePageActivity.class);
		assertEquals("liveDev", live.getStringExtra("type"));
		ScenePageActivity page = open(ScenePageActivity.class, live);
		// The live view first asks about mobile data; once it is confirmed, the channel's device
		// gets one relay login.
		confirmDialog();
		waitUntil(() -> relay(channel).logins == 1);
		assertEquals("精彩演示", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
	}

	@Test
	public void liveChannelsLoadTheNextTenAtTheBottom() throws Exception {
		String uid = "DEVIDSCEN0000000007", channel = "DEVIDCHAN0000000007";
		registerUser("18800000031", "pw8");
		addDevice("18800000031", "pw8", channel);
		int live;
		// The channels are added under the server's lock. live counts every channel on the server,
		// including any that earlier tests left behind.
		synchronized (server()) {
			for (int i = 1; i <= 11; i++) {
				scenes().addChannel(channel, "演示 " + i, "");
			}
			live = scenes().channels.size();
		}
		try {
			signIn("18800000026", uid);
			RecyclerView list = host(new NewSceneFragment()).findViewById(R.id.RecyclerView);
			// With eleven or more channels, the list must go past a first batch of ten for every
			// row to appear.
			waitUntil(() -> list.getAdapter() != null && rows(list).size() == 1 + live); // the device, then every channel
		} finally {
			synchronized (server()) {
				scenes().channels.removeIf(c -> c.devId.equals(channel));
			}
		}
	}

	@Test
	public void scenePageSwitchesTheStreamToAnotherDevice() throws Exception {
		String first = "DEVIDSCEN0000000004", second = "DEVIDSCEN0000000005";
		// The first uid becomes the default device, because signIn waits until it is in the prefs.
		signIn("18800000024", first, second);
		FragmentActivity activity = host(new ScenePageFragment());
		confirmDialog(); // mobile data
		waitUntil(() -> relay(first).logins == 1);
		activity.findViewById(R.id.scene_device).performClick();
		RecyclerView devices = activity.findViewById(R.id.scene_device_recycler);
		waitUntil(() -> devices.getAdapter().getItemCount() == 2);
		// Row 1 is the second device.
		rows(devices).get(1).findViewById(R.id.device_linear).performClick();
		waitUntil(() -> relay(second).logins == 1);
		assertEquals(second, ((TextView) activity.findViewById(R.id.base_title)).getText().toString());
		assertEquals(pwdOf(second), SharedPrefereceHelper.getString("view_pwd", ""));
		// Switching devices also changes the user's default device on the server.
		waitUntil(() -> {
			synchronized (server()) {
				return second.equals(server().users.get("18800000024").defaultDevId);
			}
		});
	}

	@Test
	public void memoryBankPageShowsClipsAndSetsTheLampVolume() throws Exception {
		String uid = "DEVIDSCEN0000000006";
		signIn("18800000025", uid);
		clips(uid, 3);
		onWifi();
		FragmentActivity activity = host(new MyScenePageFragment());
		// The memory-bank page is added after the fragment starts, so its grid may not exist yet.
		waitUntil(() -> activity.findViewById(R.id.scene_video_recycler) != null); // its memory-bank page
		RecyclerView grid = activity.findViewById(R.id.scene_video_recycler);
		waitUntil(() -> grid.getAdapter().getItemCount() == 3);
		BusEven.getInstance().post("StartCamera"); // the main screen shows the scene tab
		waitUntil(() -> relay(uid).logins == 1);

		// Only commands after this index count, so earlier relay traffic cannot satisfy the waits
		// below.
		int from = relay(uid).commands.size();
		click(activity.findViewById(R.id.scene_more_setting));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Opening the settings popup makes the app ask the device for its volume.
		waitCommand(uid, from, "volume?");
		assertEquals(uid, text(popup, R.id.device_name));
		popup.findViewById(R.id.sound4).performClick();
		waitCommand(uid, from, "volume 4");
		assertEquals(4, relay(uid).volume);
		assertTrue(popup.findViewById(R.id.sound4).isSelected());
		waitUntil(() -> SceneSocketService.getIntstance(activity).getVolume() == 4); // the device's 0x28 answer
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		View left = activity.findViewById(R.id.scene_left);
		touch(left, MotionEvent.ACTION_DOWN); // turns while held
		waitCommand(uid, from, "ptz 7,3,20");
		// After 300 ms the last command is still the turn itself: while the button is held, the
		// app sends nothing after it.
		settle(300);
		assertEquals("ptz 7,3,20", last(relay(uid).commands));
		touch(left, MotionEvent.ACTION_UP);
		waitCommand(uid, from, "ptz 7,0,0");
		// Releasing the button also leaves an operation record on the server, for this user with
		// second field "5".
		waitUntil(() -> {
			synchronized (server()) {
				return scenes().optRecords.stream().anyMatch(r -> r[0].equals("18800000025") && r[1].equals("5"));
			}
		});
		// The index is taken again, so the stop sent by the first release cannot match the cancel
		// check.
		from = relay(uid).commands.size();
		touch(left, MotionEvent.ACTION_DOWN);
		waitCommand(uid, from, "ptz 7,3,20");
		touch(left, MotionEvent.ACTION_CANCEL); // the system took the gesture: it stops as on release
		waitCommand(uid, from, "ptz 7,0,0");
	}

	/**
	 * Holds the list's lock, as waitCommand does, so that the size and the element are read from
	 * the same list.
	 */
	private static String last(List<String> commands) {
		synchronized (commands) {
			return commands.get(commands.size() - 1);
		}
	}

	/** The play-with-it pager's page of stock sentences, once the pager has laid it out. */
	private static RecyclerView sentencePage(VideoCenterActivity centre) {
		// The pager builds its pages only when it is measured and laid out, here at 1080 by 1500.
		android.support.v4.view.ViewPager pager = centre.findViewById(R.id.viewPager);
		pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 1080, 1500);
		// Every child page is cast to RecyclerView. The first one whose adapter is the
		// stock-sentence adapter is returned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			RecyclerView page = (RecyclerView) pager.getChildAt(i);
			if (page.getAdapter() instanceof com.jalnorio.adapter.CommonlySentencesAdapter) {
				return page;
			}
		}
		// This happens when no page is laid out yet, or none holds the sentences.
		return null;
	}
}
