/*
 * Checks the splash screen's update check against the test server's latest version. Each test sets
 * that version, starts the app through its launch intent, then waits for the alert dialog or finds
 * none. One test lowers the installed version name to show that version parts compare as numbers,
 * not as text. The dialog asserted is the most recent one that the Robolectric alert shadow
 * recorded.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppInfo;

/** The splash screen asks the server for the latest version and offers a newer one (the app is 1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * The version written to the server outlives a single test, so it is set back to 1.0 here;
	 * otherwise a later splash start would meet an unexpected offer.
	 */
	@After
	public void serverBackToTheAppsVersion() {
		AppInfo.of(server()).latestVersion = "1.0";
	}

	/**
	 * Starts the app the way the launcher does, so the splash runs its normal creation path, which
	 * includes the update request.
	 */
	private static void startApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
	}

	@Test
	public void aNewerVersionOnTheServerIsOffered() throws Exception {
		AppInfo.of(server()).latestVersion = "1.2";
		// The offer only appears after the server replies, so the test polls for the dialog
		// instead of checking right after setup.
		startApp();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(offer).getTitle().toString());
		assertEquals("发现新版本 1.2，是否更新？", shadowOf(offer).getMessage().toString());
	}

	@Test
	public void versionPartsCompareAsNumbers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Changes the installed package's version name in place, so the splash reads 1.9 as its
		// own version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		// As text, "1.10" sorts before "1.9" because '1' < '9', so the offer would be missed.
		// Compared part by part as numbers, 10 > 9, so 1.10 counts as newer.
		AppInfo.of(server()).latestVersion = "1.10";
		startApp();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本 1.10，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noOfferWhenTheAppIsTheLatest() throws Exception {
		AppInfo.of(server()).latestVersion = "1.0";
		startApp();
		// Gives the reply time to arrive before checking that no dialog was raised; an immediate
		// check would pass even if an offer were on its way.
		settle(1500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
