/*
 * Robolectric tests of the device-adding screen, run against the local AppServer. Each test either
 * logs a user in or sets up accounts through the server's API. It then reaches AddDeviceActivity
 * from DeviceSettingActivity1 and gets a UID into the field: typed, filled in by a UDP
 * announcement, or read from a generated QR frame. Finally it checks the FamilyNameListActivity
 * intent the app starts, the stored dev_uid preference and the server's device and user records.
 * Asynchronous replies are awaited with waitUntil or settle, both of which keep running the main
 * looper.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.DeviceTestSupport.PWD;
import static com.jalnorio.istudy.DeviceTestSupport.closeAll;
import static com.jalnorio.istudy.DeviceTestSupport.freshState;
import static com.jalnorio.istudy.DeviceTestSupport.open;
import static com.jalnorio.istudy.DeviceTestSupport.logIn;
import static com.jalnorio.istudy.DeviceTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnorio.CameraList.DeviceSettingActivity1;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import appserver.AppServer;
import appserver.DeviceUdp;

/** Adding a device by UID (typed, from the LAN search, from the QR scanner), duplicates, activation. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

	/**
	 * JUnit calls this before every test, so each one starts from what freshState sets up,
	 * whatever an earlier test left behind.
	 */
	@Before
	public void fresh() throws Exception {
		freshState();
	}

	@After
	public void close() {
		closeAll();
	}

	/** The add screen as the light-colour screen's "black" choice opens it. */
	private AddDeviceActivity openAddScreen() throws Exception {
		// Clicking the "black" entry is what makes the app start the add screen. waitStarted hands
		// back that very intent, so the activity is built with the app's own extras.
		open(DeviceSettingActivity1.class).findViewById(R.id.device_black).performClick();
		return open(AddDeviceActivity.class, waitStarted(AddDeviceActivity.class));
	}

	private static EditText uidField(Activity a) {
		return (EditText) a.findViewById(R.id.edtUID);
	}

	@Test
	public void typedUidIsActivatedWithPasswordFromUidAndOpensSettings() throws Exception {
		logIn("17800000101");
		AddDeviceActivity add = openAddScreen();
		// Gives the newly opened screen 300 ms of looper time before the UID is typed.
		settle(300);
		uidField(add).setText("DEVIDAdd-0101x");
		add.findViewById(R.id.btnOK).performClick();

		// A UID that is new to this user goes through activation and ends on the settings list
		// with flag "现场".
		Intent settings = waitStarted(FamilyNameListActivity.class);
		assertEquals("DEVIDAdd-0101x", settings.getStringExtra("DivID"));
		assertEquals("现场", settings.getStringExtra("flag"));
		// The server knowing the device, with this phone as its owner, shows the activation
		// request was made for the logged-in account.
		AppServer.Device d = server().devices.get("DEVIDAdd-0101x");
		assertEquals("17800000101", d.owner);
		assertEquals("DEVIDAdd-0101x", SharedPrefereceHelper.getString("dev_uid", ""));
		// The default device is read back from the server and polled, since it is updated after
		// the screen has moved on.
		waitUntil(() -> "DEVIDAdd-0101x".equals(
				post(Global.GetUserDefaultDevId_URL, "user_id", "17800000101").optString("devId")));
	}

	@Test
	public void lanSearchFillsInTheDeviceThatAnnouncesItself() throws Exception {
		logIn("17800000102");
		// The device announces itself over UDP before the screen opens, so the screen's LAN search
		// can pick it up. The field is filled asynchronously, hence the polling.
		DeviceUdp.online("DEVIDLAN0102");
		AddDeviceActivity add = openAddScreen();
		waitUntil(() -> "DEVIDLAN0102".equals(uidField(add).getText().toString()));
	}

	@Test
	public void qrScanFillsInTheUid() throws Exception {
		logIn("17800000103");
		AddDeviceActivity add = openAddScreen();
		// The scan button starts MyCaptureActivity for a result, which the test then builds from
		// the same intent.
		add.findViewById(R.id.btnScan).performClick();
		Intent scan = waitStarted(MyCaptureActivity.class);

		MyCaptureActivity capture = open(MyCaptureActivity.class, scan);
		showCode(capture, "DEVIDQR0103");
		waitUntil(capture::isFinishing);
		// Robolectric does not hand results back between activities on its own. The capture
		// screen's result code and intent are therefore passed to the add screen by hand, as if it
		// had just returned.
		shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("DEVIDQR0103", uidField(add).getText().toString());
	}

	@Test
	public void uidAlreadyInTheListIsSelectedWithoutActivation() throws Exception {
		registerUser("17800000104", PWD);
		// Two devices are activated through the server before login, so both are already in the
		// user's list when the add screen loads it.
		addDevice("17800000104", PWD, "DEVIDDUP0104a");
		addDevice("17800000104", PWD, "DEVIDDUP0104b");
		logIn("17800000104");
		AddDeviceActivity add = openAddScreen();
		// The longer wait lets the user's device list arrive before the UID is typed.
		settle(500);
		uidField(add).setText("DEVIDDUP0104b");
		add.findViewById(R.id.btnOK).performClick();

		Intent settings = waitStarted(FamilyNameListActivity.class);
		// An already-listed UID still reaches the settings list, marked isAdd, and becomes the
		// selected device.
		assertTrue(settings.getBooleanExtra("isAdd", false));
		assertEquals("DEVIDDUP0104b", SharedPrefereceHelper.getString("dev_uid", ""));
		waitUntil(() -> "DEVIDDUP0104b".equals(
				post(Global.GetUserDefaultDevId_URL, "user_id", "17800000104").optString("devId")));
		// Still two devices, so picking a listed UID did not activate or add it a second time.
		assertEquals(2, server().users.get("17800000104").devIds.size());
	}

	@Test
	public void uidOfAnotherOwnerIsRefusedNamingTheOwner() throws Exception {
		registerUser("17800000105", PWD);
		addDevice("17800000105", PWD, "DEVIDOWN0105");
		// User 106 tries to add the device that user 105 already owns.
		logIn("17800000106");
		AddDeviceActivity add = openAddScreen();
		uidField(add).setText("DEVIDOWN0105");
		add.findViewById(R.id.btnOK).performClick();

		// the screen's LAN search may show its own dialog first: wait for the one naming the owner
		waitUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains("17800000105");
		});
		// After the refusal the second user has no devices, and the server reports that as
		// "noDevYet".
		assertTrue(server().users.get("17800000106").devIds.isEmpty());
		JSONObject dev = post(Global.GetUserDefaultDevId_URL, "user_id", "17800000106");
		assertEquals("noDevYet", dev.optString("result"));
	}

	/** Puts a QR code of the text in front of the scanner's camera: one preview frame (Y plane) holding the code. */
	private static void showCode(MyCaptureActivity capture, String text) throws Exception {
		// The scanner fragment's root view is the camera preview surface.
		CaptureFragment fragment = (CaptureFragment) capture.getSupportFragmentManager()
				.findFragmentById(R.id.fl_capture_container);
		SurfaceView preview = (SurfaceView) fragment.getView();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Robolectric's fake holder does not call its callbacks by itself. Firing surfaceCreated
		// is what leads the fragment to set up its camera, checked as non-null just below.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// camera is a private field of the library fragment, so it is read by reflection.
		Field field = CaptureFragment.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(fragment);
		assertNotNull(camera);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A 4:2:0 preview frame has width*height luminance bytes followed by half as many chroma
		// bytes; for example, 640x480 gives 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0xFF makes every luminance byte white; the code's dark modules are then written as 0.
		java.util.Arrays.fill(frame, (byte) 0xFF);
		// Leaves a 10-pixel white margin on every side; with a height of 480, side is 460 and the
		// code covers pixels 10 to 469.
		int side = Math.min(size.width, size.height) - 20;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// Row-major index into the luminance plane, shifted 10 pixels right and down.
					frame[(y + 10) * size.width + x + 10] = 0;
				}
			}
		}
		// Delivers the single frame to the preview callback the fragment registered, which is
		// where decoding happens.
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
