/*
 * Runs the app headless for a fixed time. It starts AppServer on port 80, builds the manifest's
 * launcher activity, and then, every 250 ms of looper time, builds any activity the app has newly
 * started. For each screen it prints the class name and the text of every visible TextView in its
 * view tree. The run length comes from the run.seconds system property and defaults to 10 seconds.
 */
package com.jalnorio.istudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/**
 * Starts the app in its host (Robolectric) with the server stand-in: opens the manifest's launcher
 * activity, then follows the screens the app opens, printing each screen and its visible texts.
 * Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		AppServer.start(80);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		long seconds = Long.getLong("run.seconds", 10);
		// Each step advances the looper by 250 ms, so 10 seconds makes 40 steps. The 20 ms sleep
		// gives network threads real time to reply.
		for (long ms = 0; ms < seconds * 1000; ms += 250) {
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			Intent next = shadowOf(app).getNextStartedActivity();
			// Intents without a component are skipped, because open needs a class name to build
			// the activity.
			if (next != null && next.getComponent() != null) {
				screen = open(next);
			}
		}
		System.out.println("== still showing: " + screen.getClass().getSimpleName());
	}

	private Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== screen: " + type.getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private void print(View view) {
		// Views that are INVISIBLE or GONE are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
