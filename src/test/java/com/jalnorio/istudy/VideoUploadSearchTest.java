/*
 * Tests the upload and record screens, the date search over one device's videos, and the
 * collection and share lists. Files are written under the app's external files directory, and
 * screens are built from intents made the way the memory page makes them. Results are checked on
 * the test server's Memories store and in the list rows. A search test reaches the calendar popup
 * by sending window focus by hand and finds its cells by tag or text.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.MemoryTest.DAY;
import static com.jalnorio.istudy.MemoryTest.login;
import static com.jalnorio.istudy.MemoryTest.memories;
import static com.jalnorio.istudy.MemoryTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Search.CollectAndShareActivity;
import com.Search.VideoSearchActivity1;
import com.jalnorio.activity.UploadVideoActivity;
import com.jalnorio.activity.YWRecordVideoActivity;
import com.jalnorio.utils.FileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import appserver.Memories;

/** 上传、录制视频；按日期搜某台设备的视频；我的收藏与分享 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadSearchTest {

	@Before
	public void enableClicks() throws Exception {
		MemoryTest.resetClicks();
	}

	@After
	public void closeScreens() {
		MemoryTest.closeAll();
	}

	@Test
	public void uploadSendsThePickedVideoWithItsLabel() throws Exception {
		login("19800000021", "DEVIDUPLOAD0000021");
		// The clip is a small file of known bytes, so the server's copy can be compared byte for
		// byte.
		File clip = localVideo("beach.mp4", "phone clip bytes");
		UploadVideoActivity upload = open(UploadVideoActivity.class, uploadIntent("upload", clip));
		((EditText) upload.findViewById(R.id.edt_upload_label)).setText("beach");
		upload.findViewById(R.id.btn_upload).performClick();

		// The screen closes itself when the upload succeeds, so waiting for it to finish marks
		// completion.
		waitUntil(upload::isFinishing);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// On success the progress bar ends at 100.
		assertEquals(100, ((ProgressBar) upload.findViewById(R.id.upload_progress)).getProgress());
		// newest takes the last video in the server map's iteration order as the one just sent.
		Memories.Video sent = newest();
		assertEquals("beach", sent.label);
		assertEquals("19800000021", sent.uploader);
		assertArrayEquals(Files.readAllBytes(clip.toPath()), sent.data);
	}

	@Test
	public void recordHandsTheCameraClipToTheUploadScreen() throws Exception {
		// Registers a camera activity for the video-capture action, so the record screen's capture
		// intent resolves to it.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Record";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
		File clip = localVideo("rec.mp4", "recorded bytes");

		YWRecordVideoActivity record = open(YWRecordVideoActivity.class, null);
		Intent capture = shadowOf(record).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// Returns the clip's file URI as the recording; the screen passes its path and size on to
		// the upload screen.
		shadowOf(record).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

		Intent next = shadowOf(record).getNextStartedActivity();
		assertEquals(UploadVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("recorder", next.getStringExtra("tag"));
		assertEquals(clip.getPath(), next.getStringExtra("videoLocalPath"));
		// The size extra is the file's byte length as a string, for example "14" for the 14 bytes
		// "recorded bytes".
		assertEquals("" + clip.length(), next.getStringExtra("videoFileSize"));
		// The record screen closes once it has handed the clip on.
		assertTrue(record.isFinishing());
	}

	@Test
	public void searchByDateListsTheDevicesVideosUpToThatDayAndDeletes() throws Exception {
		String uid = login("19800000022", "DEVIDSEARCH0000022");
		// The chosen day is two days ago at 10:00. Three videos sit on that day, one day earlier
		// and one day later.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -2);
		day.set(Calendar.HOUR_OF_DAY, 10);
		memories().addDeviceVideo(uid, "that day", day.getTimeInMillis(), 0, "");
		memories().addDeviceVideo(uid, "day before", day.getTimeInMillis() - DAY, 0, "");
		memories().addDeviceVideo(uid, "later", day.getTimeInMillis() + DAY, 0, "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity1.class);
		intent.putExtra("MemoryDevUid", uid); // 回忆页的搜索图标
		VideoSearchActivity1 search = open(VideoSearchActivity1.class, intent);
		// The date picker popup only opens on window focus, which the test has to send itself.
		search.onWindowFocusChanged(true);

		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View calendar = picker.getContentView().findViewById(R.id.main_dp);
		// If two days ago falls in the previous month, the calendar is stepped back with its "<"
		// control first.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			findText(calendar, "<").performClick();
		}
		// Day cells are tagged with their day-of-month number.
		calendar.findViewWithTag(day.get(Calendar.DAY_OF_MONTH)).performClick();

		ListView list = (ListView) search.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() == 2 + 1); // 两段加上"更多"那一行
		// Only videos up to the chosen day are listed, newest first; "later" is left out.
		assertEquals("that day", rowText(list, 0));
		assertEquals("day before", rowText(list, 1));

		// Deletes the first row through its delete button, then confirms the prompt.
		list.getChildAt(0).findViewById(R.id.video_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1 + 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("day before", rowText(list, 0));
	}

	@Test
	public void collectionAndSharesListTheirVideos() throws Exception {
		String uid = login("19800000023", "DEVIDCOLECT0000023");
		Memories.Video kept = memories().addDeviceVideo(uid, "kept", System.currentTimeMillis() - DAY, 0, "");
		Memories.Video sent = memories().addDeviceVideo(uid, "sent", System.currentTimeMillis() - 2 * DAY, 0, "");
		memories().addDeviceVideo(uid, "other", System.currentTimeMillis() - 3 * DAY, 0, "");
		// Setting loveScore to 1 adds "kept" to the account's collection.
		post(Global.ChangeLoveScore, "user_id", "19800000023", "videoId", kept.id, "loveScore", "1");
		// Sharing marks "sent"; "other" stays out of both lists.
		post(Global.ChangeVideoShair, "user_id", "19800000023", "videoId", sent.id);

		CollectAndShareActivity mine = open(CollectAndShareActivity.class, null);
		ViewPager pager = (ViewPager) mine.findViewById(R.id.viewPager);
		// The pager pages are created up front, so the share page's list can be looked up before
		// its tab is shown.
		ListView collected = (ListView) MemoryTest.pagerPage(pager, 0).findViewById(R.id.listView);
		ListView shared = (ListView) MemoryTest.pagerPage(pager, 1).findViewById(R.id.listView);
		waitUntil(() -> collected.getAdapter().getCount() == 1 + 1);
		assertEquals("kept", rowText(collected, 0));

		// The share list fills only after its tab is chosen, so the count is polled after the tap.
		mine.findViewById(R.id.share_tv).performClick();
		waitUntil(() -> shared.getAdapter().getCount() == 1 + 1);
		assertEquals("sent", rowText(shared, 0));
	}

	// ---- helpers ----

	static File localVideo(String name, String content) throws Exception {
		// Writes the clip under the app's external files directory, where the screens can read it
		// by path.
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	/** 回忆页选好（或录好）视频后打开上传页的 intent */
	static Intent uploadIntent(String tag, File file) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class);
		it.putExtra("tag", tag);
		it.putExtra("videoLocalPath", file.getPath());
		// The size is passed as text, the way the memory page sends it.
		it.putExtra("videoFileSize", "" + FileHelper.getFileSize(file.getPath()));
		return it;
	}

	static Memories.Video newest() {
		// The loop keeps the last value the videos map yields.
		Memories.Video last = null;
		for (Memories.Video v : memories().videos.values()) {
			last = v;
		}
		return last;
	}

	static String rowText(ListView list, int position) {
		// Child views exist only for visible rows, so the position is offset by the first visible
		// one; an off-screen row gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : ((TextView) row.findViewById(R.id.video_name)).getText().toString();
	}

	static View findText(View v, String text) {
		// Searches depth-first and returns the first TextView, in child order, whose text equals
		// the given string.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
