/*
 * Robolectric tests of InviteFamilyActivity. DeviceTestSupport resets state before each test and
 * closes screens after it. The share helper makes a family member by registering them and posting
 * the owner's login and authorization. One test checks a single shared member and expects only
 * that invitation on the server. The other, with nobody shared, follows the dialog into the
 * sharing screen.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.DeviceTestSupport.PWD;
import static com.jalnorio.istudy.DeviceTestSupport.closeAll;
import static com.jalnorio.istudy.DeviceTestSupport.freshState;
import static com.jalnorio.istudy.DeviceTestSupport.open;
import static com.jalnorio.istudy.DeviceTestSupport.logIn;
import static com.jalnorio.istudy.DeviceTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ValreVex.InviteFamilyActivity;
import com.jalnorio.istudy.settint.ImpowerDevActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import appserver.DeviceFamily;

/** Inviting family members to watch the current device together. */
@RunWith(RobolectricTestRunner.class)
public class InviteFamilyTest {

	@Before
	public void fresh() throws Exception {
		freshState();
	}

	@After
	public void close() {
		closeAll();
	}

	private static void share(String owner, String uid, String to, String title) throws Exception {
		// Every member uses the same PWD. The owner's login is posted before the authorization
		// that names the member, with title as both family name and display name.
		registerUser(to, PWD);
		post(Global.CHECKURL, "user_id", owner, "user_pwd", PWD);
		post(Global.AutHorize_URL, "user_id", owner, "devId", uid, "devName", "台灯", "familyName", title,
				"familyRelation", "0", "authorizeUserId", to, "authorizeUserName", title, "isAllowedRealTimeView", "1");
	}

	@Test
	public void checkedMembersAreInvited() throws Exception {
		registerUser("17800000601", PWD);
		addDevice("17800000601", PWD, "DEVIDINV0601");
		share("17800000601", "DEVIDINV0601", "17800000602", "爸爸");
		share("17800000601", "DEVIDINV0601", "17800000603", "妈妈");
		logIn("17800000601");
		InviteFamilyActivity invite = open(InviteFamilyActivity.class);
		RecyclerView rows = (RecyclerView) invite.findViewById(R.id.recycler);
		// Two shared members mean two rows. Position 1 is the second one shared, the mother, whose
		// name is checked before she is ticked.
		waitUntil(() -> rows.getChildCount() == 2);
		View mother = rows.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("妈妈", ((TextView) mother.findViewById(R.id.invite_name)).getText().toString());

		mother.findViewById(R.id.invite_check).performClick();
		invite.findViewById(R.id.base_tv_right).performClick();
		waitUntil(invite::isFinishing);
		// The server records each invitation as "owner>member", so only the ticked member may
		// appear.
		assertEquals(Collections.singletonList("17800000601>17800000603"), DeviceFamily.invitations("DEVIDINV0601"));
	}

	@Test
	public void ownerWithNobodySharedIsSentToShareFirst() throws Exception {
		registerUser("17800000604", PWD);
		addDevice("17800000604", PWD, "DEVIDINV0604");
		logIn("17800000604");
		open(InviteFamilyActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该设备还未分享给任何人，你可以先分享！", shadowOf(empty).getMessage().toString());

		empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("DEVIDINV0604", waitStarted(ImpowerDevActivity.class).getStringExtra("dev_uid"));
	}
}
