/*
 * Drives the user tab of the main screen against the test server. A helper logs a fresh account in
 * and switches to the tab, and the profile, rename, crop and settings screens are then built from
 * the intents the app started. Results are handed back by hand with receiveResult. Each step then
 * checks the screen, the shared preferences and the server's user record. A stub media provider
 * and a helper that writes a cropped file of a chosen size stand in for the camera, the gallery
 * and the cropper. Clicks go through a helper that idles the looper after each one, so that two
 * taps in a row are both seen.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.TabTestSupport.item;
import static com.jalnorio.istudy.TabTestSupport.nextStarted;
import static com.jalnorio.istudy.TabTestSupport.open;
import static com.jalnorio.istudy.TabTestSupport.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.SettinActivity;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.twicedeveloper.mine.EditUserInfoActivity;
import com.jalnorio.twicedeveloper.mine.PersonalInfoActivity;
import com.jalnorio.twicedeveloper.rank.MinePointActivity;
import com.jalnorio.twicedeveloper.robotsetting.MineDeviceActivity;
import com.jalnorio.twicedeveloper.robotsetting.RobotSettingActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import appserver.AppServer;
import appserver.UserTabs;

/** The user tab: name and avatar, its cards, the profile editor and the settings screens opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

	@Test
	public void userTabShowsTheNameAndItsCardsOpenHelpAndSettings() throws Exception {
		// Each test uses its own phone and device uid, so accounts do not collide on the server.
		MainFragmentActivity main = userTab("15800000021", "DEVIDUSER0000000021");
		// A newly registered account shows the name "u" followed by its phone number.
		assertEquals("u15800000021", text(main, R.id.tv_user_name));

		click(main.findViewById(R.id.crd_help));
		// Help and the mall both open AboutActivity, and the flag extra tells them apart: 4 for
		// help here, 8 for the mall below.
		assertEquals(4, nextStarted(AboutActivity.class).getIntExtra("flag", 0));
		click(main.findViewById(R.id.crd_setting));
		assertNotNull(nextStarted(SettinActivity.class));
	}

	@Test
	public void markCardUpdatesTheMallAccountOverHttpsThenOpensTheMall() throws Exception {
		MainFragmentActivity main = userTab("15800000022", "DEVIDUSER0000000022");
		click(main.findViewById(R.id.crd_mark));
		Intent[] mall = new Intent[1];
		// The mall opens only after the request that updates the mall account finishes, so the
		// intent is polled for.
		waitUntil(() -> (mall[0] = nextStarted(AboutActivity.class)) != null);
		assertEquals(8, mall[0].getIntExtra("flag", 0));
		assertTrue(UserTabs.of(server()).mallAccounts.containsKey("15800000022"));
	}

	@Test
	public void profileLoadsAndChangesNameAndSexAndOpensDevicesAndPoints() throws Exception {
		MainFragmentActivity main = userTab("15800000023", "DEVIDUSER0000000023");
		PersonalInfoActivity info = profile(main);
		waitUntil(() -> text(info, R.id.tv_info_name).equals("u15800000023"));
		// The account is masked to its first five and last two digits: the 11-digit phone keeps
		// "15800" and "23", and the 4 digits between become stars.
		assertEquals("15800****23", text(info, R.id.tv_info_account));

		click(info.findViewById(R.id.ll_info_name));
		// The rename screen is started for a result, and its intent carries "username" so the
		// shared change screen knows which field it edits.
		Intent rename = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("username", rename.getStringExtra("ChangeSwitch"));
		ChangePwdActivity change = open(ChangePwdActivity.class, rename);
		((EditText) change.findViewById(R.id.edt_new)).setText("小明");
		change.findViewById(R.id.base_tv_right).performClick();
		waitUntil(change::isFinishing);
		// The two activities were built separately, so the change screen's result is passed back
		// to the profile by hand.
		shadowOf(info).receiveResult(rename, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("小明", text(info, R.id.tv_info_name));
		// The main screen's user tab shows the new name too, not only the profile.
		assertEquals("小明", text(main, R.id.tv_user_name));
		assertEquals("小明", user("15800000023").base.get("user_name"));

		click(info.findViewById(R.id.ll_info_sex));
		dialogView(info).findViewById(R.id.tv_female).performClick();
		// Choosing female sends "1" for sex to the server, and the profile shows it as 女.
		waitUntil(() -> "1".equals(user("15800000023").base.get("sex")));
		assertEquals("女", text(info, R.id.tv_info_sex));

		click(info.findViewById(R.id.ll_info_device));
		// The device list is told, through the clickForm extra, that it was opened from this tab.
		assertEquals("MineFragment", nextStarted(MainCameraListActivity.class).getStringExtra("clickForm"));
		click(info.findViewById(R.id.ll_info_point));
		assertNotNull(nextStarted(MinePointActivity.class));
	}

	@Test
	public void sexDialogTappedTwiceClosesBothAndOneOutlivesTwoRotations() throws Exception {
		MainFragmentActivity main = userTab("15800000027", "DEVIDUSER0000000027");
		click(main.findViewById(R.id.crd_personal));
		ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class,
				nextStarted(PersonalInfoActivity.class)).setup();
		click(info.get().findViewById(R.id.ll_info_sex));
		// The click helper idles the looper after the first tap, so the second tap is not dropped
		// and opens a second dialog.
		click(info.get().findViewById(R.id.ll_info_sex)); // a second dialog over the first
		// Each pass taps female on the top dialog still showing, then idles so that its dismissal
		// happens before the next lookup.
		for (int i = 0; i < 2; i++) {
			dialogView(info.get()).findViewById(R.id.tv_female).performClick();
			ShadowLooper.idleMainLooper();
		}
		// Two taps have closed both dialogs, so no dialog fragment with a dialog remains.
		assertNull(dialogView(info.get()));

		click(info.get().findViewById(R.id.ll_info_sex));
		for (int i = 0; i < 2; i++) {
			info.recreate(); // the restored dialog reads the builder the first one left
			ShadowLooper.idleMainLooper();
		}
		// After two recreations the single dialog is still there with its content, not an empty
		// window.
		assertNotNull(dialogView(info.get()).findViewById(R.id.tv_female));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		MainFragmentActivity main = userTab("15800000024", "DEVIDUSER0000000024");
		PersonalInfoActivity info = profile(main);
		click(info.findViewById(R.id.ll_info_header));
		// The header dialog's second choice is the gallery, which the PICK action asserted next
		// confirms.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content2).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answers the gallery with a media content URI, as a picker would; the screen then sends
		// the crop request that crop answers.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		// 30 × 1024 = 30720 bytes lies inside the allowed 20 KB–20 MB range, so the upload goes
		// ahead.
		File cropped = crop(info, 30 * 1024);
		waitUntil(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The cropped file's local path is kept in preferences as the header image.
		assertEquals(cropped.getPath(), SharedPrefereceHelper.getString("headimgurl", ""));
		// The server stored exactly the bytes written, 30720, under the cropped file's name for
		// this user.
		assertEquals(30 * 1024, UserTabs.of(server()).userFiles.get("15800000024").get(cropped.getName()).length);
		assertTrue(user("15800000024").base.get("headimgurl").endsWith("/" + cropped.getName()));
	}

	@Test
	public void aCameraPhotoUnderTwentyKilobytesIsRefused() throws Exception {
		// Registers the stub under the media authority, so the provider calls the app makes while
		// handling the camera's file output reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainFragmentActivity main = userTab("15800000025", "DEVIDUSER0000000025");
		PersonalInfoActivity info = profile(main);
		click(info.findViewById(R.id.ll_info_header));
		// The first choice in the header dialog is the camera.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content1).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera returns no data intent; the screen must rely on the output location it gave
		// in its own request.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// 1024 bytes is 1 KB, below the 20 KB floor, so the upload is refused.
		crop(info, 1024);
		waitUntil(() -> "文件大小必须在：20KB~20MB！".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal left the server's header URL empty.
		assertEquals("", user("15800000025").base.get("headimgurl"));
	}

	@Test
	public void deviceAndLampSettingsAndEditInfoScreensShowWhatTheyBuild() throws Exception {
		// These screens are built straight from preferences, without a login, so the account,
		// device uid and nickname are written in first.
		SharedPrefereceHelper.putString("username", "15800000026");
		SharedPrefereceHelper.putString("dev_uid", "DEVIDUSER0000000026");
		SharedPrefereceHelper.putString("dev_nickname", "台灯");
		MineDeviceActivity devices = Robolectric.buildActivity(MineDeviceActivity.class).setup().get();
		assertEquals("我的设备", text(devices, R.id.tv_toolbar_title));
		RecyclerView rows = devices.findViewById(R.id.recycler);
		// Rows appear only after the list is laid out; item scrolls to row 0 and returns null
		// until then.
		waitUntil(() -> item(rows, 0) != null);
		assertEquals(1, rows.getAdapter().getItemCount());
		assertEquals("我的第一个百威", ((TextView) item(rows, 0).findViewById(R.id.tv_device_title)).getText().toString());

		// Lets pending main-thread work run before the toolbar menu is used.
		ShadowLooper.idleMainLooper();
		((android.support.v7.widget.Toolbar) devices.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.device_add, 0);
		// Adding a device starts the lamp settings screen for a result, and that intent is built
		// directly here.
		RobotSettingActivity lamp = open(RobotSettingActivity.class, shadowOf(devices).getNextStartedActivityForResult().intent);
		assertEquals("学习灯设置", text(lamp, R.id.tv_toolbar_title));
		RecyclerView family = lamp.findViewById(R.id.recycler_setted_tree);
		// Row 5 exists only once the family list has loaded and laid out that far.
		waitUntil(() -> item(family, 5) != null);
		assertEquals("外婆", ((TextView) item(family, 5).findViewById(R.id.tv)).getText().toString());
		// Tapping row 1 and then row 3 shows that only one row is highlighted at a time: row 3
		// turns white and row 1 goes back to #232326.
		item(family, 1).performClick();
		waitUntil(() -> ((TextView) item(family, 1).findViewById(R.id.tv)).getCurrentTextColor() == Color.WHITE);
		item(family, 3).performClick();
		waitUntil(() -> ((TextView) item(family, 3).findViewById(R.id.tv)).getCurrentTextColor() == Color.WHITE);
		assertEquals(Color.parseColor("#232326"), ((TextView) item(family, 1).findViewById(R.id.tv)).getCurrentTextColor());

		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		assertEquals("修改信息", text(edit, R.id.tv_toolbar_title));
	}

	/** The system's media scanner, which turns the camera's file:// output into a content URI for apps of the app's target SDK. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns a fixed media content URI under EXTRA_STREAM, which is the answer the
		 * file-to-content conversion reads.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The test relies on call alone; this method and the ones below give empty answers.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Logs in, waits for the profile the main screen caches, and opens the user tab. */
	private static MainFragmentActivity userTab(String phone, String uid) throws Exception {
		MainFragmentActivity main = openMain(phone, uid);
		// The main screen fetches the profile and caches user_name; waiting until it is non-empty
		// ensures that the tab shows the real name.
		waitUntil(() -> !SharedPrefereceHelper.getString("user_name", "").isEmpty());
		main.findViewById(R.id.rb_my).performClick();
		// The tab's cards exist only once its fragment is attached and laid out.
		waitUntil(() -> main.findViewById(R.id.crd_personal) != null);
		return main;
	}

	/** The personal-info screen, opened from the user tab's card. */
	private static PersonalInfoActivity profile(MainFragmentActivity main) {
		// The profile is opened from the intent the card started; the app does not build the
		// screen in the test.
		click(main.findViewById(R.id.crd_personal));
		return open(PersonalInfoActivity.class, nextStarted(PersonalInfoActivity.class));
	}

	/** Answers the crop request the screen sent: writes a picture of the given size where it asked, as the cropper does. */
	private static File crop(PersonalInfoActivity info, int size) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// Fails early if the screen sent anything other than the camera app's crop action.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// Writes to the very path the screen named in EXTRA_OUTPUT, because the screen later reads
		// its picture from there.
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output's folder may not exist yet under the test file system.
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			// Only the size matters to the screen's 20 KB–20 MB check, so zero bytes will do.
			os.write(new byte[size]);
		}
		// The result carries no data; the cropped picture is the file already written.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		return out;
	}

	/** Clicks, then lets the frame pass (the bound click listeners ignore a second click in the same frame). */
	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the window of the first dialog fragment that still has a dialog, or null when none
	 * does (which the double-tap test asserts).
	 */
	private static View dialogView(AppCompatActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
				return ((DialogFragment) f).getDialog().getWindow().getDecorView();
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The server's record for this phone; it is null if the phone was never registered.
	 */
	private static AppServer.User user(String phone) {
		return server().users.get(phone);
	}
}
