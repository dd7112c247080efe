/*
 * Tests the Mine tab fragment and the classic video fragment, each attached alone to a new
 * FragmentActivity by show. Before that, loggedInWithDevice sets up a user with a device and
 * returns the user id at index 0 and, at index 1, the id that videos are added under. The checks
 * cover profile text against the server's own profile response, badges driven by shared preference
 * flags, the screen each entry starts and the order of the video grid. The host that show builds
 * is kept in host and destroyed after each test.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.FamilyCircleTest.loggedInWithDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DalmeLix.DalmeLix;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.MainFragment.DailyDynamicActivity;
import com.jalnorio.MainFragment.FamilyCircleActivity;
import com.jalnorio.MainFragment.MineFragment;
import com.jalnorio.MainFragment.ShowVideoFragment;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.MyAttentionActivity;
import com.jalnorio.activity.MyFansActivity;
import com.jalnorio.activity.MyShowfieldActivity;
import com.jalnorio.activity.SettinActivity;
import com.jalnorio.activity.UserinfoActivity;
import com.jalnorio.activity.WonderfulVideosActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import appserver.Memories;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * Controller of the host built by show. JUnit makes a new test instance for each test, so it
	 * stays null in a test that never calls show.
	 */
	private ActivityController<FragmentActivity> host;

	@After
	public void closeHost() {
		// Runs queued main-thread work before the host is destroyed.
		ShadowLooper.idleMainLooper();
		if (host != null) {
			host.pause().stop().destroy();
		}
	}

	@Test
	public void showsTheProfileAndCountsTheServerSends() throws Exception {
		String[] me = loggedInWithDevice();
		FragmentActivity activity = show(new MineFragment());
		// The nickname is expected to be u plus the user id once the profile has loaded.
		waitUntil(() -> text(activity, R.id.tv_dev_nickname).equals("u" + me[0]));
		// The profile is fetched from the server directly so the counts are compared with what it
		// actually sends.
		JSONObject profile = post(Global.Get_UserBaseInfo_URl, "user_id", me[0]);
		assertEquals("账号：" + me[0], text(activity, R.id.tv_username));
		assertEquals(profile.optString("idolCount"), text(activity, R.id.tv_attention));
		assertEquals(profile.optString("fanCount"), text(activity, R.id.tv_fan));
		assertEquals(profile.optString("showPlaceVideoCount"), text(activity, R.id.tv_showfield));
		// The loaded nickname is also cached in shared preferences under user_name.
		assertEquals("u" + me[0], SharedPrefereceHelper.getString("user_name", ""));
	}

	@Test
	public void badgesShowAndAreClearedByTheirEntries() throws Exception {
		loggedInWithDevice();
		// A flag of 1 makes the matching badge show; clicking its entry must hide the badge and
		// write 0 back.
		SharedPrefereceHelper.putString("familyCircleMessage", "1");
		SharedPrefereceHelper.putString("showFieldMessage", "1");
		SharedPrefereceHelper.putString("devCloudStorageAlarm", "1");
		FragmentActivity activity = show(new MineFragment());
		// Each pair is an entry view and the badge that clicking it clears.
		int[][] badges = {{R.id.ll_collect, R.id.family_red_point}, {R.id.taste_linear, R.id.taste_red_point},
				{R.id.yun_pay, R.id.yun_red_point}};
		for (int[] b : badges) {
			assertEquals(View.VISIBLE, activity.findViewById(b[1]).getVisibility());
			activity.findViewById(b[0]).performClick();
			assertEquals(View.GONE, activity.findViewById(b[1]).getVisibility());
		}
		assertEquals("0", SharedPrefereceHelper.getString("familyCircleMessage", ""));
		assertEquals("0", SharedPrefereceHelper.getString("showFieldMessage", ""));
		assertEquals("0", SharedPrefereceHelper.getString("devCloudStorageAlarm", ""));
	}

	@Test
	public void everyEntryOpensItsScreen() throws Exception {
		String[] me = loggedInWithDevice();
		FragmentActivity activity = show(new MineFragment());
		// Waits for the profile so the user info entry carries the loaded name in its extras.
		waitUntil(() -> text(activity, R.id.tv_dev_nickname).length() > 0);
		// Pairs of an entry view id and the activity its click must start.
		Object[][] entries = {{R.id.ll_collect, FamilyCircleActivity.class}, {R.id.ll_video, WonderfulVideosActivity.class},
				{R.id.ll_setting, SettinActivity.class}, {R.id.ll_information, UserinfoActivity.class},
				{R.id.ll_my_attention, MyAttentionActivity.class}, {R.id.ll_my_fans, MyFansActivity.class},
				{R.id.ll_show_field, MyShowfieldActivity.class}, {R.id.ll_using_help, AboutActivity.class},
				{R.id.daily_life, DailyDynamicActivity.class}, {R.id.taste_linear, DalmeLix.class},
				{R.id.yun_pay, YunPayActivity.class}, {R.id.ll_my_device, MainCameraListActivity.class}};
		for (Object[] e : entries) {
			activity.findViewById((Integer) e[0]).performClick();
			// getNextStartedActivity pops the oldest recorded intent, so each click's intent is
			// read straight after that click.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
			if (e[1] == UserinfoActivity.class) {
				assertEquals(me[0], next.getStringExtra("userid"));
				assertEquals("u" + me[0], next.getStringExtra("username"));
			} else if (e[1] == AboutActivity.class) {
				assertEquals(4, next.getIntExtra("flag", 0));
			} else if (e[1] == MainCameraListActivity.class) {
				assertEquals("MineFragment", next.getStringExtra("clickForm"));
			}
		}
		// After all the entries have been clicked, the host is finishing.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void classicVideosShowTheMostWatchedClips() throws Exception {
		String[] me = loggedInWithDevice();
		long now = System.currentTimeMillis();
		// Views 2, 9 and 0 with creation times a second apart: often has the most views but is
		// neither the newest nor the oldest, so finding it first shows that the grid orders by
		// views.
		Memories.of(server()).addDeviceVideo(me[1], "seldom", now - 3000, 2, "70");
		Memories.Video hot = Memories.of(server()).addDeviceVideo(me[1], "often", now - 2000, 9, "70");
		Memories.of(server()).addDeviceVideo(me[1], "new", now - 1000, 0, "70");
		FragmentActivity activity = show(new ShowVideoFragment());
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.show_listview);
		waitUntil(() -> grid.getAdapter().getItemCount() == 3);
		settle(100);
		// Row 0 is identified by its formatted creation time, which differs for each clip.
		assertEquals(TimeUtils.getDateToString(hot.createTimeMs),
				((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_time)).getText().toString());
		assertEquals("经典视频", text(activity, R.id.base_title));
	}

	/** Shows the fragment in a screen of its own, as a tab host would. */
	private FragmentActivity show(Fragment fragment) {
		// Replaces host with a new one on each call; commitNow attaches the fragment
		// synchronously, so its views can be found at once.
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host.get();
	}

	private static String text(FragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
