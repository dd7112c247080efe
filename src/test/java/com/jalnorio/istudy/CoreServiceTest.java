/*
 * Checks that launching the app starts the core service. Once created, the service must make its
 * working folders and register one receiver each for the minute tick and for connectivity changes.
 * It must also report network state through its AIDL binder. The helpers read Robolectric's
 * records of started services and registered receivers. Receiver counts are compared before and
 * after creation, so receivers that already existed are not counted. A minute tick must lead to a
 * fresh start of the service.
 */
package com.jalnorio.istudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnorio.service.CoreService;
import com.jalnorio.service.ICoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The background core service the daemon starts at start-up. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next start of CoreService that the app asked for, skipping other services. */
	private static Intent nextCoreServiceStart() {
		Intent i;
		// Each getNextStartedService call removes one entry, so the starts it passes over are gone
		// for later calls; null means the record is empty.
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (CoreService.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private static int listeners(String action) {
		return shadowOf(app()).getReceiversForIntent(new Intent(action)).size();
	}

	/**
	 * Children are deleted before the folder itself, since File.delete fails on a non-empty
	 * directory; listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	@Test
	public void startedAtStartUpItSetsUpFoldersListensAndAnswersItsBinder() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
		// Gives the splash screen two seconds of main-looper time for its delayed work to ask for
		// the service start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent start = nextCoreServiceStart();
		assertNotNull("the daemon starts the core service", start);

		// (the tests' application already ran one service to bind it: start from empty folders)
		for (File f : app().getFilesDir().listFiles()) {
			deleteAll(f);
		}
		// Counted before the service exists, so the checks below expect exactly one more receiver
		// of each, e.g. 1 before and 2 after.
		int ticks = listeners(Intent.ACTION_TIME_TICK), nets = listeners(ConnectivityManager.CONNECTIVITY_ACTION);
		CoreService service = Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1).get();
		for (String folder : new String[]{"config", "db", "download", "log", "pic/system"}) {
			assertTrue(folder, new File(app().getFilesDir(), folder).isDirectory());
		}
		assertEquals(ticks + 1, listeners(Intent.ACTION_TIME_TICK));
		assertEquals(nets + 1, listeners(ConnectivityManager.CONNECTIVITY_ACTION));

		// asInterface returns the local stub for a same-process binder, so these calls run
		// directly on the service object.
		ICoreService binder = ICoreService.Stub.asInterface(service.onBind(start));
		binder.setLoginUserID("12800000010");
		assertTrue(binder.isNetWorkAvailable());

		// the network goes away: the service hears of it and answers so
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the broadcast must turn isNetWorkAvailable false; idling lets
		// the receiver run.
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(binder.isNetWorkAvailable());

		// each minute's tick makes sure the service is kept running
		while (nextCoreServiceStart() != null) {
		}
		// Before this, all recorded starts are drained, so the start checked below can only come
		// from the tick.
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		assertEquals(CoreService.class.getName(), nextCoreServiceStart().getComponent().getClassName());
	}
}
