/*
 * Tests giving another account access to a device from the share list, ImpowerDevActivity, and the
 * grant form, ShareDevActivity. freshState runs before each test and closeAll after it. openShares
 * registers the owner, adds the device, logs in and opens the list with the extras the device list
 * would send. Grants are made through the form or posted straight to the server, and each result
 * is checked both in the list rows and on the server, read through server() or through member.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.MainFragment.ShareDevActivity;
import com.jalnorio.istudy.settint.ImpowerDevActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a device with family (the device list's "authorize" → ImpowerDevActivity → ShareDevActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

	@Before
	public void fresh() throws Exception {
		freshState();
	}

	@After
	public void close() {
		closeAll();
	}

	/** The share list as the device list's authorize button opens it. */
	private static ImpowerDevActivity openShares(String owner, String uid) throws Exception {
		// Owner setup runs before the list opens, so the list's first load already finds the
		// device.
		registerUser(owner, PWD);
		addDevice(owner, PWD, uid);
		logIn(owner);
		// dev_uid picks the device whose grants are listed; devName is the name passed with it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImpowerDevActivity.class)
				.putExtra("dev_uid", uid).putExtra("devName", "台灯");
		return open(ImpowerDevActivity.class, intent);
	}

	private static RecyclerView rows(ImpowerDevActivity shares) {
		return (RecyclerView) shares.findViewById(R.id.impowe_recyclerview);
	}

	/**
	 * Reads a view from the row bound at adapter position i; findViewHolderForAdapterPosition
	 * gives null for a row not laid out, so callers wait for the row count first.
	 */
	private static View row(ImpowerDevActivity shares, int i, int id) {
		return rows(shares).findViewHolderForAdapterPosition(i).itemView.findViewById(id);
	}

	private static JSONObject member(String owner, String uid, int i) throws Exception {
		// Logs the owner in on the server before asking for the device's family list, then takes
		// entry i of its data array.
		post(Global.CHECKURL, "user_id", owner, "user_pwd", PWD);
		return post(Global.Get_FamilyNames_URl, "user_id", owner, "devId", uid).getJSONArray("data").getJSONObject(i);
	}

	private static ShareDevActivity openShare(Intent intent) {
		return open(ShareDevActivity.class, intent);
	}

	@Test
	public void grantingFromPlusRefreshesTheWaitingList() throws Exception {
		registerUser("17800000502", PWD);
		ImpowerDevActivity shares = openShares("17800000501", "DEVIDSHR0501");
		// The list starts with a single row, and that row shows no delete button.
		waitUntil(() -> rows(shares).getChildCount() == 1);
		assertEquals(View.GONE, row(shares, 0, R.id.impower_del).getVisibility());

		// The title bar's right button opens the grant form.
		shares.findViewById(R.id.base_img_right).performClick();
		ShareDevActivity share = openShare(waitStarted(ShareDevActivity.class));
		((EditText) share.findViewById(R.id.edt_phone)).setText("17800000502");
		((EditText) share.findViewById(R.id.edt_nikename)).setText("奶奶的手机");
		// The relation picked by this radio button is what the new row shows after the number in
		// brackets.
		share.findViewById(R.id.rb_nainai).performClick();
		share.findViewById(R.id.btn_share).performClick();

		// The form finishes on success, and the list behind it reloads to two rows.
		waitUntil(share::isFinishing);
		waitUntil(() -> rows(shares).getChildCount() == 2);
		assertEquals("（17800000502）: 奶奶", ((TextView) row(shares, 1, R.id.impower_phone)).getText().toString());
		// The granted account now lists the device on the server.
		assertTrue(server().users.get("17800000502").devIds.contains("DEVIDSHR0501"));
	}

	@Test
	public void grantIsEditedFromItsRowAndDeleted() throws Exception {
		registerUser("17800000504", PWD);
		registerUser("17800000503", PWD);
		addDevice("17800000503", PWD, "DEVIDSHR0503");
		// The grant is posted straight to the server, so the list opens with two rows and row 1 is
		// this grant.
		post(Global.AutHorize_URL, "user_id", "17800000503", "devId", "DEVIDSHR0503", "devName", "台灯",
				"familyName", "外公", "familyRelation", "0", "authorizeUserId", "17800000504",
				"authorizeUserName", "外公", "isAllowedRealTimeView", "1");
		ImpowerDevActivity shares = openShares("17800000503", "DEVIDSHR0503");
		waitUntil(() -> rows(shares).getChildCount() == 2);

		row(shares, 1, R.id.impower_setting).performClick();
		Intent edit = waitStarted(ShareDevActivity.class);
		// The setting button opens the form in edit mode: TUID carries the granted account, and
		// the phone field is not focusable there.
		assertEquals("17800000504", edit.getStringExtra("TUID"));
		ShareDevActivity share = openShare(edit);
		assertFalse(share.findViewById(R.id.edt_phone).isFocusable());
		((EditText) share.findViewById(R.id.edt_nikename)).setText("姥爷");
		share.findViewById(R.id.btn_share).performClick();
		waitUntil(share::isFinishing);
		// The new nickname is stored on the server as the member's remark name, and row 1 picks it
		// up.
		assertEquals("姥爷", member("17800000503", "DEVIDSHR0503", 1).getString("userRemarkName"));
		waitUntil(() -> "姥爷".equals(((TextView) row(shares, 1, R.id.impower_name)).getText().toString()));

		row(shares, 1, R.id.impower_del).performClick();
		// Deleting removes the row and takes the device off the granted account.
		waitUntil(() -> rows(shares).getAdapter().getItemCount() == 1);
		assertFalse(server().users.get("17800000504").devIds.contains("DEVIDSHR0503"));
	}

	@Test
	public void grantToAnUnknownAccountIsRefused() throws Exception {
		// The number entered was never registered, so the server refuses the grant and the form
		// stays open showing the toast.
		openShares("17800000505", "DEVIDSHR0505").findViewById(R.id.base_img_right).performClick();
		ShareDevActivity share = openShare(waitStarted(ShareDevActivity.class));
		((EditText) share.findViewById(R.id.edt_phone)).setText("17800000599");
		((EditText) share.findViewById(R.id.edt_nikename)).setText("朋友");
		share.findViewById(R.id.rb_baba).performClick();
		share.findViewById(R.id.btn_share).performClick();

		waitUntil(() -> "用户账号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(share.isFinishing());
	}
}
