/*
 * Tests the device-settings screen as the device list's gear opens it. openSettings creates an
 * owner with one device, logs in through the app and opens the screen with the gear's extras.
 * postAs prepares or reads server state directly over the app's HTTP API. Results are checked on
 * the server (device record, family titles, users' device lists), in DeviceHttp and DeviceFamily
 * for what the device received, and in shared preferences.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.DeviceTestSupport.PWD;
import static com.jalnorio.istudy.DeviceTestSupport.closeAll;
import static com.jalnorio.istudy.DeviceTestSupport.freshState;
import static com.jalnorio.istudy.DeviceTestSupport.open;
import static com.jalnorio.istudy.DeviceTestSupport.logIn;
import static com.jalnorio.istudy.DeviceTestSupport.waitStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorio.MainFragment.ShareDevActivity;
import com.jalnorio.Wheel.WheelView;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import appserver.DeviceFamily;
import appserver.DeviceHttp;

/** Device settings (the device list's gear): info, title, region, school, class, sounds, move mode, head photo, shared users. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

	@Before
	public void fresh() throws Exception {
		freshState();
	}

	@After
	public void close() {
		closeAll();
	}

	/** An owner with one device, logged in, and the device settings screen as the list's gear opens it. */
	private static FamilyNameListActivity openSettings(String phone, String uid) throws Exception {
		registerUser(phone, PWD);
		addDevice(phone, PWD, uid);
		logIn(phone);
		// These are the gear's extras: an empty jpgPath for no head photo, the uid as the name,
		// "admin" as the password and devpos 1.
		Intent gear = new Intent(RuntimeEnvironment.getApplication(), FamilyNameListActivity.class)
				.putExtra("DivID", uid).putExtra("jpgPath", "").putExtra("Div_name", uid)
				.putExtra("Div_pwd", "admin").putExtra("devpos", 1);
		return open(FamilyNameListActivity.class, gear);
	}

	private static JSONObject postAs(String url, String phone, String... keyValues) throws Exception {
		// Each call first posts the account's credentials to Global.CHECKURL and ignores the
		// reply, then posts the request itself.
		post(Global.CHECKURL, "user_id", phone, "user_pwd", PWD);
		// user_id is put in front of the caller's pairs. For example, keyValues {"devId", "X"}
		// becomes {"user_id", phone, "devId", "X"}, so keyValues must alternate key and value.
		String[] all = new String[keyValues.length + 2];
		all[0] = "user_id";
		all[1] = phone;
		System.arraycopy(keyValues, 0, all, 2, keyValues.length);
		return post(url, all);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loadsInfoAndSavesNameTitleRegionSchoolAndClass() throws Exception {
		registerUser("17800000401", PWD);
		addDevice("17800000401", PWD, "DEVIDSET0401");
		// The device info is set on the server before the screen opens, so loading must show it.
		// The region fields are joined with '-' in tv_address.
		postAs(Global.ChangeDevInfo, "17800000401", "devId", "DEVIDSET0401", "devName", "台灯", "familyName", "爸爸",
				"familyRelation", "0", "voiceMessageTipType", "1", "province", "北京市", "city", "北京市",
				"region", "海淀区", "school", "一小", "class", "三(2)班");
		FamilyNameListActivity settings = openSettings("17800000401", "DEVIDSET0401");
		waitUntil(() -> text(settings, R.id.tv_address).equals("北京市-北京市-海淀区"));
		assertEquals("一小", text(settings, R.id.edt_school));
		RecyclerView titles = (RecyclerView) settings.findViewById(R.id.recycler_setted_tree);
		// The six preset titles must all be laid out before getChildAt can reach them.
		waitUntil(() -> titles.getChildCount() == 6);

		((EditText) settings.findViewById(R.id.et_dev_name)).setText("客厅台灯");
		titles.getChildAt(1).performClick(); // 妈妈
		settings.findViewById(R.id.tv_address).performClick();
		// Wheel indices 2, 1 and 1 pick the province, city and district from the app's region
		// data; the assertion after confirm pins the names they map to.
		AlertDialog region = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) region.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) region.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) region.findViewById(R.id.id_district)).setCurrentItem(1);
		region.findViewById(R.id.btn_confirm).performClick();
		assertEquals("广东省-深圳市-南山区", text(settings, R.id.tv_address));
		((EditText) settings.findViewById(R.id.edt_school)).setText("实验小学");
		((EditText) settings.findViewById(R.id.edt_class)).setText("四(1)班");
		// Save sends the name, title, region, school and class, and the screen finishes once the
		// save is done.
		settings.findViewById(R.id.btn_save).performClick();

		waitUntil(settings::isFinishing);
		// Reading the info back over the API and joining the five fields checks them all in one
		// assertion.
		JSONObject info = postAs(Global.GetDevInfo_URL, "17800000401", "devId", "DEVIDSET0401");
		assertEquals("广东省/深圳市/南山区/实验小学/四(1)班", info.getString("province") + "/" + info.getString("city")
				+ "/" + info.getString("region") + "/" + info.getString("school") + "/" + info.getString("class"));
		assertEquals("客厅台灯", server().devices.get("DEVIDSET0401").f.get("devName"));
		JSONArray family = postAs(Global.Get_FamilyNames_URl, "17800000401", "devId", "DEVIDSET0401").getJSONArray("data");
		// Entry 0 of the family list is the owner's title, as in the duplicate-title test where a
		// second member also exists.
		assertEquals("妈妈", family.getJSONObject(0).getString("familyName"));
	}

	@Test
	public void soundsAndMoveModeGoToTheDevice() throws Exception {
		FamilyNameListActivity settings = openSettings("17800000402", "DEVIDSND0402");
		View warning = settings.findViewById(R.id.warning_image);
		// The sound button is selected at once, while the volume reaches the device asynchronously
		// and is polled through DeviceHttp.
		settings.findViewById(R.id.sound4).performClick();
		assertTrue(settings.findViewById(R.id.sound4).isSelected());
		waitUntil(() -> DeviceHttp.lamp("DEVIDSND0402").volume == 4);

		// a confirmed move mode other than "off" lights the warning image; tapping it turns the mode off
		assertFalse(warning.isSelected());
		// move_trace sets mode "2" on the device. The warning image lights only after that, so the
		// test waits on its selected state.
		settings.findViewById(R.id.move_trace).performClick();
		waitUntil(warning::isSelected);
		assertEquals("2", DeviceHttp.lamp("DEVIDSND0402").moveMode);
		warning.performClick();
		waitUntil(() -> !warning.isSelected());
		// Tapping the warning sends mode "0" to the device.
		assertEquals("0", DeviceHttp.lamp("DEVIDSND0402").moveMode);
	}

	@Test
	public void headPhotoFromTheGalleryIsCroppedAndUploaded() throws Exception {
		FamilyNameListActivity settings = openSettings("17800000403", "DEVIDHEAD0403");
		settings.findViewById(R.id.ll_setting_baby_header).performClick();
		// The second entry of the photo chooser leads to the gallery, as the ACTION_PICK check
		// below confirms.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content2).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery's reply is a content URI for the picked image.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Intent crop = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request asks for a 150-pixel-wide output.
		assertEquals(150, crop.getIntExtra("outputX", 0));
		// The crop target comes from EXTRA_OUTPUT. The test writes that file itself, as the crop
		// app would, and creates its directory first so the write cannot fail on a missing parent.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		// A short byte array that the upload must pass through unchanged.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7, 7};
		try (FileOutputStream f = new FileOutputStream(out)) {
			f.write(png);
		}
		// The crop result carries no data; the app reads the image from the output file it named.
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());

		waitUntil(() -> DeviceFamily.head("DEVIDHEAD0403") != null);
		// The head stored for the device must equal the written bytes exactly.
		assertArrayEquals(png, DeviceFamily.head("DEVIDHEAD0403"));
		// After the upload, the robot_head pref holds the local path of the cropped file.
		waitUntil(() -> out.getAbsolutePath().equals(SharedPrefereceHelper.getString("robot_head", "")));
	}

	@Test
	public void sharedUserCanBeEditedAndRemovedByTheOwner() throws Exception {
		registerUser("17800000405", PWD);
		registerUser("17800000404", PWD);
		addDevice("17800000404", PWD, "DEVIDFAM0404");
		// The device is shared over the API with 17800000405 under the title 奶奶 before the screen
		// opens, so the user list has the owner plus one member.
		postAs(Global.AutHorize_URL, "17800000404", "devId", "DEVIDFAM0404", "devName", "台灯", "familyName", "奶奶",
				"familyRelation", "0", "authorizeUserId", "17800000405", "authorizeUserName", "奶奶的手机",
				"isAllowedRealTimeView", "1");
		FamilyNameListActivity settings = openSettings("17800000404", "DEVIDFAM0404");
		ListView users = (ListView) settings.findViewById(R.id.listview);
		waitUntil(() -> users.getChildCount() == 2);
		View member = users.getChildAt(1);
		// A member row reads name(phone):title.
		assertEquals("奶奶的手机(17800000405):奶奶", ((TextView) member.findViewById(R.id.tv_family_name)).getText().toString());

		member.findViewById(R.id.tv_name_setting).performClick();
		Intent edit = waitStarted(ShareDevActivity.class);
		// The edit screen gets the member's phone as TUID and their current title.
		assertEquals("17800000405", edit.getStringExtra("TUID"));
		assertEquals("奶奶", edit.getStringExtra("familyName"));

		member.findViewById(R.id.tv_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Removing the member leaves one row, and the server drops the device from that user's
		// device list.
		waitUntil(() -> users.getAdapter().getCount() == 1);
		assertFalse(server().users.get("17800000405").devIds.contains("DEVIDFAM0404"));
	}

	@Test
	public void titleTakenByAnotherFamilyMemberIsNotSaved() throws Exception {
		registerUser("17800000407", PWD);
		registerUser("17800000406", PWD);
		addDevice("17800000406", PWD, "DEVIDDUP0406");
		// The shared member already holds the title 外婆 on this device.
		postAs(Global.AutHorize_URL, "17800000406", "devId", "DEVIDDUP0406", "devName", "台灯", "familyName", "外婆",
				"familyRelation", "0", "authorizeUserId", "17800000407", "authorizeUserName", "外婆",
				"isAllowedRealTimeView", "1");
		FamilyNameListActivity settings = openSettings("17800000406", "DEVIDDUP0406");
		RecyclerView titles = (RecyclerView) settings.findViewById(R.id.recycler_setted_tree);
		// The test waits for the address as well, so the edits below come after the screen's info
		// has loaded.
		waitUntil(() -> titles.getChildCount() == 6 && !text(settings, R.id.tv_address).isEmpty());
		titles.getChildAt(5).performClick(); // 外婆
		((EditText) settings.findViewById(R.id.edt_school)).setText("一小");
		((EditText) settings.findViewById(R.id.edt_class)).setText("一班");
		settings.findViewById(R.id.btn_save).performClick();

		// Saving a title another member holds shows this toast and keeps the screen open.
		waitUntil(() -> "家庭称谓已经被设置过".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(settings.isFinishing());
		JSONArray family = postAs(Global.Get_FamilyNames_URl, "17800000406", "devId", "DEVIDDUP0406").getJSONArray("data");
		// The owner's title stays empty on the server, so nothing from the failed save was stored.
		assertEquals("", family.getJSONObject(0).getString("familyName"));
	}
}
