/*
 * Drives the voice-message list (LeaveMessageActivity) under Robolectric against the test server's
 * scenes. Each test signs in a user bound to one device id and reaches the list through a
 * confirmed push dialog. It then checks playback, recording, paging or a live refresh. Server-side
 * messages are read only while holding the server() monitor, through lastTo and messageCount.
 * begin() must run before each test and closeAll() after it.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.SceneTestSupport.begin;
import static com.jalnorio.istudy.SceneTestSupport.closeAll;
import static com.jalnorio.istudy.SceneTestSupport.nextStarted;
import static com.jalnorio.istudy.SceneTestSupport.open;
import static com.jalnorio.istudy.SceneTestSupport.rows;
import static com.jalnorio.istudy.SceneTestSupport.scenes;
import static com.jalnorio.istudy.SceneTestSupport.signIn;
import static com.jalnorio.istudy.SceneTestSupport.text;
import static com.jalnorio.istudy.SceneTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalnorio.MainFragment.LeaveMessageActivity;
import com.jalnorio.activity.PushAlertDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import appserver.Scenes;

/** Voice messages with the device: the list, playing, recording and sending, paging, a new message while on the list. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

	@Before
	public void setUp() throws Exception {
		// Every media source the app plays reports a 7000 ms duration and no preparation delay, so
		// the shadow player is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
		begin();
	}

	@After
	public void tearDown() throws Exception {
		closeAll();
	}

	/** The push dialog for a new voice message from the device, confirmed. */
	private static Intent confirmPush(String uid) {
		// Builds the extras a devVoiceMessage push carries and taps confirm. It returns the intent
		// the dialog started instead of opening it, so each caller decides when the list starts.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushAlertDialogActivity.class);
		push.putExtra("type", "devVoiceMessage");
		push.putExtra("devId", uid);
		push.putExtra("text", "台灯给你留言了");
		open(PushAlertDialogActivity.class, push).findViewById(R.id.btn_confirm).performClick();
		return nextStarted(LeaveMessageActivity.class);
	}

	/**
	 * Keeps overwriting while scanning the whole list, so the result is the last matching entry in
	 * list order, or null when the device has none.
	 */
	private static Scenes.VoiceMessage lastTo(String uid) {
		synchronized (server()) {
			Scenes.VoiceMessage last = null;
			for (Scenes.VoiceMessage m : scenes().messages) {
				if (m.devId.equals(uid)) {
					last = m;
				}
			}
			return last;
		}
	}

	private static int messageCount() {
		synchronized (server()) {
			return scenes().messages.size();
		}
	}

	@Test
	public void pushOpensTheListThatPlaysTheDevicesMessageAndSendsARecording() throws Exception {
		String uid = "DEVIDVOIC0000000001";
		signIn("18800000041", uid);
		// One message from the device with length 7, which the bubble below must show as 7".
		scenes().deviceMessage(uid, 7);
		Intent intent = confirmPush(uid);
		assertEquals(uid, intent.getStringExtra("devId"));
		LeaveMessageActivity list = open(LeaveMessageActivity.class, intent);
		RecyclerView rv = list.findViewById(R.id.leave_recycler);
		waitUntil(() -> rv.getAdapter().getItemCount() == 1);
		View bubble = rows(rv).get(0);
		assertEquals("7\"", text(bubble, R.id.sound_length));
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.drop_red).getVisibility());
		// Playing a bubble must clear its unread red dot and show the playing animation.
		bubble.findViewById(R.id.audio_play).performClick();
		assertEquals(View.GONE, bubble.findViewById(R.id.drop_red).getVisibility());
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.audio_play_anima).getVisibility());

		View speak = list.findViewById(R.id.leave_speak);
		// Pressing switches the button text to the release-to-send prompt. The press is held past
		// the one-second minimum that aRecordingUnderOneSecondIsNotSent checks, so the release
		// sends the clip.
		touch(speak, MotionEvent.ACTION_DOWN);
		assertEquals("松开 发送", text(list.getWindow().getDecorView(), R.id.leave_speak));
		settle(1100); // hold for more than a second
		touch(speak, MotionEvent.ACTION_UP);
		waitUntil(() -> rv.getAdapter().getItemCount() == 2);
		assertEquals("自己", text(rows(rv).get(1), R.id.chat_name));
		Scenes.VoiceMessage sent = lastTo(uid);
		assertFalse(sent.fromDevice);
		assertEquals("18800000041", sent.userId);
		assertTrue(sent.timeLength >= 1);
		// The lower bound is the size of a bare WAV header, so the upload must at least contain a
		// header.
		assertTrue(sent.voice.length >= 44 && sent.voice.length < 64000); // the recording (a WAV file of about a second)
	}

	@Test
	public void aRecordingUnderOneSecondIsNotSent() throws Exception {
		String uid = "DEVIDVOIC0000000002";
		signIn("18800000042", uid);
		LeaveMessageActivity list = open(LeaveMessageActivity.class, confirmPush(uid));
		// Counted after the list is open, so only the short recording could change the count.
		int before = messageCount();
		View speak = list.findViewById(R.id.leave_speak);
		touch(speak, MotionEvent.ACTION_DOWN);
		touch(speak, MotionEvent.ACTION_UP);
		assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
		// Gives any upload that might have started time to reach the server before the recount.
		settle(300);
		assertEquals(before, messageCount());
	}

	@Test
	public void pullingDownLoadsTheEarlierPageUntilThereIsNone() throws Exception {
		String uid = "DEVIDVOIC0000000003";
		signIn("18800000043", uid);
		// Lengths 1 to 21 in order, so each length identifies a message. The first page shows 20
		// of them, and only the pull brings in length 1, which then sits on top.
		for (int i = 1; i <= 21; i++) {
			scenes().deviceMessage(uid, i);
		}
		LeaveMessageActivity list = open(LeaveMessageActivity.class, confirmPush(uid));
		RecyclerView rv = list.findViewById(R.id.leave_recycler);
		waitUntil(() -> rv.getAdapter().getItemCount() == 20);
		SwipeRefreshLayout refresh = list.findViewById(R.id.leave_refresh);
		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh(); // pull down
		waitUntil(() -> rv.getAdapter().getItemCount() == 21);
		assertEquals("1\"", text(rows(rv).get(0), R.id.sound_length)); // the oldest on top
		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
		// The second pull finds nothing earlier, so it only raises the toast, and the spinner must
		// have been stopped.
		waitUntil(() -> "没有更早的留言了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void aNewMessageWhileOnTheListRefreshesItInsteadOfAsking() throws Exception {
		String uid = "DEVIDVOIC0000000004";
		signIn("18800000044", uid);
		LeaveMessageActivity list = open(LeaveMessageActivity.class, confirmPush(uid));
		RecyclerView rv = list.findViewById(R.id.leave_recycler);
		// Lets the empty first load finish, so the message added next can only arrive through the
		// push.
		settle(300);
		assertEquals(0, rv.getAdapter().getItemCount());
		scenes().deviceMessage(uid, 3);
		// With the list already in front, this push must finish the dialog without asking, and the
		// list reloads by itself.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushAlertDialogActivity.class);
		push.putExtra("type", "devVoiceMessage");
		push.putExtra("devId", uid);
		PushAlertDialogActivity dialog = open(PushAlertDialogActivity.class, push);
		assertTrue(dialog.isFinishing());
		waitUntil(() -> rv.getAdapter().getItemCount() == 1);
	}
}
