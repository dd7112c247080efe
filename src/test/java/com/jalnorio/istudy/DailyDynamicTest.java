/*
 * Exercises the daily family-activity screen against the in-process server. After a 全部 entry it
 * lists the day's device clips, ranks family members on a love board by the day's activity, sums
 * up shares and comments in one sentence, and plays a clip when it is tapped. Each test seeds
 * clips and shares through the server helpers, opens screens with open so closeScreens can tear
 * them down, and polls with waitUntil because the screen loads asynchronously. A pushed intent can
 * fix the day with start and end timestamps in seconds. The date picker and the device popup
 * reload the screen for another day or device.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.FamilyCircleTest.familyMember;
import static com.jalnorio.istudy.FamilyCircleTest.loggedInWithDevice;
import static com.jalnorio.istudy.FamilyCircleTest.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.MainFragment.DailyDynamicActivity;
import com.jalnorio.MainFragment.DailyDynamicFragment;
import com.jalnorio.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import appserver.Memories;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@RunWith(RobolectricTestRunner.class)
public class DailyDynamicTest {

	/** ButterKnife ignores a click until the main looper has run once after the previous one. */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Closes the screens (they stay on the app's event bus until destroyed); ButterKnife also ignores a click until the main looper has run after the previous one. */
	@After
	public void closeScreens() {
		ShadowLooper.idleMainLooper();
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/**
	 * Builds the activity through the full start-up sequence with the given intent (null gives
	 * Robolectric's default), records it for teardown and returns it.
	 */
	private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	@Test
	public void pushOpensTheDaysClipsLoveBoardAndLifeValues() throws Exception {
		String[] me = loggedInWithDevice();
		String[] kin = familyMember(me);
		long now = System.currentTimeMillis();
		// Three clips a second apart, oldest first, so their order by time is known.
		String first = Memories.of(server()).addDeviceVideo(me[1], "a", now - 3000, 0, "80").id;
		String second = Memories.of(server()).addDeviceVideo(me[1], "b", now - 2000, 0, "80").id;
		String newest = Memories.of(server()).addDeviceVideo(me[1], "c", now - 1000, 0, "80").id;
		share(me, "1", "mine");
		share(kin, "1", "kin 1");
		share(kin, "1", "kin 2");
		// the intent the push dialog builds for an everyDayLifeMessage
		Intent push = new Intent(RuntimeEnvironment.getApplication(), DailyDynamicActivity.class)
				.putExtra("startTimeStamp", String.valueOf(TimeUtils.getTimesmorning() / 1000))
				.putExtra("endTimeStamp", String.valueOf(System.currentTimeMillis() / 1000)); // after the shares, which may fall in the next second
		DailyDynamicActivity activity = open(DailyDynamicActivity.class, push);
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.MyRecyclerView);
		// Four items: the 全部 entry followed by the three clips.
		waitUntil(() -> strip.getAdapter().getItemCount() == 4);
		// Gives the list time to lay out its children so getChildAt returns them.
		settle(100);
		assertEquals("全部", text(strip.getChildAt(0), R.id.daily_item_time));

		ViewGroup board = (ViewGroup) activity.findViewById(R.id.DailyLoveBoardView);
		waitUntil(() -> board.getChildCount() == 2);
		// The relative with two shares ranks above the user with one; the value 20 belongs to that
		// relative.
		assertEquals("见习u" + kin[0], text(board.getChildAt(0), R.id.tv_name));
		assertEquals("20", text(board.getChildAt(0), R.id.tv_loveValue));
		assertEquals("见习u" + me[0], text(board.getChildAt(1), R.id.tv_name));
		// The sentence counts all three of the day's shares, from both members.
		waitUntil(() -> "这一天家人分享了3条动态，评论了0次".equals(text(activity.getWindow().getDecorView(), R.id.tv_lifeOneSentence)));
		// Only the format is checked: digits followed by .0.
		assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_lifeValueMax).matches("\\d+\\.0"));

		// a clip plays when tapped; the slideshow cover plays the clip it is showing
		JCVideoPlayerStandard player = (JCVideoPlayerStandard) activity.findViewById(R.id.video_plays);
		// Child 1 is the first clip after 全部 and is the newest one, so the strip lists clips
		// newest first.
		strip.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, player.getVisibility());
		assertTrue(player.url.endsWith("/memory/" + newest + ".mp4"));
		activity.findViewById(R.id.video_img_back).performClick();
		assertEquals(View.GONE, player.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Img_video).getVisibility());
		// Waits long enough for the slideshow cover to move on, so any of the three clips may be
		// showing when it is tapped.
		settle(1600);
		activity.findViewById(R.id.Img_video).performClick();
		assertEquals(View.VISIBLE, player.getVisibility());
		assertTrue(player.url.matches(".*/memory/(" + first + "|" + second + "|" + newest + ")\\.mp4"));
	}

	@Test
	public void pickingADateReloadsThatDay() throws Exception {
		String[] me = loggedInWithDevice();
		// Noon on the previous day, well inside that day's bounds.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		day.set(Calendar.HOUR_OF_DAY, 12);
		String then = Memories.of(server()).addDeviceVideo(me[1], "then", day.getTimeInMillis(), 0, "80").id;
		Memories.of(server()).addDeviceVideo(me[1], "today", System.currentTimeMillis() - 1000, 0, "80");
		share(me, "1", "today");
		DailyDynamicActivity activity = open(DailyDynamicActivity.class, null);
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.MyRecyclerView);
		View root = activity.getWindow().getDecorView();
		// Opened without an intent, the screen shows today: 全部 plus today's one clip, and the
		// single share.
		waitUntil(() -> strip.getAdapter().getItemCount() == 2
				&& "这一天家人分享了1条动态，评论了0次".equals(text(root, R.id.tv_lifeOneSentence)));

		activity.findViewById(R.id.choose_date).performClick();
		ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.main_dp);
		// If yesterday lies in the previous month, the picker first goes back a month through the
		// first button of its first row.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick(); // previous month
		}
		dayCell(picker, day.get(Calendar.DAY_OF_MONTH)).performClick();
		// The chosen day has no shares, yet the strip again holds two items: 全部 and yesterday's
		// clip.
		waitUntil(() -> "这一天还没有家庭动态".equals(text(root, R.id.tv_lifeOneSentence)));
		waitUntil(() -> strip.getAdapter().getItemCount() == 2);
		settle(100);
		strip.getChildAt(1).performClick();
		assertTrue(((JCVideoPlayerStandard) activity.findViewById(R.id.video_plays)).url.endsWith("/memory/" + then + ".mp4"));
	}

	@Test
	public void devicePopupSwitchesClipsAndFamily() throws Exception {
		String[] me = loggedInWithDevice();
		familyMember(me);
		// A second device, bound to the same user, with an id built from the user id.
		String other = "DEVIDD" + me[0];
		addDevice(me[0], "pw", other);
		Memories.of(server()).addDeviceVideo(me[1], "a", System.currentTimeMillis() - 2000, 0, "80");
		String clip = Memories.of(server()).addDeviceVideo(other, "b", System.currentTimeMillis() - 1000, 0, "80").id;
		DailyDynamicActivity activity = open(DailyDynamicActivity.class, null);
		ViewGroup board = (ViewGroup) activity.findViewById(R.id.DailyLoveBoardView);
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.MyRecyclerView);
		// Before the switch, the first device shows two board entries (user and relative) and its
		// one clip.
		waitUntil(() -> board.getChildCount() == 2 && strip.getAdapter().getItemCount() == 2);

		activity.findViewById(R.id.base_title).performClick();
		RecyclerView devices = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.memory_RecyclerView);
		waitUntil(() -> devices.getChildCount() == 2);
		// Tapping the name in the popup's second row switches the screen to the other device,
		// whose title then shows its device id.
		devices.getChildAt(1).findViewById(R.id.tv_dev_nickname).performClick();
		assertEquals(other, text(activity.getWindow().getDecorView(), R.id.base_title));
		// The other device's board has one entry, and its strip holds 全部 plus its one clip.
		waitUntil(() -> board.getChildCount() == 1 && strip.getAdapter().getItemCount() == 2);
		settle(100);
		strip.getChildAt(1).performClick();
		assertTrue(((JCVideoPlayerStandard) activity.findViewById(R.id.video_plays)).url.endsWith("/memory/" + clip + ".mp4"));
	}

	@Test
	public void fragmentRanksTheLoveBoardByTodaysValue() throws Exception {
		String[] me = loggedInWithDevice();
		String[] second = familyMember(me);
		String[] third = familyMember(me);
		share(second, "1", "two");
		for (int i = 0; i < 3; i++) {
			share(third, "1", "three " + i);
		}
		FragmentActivity host = open(FragmentActivity.class, null);
		// commitNow attaches the fragment at once, so its views can be looked up straight away.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DailyDynamicFragment()).commitNow();
		ViewGroup board = (ViewGroup) host.findViewById(R.id.DailyLoveBoardView);
		waitUntil(() -> board.getChildCount() == 3);
		// The order follows the day's shares: three, then one, then none.
		assertEquals("见习u" + third[0], text(board.getChildAt(0), R.id.tv_name));
		assertEquals("见习u" + second[0], text(board.getChildAt(1), R.id.tv_name));
		assertEquals("见习u" + me[0], text(board.getChildAt(2), R.id.tv_name));
		assertEquals("达到50升级为称职u" + third[0], text(board.getChildAt(0), R.id.tv_nextlevel));
	}

	/**
	 * Searches the picker row by row, skipping its first two children, and returns the first cell
	 * whose text is the day number; if none matches, the test fails.
	 */
	private static View dayCell(ViewGroup picker, int dayOfMonth) {
		for (int row = 2; row < picker.getChildCount(); row++) {
			ViewGroup line = (ViewGroup) picker.getChildAt(row);
			for (int col = 0; col < line.getChildCount(); col++) {
				if (String.valueOf(dayOfMonth).equals(((TextView) line.getChildAt(col)).getText().toString())) {
					return line.getChildAt(col);
				}
			}
		}
		throw new AssertionError("no cell for day " + dayOfMonth);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
