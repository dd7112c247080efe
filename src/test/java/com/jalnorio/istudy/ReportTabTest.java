/*
 * Walks the main tab host and the study-report tab end to end. Each test registers a user, adds a
 * device, seeds records through StudyRecords, logs in through LoginActivity, and builds the
 * MainFragmentActivity the login starts. Checks cover tab switching and the exit prompt, the
 * To_Fragment extra, day totals and week charts with a date-picker reload, and the settings
 * dialog's volume steps against DeviceHttp.lamp. They also cover the dialog's target screens,
 * switching the default device, paged posture reminders, and the study chat's read mark and its
 * text and voice sends. Helpers poll the started-activity queue, compute local midnights in
 * seconds, and search nested fragment managers for the showing dialog.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ValreVex.InviteFamilyActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jalnorio.CameraList.DeviceSettingActivity2;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.twicedeveloper.devicelist.DeviceListActivity;
import com.jalnorio.twicedeveloper.mine.UserFragment;
import com.jalnorio.twicedeveloper.news.NewsFragment;
import com.jalnorio.twicedeveloper.report.ReportFragment;
import com.jalnorio.twicedeveloper.servicecenter.ServiceCenterFragment;
import com.jalnorio.twicedeveloper.sitrecord.SitStandRecordActivity;
import com.jalnorio.twicedeveloper.studypart.StudyPartActivity;
import com.jalnorio.twicedeveloper.videocenter.VoiceControlView;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import appserver.DeviceHttp;
import appserver.StudyRecords;

/** The main screen (tab host) and its study-report tab with the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {

	/**
	 * Registered with ShadowMediaPlayer as 3000 ms long, so the voice message can be played.
	 */
	private static final String ROBOT_VOICE = "http://api.example/voiceMessage/robot.mp3";

	/**
	 * started() drains this shadow's queue of activity starts.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void tabsSwitchCacheTheProfileAndBackAsksBeforeExit() throws Exception {
		// Set before the main screen opens; the red point on the tab bar must then be visible.
		SharedPrefereceHelper.putString("familyCircleMessage", "1");
		MainFragmentActivity main = openMain("14800000001", "DEVIDTABS0000000001", s -> {
			server().users.get("14800000001").base.put("city", "杭州");
		});
		assertEquals(View.VISIBLE, main.findViewById(R.id.red_point).getVisibility());
		// The city set on the server during seeding must reach the local city preference.
		waitUntil(() -> "杭州".equals(SharedPrefereceHelper.getString("city", "")));
		assertShown(main, ReportFragment.class);
		main.findViewById(R.id.rb_audio).performClick();
		assertShown(main, ServiceCenterFragment.class);
		main.findViewById(R.id.rb_memory).performClick();
		assertShown(main, NewsFragment.class);
		main.findViewById(R.id.rb_my).performClick();
		assertShown(main, UserFragment.class);
		main.findViewById(R.id.rb_scene).performClick();
		// Switching back through rb_scene must show the report fragment again.
		assertShown(main, ReportFragment.class);

		// Back on the main screen asks 是否退出？ first; only the positive button finishes the
		// activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(main::isFinishing);
	}

	@Test
	public void memoryExtraOpensTheNewsTab() throws Exception {
		MainFragmentActivity main = openMain("14800000002", "DEVIDTABS0000000002", s -> {
		});
		// A second main screen started with To_Fragment=MemoryViewPager must open on the news tab
		// and mark rb_memory selected.
		Intent again = new Intent(main, MainFragmentActivity.class).putExtra("To_Fragment", "MemoryViewPager");
		MainFragmentActivity second = Robolectric.buildActivity(MainFragmentActivity.class, again).setup().get();
		assertShown(second, NewsFragment.class);
		assertTrue(second.findViewById(R.id.rb_memory).isSelected());
	}

	@Test
	public void reportShowsTheSelectedDayAndReloadsForAPickedDate() throws Exception {
		String uid = "DEVIDREPORT00000001";
		// Local midnight today and three days earlier, in seconds.
		long today = day(0), before = day(-3);
		MainFragmentActivity main = openMain("14800000003", uid, s -> {
			s.studied(uid, today + 9 * 3600, 90, 17, 3);
			// Today has two type-0 reminders and one type-1 reminder. The expected totals are 2
			// for tv_report_sit and 1 for tv_report_relax.
			s.remind(uid, 0, today + 10 * 3600, "");
			s.remind(uid, 0, today + 11 * 3600, "");
			s.remind(uid, 1, today + 12 * 3600, "");
			s.studied(uid, before + 9 * 3600, 40, 1, 1);
			s.remind(uid, 0, before + 10 * 3600, "");
		});
		TextView sit = (TextView) main.findViewById(R.id.tv_report_sit);
		TextView relax = (TextView) main.findViewById(R.id.tv_report_relax);
		waitUntil(() -> "2".equals(sit.getText().toString()));
		assertEquals("1", relax.getText().toString());
		ViewPager study = (ViewPager) main.findViewById(R.id.vp_study_time);
		// Five chart pages, with the last (index 4) selected.
		assertEquals(5, study.getAdapter().getCount());
		assertEquals(4, study.getCurrentItem());
		// The page whose last entry is today's 90 is picked. Index 6 is today, so index 3 is three
		// days back and holds that day's 40.
		ILineDataSet week = shownWeek(study, 90);
		assertEquals(40, (int) week.getEntryForIndex(3).getY());
		// The sit chart ends with today's 3, and index 3 holds the 1 seeded three days back.
		assertEquals(1, (int) shownWeek((ViewPager) main.findViewById(R.id.vp_sit_time), 3).getEntryForIndex(3).getY());

		View circle = main.findViewById(R.id.circle_view);
		// The view is drawn once to an off-screen bitmap, then tapped at its horizontal centre and
		// at the x250 dimension down.
		circle.draw(new Canvas(Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(circle, circle.getWidth() / 2f, main.getResources().getDimension(R.dimen.x250));
		View sitDialog = dialogView(main);
		assertEquals("坐姿达标率=85%", ((TextView) sitDialog.findViewById(R.id.tv_sit)).getText().toString());
		sitDialog.findViewById(R.id.btn_cancel).performClick();
		closed(main);

		main.findViewById(R.id.ll_time).performClick();
		View picker = dialogView(main);
		Calendar c = Calendar.getInstance();
		// The seed times are in seconds and Calendar takes milliseconds, hence the factor of 1000.
		c.setTimeInMillis(before * 1000);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// btn_cancel is the press that makes the tab reload for the picked day.
		picker.findViewById(R.id.btn_cancel).performClick();
		// The earlier day has one type-0 reminder and no type-1 reminder, and its date shows in
		// yyyy-MM-dd form.
		waitUntil(() -> "1".equals(sit.getText().toString()));
		assertEquals("0", relax.getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(before * 1000)),
				((TextView) main.findViewById(R.id.tv_select_time)).getText().toString());
	}

	@Test
	public void anEmptyDayShowsZeroesBesideTheDayBefore() throws Exception {
		String uid = "DEVIDREPORT00000002";
		MainFragmentActivity main = openMain("14800000004", uid, s -> {
			// Only yesterday has records, so today's totals must read 0.
			s.studied(uid, day(-1) + 3600, 30, 1, 0);
			s.remind(uid, 0, day(-1) + 3600, "");
		});
		waitUntil(() -> study(main).getAdapter() != null);
		assertEquals("0", ((TextView) main.findViewById(R.id.tv_report_sit)).getText().toString());
		// The study chart page must end with yesterday's 30 and then today's 0.
		shownWeek(study(main), 30, 0);
	}

	@Test
	public void settingsDialogReadsAndStepsTheDeviceVolume() throws Exception {
		String uid = "DEVIDVOICE000000001";
		MainFragmentActivity main = openMain("14800000005", uid, s -> {
		});
		// The volume is set on the device record before the dialog opens, so the dialog must read
		// 4 from it.
		DeviceHttp.lamp(uid).volume = 4;
		main.findViewById(R.id.iv_setting).performClick();
		View dialog = dialogView(main);
		VoiceControlView voice = (VoiceControlView) dialog.findViewById(R.id.voice_control);
		waitUntil(() -> voice.getCurrentVoice() == 4);
		dialog.findViewById(R.id.iv_voice_add).performClick();
		// The add button raises the device's volume one step, and the control follows.
		waitUntil(() -> DeviceHttp.lamp(uid).volume == 5 && voice.getCurrentVoice() == 5);
		dialog.findViewById(R.id.iv_voice_reduce).performClick();
		waitUntil(() -> DeviceHttp.lamp(uid).volume == 4 && voice.getCurrentVoice() == 4);
		back(main);
	}

	@Test
	public void volumeStaysWithinOneToFive() throws Exception {
		String uid = "DEVIDVOICE000000002";
		MainFragmentActivity main = openMain("14800000006", uid, s -> {
		});
		// Starting at the top value 5, add must leave the device at 5.
		DeviceHttp.lamp(uid).volume = 5;
		main.findViewById(R.id.iv_setting).performClick();
		View dialog = dialogView(main);
		VoiceControlView voice = (VoiceControlView) dialog.findViewById(R.id.voice_control);
		waitUntil(() -> voice.getCurrentVoice() == 5);
		dialog.findViewById(R.id.iv_voice_add).performClick();
		// Gives a request time to arrive; the device value must still be unchanged afterwards.
		AppTestSupport.settle(300);
		assertEquals(5, DeviceHttp.lamp(uid).volume);
		// Setting the device to 1 directly must reach the control with no button press; reduce
		// then must not go below 1.
		DeviceHttp.lamp(uid).volume = 1;
		waitUntil(() -> voice.getCurrentVoice() == 1);
		dialog.findViewById(R.id.iv_voice_reduce).performClick();
		AppTestSupport.settle(300);
		assertEquals(1, DeviceHttp.lamp(uid).volume);
		assertEquals(1, voice.getCurrentVoice());
		back(main);
	}

	@Test
	public void settingsDialogButtonsOpenTheirScreens() throws Exception {
		MainFragmentActivity main = openMain("14800000007", "DEVIDBUTTONS0000001", s -> {
		});
		// Parallel arrays: button i must open screen i.
		int[] buttons = {R.id.tv_robot_setting, R.id.tv_robot_invited, R.id.tv_robot_share, R.id.tv_robot_wifi,
				R.id.tv_robot_add_new, R.id.tv_refresh_robot};
		Class<?>[] screens = {FamilyNameListActivity.class, InviteFamilyActivity.class, ImpowerDevActivity.class,
				DeviceSettingActivity2.class, NOWAPActivity.class, DeviceListActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// Each button closes the dialog, so it is reopened every round.
			main.findViewById(R.id.iv_setting).performClick();
			dialogView(main).findViewById(buttons[i]).performClick();
			closed(main);
			Intent next = started(screens[i]);
			// Only the family list is given the device id, under the DivID extra.
			if (screens[i] == FamilyNameListActivity.class) {
				assertEquals("DEVIDBUTTONS0000001", next.getStringExtra("DivID"));
			}
		}
	}

	@Test
	public void pickingAnotherDeviceMakesItTheDefaultAndRestartsTheMainScreen() throws Exception {
		registerUser("14800000008", "pw4");
		addDevice("14800000008", "pw4", "DEVIDSWITCH00000001");
		addDevice("14800000008", "pw4", "DEVIDSWITCH00000002");
		// Only the second device gets a name and type, so they can be traced after switching.
		server().devices.get("DEVIDSWITCH00000002").f.put("devName", "书房台灯");
		server().devices.get("DEVIDSWITCH00000002").f.put("devType", "5");
		MainFragmentActivity main = logIn("14800000008");
		// After login the first added device is the default.
		assertEquals("DEVIDSWITCH00000001", SharedPrefereceHelper.getString("dev_uid", ""));
		main.findViewById(R.id.iv_setting).performClick();
		dialogView(main).findViewById(R.id.tv_refresh_robot).performClick();
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, started(DeviceListActivity.class)).setup().get();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler);
		// Row 1 is the second device, showing its name.
		waitUntil(() -> rows.getChildCount() == 2);
		assertEquals("书房台灯", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		rows.getChildAt(1).performClick();

		// Picking the device restarts the main screen and stores its id, name and type both on the
		// server and in the preferences.
		started(MainFragmentActivity.class);
		assertEquals("DEVIDSWITCH00000002", server().users.get("14800000008").defaultDevId);
		assertEquals("DEVIDSWITCH00000002", SharedPrefereceHelper.getString("dev_uid", ""));
		assertEquals("书房台灯", SharedPrefereceHelper.getString("dev_nickname", ""));
		assertEquals("5", SharedPrefereceHelper.getString("devType", ""));
		assertTrue(list.isFinishing());
	}

	@Test
	public void postureRemindersListTenPerPageWithLoadMore() throws Exception {
		String uid = "DEVIDSIT00000000001";
		long today = day(0);
		MainFragmentActivity main = openMain("14800000009", uid, s -> {
			// Twelve type-0 reminders today run from 08:00 to 08:11, one minute apart. Yesterday's
			// 23:00 reminder (today − 3600) and the type-1 reminder must not be counted, hence
			// 提醒了12次.
			for (int i = 0; i < 12; i++) {
				s.remind(uid, 0, today + 8 * 3600 + i * 60, "");
			}
			s.remind(uid, 0, today - 3600, "");
			s.remind(uid, 1, today + 9 * 3600, "");
		});
		waitUntil(() -> study(main).getAdapter() != null);
		main.findViewById(R.id.tv_report_sit).performClick();
		Intent open = started(SitStandRecordActivity.class);
		// The record screen is opened with type 0 and today's midnight in seconds.
		assertEquals(0, open.getIntExtra(Contrast.TYPE, -1));
		assertEquals(today, open.getLongExtra(Contrast.TIME, 0));
		SitStandRecordActivity records = Robolectric.buildActivity(SitStandRecordActivity.class, open).setup().get();
		TextView title = (TextView) records.findViewById(R.id.tv_title_date);
		RecyclerView rows = (RecyclerView) records.findViewById(R.id.recycler);
		waitUntil(() -> title.getText().toString().endsWith("提醒了12次"));
		assertEquals(11, rows.getAdapter().getItemCount()); // 10 rows and the load-more footer
		// Scrolling to the footer loads the last two reminders: 12 rows plus the footer make 13.
		rows.scrollToPosition(10);
		waitUntil(() -> rows.getAdapter().getItemCount() == 13);
		rows.scrollToPosition(11);
		waitUntil(() -> rows.findViewHolderForAdapterPosition(11) != null);
		// Position 11 is the twelfth reminder, today + 8 h + 11 min, shown in local time as 08:11.
		assertEquals("08:11", ((TextView) rows.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void aDayWithoutRestRemindersListsNone() throws Exception {
		String uid = "DEVIDSIT00000000002";
		// The day holds one type-0 reminder and no type-1 reminder.
		MainFragmentActivity main = openMain("14800000010", uid, s -> s.remind(uid, 0, day(0) + 3600, ""));
		waitUntil(() -> study(main).getAdapter() != null);
		main.findViewById(R.id.tv_report_relax).performClick();
		SitStandRecordActivity records = Robolectric.buildActivity(SitStandRecordActivity.class, started(SitStandRecordActivity.class)).setup().get();
		TextView title = (TextView) records.findViewById(R.id.tv_title_date);
		waitUntil(() -> title.getText().toString().endsWith("提醒了0次"));
		// With no records the list holds nothing, not even a footer.
		assertEquals(0, ((RecyclerView) records.findViewById(R.id.recycler)).getAdapter().getItemCount());
	}

	@Test
	public void studyMessagesListMarkListenedAndSend() throws Exception {
		String uid = "DEVIDSTUDY000000001";
		MainFragmentActivity main = openMain("14800000011", uid, s -> {
			// Seeds devType 5, ten text messages and one voice message stored at index 10.
			server().devices.get(uid).f.put("devType", "5");
			for (int i = 0; i < 10; i++) {
				s.robotMessage(uid, 0, "第" + i + "条", 0);
			}
			s.robotMessage(uid, 1, ROBOT_VOICE, 3);
		});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ROBOT_VOICE), new ShadowMediaPlayer.MediaInfo(3000, 0));
		waitUntil(() -> study(main).getAdapter() != null);
		main.findViewById(R.id.tv_report_study).performClick();
		StudyPartActivity chat = Robolectric.buildActivity(StudyPartActivity.class, started(StudyPartActivity.class)).setup().get();
		RecyclerView rows = (RecyclerView) chat.findViewById(R.id.study_recycler);
		// The chat first shows 10 rows, the newest last, so row 9 is the voice message with its
		// unread mark.
		waitUntil(() -> rows.getAdapter().getItemCount() == 10);
		int last = 9;
		rows.scrollToPosition(last);
		View voiceRow = rows.findViewHolderForAdapterPosition(last).itemView;
		assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.iv_read).getVisibility());
		voiceRow.findViewById(R.id.ll_voice).performClick();
		waitUntil(() -> rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.iv_read).getVisibility() != View.VISIBLE);
		// Playing the voice message marks the stored record read.
		assertEquals(1, StudyRecords.of(server()).messages(uid).get(10).isRead);

		// A refresh adds the one older message, bringing the list to 11.
		chat.onRefresh();
		waitUntil(() -> rows.getAdapter().getItemCount() == 11);

		((EditText) chat.findViewById(R.id.edt_study_message)).setText("早点睡觉");
		chat.findViewById(R.id.tv_study_send).performClick();
		// Sending reloads the list to 10 rows with the new text last. It is stored at index 11
		// with the sender's phone as userId.
		waitUntil(() -> rows.getAdapter().getItemCount() == 10);
		rows.scrollToPosition(9);
		waitUntil(() -> rows.findViewHolderForAdapterPosition(9) != null);
		assertEquals("早点睡觉", ((TextView) rows.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_user_message)).getText().toString());
		List<StudyRecords.Message> stored = StudyRecords.of(server()).messages(uid);
		assertEquals("早点睡觉", stored.get(11).messageContent);
		assertEquals("14800000011", stored.get(11).userId);

		// The switch shows the hold-to-talk view. Holding it about 1.1 s of settled time and
		// releasing it must store a thirteenth message of type 1 with voice data.
		chat.findViewById(R.id.img_study_switch).performClick();
		View speak = chat.findViewById(R.id.tv_study_speak);
		touch(speak, MotionEvent.ACTION_DOWN);
		AppTestSupport.settle(1100);
		touch(speak, MotionEvent.ACTION_UP);
		waitUntil(() -> StudyRecords.of(server()).messages(uid).size() == 13);
		StudyRecords.Message voice = StudyRecords.of(server()).messages(uid).get(12);
		assertEquals(1, voice.messageType);
		assertNotNull(voice.voice);
	}

	// ---------- helpers ----------

	interface Seed {
		/**
		 * Runs before login, so the records exist when the main screen first loads.
		 */
		void seed(StudyRecords s) throws Exception;
	}

	/** registers the user with one device, lets the device report, logs in and opens the main screen the app starts */
	private MainFragmentActivity openMain(String phone, String uid, Seed seed) throws Exception {
		registerUser(phone, "pw4");
		addDevice(phone, "pw4", uid);
		seed.seed(StudyRecords.of(server()));
		return logIn(phone);
	}

	private MainFragmentActivity logIn(String phone) throws Exception {
		// Logs in with the fixed password pw4, the one every account in this class is registered
		// with.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_count)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("pw4");
		login.findViewById(R.id.btn_login).performClick();
		return Robolectric.buildActivity(MainFragmentActivity.class, started(MainFragmentActivity.class)).setup().get();
	}

	/** waits until the app asks for the given screen and returns its intent */
	private Intent started(Class<?> type) throws Exception {
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent next;
			// Drains the queue until a matching start appears. Starts for other screens are
			// removed on the way and cannot be found later.
			while ((next = app.getNextStartedActivity()) != null) {
				if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** local midnight, days from today, in seconds */
	private static long day(int offset) {
		Calendar c = Calendar.getInstance();
		// The time is cleared to midnight first and then moved by whole days; Calendar carries
		// across month and year ends. Dividing by 1000 gives seconds.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, offset);
		return c.getTimeInMillis() / 1000;
	}

	private static void assertShown(MainFragmentActivity main, Class<? extends Fragment> type) throws Exception {
		// The first loop fails if any visible fragment is of another type, and the second needs at
		// least one visible fragment. Together they hold only when the visible fragments are all
		// of the given type.
		waitUntil(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f.isVisible() && !type.isInstance(f)) {
					return false;
				}
			}
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f.isVisible()) {
					return true;
				}
			}
			return false;
		});
	}

	private static ViewPager study(MainFragmentActivity main) {
		return (ViewPager) main.findViewById(R.id.vp_study_time);
	}

	/** the data of the chart page whose last points (the selected day last) have the given values */
	private static ILineDataSet shownWeek(ViewPager pager, int... lastValues) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ILineDataSet set = ((LineChart) pager.getChildAt(i).findViewById(R.id.chart)).getData().getDataSetByIndex(0);
			// A page qualifies only with seven entries whose last values match. Values (30, 0) are
			// checked against indices 5 and 6.
			boolean match = set.getEntryCount() == 7;
			for (int k = 0; match && k < lastValues.length; k++) {
				match = (int) set.getEntryForIndex(7 - lastValues.length + k).getY() == lastValues[k];
			}
			if (match) {
				return set;
			}
		}
		// Fails with the sought values when no page matches.
		throw new AssertionError("no chart page ends with " + Arrays.toString(lastValues));
	}

	/** the view of the dialog the report tab shows last */
	private static View dialogView(MainFragmentActivity main) throws Exception {
		DialogFragment[] found = new DialogFragment[1];
		waitUntil(() -> {
			found[0] = lastDialog(main.getSupportFragmentManager());
			return found[0] != null;
		});
		return found[0].getView();
	}

	private static void closed(MainFragmentActivity main) throws Exception {
		waitUntil(() -> lastDialog(main.getSupportFragmentManager()) == null);
	}

	/** the back key on the open dialog */
	private static void back(MainFragmentActivity main) throws Exception {
		lastDialog(main.getSupportFragmentManager()).getDialog().onBackPressed();
		closed(main);
	}

	private static DialogFragment lastDialog(FragmentManager fm) {
		DialogFragment showing = null;
		// Later fragments override earlier ones, and a showing dialog found in an added fragment's
		// child manager overrides its parent. The result is the last showing dialog in this
		// depth-first order, or null.
		for (Fragment f : fm.getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
				showing = (DialogFragment) f;
			}
			DialogFragment child = f.isAdded() ? lastDialog(f.getChildFragmentManager()) : null;
			if (child != null) {
				showing = child;
			}
		}
		return showing;
	}

	private static void tap(View v, float x, float y) {
		// Down and up share one timestamp and spot, a zero-length tap with no meta state.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Sends the given action at (1, 1) inside the view, with equal down and event times.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}
}
