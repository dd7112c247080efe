package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.ValreVex.SceneSocketService;
import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import appserver.Relay;
import appserver.Scenes;

/** Helpers for the live-view and scene tests: a signed-in user with a device, the relay's view of it, touches, hosts. */
final class SceneTestSupport {

	private SceneTestSupport() {
	}

	/** The device's relay password on the server: each test device gets its own, not the factory "admin". */
	static String pwdOf(String uid) {
		return "p" + uid.substring(uid.length() - 6);
	}

	/**
	 * Registers the phone, activates the device (the server gives it its own password) and signs in,
	 * then loads the default device into the prefs with the app's own loader, as the login screen does.
	 */
	static void signIn(String phone, String... uids) throws Exception {
		registerUser(phone, "pw8");
		for (String uid : uids) {
			addDevice(phone, "pw8", uid);
			synchronized (server()) {
				server().devices.get(uid).f.put("pwdForP2PConnect", pwdOf(uid));
			}
		}
		SharedPrefereceHelper.putString("username", phone);
		UserDefaultDevID_URL loader = new UserDefaultDevID_URL();
		loader.init(RuntimeEnvironment.getApplication(), phone);
		loader.Turn(false);
		waitUntil(() -> uids[0].equals(SharedPrefereceHelper.getString("dev_uid", "")));
	}

	static Scenes scenes() {
		return Scenes.of(server());
	}

	static Relay.DevState relay(String uid) {
		return scenes().relay.state(uid);
	}

	/** Waits until the relay has received the command (e.g. "ptz 7,3,20"), counting from the given index. */
	static void waitCommand(String uid, int from, String command) throws Exception {
		waitUntil(() -> {
			java.util.List<String> c = relay(uid).commands;
			synchronized (c) {
				return c.subList(Math.min(from, c.size()), c.size()).contains(command);
			}
		});
	}

	/**
	 * A silent microphone that delivers sound in real time (20 ms of 16-bit 16 kHz mono a read), as a
	 * phone's does; Robolectric's own answers every read at once.
	 */
	static void quietMicrophone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
				int n = Math.min(size, 640);
				java.util.Arrays.fill(data, offset, offset + n, (byte) 0);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return n;
			}
		});
	}

	/** Clicks, then lets the main thread run (ButterKnife takes the next click only after that). */
	static void click(View v) {
		v.performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	static void touch(View v, int action) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses the positive button of the dialog on top (e.g. "watch on mobile data?"). */
	static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The next activity the app asked to start, of the given class (others before it are skipped). */
	static Intent nextStarted(Class<?> type) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** Screens the test opened: closed after it, so that none of them stays on the bus for the next test. */
	private static final java.util.List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

	/** Starts the screen the intent names, as the system would, and brings it up. */
	static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		OPENED.add(c);
		return c;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return start(type, intent).get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Shows the fragment in a plain activity, as a host would. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = open(FragmentActivity.class);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** Tells the screen's surface views that their surfaces are gone, as the window going away does. */
	private static void surfacesDestroyed(View v) {
		if (v instanceof android.view.SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder();
			for (android.view.SurfaceHolder.Callback cb : new java.util.ArrayList<>(holder.getCallbacks())) {
				cb.surfaceDestroyed(holder);
			}
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				surfacesDestroyed(((android.view.ViewGroup) v).getChildAt(i));
			}
		}
	}

	/**
	 * Before each test: a new event bus (screens other tests left open stay on the old one, so they
	 * don't get this test's events), no live stream left open, a silent microphone.
	 */
	static void begin() throws Exception {
		java.lang.reflect.Field bus = com.jalnorio.HttpRequest.BusEven.class.getDeclaredField("bus");
		bus.setAccessible(true);
		bus.set(null, null);
		closeLive();
		quietMicrophone();
	}

	/** After each test: closes its screens and the live stream it left open. */
	static void closeAll() throws Exception {
		for (ActivityController<?> c : OPENED) {
			surfacesDestroyed(c.get().getWindow().getDecorView());
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				c.destroy(); // the test had paused it already
			}
		}
		OPENED.clear();
		closeLive();
	}

	/** Lays the list out tall enough for every row and returns the row views, in order. */
	static java.util.List<View> rows(android.support.v7.widget.RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		java.util.List<View> rows = new java.util.ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	static boolean liveConnected() {
		return SceneSocketService.getIntstance(RuntimeEnvironment.getApplication()).isConnected();
	}

	/**
	 * Closes the stream with the sound off, and lets the decoding thread take the sound frames already
	 * queued: its first frame makes the app's AudioTrack, which fails between two tests (Robolectric
	 * has no application then) and would end the thread for the rest of the run.
	 */
	private static void closeLive() throws Exception {
		SceneSocketService live = SceneSocketService.getIntstance(RuntimeEnvironment.getApplication());
		live.closeSocket();
		live.TrackPlay(false);
		waitUntil(SceneSocketService.AudioData::isEmpty);
		settle(100);
	}
}
