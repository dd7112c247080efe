/*
 * Tests the "my devices" list as the personal-info screen opens it, against the in-process app
 * server. Each test first resets ButterKnife's click debounce via freshState and creates accounts
 * and devices on the server. It then logs in through the app's LoginModel, which also loads the
 * server's default device into shared preferences. Then it drives the list's rows, dialogs and
 * links. Started screens are found with waitStarted, which drains the application's
 * started-activity queue until the wanted class appears, and closeAll destroys every screen a test
 * opened.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.DeviceTestSupport.PWD;
import static com.jalnorio.istudy.DeviceTestSupport.closeAll;
import static com.jalnorio.istudy.DeviceTestSupport.freshState;
import static com.jalnorio.istudy.DeviceTestSupport.open;
import static com.jalnorio.istudy.DeviceTestSupport.logIn;
import static com.jalnorio.istudy.DeviceTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.istudy.web.MemoryWebActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My devices (personal info → "my devices"): list, empty state, row actions, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@Before
	public void fresh() throws Exception {
		freshState();
	}

	@After
	public void close() {
		closeAll();
	}

	/** The list as the personal-info screen opens it. */
	private static MainCameraListActivity openList() {
		// The clickForm extra "MineFragment" is what the personal-info screen passes, and the list
		// is opened through that path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCameraListActivity.class)
				.putExtra("clickForm", "MineFragment");
		return open(MainCameraListActivity.class, intent);
	}

	private static RecyclerView rows(MainCameraListActivity list) {
		return (RecyclerView) list.findViewById(R.id.main_recyclerview);
	}

	private static View row(MainCameraListActivity list, int i, int id) {
		// findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers
		// wait on getChildCount before calling this.
		return rows(list).findViewHolderForAdapterPosition(i).itemView.findViewById(id);
	}

	@Test
	public void listLeavesOutPhonesAndDeletingTheDefaultMovesTheDefault() throws Exception {
		registerUser("17800000201", PWD);
		addDevice("17800000201", PWD, "DEVIDLIST0201a");
		addDevice("17800000201", PWD, "DEVIDLIST0201b");
		addDevice("17800000201", PWD, "DEVIDPHONE0201");
		// The third device is given devType "99" on the server; the test expects the list to leave
		// it out and show only the other two.
		server().devices.get("DEVIDPHONE0201").f.put("devType", "99");
		logIn("17800000201");
		// After login the first device added is the default one in prefs.
		assertEquals("DEVIDLIST0201a", SharedPrefereceHelper.getString("dev_uid", ""));

		MainCameraListActivity list = openList();
		// The adapter count confirms the data arrived, and the child count confirms both rows are
		// laid out so row() finds their view holders.
		waitUntil(() -> rows(list).getAdapter().getItemCount() == 2 && rows(list).getChildCount() == 2);
		assertEquals("DEVIDLIST0201a", ((TextView) row(list, 0, R.id.camera_tv_name)).getText().toString());
		assertEquals("DEVIDLIST0201b", ((TextView) row(list, 1, R.id.camera_tv_name)).getText().toString());

		row(list, 0, R.id.camera_tv_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the device by its shown name, which is its uid here because it
		// was never renamed.
		assertEquals("是否删除DEVIDLIST0201a这个设备", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Deleting the default device makes the remaining one the default. The server reply and
		// the list refresh are both asynchronous, so the test waits for the pref and the adapter
		// count together.
		waitUntil(() -> "DEVIDLIST0201b".equals(SharedPrefereceHelper.getString("dev_uid", ""))
				&& rows(list).getAdapter().getItemCount() == 1);
		assertFalse(server().devices.containsKey("DEVIDLIST0201a"));
		// dev_nickname follows the new default too; it equals the uid because that device has no
		// other name.
		assertEquals("DEVIDLIST0201b", SharedPrefereceHelper.getString("dev_nickname", ""));
	}

	@Test
	public void emptyListShowsBuyLearnAndAddLinks() throws Exception {
		// logIn registers the account with no devices, so the list has nothing to show and must
		// fall back to the empty view.
		logIn("17800000202");
		MainCameraListActivity list = openList();
		View empty = list.findViewById(R.id.linear_cameralist);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		// While the empty view is visible, the refresh layout that holds the rows is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.refresh_layout).getVisibility());

		list.findViewById(R.id.Relative_buyDevice).performClick();
		// waitStarted consumes each link's intent from the queue, so the next click's check cannot
		// see an earlier start.
		assertEquals("http://mall.vendor.example", waitStarted(MemoryWebActivity.class).getStringExtra("url"));
		list.findViewById(R.id.Relative_knowDevice).performClick();
		assertEquals("http://www.vendor.example", waitStarted(MemoryWebActivity.class).getStringExtra("url"));
		list.findViewById(R.id.Relative_addDevice).performClick();
		// addMode must be 1; the default of 0 makes a missing extra fail the check.
		assertEquals(1, waitStarted(DeviceSettingActivity.class).getIntExtra("addMode", 0));
	}

	@Test
	public void rowSettingsAndAuthorizeOpenTheirScreensForThatDevice() throws Exception {
		registerUser("17800000203", PWD);
		addDevice("17800000203", PWD, "DEVIDROW0203");
		logIn("17800000203");
		MainCameraListActivity list = openList();
		waitUntil(() -> rows(list).getChildCount() == 1);

		row(list, 0, R.id.camera_tv_setting).performClick();
		Intent settings = waitStarted(FamilyNameListActivity.class);
		assertEquals("DEVIDROW0203", settings.getStringExtra("DivID"));
		// The row at adapter position 0 passes devpos 1 to the settings screen.
		assertEquals(1, settings.getIntExtra("devpos", 0));
		// The authorize action is visible on the row of a device the logged-in account added
		// itself.
		assertEquals(View.VISIBLE, row(list, 0, R.id.camera_tv_impower).getVisibility());
		row(list, 0, R.id.camera_tv_impower).performClick();
		Intent share = waitStarted(ImpowerDevActivity.class);
		assertEquals("DEVIDROW0203", share.getStringExtra("dev_uid"));
		// devName carries the uid because the device was never renamed.
		assertEquals("DEVIDROW0203", share.getStringExtra("devName"));
	}

	@Test
	public void renameScreenSavesTheNewDeviceName() throws Exception {
		registerUser("17800000204", PWD);
		addDevice("17800000204", PWD, "DEVIDNAME0204");
		logIn("17800000204");
		// the intent a row's rename opens
		Intent rename = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)
				.putExtra("ChangeSwitch", "name").putExtra("UID", "DEVIDNAME0204").putExtra("div_name", "DEVIDNAME0204");
		ChangePwdActivity screen = open(ChangePwdActivity.class, rename);
		EditText name = (EditText) screen.findViewById(R.id.edt_new);
		// The name field starts filled from the div_name extra.
		assertEquals("DEVIDNAME0204", name.getText().toString());
		name.setText("书房台灯");
		screen.findViewById(R.id.base_tv_right).performClick();

		waitUntil(screen::isFinishing);
		// The caller gets result code 2 with the new name as the "name" extra. The server record
		// and the dev_nickname pref are updated as well.
		assertEquals(2, shadowOf(screen).getResultCode());
		assertEquals("书房台灯", shadowOf(screen).getResultIntent().getStringExtra("name"));
		assertEquals("书房台灯", server().devices.get("DEVIDNAME0204").f.get("devName"));
		assertEquals("书房台灯", SharedPrefereceHelper.getString("dev_nickname", ""));
	}
}
