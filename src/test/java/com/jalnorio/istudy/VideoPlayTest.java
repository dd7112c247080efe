/*
 * Covers the video player opened by a "highlight video" push. Each test logs in, adds device
 * videos one, two and three days old on the test server, and builds the push intent from the
 * server's own list reply. It then drives rename, collect, download and delete on the player and
 * checks the server's Memories state. Row helpers wait until the RecyclerView has bound a position
 * before reading or tapping it. The surrounding MemoryTest helpers reset click state before each
 * test and close the opened screens after it.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.MemoryTest.DAY;
import static com.jalnorio.istudy.MemoryTest.login;
import static com.jalnorio.istudy.MemoryTest.memories;
import static com.jalnorio.istudy.MemoryTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnorio.MainFragment.VideoActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import appserver.Memories;

/** 播放一段视频（推送"精彩视频"、场景页打开的那个界面）：下面是更多视频，能删、收藏、改名、下载 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

	@Before
	public void enableClicks() throws Exception {
		MemoryTest.resetClicks();
	}

	@After
	public void closeScreens() {
		MemoryTest.closeAll();
	}

	@Test
	public void playsPushedVideoWithMoreBelowAndRenamesCollectsDownloadsDeletes() throws Exception {
		String uid = login("19800000011", "DEVIDPLAY000000011");
		long now = System.currentTimeMillis();
		// A view count of 41 shows as 42, because opening the video counts one more view.
		Memories.Video shown = memories().addDeviceVideo(uid, "goal", now - DAY, 41, "");
		memories().addDeviceVideo(uid, "dance", now - 2 * DAY, 0, "");
		memories().addDeviceVideo(uid, "song", now - 3 * DAY, 0, "");
		MemoryTest.serveDownloads();
		VideoActivity video = open(VideoActivity.class, pushIntent(shown.id));
		TextView name = (TextView) video.findViewById(R.id.video_name);
		assertEquals("goal", name.getText().toString());
		assertEquals("42", ((TextView) video.findViewById(R.id.video_watch)).getText().toString());
		RecyclerView more = (RecyclerView) video.findViewById(R.id.videolist_recycler);
		// The list below holds all three videos, including the one playing.
		waitUntil(() -> more.getAdapter().getItemCount() == 3);

		name.performClick(); // 键盘 300 ms 后才弹出来，确定在那之前按下
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("first goal");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "first goal".equals(name.getText().toString()));
		// The rename reached the server: the video object there now carries the new label.
		assertEquals("first goal", shown.label);

		video.findViewById(R.id.video_enshrine).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alerdialog_ok).performClick();
		// The collected set for the account exists only after the first collect, so it is
		// null-checked before the lookup.
		waitUntil(() -> memories().collected.get("19800000011") != null && memories().collected.get("19800000011").contains(shown.id));

		video.findViewById(R.id.img_download).performClick();
		// The download is named after the current label, so the earlier rename gives "first
		// goal.mp4" under DCIM/Camera.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/first goal.mp4");
		waitUntil(() -> saved.exists() && ShadowAlertDialog.getLatestAlertDialog() != null
				&& "视频下载成功，请到相册查看".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The saved file holds exactly the video bytes the server sent.
		assertArrayEquals(shown.data, Files.readAllBytes(saved.toPath()));

		// The first row's name is read before deleting, because the player moves on to that video.
		String first = ((TextView) more.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name)).getText().toString();
		delete(video);
		waitUntil(() -> first.equals(name.getText().toString())); // 接着放下面的第一段
		assertFalse(memories().videos.containsKey(shown.id));
	}

	@Test
	public void pickingAVideoBelowPlaysIt() throws Exception {
		String uid = login("19800000012", "DEVIDPLAY000000012");
		long now = System.currentTimeMillis();
		Memories.Video shown = memories().addDeviceVideo(uid, "goal", now - DAY, 0, "");
		memories().addDeviceVideo(uid, "dance", now - 2 * DAY, 0, "");
		memories().addDeviceVideo(uid, "song", now - 3 * DAY, 0, "");
		MemoryTest.serveDownloads();
		VideoActivity video = open(VideoActivity.class, pushIntent(shown.id));
		TextView name = (TextView) video.findViewById(R.id.video_name);
		RecyclerView more = (RecyclerView) video.findViewById(R.id.videolist_recycler);
		// Names are read before any tap, since deleting changes what the rows show.
		String[] labels = {rowName(more, 0), rowName(more, 1), rowName(more, 2)};

		pick(more, 1);
		assertEquals(labels[1], name.getText().toString());

		// 删掉正在放的：接着放下面那段，它后面的格子还是原来的视频
		pick(more, 0);
		delete(video);
		// Deleting the video in row 0 (labels[0]) plays the next one, labels[1].
		waitUntil(() -> labels[1].equals(name.getText().toString()));
		pick(more, 0);
		// With labels[0] gone, row 1 now holds labels[2].
		assertEquals(labels[2], rowName(more, 1));
		// 删掉最后一格：从第一格放起
		pick(more, 1);
		delete(video);
		// Deleting labels[2], the last row, wraps back to labels[1], the only video left.
		waitUntil(() -> labels[1].equals(name.getText().toString()) && more.getAdapter().getItemCount() == 1);
	}

	private static String rowName(RecyclerView more, int position) throws Exception {
		// Polls until the adapter has bound a holder at this position; reading earlier would hit
		// null.
		waitUntil(() -> more.findViewHolderForAdapterPosition(position) != null);
		return ((TextView) more.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_name)).getText().toString();
	}

	private static void pick(RecyclerView more, int position) throws Exception {
		waitUntil(() -> more.findViewHolderForAdapterPosition(position) != null);
		// The tap goes to the row's thumbnail, which is the part that switches playback.
		more.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.scene_video_img).performClick();
	}

	private static void delete(VideoActivity video) {
		video.findViewById(R.id.video_del).performClick();
		// Confirms on the latest alert, the delete prompt the button just raised.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** 推送 realTimeHighScoreVideo 打开播放页的 intent：带着服务器给的那段视频的信息 */
	static Intent pushIntent(String videoId) throws Exception {
		// Fetches the account's video list the same way the app asks for it, from time zero up to
		// now with room for 100 videos, so that the intent carries the server's own fields.
		org.json.JSONArray list = post(Global.GetNVideoInfos_URl, "user_id", SharedPrefereceHelper.getString("username", ""), "startTimeInSec", "0",
				"endTimeInSec", "" + System.currentTimeMillis() / 1000, "videoRequiredNum", "100", "index", "1", "orderType", "2")
				.getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (videoId.equals(list.getJSONObject(i).getString("videoId"))) {
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
				intent.putExtra("title", "精彩视频");
				// Gson maps the server's JSON entry onto VideoInfo, giving the same object a push
				// would carry in its extra.
				intent.putExtra("videoInfo", new Gson().fromJson(list.getJSONObject(i).toString(), VideoInfo.class));
				return intent;
			}
		}
		// Fails the test when the server's list does not contain the requested video.
		throw new AssertionError("no video " + videoId);
	}
}
