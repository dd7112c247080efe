/*
 * Robolectric tests of the children's audio features. Before every test the player and the
 * listening-history singletons are rebuilt, and fake media makes every track 5 seconds long and
 * ready at once. Most tests register a user with a device through the app server, log in through
 * LoginActivity, and walk from the main screen's audio tab into album lists, album track pages,
 * search and history. Screens are built from the intents the app itself starts, taken from the
 * shadow application's queue by started(), so each screen gets the app's own extras. Results are
 * read from the shared player, from DBAudio's history rows, and from the DeviceHttp record of the
 * user's device UID.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.db.AudioPathDB;
import com.db.DBAudio;
import com.jalnorio.MainFragment.AudioHistoryActivity;
import com.jalnorio.MainFragment.AudioPlayActivity;
import com.jalnorio.MainFragment.AudioPlayFragment;
import com.jalnorio.MainFragment.AudioSearchActivity;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.activity.AudioActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.service.AudioPlayService;
import com.jalnorio.twicedeveloper.servicecenter.AudioListActivity;
import com.jalnorio.twicedeveloper.servicecenter.ServiceCenterFragment;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import appserver.DeviceHttp;

/** Children's albums, album tracks and playback, track search, mini player, listening history, sending tracks to the lamp. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	/**
	 * Gives access to the queue of started activities and to the latest popup window.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private XmPlayerManager player;

	@Before
	public void freshProcess() throws Exception {
		// Makes sure the app server is running before any screen sends a request.
		server();
		// 一个新进程：播放器和点播历史库的单例重新建（DBAudio 在建时读当前用户）
		XmPlayerManager.release();
		Field db = DBAudio.class.getDeclaredField("dbAudio");
		db.setAccessible(true);
		db.set(null, null);
		// ButterKnife 的防连点开关是静态的，上一个测试末尾的点击可能没等到它复位
		Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		clicks.setAccessible(true);
		clicks.set(null, true);
		// 每个声音 5 秒，立即就绪
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		// Built only after release and the reflection resets above, so each test gets a fresh
		// instance.
		player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());
	}

	// ---- jobs, from the app's start ----

	@Test
	public void serviceCentreRowShowsTheAlbumsOfItsTagTwentyAPage() throws Exception {
		// Row 0 of the service centre list is the 宝宝儿歌 tag.
		AudioListActivity list = albumList("16800000001", 0);
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
		waitUntil(() -> albums(rv).size() > 0);
		assertEquals("宝宝儿歌", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
		// 20 is the size of one page; later pages need a scroll to load.
		assertEquals(20, albums(rv).size());
		assertEquals("宝宝儿歌精选", albums(rv).get(0).getAlbumTitle()); // 播放量最高的在前
		for (Album a : albums(rv)) {
			assertEquals("儿歌大全", a.getAlbumTags());
		}
	}

	@Test
	public void albumShowsItsTracksAndATapPlaysTheListFromThatTrack() throws Exception {
		AudioPlayActivity play = sanZiJing("16800000002");
		assertEquals("三字经诵读", text(play, R.id.album_title));
		assertEquals("国学启蒙", text(play, R.id.album_category));
		assertEquals("国学小课堂", text(play, R.id.album_nickname));
		RecyclerView rv = (RecyclerView) play.findViewById(R.id.RecyclerView);
		// The first page holds 50 of the album's 55 tracks; scrolling to the end loads the
		// remaining 5.
		assertEquals(50, rv.getAdapter().getItemCount());
		scrollToEnd(rv);
		waitUntil(() -> rv.getAdapter().getItemCount() == 55);

		// Row 2 is the third track, so its id is 100501 + 2 = 100503. A next sound exists because
		// the whole list is queued from that row onward.
		clickRow(rv, 2);
		assertEquals("三字经 第3段", SharedPrefereceHelper.getString("audioName", ""));
		assertEquals(100503, player.getCurrSound().getDataId());
		assertTrue(player.hasNextSound());
		assertEquals(View.VISIBLE, play.findViewById(R.id.MyAudioPlayView).getVisibility());
	}

	@Test
	public void searchFromTheServiceCentreMenuFindsTracksPagedAndPlays() throws Exception {
		MainFragmentActivity main = audioTab("16800000003");
		Toolbar toolbar = (Toolbar) serviceCentre(main).getView().findViewById(R.id.toolbar);
		// Triggers the toolbar's search item, which starts the search screen.
		toolbar.getMenu().performIdentifierAction(R.id.search, 0);
		AudioSearchActivity search = open(AudioSearchActivity.class);
		((EditText) search.findViewById(R.id.edit_search)).setText("三字经");
		search.findViewById(R.id.search).performClick();
		RecyclerView rv = (RecyclerView) search.findViewById(R.id.RecyclerView);
		waitUntil(() -> rv.getAdapter().getItemCount() == 50);
		scrollToEnd(rv);
		waitUntil(() -> rv.getAdapter().getItemCount() == 55);

		clickRow(rv, 0);
		assertEquals("三字经 第1段", SharedPrefereceHelper.getString("audioName", ""));
		assertEquals(100501, player.getCurrSound().getDataId());
	}

	@Test
	public void miniPlayerShowsTheTrackTogglesSeeksClosesAndSavesEachSwitch() throws Exception {
		AudioPlayActivity play = sanZiJing("16800000004");
		clickRow((RecyclerView) play.findViewById(R.id.RecyclerView), 0);
		// 1.5 s into the 5 s track, the bar shows 00:01 and progress 20, which is one whole second
		// out of five.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		View bar = play.findViewById(R.id.MyAudioPlayView);
		assertEquals("三字经 第1段", text(bar, R.id.audio_name));
		assertEquals("00:01/00:05", text(bar, R.id.audio_time));
		assertEquals(20, ((SeekBar) bar.findViewById(R.id.progressBar)).getProgress());
		assertTrue(bar.findViewById(R.id.audio_play_menu).isSelected());

		// Tapping this area pauses the player and clears the selected state; tapping it again
		// resumes playback.
		bar.findViewById(R.id.audio_linear).performClick();
		assertFalse(player.isPlaying());
		assertFalse(bar.findViewById(R.id.audio_play_menu).isSelected());
		bar.findViewById(R.id.audio_linear).performClick();
		assertTrue(player.isPlaying());

		SeekBar seek = (SeekBar) bar.findViewById(R.id.progressBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		seek.setProgress(60);
		drag.onStopTrackingTouch(seek); // 拖到 60%：3 秒处
		// Playback resumes from 3 s; 1.5 s later it is at 4.5 s, shown as 00:04.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("00:04/00:05", text(bar, R.id.audio_time));

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 第 1 段播完，接着第 2 段
		assertEquals("三字经 第2段", text(bar, R.id.audio_name));
		// History is newest first, so the automatic switch to the second track put 100502 ahead of
		// 100501.
		assertEquals(Arrays.asList("100502", "100501"), savedIds());

		// Closing hides the bar and stops the player as well.
		bar.findViewById(R.id.close_view).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(player.isPlaying());
	}

	@Test
	public void historyListsTheTracksPlayedLastFirstAndPlaysThem() throws Exception {
		AudioPlayActivity play = sanZiJing("16800000005");
		RecyclerView tracks = (RecyclerView) play.findViewById(R.id.RecyclerView);
		clickRow(tracks, 0);
		// Row 3 is 第4段, which becomes history row 0 because it was played last.
		clickRow(tracks, 3);

		AudioHistoryActivity history = Robolectric.buildActivity(AudioHistoryActivity.class,
				new Intent(play, AudioHistoryActivity.class)).setup().get();
		RecyclerView rv = (RecyclerView) history.findViewById(R.id.RecyclerView);
		waitUntil(() -> rv.getAdapter().getItemCount() == 2);
		assertEquals("三字经 第4段", rowTitle(rv, 0));
		assertEquals("三字经 第1段", rowTitle(rv, 1));

		// History row 1 holds 第1段, so tapping it plays 100501 again.
		clickRow(rv, 1);
		assertEquals(100501, player.getCurrSound().getDataId());
		assertEquals("三字经 第1段", SharedPrefereceHelper.getString("audioName", ""));
	}

	@Test
	public void rowIconSendsATrackToTheLampAndStopsIt() throws Exception {
		AudioPlayActivity play = sanZiJing("16800000006");
		String uid = SharedPrefereceHelper.getString("dev_uid", "");
		RecyclerView rv = (RecyclerView) play.findViewById(R.id.RecyclerView);
		String url = sanZiJingUrl(1);

		// The row's "点播" entry sends row 1's URL (track 100502) to the lamp. The lamp records it
		// with flage "3", and the URL is also kept in the PlayMachineURL preference.
		lampPopup(rv, 1).findViewById(R.id.machine_dianbo).performClick();
		waitUntil(() -> url.equals(DeviceHttp.lamp(uid).playing));
		assertEquals("3", DeviceHttp.lamp(uid).flage);
		waitUntil(() -> "点播成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(url, SharedPrefereceHelper.getString("PlayMachineURL", ""));
		// Sending to the lamp adds the track to the history without playing it locally.
		assertEquals(Arrays.asList("100502"), savedIds());

		// A fresh popup is opened for row 1; its "停播" entry clears what the lamp is playing.
		lampPopup(rv, 1).findViewById(R.id.machine_tingbo).performClick();
		waitUntil(() -> DeviceHttp.lamp(uid).playing.isEmpty());
		waitUntil(() -> "停播成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void albumBrowserTabsOpenAlbumsSearchAndHistory() throws Exception {
		MainFragmentActivity main = logIn("16800000007");
		AudioPlayFragment browser = new AudioPlayFragment();
		// Puts a new album browser in place of whichever tab fragment is visible.
		main.switchContent(shownFragment(main), browser);
		ShadowLooper.idleMainLooper();
		RecyclerView rv = (RecyclerView) browser.getView().findViewById(R.id.RecyclerView);
		waitUntil(() -> rv.getAdapter().getItemCount() == 20);
		assertEquals("宝宝儿歌精选", rowTitle(rv, 0));

		// The story tab reloads the same list with its 2 albums; the first one opens with tag "2"
		// and album id 1003.
		browser.getView().findViewById(R.id.tv_story).performClick();
		waitUntil(() -> rv.getAdapter().getItemCount() == 2);
		assertEquals("睡前故事", rowTitle(rv, 0));
		clickRow(rv, 0);
		Intent album = started(AudioPlayActivity.class);
		assertEquals("2", album.getStringExtra("AlbumTag"));
		assertEquals(1003, ((Album) album.getParcelableExtra("Album")).getId());

		browser.getView().findViewById(R.id.text_search).performClick();
		assertNotNull(started(AudioSearchActivity.class));
		// The ButterKnife debounce switch only resets on a later looper pass, so the looper runs
		// before the next click.
		ShadowLooper.idleMainLooper();
		browser.getView().findViewById(R.id.audio_history).performClick();
		assertNotNull(started(AudioHistoryActivity.class));
	}

	@Test
	public void backgroundServicePlaysATrackList() throws Exception {
		// The service is created before its static audioplay method is called.
		Robolectric.buildService(AudioPlayService.class).create();
		// A one-element array lets the anonymous callback hand its result back, because captured
		// locals must be effectively final.
		TrackList[] list = new TrackList[1];
		Map<String, String> p = new HashMap<>();
		p.put("album_id", "1003");
		CommonRequest.getTracks(p, new IDataCallBack<TrackList>() {
			@Override
			public void onSuccess(TrackList object) {
				list[0] = object;
			}

			@Override
			public void onError(int code, String message) {
			}
		});
		waitUntil(() -> list[0] != null);
		// Index 1 picks the list's second track, which the assertion below expects to be 龟兔赛跑.
		AudioPlayService.audioplay(list[0], 1);
		ShadowLooper.idleMainLooper();
		assertEquals("龟兔赛跑", ((Track) player.getCurrSound()).getTrackTitle());
		assertTrue(player.isPlaying());
	}

	@Test
	public void catalogueDumpWritesTheTracksOfEveryEnglishAlbum() throws Exception {
		AudioActivity dump = Robolectric.buildActivity(AudioActivity.class).setup().get();
		// 主机上没有 /sdcard：写到临时文件
		File out = File.createTempFile("dump", ".txt");
		// createTempFile creates the file, so it is deleted to leave only a unique path that the
		// dump itself must create.
		out.delete();
		// The screen's private output file is swapped for the temporary one by reflection.
		Field file = AudioActivity.class.getDeclaredField("file");
		file.setAccessible(true);
		file.set(dump, out);

		dump.findViewById(R.id.button).performClick();
		// Polls until the screen's two counters read 6 and 2 before the file is read.
		waitUntil(() -> "6".equals(text(dump, R.id.textView48)));
		assertEquals("2", text(dump, R.id.textView481));
		String written = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(written.contains("Twinkle Twinkle Little Star"));
		assertTrue(written.contains("Letter C"));
		out.delete();
	}

	// ---- rules the jobs rest on ----

	@Test
	public void albumPagingStopsAtTheLastPage() throws Exception {
		// Opens the album list directly, with the same title and position that row 0 of the
		// service centre passes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class)
				.putExtra(Contrast.TITLE_NAME, "宝宝儿歌").putExtra(Contrast.POSITION, 0);
		AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
		waitUntil(() -> albums(rv).size() == 20);
		// Position 20 is the load-more footer after the first 20 albums. Showing it loads the next
		// page, which adds 3 albums for 23 in total.
		rv.scrollToPosition(20); // 加载更多的尾行
		waitUntil(() -> albums(rv).size() == 23);
		rv.scrollToPosition(23);
		ShadowLooper.idleMainLooper();
		// Once the last page is in, the footer at position 23 shows the no-more-data text and
		// loads nothing else.
		assertEquals("没有更多数据了", rowText(rv, 23));
		assertEquals(23, albums(rv).size());
	}

	@Test
	public void historyKeepsOneRowPerTrack() throws Exception {
		AudioPlayActivity play = sanZiJing("16800000008");
		RecyclerView rv = (RecyclerView) play.findViewById(R.id.RecyclerView);
		clickRow(rv, 0);
		clickRow(rv, 1);
		// Playing 100501 again moves its single row to the front instead of adding a second one.
		clickRow(rv, 0);
		assertEquals(Arrays.asList("100501", "100502"), savedIds());
	}

	@Test
	public void pickedTracksGoToTheLampAsOnePlaylistOfAtMostTwenty() throws Exception {
		AudioPlayActivity play = sanZiJing("16800000009");
		String uid = SharedPrefereceHelper.getString("dev_uid", "");
		RecyclerView rv = (RecyclerView) play.findViewById(R.id.RecyclerView);
		TextView right = (TextView) play.findViewById(R.id.base_tv_right);
		// The right toolbar button switches the rows into multi-select mode; its label becomes
		// "取消".
		right.performClick();
		assertEquals("取消", right.getText().toString());
		List<String> picked = new ArrayList<>();
		// The 21st tap is refused with a toast, so only the first 20 URLs are expected on the
		// lamp.
		for (int i = 0; i < 21; i++) {
			clickRow(rv, i);
			if (i < 20) {
				picked.add(sanZiJingUrl(i));
			}
		}
		assertEquals("最多只能选择20首歌曲", ShadowToast.getTextOfLatestToast());
		assertEquals("点播(20)", right.getText().toString());

		// Pressing again sends the picks as one playlist, leaves multi-select and saves all 20
		// tracks to the history.
		right.performClick();
		waitUntil(() -> DeviceHttp.lamp(uid).playlist.size() == 20);
		assertEquals(picked, DeviceHttp.lamp(uid).playlist);
		assertEquals("多选", right.getText().toString());
		assertEquals(20, savedIds().size());
	}

	@Test
	public void searchWithoutTextOrMatchesSaysSo() throws Exception {
		AudioSearchActivity search = Robolectric.buildActivity(AudioSearchActivity.class).setup().get();
		search.findViewById(R.id.search).performClick();
		assertEquals("请输入歌曲名称!", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(); // 按钮防连点，下一帧才再响应
		((EditText) search.findViewById(R.id.edit_search)).setText("没有这首歌");
		search.findViewById(R.id.search).performClick();
		waitUntil(() -> "未搜索到指定歌曲".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((RecyclerView) search.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
	}

	// ---- helpers ----

	/** Registers the user with a device, logs in on the login screen and opens the main screen it leads to. */
	private MainFragmentActivity logIn(String phone) throws Exception {
		// Each phone gets its own device, "DEVIDAUD" + phone + "000", so that tests never share a
		// UID.
		registerUser(phone, "pw");
		addDevice(phone, "pw", "DEVIDAUD" + phone + "000");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_count)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("pw");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the intent once it shows up in the queue.
		waitUntil(() -> (next[0] = started(MainFragmentActivity.class)) != null);
		return Robolectric.buildActivity(MainFragmentActivity.class, next[0]).setup().get();
	}

	/** The main screen on its audio tab (the service centre). */
	private MainFragmentActivity audioTab(String phone) throws Exception {
		MainFragmentActivity main = logIn(phone);
		main.findViewById(R.id.rb_audio).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Service centre row → its album list. */
	private AudioListActivity albumList(String phone, int row) throws Exception {
		MainFragmentActivity main = audioTab(phone);
		clickRow((RecyclerView) serviceCentre(main).getView().findViewById(R.id.recycler), row);
		return open(AudioListActivity.class);
	}

	/** 名人国学 → 三字经诵读 (55 tracks), with its first page of tracks loaded. */
	private AudioPlayActivity sanZiJing(String phone) throws Exception {
		// Service centre row 2 lists two albums; the second one, 三字经诵读, opens with AlbumTag "3".
		AudioListActivity list = albumList(phone, 2);
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
		waitUntil(() -> albums(rv).size() == 2);
		assertEquals("三字经诵读", albums(rv).get(1).getAlbumTitle());
		clickRow(rv, 1);
		AudioPlayActivity play = open(AudioPlayActivity.class);
		assertEquals("3", play.getIntent().getStringExtra("AlbumTag"));
		waitUntil(() -> ((RecyclerView) play.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() == 50);
		return play;
	}

	private static ServiceCenterFragment serviceCentre(MainFragmentActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ServiceCenterFragment) {
				return (ServiceCenterFragment) f;
			}
		}
		throw new AssertionError("service centre not shown");
	}

	private static Fragment shownFragment(MainFragmentActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The first visible fragment is taken to be the tab on show.
			if (f.isVisible()) {
				return f;
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** The next started intent for the given screen (others are skipped), or null. */
	private Intent started(Class<?> type) {
		Intent next;
		// Intents for other screens are taken off the queue and dropped, so a later call can no
		// longer find them.
		while ((next = app.getNextStartedActivity()) != null) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** Opens the screen the app just started, with the app's intent. */
	private <T extends Activity> T open(Class<T> type) {
		Intent intent = started(type);
		assertNotNull(type.getSimpleName() + " not started", intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The lamp popup of a track row (its icon pressed). */
	private View lampPopup(RecyclerView rv, int position) {
		row(rv, position).findViewById(R.id.track_play_machine).performClick();
		return app.getLatestPopupWindow().getContentView();
	}

	private static View row(RecyclerView rv, int position) {
		// The looper runs after scrolling so the row gets laid out. Without that the holder lookup
		// returns null and the assertion fails.
		rv.scrollToPosition(position);
		ShadowLooper.idleMainLooper();
		RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position, holder);
		return holder.itemView;
	}

	private static void clickRow(RecyclerView rv, int position) {
		row(rv, position).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void scrollToEnd(RecyclerView rv) {
		// A scroll much taller than the list reaches its end, which is what triggers loading the
		// next page.
		rv.scrollBy(0, 100000);
		ShadowLooper.idleMainLooper();
	}

	private static String rowTitle(RecyclerView rv, int position) {
		View row = row(rv, position);
		TextView title = (TextView) row.findViewById(R.id.track_name);
		// Track rows carry track_name and album rows carry album_title, so the lookup falls back
		// from one to the other.
		return (title != null ? title : (TextView) row.findViewById(R.id.album_title)).getText().toString();
	}

	private static String rowText(RecyclerView rv, int position) {
		// The footer row is itself a TextView, so its text is read directly.
		return ((TextView) row(rv, position)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static List<Album> albums(RecyclerView rv) {
		// These are the adapter's data items, the albums loaded so far, which is why the footer
		// row is never counted.
		return ((com.chad.library.adapter.base.BaseQuickAdapter<Album, ?>) rv.getAdapter()).getData();
	}

	/** The play URL of 三字经诵读's track at a row, as the catalogue gives it. */
	private static String sanZiJingUrl(int position) {
		// Track ids run on from 100501, so row 0 maps to 100501.mp3 and row 1 to 100502.mp3.
		return "http://audio.example/track/" + (100501 + position) + ".mp3";
	}

	/** The current user's listening history, newest first, as the history screen reads it. */
	private static List<String> savedIds() {
		List<String> ids = new ArrayList<>();
		for (AudioPathDB row : DBAudio.getIntstance().SelectorData()) {
			ids.add(row.getAudioDataID());
		}
		return ids;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
