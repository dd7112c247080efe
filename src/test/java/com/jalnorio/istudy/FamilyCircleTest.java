/*
 * Robolectric tests that drive FamilyCircleActivity against the in-process app server reached
 * through AppTestSupport. Each test first seeds data over HTTP with loggedInWithDevice and share,
 * then opens the activity through open and waits on the feed's RecyclerView. It then checks both
 * the rows on screen and the server's FamilyCircle record of posts, comments and stored objects.
 * The proxy properties are set once per class and restored afterwards, and the fake microphone is
 * installed before each test. Every controller that open records is torn down in closeScreens, so
 * screens never outlive their test.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.FamilyCircleActivity;
import com.jalnorio.oss.UIDispatcher;
import com.jalnorio.oss.UIProgressCallback;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import appserver.FamilyCircle;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import net.lanvolia.imageviewpager.activity.ImagePagerActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyCircleTest {

	/**
	 * Static, so phone numbers keep rising across all tests of the class in one JVM; newPhone also
	 * skips numbers the server already has.
	 */
	private static int users;
	/**
	 * The previous values that System.setProperty returned, which are null if the property was
	 * unset; restore uses them to put things back as they were.
	 */
	private static String proxyHost, nonProxyHosts;
	/**
	 * An instance field, so JUnit 4's fresh instance per test gives each test an empty list of
	 * screens to close.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * The OSS SDK looks host names up through its own HTTP DNS service (a fixed outside address) unless a proxy is
	 * configured; this turns that lookup off without proxying anything, so the upload goes by the hosts file.
	 */
	@BeforeClass
	public static void noHttpDns() {
		proxyHost = System.setProperty("http.proxyHost", AppServer.DEV_IP);
		// In the JDK's proxy selection the pattern "*" matches every host, so no request is
		// actually sent to the proxy host set on the line above.
		nonProxyHosts = System.setProperty("http.nonProxyHosts", "*");
	}

	/** A microphone that delivers a quiet tone in real time, as a device's would. */
	@Before
	public void microphone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// Sleeping one millisecond per 32 bytes paces reads like a live source; for
					// example, a 3200-byte read takes 100 ms. An interrupt ends the read with 0
					// bytes.
					Thread.sleep(size / 32);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// A repeating ramp of 0 to 15, small values that keep the signal low and never
					// silent.
					data[offset + i] = (byte) (i % 16);
				}
				return size;
			}
		});
	}

	/** Closes the screens (they stay on the app's event bus until destroyed); running the main looper also lets ButterKnife take clicks again. */
	@After
	public void closeScreens() {
		ShadowLooper.idleMainLooper();
		// Pairs with setSource in microphone, so no source outlives the test that installed it.
		ShadowAudioRecord.clearSource();
		for (ActivityController<?> c : opened) {
			// The controllers were fully set up in open, so they are taken down in lifecycle
			// order.
			c.pause().stop().destroy();
		}
	}

	@AfterClass
	public static void restore() {
		restore("http.proxyHost", proxyHost);
		restore("http.nonProxyHosts", nonProxyHosts);
	}

	private static void restore(String key, String value) {
		// System.setProperty throws on a null value, so a property that had no value before is
		// cleared instead.
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	@Test
	public void feedShowsNewestTenThenNextPage() throws Exception {
		String[] me = loggedInWithDevice();
		for (int i = 1; i <= 11; i++) {
			share(me, i == 11 ? "2" : "1", "post " + i);
		}
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 10);
		assertEquals("post 11", text(row(activity, 0), R.id.tv_content));
		JCVideoPlayerStandard video = (JCVideoPlayerStandard) row(activity, 0).findViewById(R.id.video_play);
		assertEquals(View.VISIBLE, video.startButton.getVisibility());
		assertEquals("http://media.example/post_11.mp4", video.url);
		assertEquals(View.GONE, ((JCVideoPlayerStandard) row(activity, 1).findViewById(R.id.video_play)).startButton.getVisibility());
		recycler(activity).scrollToPosition(9);
		waitUntil(() -> rows(activity) == 11);
		assertEquals("post 1", text(row(activity, 10), R.id.tv_content));
	}

	@Test
	public void textCommentIsStoredAndShownUnderThePost() throws Exception {
		String[] me = loggedInWithDevice();
		share(me, "1", "picnic");
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 1);
		View row = row(activity, 0);
		((EditText) row.findViewById(R.id.edt_play)).setText("nice day");
		row.findViewById(R.id.tv_send).performClick();
		waitUntil(() -> comments(me).size() == 1);
		assertEquals("0", comments(me).get(0).type);
		assertEquals("nice day", comments(me).get(0).text);
		waitUntil(() -> text(row(activity, 0), R.id.comment).equals("我：nice day"));
	}

	@Test
	public void heldVoiceCommentIsUploadedAndPostedWithItsUrl() throws Exception {
		String[] me = loggedInWithDevice();
		share(me, "1", "garden");
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 1);
		View speak = openSpeakPopup(activity);
		touch(speak, MotionEvent.ACTION_DOWN, 10);
		File dir = new File(Environment.getExternalStorageDirectory(), "bwjy/LeaveMessage");
		assertEquals(1, dir.list().length);
		touch(speak, MotionEvent.ACTION_UP, 10 + speak.getHeight() / 2);
		waitUntil(() -> comments(me).size() == 1);
		FamilyCircle.Comment c = comments(me).get(0);
		assertEquals("1", c.type);
		String prefix = "http://memory100.oss-cn-qingdao.aliyuncs.com/voiceMessage/" + me[0] + "/" + me[1] + "/";
		assertTrue(c.text, c.text.startsWith(prefix) && c.text.endsWith(".mp3"));
		// c.text starts with prefix, so the offset of "voiceMessage" within prefix is also its
		// offset within c.text. The substring is then the object path, which the server stores
		// under the bucket name "memory100/".
		byte[] stored = FamilyCircle.of(server()).objects.get("memory100/" + c.text.substring(prefix.indexOf("voiceMessage")));
		assertTrue(stored != null && stored.length >= 44);
		assertEquals(0, dir.list().length);
		waitUntil(() -> text(row(activity, 0), R.id.comment).equals("我：♪ 点击播放语音"));
	}

	/** 主线程执行进度回调组时，上传线程的下一个进度事件又往组里加一个：不抛异常，加的也留着 */
	@Test
	public void progressCallbackAddedWhileTheGroupRunsIsKept() {
		// A one-element array lets the lambdas set a flag even though they can only capture
		// effectively final variables.
		boolean[] ran = new boolean[1];
		UIProgressCallback<Object> progress = new UIProgressCallback<>(new UIDispatcher(Looper.getMainLooper()));
		// The outer callback runs on the main looper after the first progress event and adds the
		// inner one. The second event then runs the group, inner callback included, so ran[0]
		// shows that the addition was kept.
		progress.addCallback(() -> progress.addCallback(() -> ran[0] = true));
		progress.onProgress(null, 1, 2);
		ShadowLooper.idleMainLooper();
		progress.onProgress(null, 2, 2);
		ShadowLooper.idleMainLooper();
		assertTrue(ran[0]);
	}

	@Test
	public void voiceCommentReleasedOutsideTheButtonIsCancelled() throws Exception {
		String[] me = loggedInWithDevice();
		share(me, "1", "beach");
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 1);
		View speak = openSpeakPopup(activity);
		int objects = FamilyCircle.of(server()).objects.size();
		touch(speak, MotionEvent.ACTION_DOWN, 10);
		touch(speak, MotionEvent.ACTION_UP, 10 + speak.getHeight() + 1);
		// Gives any upload that was wrongly started time to reach the server before the counts are
		// compared.
		settle(1500);
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "bwjy/LeaveMessage").list().length);
		assertEquals(objects, FamilyCircle.of(server()).objects.size());
		assertEquals(0, comments(me).size());
	}

	@Test
	public void tappingAVoiceCommentPlaysItUntilItEnds() throws Exception {
		String[] me = loggedInWithDevice();
		share(me, "1", "song");
		String url = "http://memory100.oss-cn-qingdao.aliyuncs.com/voiceMessage/x/y/z/vm1.mp3";
		post(Global.CommentForContent, "userId", me[0], "contentId", FamilyCircle.of(server()).posts.get(
				FamilyCircle.of(server()).posts.size() - 1).id, "type", "1", "comment", url);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 1);
		ViewGroup comments = (ViewGroup) row(activity, 0).findViewById(R.id.comment);
		assertEquals("u" + me[0] + "：♪ 点击播放语音", text(comments, 0));
		comments.getChildAt(0).performClick();
		waitUntil(() -> text(commentsOf(activity), 0).endsWith("正在播放语音..."));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitUntil(() -> text(commentsOf(activity), 0).endsWith("点击播放语音"));
	}

	@Test
	public void tappingAPictureOpensTheImageViewer() throws Exception {
		String[] me = loggedInWithDevice();
		share(me, "1", "cake");
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 1);
		((JCVideoPlayerStandard) row(activity, 0).findViewById(R.id.video_play)).thumbImageView.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.image_pager)).getAdapter().getCount());
		assertEquals("1/1", text(pager.getWindow().getDecorView(), R.id.image_pager_indicator));
	}

	@Test
	public void sharingAndSwitchingDevicesReloadTheFeed() throws Exception {
		String[] me = loggedInWithDevice();
		String other = "DEVIDB" + me[0];
		addDevice(me[0], "pw", other);
		share(me, "1", "first");
		FamilyCircleActivity activity = open();
		waitUntil(() -> rows(activity) == 1);
		share(me, "1", "second");
		// Only the bus event tells the open activity to refetch; without it the second share would
		// not show up in the row count.
		BusEven.getInstance().post("Phpto_Video_Send");
		waitUntil(() -> rows(activity) == 2);
		assertEquals("second", text(row(activity, 0), R.id.tv_content));

		share(new String[]{me[0], other}, "1", "other device");
		activity.findViewById(R.id.Change_dev).performClick();
		RecyclerView devices = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.memory_RecyclerView);
		// Lets the popup's device list lay out its rows before a child is read.
		settle(100);
		// Child 1 is the second device in the list, which this test expects to be the one added
		// later, other.
		devices.getChildAt(1).findViewById(R.id.tv_dev_nickname).performClick();
		waitUntil(() -> rows(activity) == 1 && text(row(activity, 0), R.id.tv_content).equals("other device"));
		assertEquals(other, SharedPrefereceHelper.getString("dev_uid", ""));
		assertEquals(other, ((TextView) activity.findViewById(R.id.Change_dev)).getText().toString());
	}

	@Test
	public void pickedPhotoIsUploadedAndShared() throws Exception {
		String[] me = loggedInWithDevice();
		FamilyCircleActivity activity = open();
		waitUntil(() -> activity.findViewById(R.id.no_family_data).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.img_photo_video).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		byte[] bytes = "jpeg bytes".getBytes("UTF-8");
		java.nio.file.Files.write(photo.toPath(), bytes);
		// Hands the activity the picker's result as if the system gallery had returned the file's
		// URI.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil(() -> rows(activity) == 1);
		FamilyCircle.Post p = FamilyCircle.of(server()).posts.get(FamilyCircle.of(server()).posts.size() - 1);
		assertEquals(me[1], p.devId);
		assertEquals("1", p.contentType);
		String prefix = "http://memory100.oss-cn-qingdao.aliyuncs.com/";
		assertTrue(p.contentPath, p.contentPath.startsWith(prefix + "familyCircle/" + me[0] + "/" + me[1] + "/"));
		// The text after the host is the object path; the server keys objects as "memory100/" plus
		// that path, and the stored bytes must match the file exactly.
		assertArrayEquals(bytes, FamilyCircle.of(server()).objects.get("memory100/" + p.contentPath.substring(prefix.length())));
		assertEquals(View.GONE, activity.findViewById(R.id.no_family_data).getVisibility());
	}

	@Test
	public void shortFeedAsksForNoMorePages() throws Exception {
		String[] me = loggedInWithDevice();
		for (int i = 1; i <= 3; i++) {
			share(me, "1", "post " + i);
		}
		FamilyCircleActivity activity = open();
		SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.recyclerview);
		waitUntil(() -> rows(activity) == 3);
		recycler(activity).scrollToPosition(2);
		settle(300);
		assertEquals(View.GONE, list.getMoreProgressView().getVisibility());
	}

	@Test
	public void withoutADeviceTheGuideShows() throws Exception {
		String[] me = loggedInWithDevice();
		SharedPrefereceHelper.putString("dev_uid", "");
		FamilyCircleActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_dev_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.family_rela).getVisibility());
		activity.findViewById(R.id.btn_add_dev).performClick();
		assertEquals(DeviceSettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private FamilyCircleActivity open() {
		// setup() takes the activity through create, start and resume. The controller is kept so
		// closeScreens can destroy it.
		ActivityController<FamilyCircleActivity> c = Robolectric.buildActivity(FamilyCircleActivity.class).setup();
		opened.add(c);
		return c.get();
	}

	private static RecyclerView recycler(FamilyCircleActivity activity) {
		return ((SuperRecyclerView) activity.findViewById(R.id.recyclerview)).getRecyclerView();
	}

	private static int rows(FamilyCircleActivity activity) {
		return recycler(activity).getAdapter().getItemCount();
	}

	private static View row(FamilyCircleActivity activity, int position) throws Exception {
		RecyclerView rv = recycler(activity);
		// RecyclerView has no holder for a position that is not laid out, so the row is scrolled
		// into view and given 50 ms first.
		rv.scrollToPosition(position);
		settle(50);
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static ViewGroup commentsOf(FamilyCircleActivity activity) throws Exception {
		return (ViewGroup) row(activity, 0).findViewById(R.id.comment);
	}

	private static String text(View parent, int id) {
		// For a ViewGroup the text of its direct children is joined in order, and each child must
		// be a TextView; for example, two comments "a" and "b" give "ab". Any other view must
		// itself be a TextView.
		View v = parent.findViewById(id);
		if (v instanceof ViewGroup) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text((ViewGroup) v, i));
			}
			return sb.toString();
		}
		return ((TextView) v).getText().toString();
	}

	private static String text(ViewGroup group, int index) {
		return ((TextView) group.getChildAt(index)).getText().toString();
	}

	private static List<FamilyCircle.Comment> comments(String[] me) {
		// Gathers the comments of every post belonging to the user's device, in the server's post
		// order.
		List<FamilyCircle.Comment> all = new ArrayList<>();
		for (FamilyCircle.Post p : FamilyCircle.of(server()).posts) {
			if (p.devId.equals(me[1])) {
				all.addAll(p.comments);
			}
		}
		return all;
	}

	/** Opens the hold-to-talk popup of the first post (its record button), as the user does. */
	private static View openSpeakPopup(FamilyCircleActivity activity) throws Exception {
		row(activity, 0).findViewById(R.id.img_change_record).performClick();
		settle(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.relative_speak);
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time equals the event time, and x is fixed at 10, so only y decides whether the
		// touch lands inside the view.
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
		v.dispatchTouchEvent(e);
		// Returns the event to MotionEvent's pool once it has been dispatched.
		e.recycle();
	}

	/** Registers a new user with a new device, logged in, set as the app's account and default device; returns {phone, uid}. */
	static String[] loggedInWithDevice() throws Exception {
		String phone = newPhone();
		// The device uid is derived from the phone, so every new user gets a device of its own.
		String uid = "DEVIDFAM" + phone;
		registerUser(phone, "pw");
		addDevice(phone, "pw", uid);
		SharedPrefereceHelper.putString("username", phone);
		SharedPrefereceHelper.putString("dev_uid", uid);
		SharedPrefereceHelper.putString("dev_nickname", "dev " + phone);
		return new String[]{phone, uid};
	}

	/** Registers another user, logged in, to whom the owner shares his device as the device-sharing screen does; returns {phone, uid}. */
	static String[] familyMember(String[] owner) throws Exception {
		String phone = newPhone();
		registerUser(phone, "pw");
		// Logs in as the new member, not the owner, before the owner's authorization names that
		// member.
		post(Global.CHECKURL, "user_id", phone, "user_pwd", "pw");
		post(Global.AutHorize_URL, "user_id", owner[0], "devId", owner[1], "devName", owner[1], "familyName", "家人" + phone,
				"familyRelation", "0", "authorizeUserId", phone, "authorizeUserName", "u" + phone, "isAllowedRealTimeView", "1");
		// A member watches the owner's device, so the result carries the owner's uid.
		return new String[]{phone, owner[1]};
	}

	/** The next phone number of this test class's range that the server does not know yet. */
	private static String newPhone() {
		String phone;
		do {
			// "108" followed by an eight-digit, zero-padded counter; for example, users = 1 gives
			// "10800000001". The loop moves on while the server already knows the number.
			phone = String.format("108%08d", ++users);
		} while (server().users.containsKey(phone));
		return phone;
	}

	static void share(String[] who, String contentType, String label) throws Exception {
		post(Global.ShairToFamilyCircle, "userId", who[0], "devId", who[1], "contentType", contentType,
				"contentPath", "http://media.example/" + label.replace(' ', '_') + ("2".equals(contentType) ? ".mp4" : ".jpg"),
				"contentJpgPath", "http://media.example/" + label.replace(' ', '_') + ".jpg", "label", label);
	}
}
