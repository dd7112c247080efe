/*
 * Robolectric tests of the account flows: log-in, automatic log-in from the splash screen,
 * registration and password reset by SMS code, profile changes, log-out, and the reaction to an
 * expired session. Each test drives real activities against the AppServer reached through
 * AppTestSupport. Because replies arrive asynchronously, tests type into views, click, then poll
 * with waitUntil until the expected screen, dialog, toast, bus event or server state appears.
 * Started screens are not launched for the test: opened() drains the recorded intents into a list,
 * and nextIntent() takes the next one so the test can build that screen by hand.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.AboutAppSettingActivity;
import com.jalnorio.activity.PrivacyActivity;
import com.jalnorio.activity.SettinActivity;
import com.jalnorio.activity.UserAgreementActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.service.CoreService;
import com.jalnorio.twicedeveloper.devicelist.DeviceListActivity;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.squareup.otto.Subscribe;

import appserver.AppServer;
import appserver.AppServer.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Shadow of the test application, which records the intents activities start instead of
	 * launching them.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	/** every screen the app has asked to open so far, by class name */
	private final List<String> started = new ArrayList<String>();

	@Before
	public void startServer() {
		// Runs before every test; the tests then read and edit the returned server's users,
		// sessions, devices and SMS codes directly.
		server();
	}

	/** 让还在路上的回复在本测试里处理完，不落到下一个测试的界面上 */
	@After
	public void drain() throws Exception {
		settle(300);
	}

	@Test
	public void logInOpensMainScreenWithDefaultDevice() throws Exception {
		registerUser("13900000001", "pw1");
		addDevice("13900000001", "pw1", "UIDLOGIN000000000001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_count)).setText("13900000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("pw1");
		// The click sends the log-in request, and the reply comes back asynchronously, hence the
		// waitUntil that follows.
		login.findViewById(R.id.btn_login).performClick();

		waitUntil(() -> opened(MainFragmentActivity.class));
		// A successful log-in stores the account's device uid as dev_uid and sets isLogin in the
		// userinfo preferences.
		assertEquals("UIDLOGIN000000000001", SharedPrefereceHelper.getString("dev_uid", ""));
		assertEquals(true, SharedPrefereceHelper.getBoolean("isLogin", false));
	}

	@Test
	public void wrongPasswordAndUnknownUserShowTheirMessages() throws Exception {
		registerUser("13800000011", "right1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The same activity is reused for both attempts, and dialogMessage reads only the latest
		// showing dialog, so the second message must replace the first.
		logIn(login, "13800000011", "wrong1");
		waitUntil(() -> "密码错误！".equals(dialogMessage()));
		logIn(login, "13800000012", "right1");
		waitUntil(() -> "用户不存在！".equals(dialogMessage()));
		// The default of true makes this fail if isLogin was never written, so it checks that
		// false was actually stored.
		assertFalse(SharedPrefereceHelper.getBoolean("isLogin", true));
	}

	@Test
	public void nextLaunchLogsInFromSplashWithoutLoginScreen() throws Exception {
		registerUser("13800000021", "auto21");
		addDevice("13800000021", "auto21", "DEVIDAUTO0000000021");
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		logIn(login.get(), "13800000021", "auto21");
		waitUntil(() -> opened(MainFragmentActivity.class));
		// Robolectric does not launch started screens, so the main screen is built by hand before
		// the log-in screen is torn down.
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		login.pause().stop().destroy(); // 登录成功后登录页已关闭
		// Dropping the server session means the final contains check passes only if the splash
		// launch logged in again.
		server().sessions.remove("13800000021");
		// Clears the recorded history so opened() reports only what the splash launch starts.
		started.clear();
		// 真机上绑定 CoreService 得到它的 binder；Robolectric 默认给 null
		app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class),
				Robolectric.setupService(CoreService.class).onBind(null));

		// The package's launcher intent, as an icon tap would send it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalnorio.istudy");
		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
		// Advances the main looper by two seconds of fake time so delayed splash work runs.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitUntil(() -> opened(MainFragmentActivity.class));
		// No log-in screen was opened, so the splash used the stored credentials.
		assertFalse(opened(LoginActivity.class));
		assertTrue(server().sessions.contains("13800000021"));
	}

	@Test
	public void registerWithCodeFromSmsCreatesAccountAndLogsIn() throws Exception {
		String phone = "13800000031";
		// Subscribes before anything is posted, collecting every String event sent on the bus.
		List<Object> busEvents = subscribeToBus();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The click only records an intent; nextIntent picks it up so RegisterActivity is built
		// with the same extras.
		clickText(login, "注册");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextIntent()).setup().get();
		ViewPager pager = (ViewPager) reg.findViewById(R.id.viewPager);
		// Children 0 to 2 of the pager are the phone, code and password pages, fetched once and
		// reused through the test.
		View page1 = pager.getChildAt(0), page2 = pager.getChildAt(1), page3 = pager.getChildAt(2);

		((EditText) page1.findViewById(R.id.et_number)).setText(phone);
		page1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> pager.getCurrentItem() == 1);
		// Wraps the server's latest code in an SMS body and broadcasts it; the next assertion
		// checks that the app copied the code into the code field.
		reg.sendBroadcast(smsReceived("【学习】验证码 " + server().lastSmsCode(phone) + "，五分钟内有效"));
		// Runs the queued main-looper work so the broadcast is delivered before the field is read.
		ShadowLooper.idleMainLooper();
		assertEquals(server().lastSmsCode(phone), ((EditText) page2.findViewById(R.id.et_idCode)).getText().toString());
		page2.findViewById(R.id.btn_next_2).performClick();
		waitUntil(() -> pager.getCurrentItem() == 2);

		((EditText) page3.findViewById(R.id.et_pwd)).setText("newpw31");
		((EditText) page3.findViewById(R.id.et_nickname)).setText("小明");
		((EditText) page3.findViewById(R.id.et_pwd_again)).setText("newpw13");
		// A mismatched confirmation is rejected locally with an immediate toast, so no wait is
		// needed before asserting it.
		page3.findViewById(R.id.btn_next).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		settle(300);
		// After settling, the phone still has no account, so the mismatch sent nothing to the
		// server.
		assertFalse(server().users.containsKey(phone));
		((EditText) page3.findViewById(R.id.et_pwd_again)).setText("newpw31");
		page3.findViewById(R.id.btn_next).performClick();
		// The noDevYet bus event is awaited as the sign that registration and log-in finished for
		// an account without a device.
		waitUntil(() -> busEvents.contains("noDevYet"));
		assertEquals("小明", server().users.get(phone).base.get("user_name"));
		assertTrue(SharedPrefereceHelper.getBoolean("isLogin", false));
		assertEquals(phone, SharedPrefereceHelper.getString("username", ""));
		assertTrue(reg.isFinishing());
		waitUntil(() -> opened(MainCameraListActivity.class)); // 还没有设备：登录后到设备列表
		// The log-in screen is finished too, so it is not left underneath.
		assertTrue(login.isFinishing());
		assertFalse(opened(MainFragmentActivity.class));
	}

	@Test
	public void autoLoginWithoutDeviceOpensDeviceListFromSplash() throws Exception {
		loggedIn("13800000022", "auto22");
		// Writes the same config flag that the guide clears, so the splash treats this as a later
		// launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("isFirstLaunch", false).commit();
		app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class),
				Robolectric.setupService(CoreService.class).onBind(null));
		server().sessions.remove("13800000022");
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppServer s = server();
		// s.wait(10) releases the server's monitor between checks for the new session. The splash
		// is destroyed before the block that holds that monitor ends.
		synchronized (s) { // 默认设备的回复等到关掉的启动页被销毁之后才到
			while (!s.sessions.contains("13800000022")) {
				s.wait(10);
			}
			waitUntil(splash.get()::isFinishing);
			splash.pause().stop().destroy();
		}
		waitUntil(() -> opened(MainCameraListActivity.class));
		assertFalse(opened(LoginActivity.class));
	}

	@Test
	public void wrongSmsCodeStaysOnCodePage() throws Exception {
		String phone = "13800000041";
		RegisterActivity reg = openRegister("register");
		ViewPager pager = (ViewPager) reg.findViewById(R.id.viewPager);
		((EditText) pager.getChildAt(0).findViewById(R.id.et_number)).setText(phone);
		pager.getChildAt(0).findViewById(R.id.btn_next).performClick();
		waitUntil(() -> pager.getCurrentItem() == 1);

		// Picks a six-digit code guaranteed to differ from the one the server sent.
		String wrong = server().lastSmsCode(phone).equals("000000") ? "111111" : "000000";
		((EditText) pager.getChildAt(1).findViewById(R.id.et_idCode)).setText(wrong);
		pager.getChildAt(1).findViewById(R.id.btn_next_2).performClick();
		waitUntil(() -> "短信验证码验证失败，请确认！".equals(dialogMessage()));
		// The pager stays on index 1, the code page, after the failure dialog.
		assertEquals(1, pager.getCurrentItem());
		assertFalse(server().users.containsKey(phone));
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		String phone = "13800000051";
		registerUser(phone, "old51");
		addDevice(phone, "old51", "DEVIDRESET00000051");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgot-password text also leads to RegisterActivity through the recorded intent.
		clickText(login, "忘记密码");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextIntent()).setup().get();
		ViewPager pager = (ViewPager) reg.findViewById(R.id.viewPager);
		fillCodePages(pager, phone);

		((EditText) pager.getChildAt(2).findViewById(R.id.et_pwd)).setText("new51pw");
		((EditText) pager.getChildAt(2).findViewById(R.id.et_pwd_again)).setText("new51pw");
		pager.getChildAt(2).findViewById(R.id.btn_next).performClick();
		waitUntil(() -> opened(MainFragmentActivity.class));
		// Settling first lets any second request finish before the start count is taken.
		settle(300);
		// 只有一个请求会跳转；不带 user_id 的请求被拒后会清掉设备并打开设备列表
		assertEquals(1, Collections.frequency(started, MainFragmentActivity.class.getName()));
		assertFalse(opened(MainCameraListActivity.class));
		assertEquals("DEVIDRESET00000051", SharedPrefereceHelper.getString("dev_uid", ""));
		assertEquals("1", SharedPrefereceHelper.getString("devType", ""));
		assertEquals("new51pw", SharedPrefereceHelper.getString("password", ""));
		// Posting to CHECKURL directly confirms on the server that the old password now fails and
		// the new one works.
		assertEquals("passwordError", post(Global.CHECKURL, "user_id", phone, "user_pwd", "old51").getString("result"));
		assertEquals("ok", post(Global.CHECKURL, "user_id", phone, "user_pwd", "new51pw").getString("result"));
	}

	@Test
	public void resetForUnknownUserSaysSo() throws Exception {
		// Builds the reset flow directly with tag forgetPwd, without going through the log-in
		// screen.
		RegisterActivity reg = openRegister("forgetPwd");
		ViewPager pager = (ViewPager) reg.findViewById(R.id.viewPager);
		fillCodePages(pager, "13800000061");
		((EditText) pager.getChildAt(2).findViewById(R.id.et_pwd)).setText("new61pw");
		((EditText) pager.getChildAt(2).findViewById(R.id.et_pwd_again)).setText("new61pw");
		pager.getChildAt(2).findViewById(R.id.btn_next).performClick();
		waitUntil(() -> "用户不存在，请确认！".equals(dialogMessage()));
		assertFalse(server().users.containsKey("13800000061"));
	}

	@Test
	public void passwordChangeFromSettingsLogsOut() throws Exception {
		loggedIn("13800000071", "old71");
		SettinActivity settings = Robolectric.buildActivity(SettinActivity.class).setup().get();
		settings.findViewById(R.id.ll_update_pwd).performClick();
		Intent next = nextIntent();
		// The settings row opens ChangePwdActivity in the mode chosen by the ChangeSwitch extra.
		assertEquals("pwd", next.getStringExtra("ChangeSwitch"));
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
		((EditText) change.findViewById(R.id.edt_old)).setText("old71");
		((EditText) change.findViewById(R.id.edt_new)).setText("new71");
		((EditText) change.findViewById(R.id.edt_sure)).setText("new71");
		// Clicking base_tv_right submits the form.
		change.findViewById(R.id.base_tv_right).performClick();

		waitUntil(() -> opened(LoginActivity.class));
		assertEquals("new71", server().users.get("13800000071").pwd);
		// The change ends the server session and clears isLogin, while the new password is still
		// kept locally.
		assertFalse(server().sessions.contains("13800000071"));
		assertFalse(SharedPrefereceHelper.getBoolean("isLogin", true));
		assertEquals("new71", SharedPrefereceHelper.getString("password", ""));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void eachNameChangePostsItsEndpointAndReturnsItsResultCode() throws Exception {
		String phone = "13800000081";
		loggedIn(phone, "pw81");
		addDevice(phone, "pw81", "DEVIDNAME0000000081");
		// user is looked up once; each Callable reads its maps only after that case's change, so
		// it sees the server's current value.
		User user = server().users.get(phone);
		// ChangeSwitch, 新值, 期望的 result code（家庭称呼只关闭界面）, 服务器上存下的值
		Object[][] cases = {
				{"username", "大明", 5, (Callable<String>) () -> user.base.get("user_name")},
				{"companyfullname", "大明科技有限公司", 6, (Callable<String>) () -> user.ext.get("companyFullName")},
				{"abbreviation", "大明科技", 7, (Callable<String>) () -> user.ext.get("companyShortName")},
				{"name", "书桌", 2, (Callable<String>) () -> server().devices.get("DEVIDNAME0000000081").f.get("devName")},
				{"familyname", "爸爸", Activity.RESULT_CANCELED, (Callable<String>) () -> user.familyNames.get(0)},
		};
		// Each case builds a fresh ChangePwdActivity with its mode and the device UID, submits the
		// new value and waits for the screen to finish.
		for (Object[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)
					.putExtra("ChangeSwitch", (String) c[0]).putExtra("UID", "DEVIDNAME0000000081");
			ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
			((EditText) change.findViewById(R.id.edt_new)).setText((String) c[1]);
			change.findViewById(R.id.base_tv_right).performClick();

			waitUntil(change::isFinishing);
			// The mode name is the assertion message, so a failure shows which case broke.
			assertEquals(c[0] + "", c[2], shadowOf(change).getResultCode());
			assertEquals(c[1], ((Callable<?>) c[3]).call());
		}
	}

	@Test
	public void familyNameTakenTwiceIsRefused() throws Exception {
		loggedIn("13800000091", "pw91");
		// Seeds the name on the server first, so the app's request meets a duplicate.
		server().users.get("13800000091").familyNames.add("爸爸");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)
				.putExtra("ChangeSwitch", "familyname");
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
		((EditText) change.findViewById(R.id.edt_new)).setText("爸爸");
		change.findViewById(R.id.base_tv_right).performClick();

		waitUntil(() -> "该称呼已经存在！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		// Still one entry, so the refused name was not stored a second time.
		assertEquals(1, server().users.get("13800000091").familyNames.size());
	}

	@Test
	public void logOutFromSettingsReturnsToLogin() throws Exception {
		loggedIn("13800000101", "pw101");
		SettinActivity settings = Robolectric.buildActivity(SettinActivity.class).setup().get();
		settings.findViewById(R.id.ll_logout).performClick();

		waitUntil(() -> opened(LoginActivity.class));
		// Log-out ends the server session as well as clearing the local isLogin flag.
		assertFalse(server().sessions.contains("13800000101"));
		assertFalse(SharedPrefereceHelper.getBoolean("isLogin", true));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		SettinActivity settings = Robolectric.buildActivity(SettinActivity.class).setup().get();
		settings.findViewById(R.id.ll_help).performClick();
		Intent help = nextIntent();
		// The help row passes flag 0, and AboutActivity then shows the help title.
		assertEquals(0, help.getIntExtra("flag", -1));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, help).setup().get();
		assertEquals("帮助", ((TextView) about.findViewById(R.id.base_title)).getText().toString());

		int[] rows = {R.id.ll_about, R.id.ll_privacy, R.id.ll_user_agreement};
		Class<?>[] screens = {AboutAppSettingActivity.class, PrivacyActivity.class, UserAgreementActivity.class};
		// Rows and screens are paired by index. Each click's intent must target the matching
		// class, and building that screen checks that it starts with those extras.
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent next = nextIntent();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
		}
	}

	@Test
	public void guideStartedByIntentEndsOnLoginAndIsNotShownAgain() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Jumps to the last page without animation; idleMainLooper then lets the pager settle on
		// it.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		ShadowLooper.idleMainLooper();
		// Clicks every attached page view that has a listener instead of looking up a specific
		// button; the assertions then require that one of them opened log-in.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(opened(LoginActivity.class));
		// The default of true means this fails unless the guide stored false.
		assertFalse(guide.getSharedPreferences("config", 0).getBoolean("isFirstLaunch", true));
	}

	@Test
	public void notLoggedInReplyShowsReLoginDialog() throws Exception {
		loggedIn("13800000111", "pw111");
		server().sessions.remove("13800000111"); // 账号在别处登录后，这边的登录已失效
		// Setting up this screen sends a request that the server answers as not logged in, because
		// the session was removed.
		Robolectric.buildActivity(YunPayActivity.class).setup();

		waitUntil(() -> "该账号已在别处登录，请重新登录".equals(dialogMessage()));
		// Pressing the dialog's positive button leads to the log-in screen once the looper runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(opened(LoginActivity.class));
	}

	@Test
	public void notLoggedInReplyToOkGoRequestReturnsToLogin() throws Exception {
		loggedIn("13800000121", "pw121");
		server().sessions.remove("13800000121");
		// This screen's request takes another path: no dialog, straight back to log-in, with the
		// list screen finished.
		Activity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();

		waitUntil(() -> opened(LoginActivity.class));
		assertTrue(list.isFinishing());
	}

	// ---- helpers ----

	/** 账号在服务器上已登录，应用里存着它（登录成功后的状态） */
	private void loggedIn(String phone, String pwd) throws Exception {
		// Registers, then logs in through CHECKURL so the server holds a session, and writes the
		// preferences a successful log-in leaves; isLogin goes through the boolean overload of
		// putString.
		registerUser(phone, pwd);
		post(Global.CHECKURL, "user_id", phone, "user_pwd", pwd);
		SharedPrefereceHelper.putString("username", phone);
		SharedPrefereceHelper.putString("password", pwd);
		SharedPrefereceHelper.putString("isLogin", true);
	}

	private void logIn(LoginActivity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.et_count)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	private RegisterActivity openRegister(String tag) {
		// The tag extra selects the flow, as callers pass register or forgetPwd.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra("title", "x").putExtra("tag", tag);
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	/** 手机号页和验证码页：发码、按服务器发出的码填写并核对，停在密码页 */
	private void fillCodePages(ViewPager pager, String phone) throws Exception {
		((EditText) pager.getChildAt(0).findViewById(R.id.et_number)).setText(phone);
		pager.getChildAt(0).findViewById(R.id.btn_next).performClick();
		waitUntil(() -> pager.getCurrentItem() == 1);
		((EditText) pager.getChildAt(1).findViewById(R.id.et_idCode)).setText(server().lastSmsCode(phone));
		pager.getChildAt(1).findViewById(R.id.btn_next_2).performClick();
		waitUntil(() -> pager.getCurrentItem() == 2);
	}

	private static void clickText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the given text; get(0) throws when nothing
		// matches.
		found.get(0).performClick();
	}

	private Intent nextIntent() {
		// Takes and removes the next recorded intent, so opened() will not see it afterwards;
		// returns null when none is queued.
		return app.getNextStartedActivity();
	}

	private boolean opened(Class<?> type) {
		Intent next;
		// Drains all pending started intents into started, so history accumulates across calls.
		while ((next = app.getNextStartedActivity()) != null) {
			// Intents without an explicit component are skipped.
			if (next.getComponent() != null) {
				started.add(next.getComponent().getClassName());
			}
		}
		return started.contains(type.getName());
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null unless the latest alert dialog is still showing, so a dismissed dialog
		// cannot satisfy a wait.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static List<Object> subscribeToBus() {
		final List<Object> events = new ArrayList<Object>();
		BusEven.getInstance().register(new Object() {
			@Subscribe
			public void on(String event) {
				events.add(event);
			}
		});
		return events;
	}

	/** 一条 SMS_RECEIVED 广播：GSM 的 SMS-DELIVER PDU，正文用 UCS2 */
	private static Intent smsReceived(String body) {
		// UCS2 bodies are carried as big-endian UTF-16 octets.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // 无短信中心地址
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(0x04); // 发送方号码 4 位：1069
		pdu.write(0x81);
		pdu.write(0x01);
		pdu.write(0x96);
		pdu.write(0x00); // PID
		pdu.write(0x08); // DCS：UCS2
		pdu.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23}, 0, 7); // 时间戳
		// For UCS2 the user-data length counts octets. ByteArrayOutputStream.write keeps only the
		// low eight bits, so the body must stay under 256 bytes.
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdus extra holds one raw PDU per message, and format tells the platform parser they
		// are 3GPP PDUs.
		intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
		intent.putExtra("format", "3gpp");
		return intent;
	}
}
