/*
 * Drives the memory screen from start to finish under Robolectric against the test server. Each
 * test logs in through the login screen, adds videos and devices straight into the server's
 * stores, and attaches a new NewMemoryFragment to a bare FragmentActivity. It then clicks tabs,
 * rows, dialogs and popups, and checks both the visible rows and the server's records. Screens
 * opened by the helpers are collected in the static opened list and destroyed after each test, and
 * the ButterKnife click debounce flag is forced back on before each one. Rows can be read only
 * once bound, so most checks poll with waitUntil after scrolling.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.MainFragment.NewMemoryFragment;
import com.jalnorio.activity.ShareShowfieldActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.service.DownloadService;
import com.hhl.library.FlowTagLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.FamilyCircle;
import appserver.Memories;
import appserver.ShowField;

/** 回忆页：浏览（最新/最热/收藏、设备筛选、到期提示、翻页）与每段视频上的操作 */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

	/**
	 * Milliseconds in one day, 86,400,000; the 24L makes the product long, so days * DAY in inDays
	 * and the video ages below use long arithmetic.
	 */
	static final long DAY = 24L * 3600 * 1000;
	/**
	 * Controllers of the activities built by login and open. It is static so the static helpers
	 * can register into it, and closeAll empties it after each test so no screen outlives its
	 * test.
	 */
	static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void enableClicks() throws Exception {
		// Runs before each test so a debounce flag left off by the previous test cannot swallow
		// the first click.
		resetClicks();
	}

	@After
	public void closeScreens() {
		// Runs after each test, including a failed one, so the next test starts with none of this
		// test's screens still alive.
		closeAll();
	}

	/** ButterKnife 的点击防抖是个静态开关，点完后由一个投到主线程的任务打开；上一个测试结束时没跑到的话它就一直关着 */
	static void resetClicks() throws Exception {
		// The field is looked up by name through reflection and is static, so setBoolean below
		// takes null as its target.
		java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** 关掉测试开的界面，它们的页面也就从事件总线上注销了（总线是全进程一个） */
	static void closeAll() {
		// Drains the tasks already queued on the main looper first, so work the test posted runs
		// while its views still exist.
		ShadowLooper.idleMainLooper();
		for (ActivityController<?> c : opened) {
			// Each screen goes through pause, stop and destroy in lifecycle order.
			c.pause().stop().destroy();
		}
		// Emptied so the next test's closeAll does not destroy these controllers a second time.
		opened.clear();
	}

	@Test
	public void newestTabShowsTenNewestThenLoadsTheNextPage() throws Exception {
		String uid = login("19800000001", "DEVIDBROWSE0000001");
		long now = System.currentTimeMillis();
		// Clip i is 13 - i days old: clip1 at now - 12 days is the oldest and clip12 at now - 1
		// day the newest, so newest first reads clip12 down to clip1.
		for (int i = 1; i <= 12; i++) {
			memories().addDeviceVideo(uid, "clip" + i, now - (13 - i) * DAY, 0, "");
		}
		NewMemoryFragment memory = showMemory();
		RecyclerView list = page(memory, 0);
		// The first page holds 10 of the 12 clips, newest first.
		waitUntil(() -> list.getAdapter().getItemCount() == 10);
		assertEquals("clip12", rowText(list, 0, R.id.video_name));

		// Scrolling to the last row of the first page loads page 2, which adds the remaining 2
		// clips for 12 rows.
		list.scrollToPosition(9);
		waitUntil(() -> list.getAdapter().getItemCount() == 12);
		// Row 11 is bound only once scrolled into view; until then rowText returns null and the
		// wait keeps polling.
		list.scrollToPosition(11);
		waitUntil(() -> "clip1".equals(rowText(list, 11, R.id.video_name)));

		// Dated now, this clip is newer than clip12, so after the refresh it leads the list.
		memories().addDeviceVideo(uid, "fresh", now, 0, "");
		memory.getView().findViewById(R.id.to_top).performClick(); // 同下拉刷新：从第一页重新取
		// Back to a single page of 10 although 13 clips exist, so the refresh replaced the rows
		// instead of appending to them.
		waitUntil(() -> list.getAdapter().getItemCount() == 10);
		list.scrollToPosition(0);
		waitUntil(() -> "fresh".equals(rowText(list, 0, R.id.video_name)));
		list.scrollToPosition(9); // paging starts again at page 2
		// 13 = the 10 rows of page one plus the 3 oldest clips from page two.
		waitUntil(() -> list.getAdapter().getItemCount() == 13);
	}

	@Test
	public void hotTabOrdersByViewsAndCollectedTabShowsOnlyCollected() throws Exception {
		String uid = login("19800000002", "DEVIDTABS000000002");
		long now = System.currentTimeMillis();
		// The hot tab is expected to order by the fourth argument: 30 for loud, 7 for middle and 1
		// for quiet gives loud, middle, quiet, unlike the newest-first order quiet, loud, middle.
		memories().addDeviceVideo(uid, "quiet", now - DAY, 1, "");
		Memories.Video loud = memories().addDeviceVideo(uid, "loud", now - 2 * DAY, 30, "");
		memories().addDeviceVideo(uid, "middle", now - 3 * DAY, 7, "");
		// Collecting loud through the server request beforehand makes it the one video the
		// collected tab should list.
		post(Global.ChangeLoveScore, "user_id", "19800000002", "videoId", loud.id, "loveScore", "1");
		NewMemoryFragment memory = showMemory();

		memory.getView().findViewById(R.id.memory_tv_hot).performClick();
		// The hot tab is page 1 of the pager; page waits until the pager has laid out its pages
		// after the tab click.
		RecyclerView hot = page(memory, 1);
		waitUntil(() -> hot.getAdapter().getItemCount() == 3);
		assertEquals("loud", rowText(hot, 0, R.id.video_name));
		assertEquals("middle", rowText(hot, 1, R.id.video_name));

		memory.getView().findViewById(R.id.memory_tv_random).performClick();
		// Page 2 of the pager holds the collected list.
		RecyclerView collected = page(memory, 2);
		waitUntil(() -> collected.getAdapter().getItemCount() == 1);
		assertEquals("loud", rowText(collected, 0, R.id.video_name));
		// Rows on the collected tab are expected to hide their delete button.
		assertEquals(View.GONE, row(collected, 0).findViewById(R.id.video_del).getVisibility());
	}

	@Test
	public void devicePopupFiltersTheListToOneDevice() throws Exception {
		String uid = login("19800000003", "DEVIDFILTER0000003");
		// A second device for the same user, with one video of its own, so the unfiltered list has
		// 2 rows and the filter can narrow it to 1.
		addDevice("19800000003", "pw9", "DEVIDFILTER0000033");
		// Gives the second device a plan ending 300 days out, as login does with 365 days for the
		// first.
		server().devices.get("DEVIDFILTER0000033").f.put("validTime", inDays(300));
		long now = System.currentTimeMillis();
		memories().addDeviceVideo(uid, "lamp", now - DAY, 0, "");
		memories().addDeviceVideo("DEVIDFILTER0000033", "kitchen", now - 2 * DAY, 0, "");
		NewMemoryFragment memory = showMemory();
		RecyclerView list = page(memory, 0);
		waitUntil(() -> list.getAdapter().getItemCount() == 2);

		memory.getView().findViewById(R.id.base_title).performClick();
		// The title click shows the device popup; the shadow application returns the popup shown
		// most recently.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView devices = (RecyclerView) popup.getContentView().findViewById(R.id.memory_RecyclerView);
		// Row 0 of the popup is the 全部 entry and row 2 is the second device, as the list and title
		// checks below confirm; waiting on row 2 ensures the device rows are loaded.
		waitUntil(() -> rowText(devices, 2, R.id.tv_dev_nickname) != null);
		assertEquals("全部", rowText(devices, 0, R.id.tv_dev_nickname));
		row(devices, 2).findViewById(R.id.tv_dev_nickname).performClick();

		// Only kitchen, the second device's video, remains after the filter.
		waitUntil(() -> list.getAdapter().getItemCount() == 1 && "kitchen".equals(rowText(list, 0, R.id.video_name)));
		assertEquals("DEVIDFILTER0000033", ((TextView) memory.getView().findViewById(R.id.base_title)).getText().toString());
		// The chosen device is also stored on the server as the user's default; this is polled
		// because a server request writes it.
		waitUntil(() -> "DEVIDFILTER0000033".equals(server().users.get("19800000003").defaultDevId));
	}

	@Test
	public void expiryBannerListsPlansEndingWithin31DaysAndOpensCloudStorage() throws Exception {
		String uid = login("19800000004", "DEVIDEXPIRE0000004");
		addDevice("19800000004", "pw9", "DEVIDEXPIRE0000044");
		addDevice("19800000004", "pw9", "DEVIDEXPIRE0000444");
		// validTime is in seconds (see inDays): the first device ends in 30 days, the second in 32
		// and the third ended a day ago, so the banner is expected to name the first and third and
		// leave out the second.
		server().devices.get(uid).f.put("validTime", inDays(30));
		server().devices.get("DEVIDEXPIRE0000044").f.put("validTime", inDays(32));
		server().devices.get("DEVIDEXPIRE0000444").f.put("validTime", inDays(-1));
		NewMemoryFragment memory = showMemory();

		View banner = memory.getView().findViewById(R.id.expire_notifi);
		waitUntil(() -> banner.getVisibility() == View.VISIBLE);
		String text = ((TextView) memory.getView().findViewById(R.id.tv_expire_dev)).getText().toString();
		// A plan still running is worded with 将于 and one that has already ended with 已于.
		assertTrue(text, text.contains("设备" + uid + "云服务套餐将于"));
		assertTrue(text, text.contains("设备DEVIDEXPIRE0000444云服务套餐已于"));
		assertFalse(text, text.contains("DEVIDEXPIRE0000044"));

		banner.performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(YunPayActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void rowDeleteRenameAndCollectWithLabelReachTheServer() throws Exception {
		String uid = login("19800000005", "DEVIDACTION0000005");
		long now = System.currentTimeMillis();
		// first is one day old and second two, so first is row 0 and is the one deleted below.
		Memories.Video first = memories().addDeviceVideo(uid, "first", now - DAY, 0, "");
		Memories.Video second = memories().addDeviceVideo(uid, "second", now - 2 * DAY, 0, "");
		RecyclerView list = page(showMemory(), 0);
		waitUntil(() -> list.getAdapter().getItemCount() == 2);

		row(list, 0).findViewById(R.id.video_del).performClick();
		// The row's delete asks for confirmation; the dialog's positive button gives it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		// The deleted id is gone from the server's video store.
		assertFalse(memories().videos.containsKey(first.id));

		// After the delete, second is row 0.
		row(list, 0).findViewById(R.id.linear_alter_name).performClick();
		// The rename dialog's content view is the EditText itself, reached through the shadow's
		// getView.
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("park");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "park".equals(rowText(list, 0, R.id.video_name)));
		// second is the server's own record, so its label shows that the rename reached the
		// server.
		assertEquals("park", second.label);

		row(list, 0).findViewById(R.id.video_enshrine).performClick();
		// The collect dialog is a custom layout with its own edit field and OK button, so it is
		// driven by view ids rather than dialog buttons.
		AlertDialog collect = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) collect.findViewById(R.id.alerdialog_edt)).setText("birthday");
		collect.findViewById(R.id.alerdialog_ok).performClick();
		// Collecting with a label rewrites the video's label on the server as well as adding the
		// video to the user's collected set.
		waitUntil(() -> "birthday".equals(second.label));
		assertTrue(memories().collected.get("19800000005").contains(second.id));
		List<FamilyCircle.Post> posts = FamilyCircle.of(server()).posts;
		assertEquals(second.id, posts.get(posts.size() - 1).videoId); // 勾着"分享到家庭圈"

	}

	@Test
	public void downloadSavesTheVideoToTheAlbumAndStarsFollowTheScore() throws Exception {
		String uid = login("19800000006", "DEVIDDOWNLD0000006");
		// The last argument, 58, is the score the stars are drawn from.
		Memories.Video video = memories().addDeviceVideo(uid, "swing", System.currentTimeMillis() - DAY, 0, "58");
		RecyclerView list = page(showMemory(), 0);
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		RatingBar stars = (RatingBar) row(list, 0).findViewById(R.id.video_Score);
		assertEquals(View.VISIBLE, stars.getVisibility()); // 58 / 60 ≥ 0.95
		assertEquals(4f, stars.getRating(), 0f);

		// The download goes through the DownloadService that showMemory bound.
		row(list, 0).findViewById(R.id.img_download).performClick();
		// The row's progress bar shows straight after the click, before the download has finished.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.progress2).getVisibility());
		// The file is expected under DCIM/Camera, named after the video with .mp4 added.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/swing.mp4");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "视频下载成功，请到相册查看".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The saved file must hold exactly the bytes the server keeps for the video.
		assertArrayEquals(video.data, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void shareMarksTheVideoSharedThenOffersWeChatShowFieldAndFamilyCircle() throws Exception {
		String uid = login("19800000007", "DEVIDSHARE00000007");
		Memories.Video video = memories().addDeviceVideo(uid, "picnic", System.currentTimeMillis() - DAY, 0, "");
		RecyclerView list = page(showMemory(), 0);
		waitUntil(() -> list.getAdapter().getItemCount() == 1);

		PopupWindow sheet = shareSheet(list);
		// The shared mark is already on the server by the time shareSheet returns the showing
		// sheet.
		assertTrue(memories().shared.get("19800000007").contains(video.id));
		sheet.getContentView().findViewById(R.id.share_wxfriend).performClick(); // 友盟分享替身：报给监听者，没有分享服务
		// Picking a share target closes the sheet.
		assertFalse(sheet.isShowing());

		// A new sheet is opened for each target because picking one closes the sheet.
		shareSheet(list).getContentView().findViewById(R.id.share_showfield).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShareShowfieldActivity.class.getName(), next.getComponent().getClassName());
		// The show field screen receives the video as a serializable VideoInfo extra.
		assertEquals(video.id, ((VideoInfo) next.getSerializableExtra("VideoInfo")).getVideoId());

		shareSheet(list).getContentView().findViewById(R.id.share_FamilyCircle).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.alerdialog_edt)).setText("sunny day");
		dialog.findViewById(R.id.alerdialog_ok).performClick();
		List<FamilyCircle.Post> posts = FamilyCircle.of(server()).posts;
		// Polled until the last post is this video, since a server request creates the post.
		waitUntil(() -> !posts.isEmpty() && video.id.equals(posts.get(posts.size() - 1).videoId));
		assertEquals("sunny day", posts.get(posts.size() - 1).label);
		// The post is filed under the device that recorded the video.
		assertEquals(uid, posts.get(posts.size() - 1).devId);
	}

	@Test
	public void shareToShowFieldPublishesUnderTheChosenTag() throws Exception {
		String uid = login("19800000008", "DEVIDSHOW000000008");
		Memories.Video video = memories().addDeviceVideo(uid, "reading", System.currentTimeMillis() - DAY, 0, "");
		RecyclerView list = page(showMemory(), 0);
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		shareSheet(list).getContentView().findViewById(R.id.share_showfield).performClick();
		// Robolectric only records the started intent, so the screen is built from that intent by
		// hand and registered for teardown.
		ShareShowfieldActivity show = open(ShareShowfieldActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ListView categories = (ListView) show.findViewById(R.id.tagListView);
		// Three categories are loaded; row 1 is clicked with position and id both 1.
		waitUntil(() -> categories.getAdapter().getCount() == 3);
		categories.performItemClick(categories.getChildAt(1), 1, 1); // 学习
		FlowTagLayout tags = (FlowTagLayout) show.findViewById(R.id.flowTagLayout);
		// Choosing a category loads its tags into the flow layout; three are expected.
		waitUntil(() -> tags.getChildCount() == 3);
		tags.getChildAt(0).performClick(); // 朗读
		((EditText) show.findViewById(R.id.edt_name)).setText("晨读");
		show.findViewById(R.id.btn_save).performClick();

		// Saving publishes the show and finishes the screen; the wait ends once the screen is
		// finishing.
		waitUntil(show::isFinishing);
		ShowField.Show published = ShowField.of(server()).shows.get(video.id);
		// The show is stored under the video's id with the chosen tag's id and the typed label.
		assertEquals("21", published.tagId);
		assertEquals("晨读", published.label);
		// The next screen is read from the show field screen's own shadow, since that activity
		// started it.
		assertEquals("com.DalmeLix.VideoPlayActivity",
				shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	/** 点第一行的分享：服务器记下已分享后弹出分享面板 */
	static PopupWindow shareSheet(RecyclerView list) throws Exception {
		// Taken before the click so the wait below can tell the new sheet from one left by an
		// earlier call.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		row(list, 0).findViewById(R.id.video_share).performClick();
		// Waits for a different popup to become the latest, so the sheet of a previous share is
		// never returned.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		return sheet;
	}

	// ---- helpers ----

	static Memories memories() {
		// The server's memory store; tests add videos to it and read their state back.
		return Memories.of(server());
	}

	static String inDays(int days) {
		// Seconds since the epoch, as a string, the given number of days from now; negative days
		// give a past time. inDays(30) adds 2,592,000,000 ms to now before dividing by 1000.
		return String.valueOf((System.currentTimeMillis() + days * DAY) / 1000);
	}

	/** 注册、激活设备（云存储还有一年），再从登录页登录，像用户那样 */
	static String login(String phone, String uid) throws Exception {
		registerUser(phone, "pw9");
		addDevice(phone, "pw9", uid);
		// A year of plan, which tests overwrite when they need a device near or past its end.
		server().devices.get(uid).f.put("validTime", inDays(365));
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		// Registered so closeAll tears the login screen down after the test.
		opened.add(controller);
		LoginActivity login = controller.get();
		((EditText) login.findViewById(R.id.et_count)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("pw9");
		login.findViewById(R.id.btn_login).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Pops started intents one at a time until MainFragmentActivity's appears; intents for
		// other screens are consumed, and the wait retries while the login is still running.
		waitUntil(() -> {
			Intent next;
			while ((next = app.getNextStartedActivity()) != null) {
				if (MainFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
					return true;
				}
			}
			return false;
		});
		// Returns the device id, which tests use as the owner of the videos they add.
		return uid;
	}

	/** Robolectric 不自己起绑定的服务：让 bindService 连到一个真的 DownloadService */
	static void serveDownloads() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
		// Creates the service and takes its binder from onBind with the same intent.
		IBinder binder = Robolectric.buildService(DownloadService.class, intent).create().get().onBind(intent);
		// Registers that binder for the DownloadService component, so bindService for it connects
		// to this live instance.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), binder);
	}

	static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume; the controller is kept so
		// closeAll can destroy it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** 主界面建好却不显示的回忆页，交给一个界面显示 */
	static NewMemoryFragment showMemory() {
		// The download binding must be registered before the fragment is attached.
		serveDownloads();
		// A bare FragmentActivity with no intent hosts the fragment on its own.
		FragmentActivity host = open(FragmentActivity.class, null);
		NewMemoryFragment memory = new NewMemoryFragment();
		// commitNow attaches the fragment synchronously, so getView is ready when this returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, memory).commitNow();
		return memory;
	}

	/** 回忆页第 index 页（最新/最热/收藏）的列表 */
	static RecyclerView page(NewMemoryFragment memory, int index) throws Exception {
		// Takes the pager page for the tab, then that page's RecyclerView.
		return (RecyclerView) pagerPage((ViewPager) memory.getView().findViewById(R.id.viewPager), index).findViewById(R.id.recyclerview);
	}

	/** 翻页器的第 index 页：它只留当前页和左右各一页，从左到右排着 */
	static View pagerPage(ViewPager pager, int index) throws Exception {
		// The pager keeps the current page and at most one neighbour on each side, so the wait
		// expects min(cur + 1, count - 1) - max(cur - 1, 0) + 1 children: with 3 pages, cur 0
		// gives 2, cur 1 gives 3 and cur 2 gives 2. Different left edges for the first two
		// children show that layout has placed them.
		waitUntil(() -> {
			int cur = pager.getCurrentItem();
			return pager.getChildCount() == Math.min(cur + 1, pager.getAdapter().getCount() - 1) - Math.max(cur - 1, 0) + 1
					&& pager.getChildAt(0).getLeft() != pager.getChildAt(1).getLeft();
		});
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// Children are in the order they were added, not by position, so they are sorted by left
		// edge to match adapter order.
		Collections.sort(pages, (a, b) -> a.getLeft() - b.getLeft());
		// The leftmost kept page is max(0, cur - 1), and subtracting it maps a page index to a
		// list index: cur 2 and index 2 give list index 1.
		return pages.get(index - Math.max(0, pager.getCurrentItem() - 1));
	}

	static View row(RecyclerView list, int position) {
		// Null when the position is not bound, for example scrolled off or not yet laid out.
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
		return row == null ? null : row.itemView;
	}

	static String rowText(RecyclerView list, int position, int id) {
		View row = row(list, position);
		// Returns null for an unbound row so waitUntil conditions keep polling instead of
		// throwing.
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}
}
