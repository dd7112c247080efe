/*
 * Runs the one-key Wi-Fi set-up against DeviceUdp's simulated router and devices. phoneOnWifi
 * makes the phone look connected to HOME-NET and has the router accept only wifi-pass-7. Each test
 * plugs in a device, walks DeviceSettingActivity or DeviceSettingActivity2 to NOWAPActivity, types
 * a password and lands on OneKeySettingWifiWhitAirkissActivity. Results are read from the next
 * started activity, the latest alert dialog, the robot's flags and the server's device table. The
 * setup field is filled only by enterWifiPassword, so a test must call it before touching setup.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.DeviceTestSupport.closeAll;
import static com.jalnorio.istudy.DeviceTestSupport.freshState;
import static com.jalnorio.istudy.DeviceTestSupport.logIn;
import static com.jalnorio.istudy.DeviceTestSupport.open;
import static com.jalnorio.istudy.DeviceTestSupport.waitLong;
import static com.jalnorio.istudy.DeviceTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.DeviceSettingActivity2;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import appserver.DeviceUdp;

/** Wi-Fi set-up of a reset device (device list "add" → NOWAPActivity → one-key set-up with AirKiss), then activation. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

	private static final String SSID = "HOME-NET";
	private OneKeySettingWifiWhitAirkissActivity setup;

	@Before
	public void phoneOnWifi() throws Exception {
		freshState();
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// NOWAPActivity must show this SSID, and network id 1 makes the connection look like a
		// configured network.
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setNetworkId(1);
		shadowOf(wifi).setConnectionInfo(info);
		ScanResult net = new ScanResult();
		net.SSID = SSID;
		// A WPA2-PSK network, so joining it takes the password the router checks.
		net.capabilities = "[WPA2-PSK-CCMP][ESS]";
		shadowOf(wifi).setScanResults(Collections.singletonList(net));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is connected Wi-Fi, so the app sees the phone on Wi-Fi and not on
		// mobile data.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Only wifi-pass-7 lets a device join. The wrong-password test and the reset test rely on
		// any other password failing.
		DeviceUdp.router(SSID, "wifi-pass-7");
	}

	@After
	public void close() {
		closeAll();
	}

	/** From the device list's "add": DeviceSettingActivity hands over to NOWAPActivity, which asks the Wi-Fi password. */
	private void enterWifiPassword(String pwd) throws Exception {
		// addMode 1 makes DeviceSettingActivity start NOWAPActivity, which waitStarted then
		// returns.
		Intent add = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("addMode", 1);
		open(DeviceSettingActivity.class, add);
		enterWifiPassword(waitStarted(NOWAPActivity.class), pwd);
	}

	/**
	 * Takes the already-started intent, so the add path and the reset-notice path share the
	 * password step.
	 */
	private void enterWifiPassword(Intent toNowap, String pwd) throws Exception {
		NOWAPActivity nowap = open(NOWAPActivity.class, toNowap);
		assertEquals(SSID, ((TextView) nowap.findViewById(R.id.tv_wifi_ssid)).getText().toString());
		((EditText) nowap.findViewById(R.id.edt_wifi_pwd)).setText(pwd);
		nowap.findViewById(R.id.btn_wifi_next).performClick();
		// Opened from the started intent, so later taps such as the title-bar right act on the
		// live set-up screen.
		setup = open(OneKeySettingWifiWhitAirkissActivity.class, waitStarted(OneKeySettingWifiWhitAirkissActivity.class));
	}

	@Test
	public void deviceJoinsThroughAirKissSaysHelloAndIsActivated() throws Exception {
		logIn("17800000301");
		DeviceUdp.Robot robot = DeviceUdp.plugIn("DEVIDWIFI0301");
		enterWifiPassword("wifi-pass-7");

		// A successful join ends by starting FamilyNameListActivity with the device id in DivID
		// and flag 现场. By then the device is online and has greeted, and the server lists the
		// logged-in user as its owner.
		Intent settings = waitStarted(FamilyNameListActivity.class);
		assertEquals("DEVIDWIFI0301", settings.getStringExtra("DivID"));
		assertEquals("现场", settings.getStringExtra("flag"));
		assertTrue(robot.isOnline());
		assertTrue(robot.isGreeted());
		assertEquals("17800000301", server().devices.get("DEVIDWIFI0301").owner);
	}

	@Test
	public void wrongWifiPasswordLeavesTheDeviceOfflineAndSaysSo() throws Exception {
		logIn("17800000302");
		DeviceUdp.Robot robot = DeviceUdp.plugIn("DEVIDWIFI0302");
		enterWifiPassword("wrong-pass");

		// Allows up to 40000 ms for the set-up to give up on the device and show the failure
		// dialog.
		waitLong(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 40000);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(failed).getMessage().toString().startsWith("设置未成功"));
		assertFalse(robot.isOnline());
		// The device never reached the server, so no entry exists for it.
		assertNull(server().devices.get("DEVIDWIFI0302"));
	}

	@Test
	public void titleBarAddAfterAResetGoesToManualAddWithTheResetMark() throws Exception {
		logIn("17800000303");
		// the report tab's "reset Wi-Fi" opens the reset notice with NewscenePageFragment
		Intent reset = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity2.class)
				.putExtra("NewscenePageFragment", "1");
		// The NewscenePageFragment extra of "1" marks the reset path, and device_next moves on to
		// NOWAPActivity.
		open(DeviceSettingActivity2.class, reset)
				.findViewById(R.id.device_next).performClick();
		// a reset device waits, but the password typed is not the router's, so it stays waiting
		DeviceUdp.plugIn("DEVIDWIFI0303");
		enterWifiPassword(waitStarted(NOWAPActivity.class), "not-the-password");

		// The title-bar right button opens a confirm dialog. Its positive button leaves for manual
		// add with an empty devId and ResetWifi set to "1".
		setup.findViewById(R.id.base_tv_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent manual = waitStarted(AddDeviceActivity.class);
		assertEquals("", manual.getStringExtra("devId"));
		assertEquals("1", manual.getStringExtra("ResetWifi"));
	}
}
