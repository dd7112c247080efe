/*
 * Drives the cloud-storage renewal flow against the in-process app server. The device list shows
 * each device's expiry, and renewing opens the plan list for that device. Paying makes the server
 * create a charge, which the app hands to the Ping++ PaymentActivity. The helpers openPlans,
 * awaitCharge and finishPayment run in that order. awaitCharge keeps the payment screen's start
 * request in the static pending field, and finishPayment answers that same request, so it must
 * come after. Server state is shared through MemoryTest's static helpers, so each test logs in
 * with its own device.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.MemoryTest.inDays;
import static com.jalnorio.istudy.MemoryTest.login;
import static com.jalnorio.istudy.MemoryTest.memories;
import static com.jalnorio.istudy.MemoryTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.activity.H5PayActivity;
import com.jalnorio.activity.PayActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.utils.TimeUtils;
import com.pingplusplus.android.PaymentActivity;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import appserver.Memories;

/** 云存储：各设备的到期日，续费选套餐，经 Ping++ 用微信或支付宝付 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

	@Before
	public void enableClicks() throws Exception {
		MemoryTest.resetClicks();
	}

	@After
	public void closeScreens() {
		MemoryTest.closeAll();
	}

	@Test
	public void devicesShowExpiryAndRenewOpensThePlansForThatDevice() throws Exception {
		String uid = login("19800000031", "DEVIDCLOUD00000031");
		// Sets the expiry to three days ago, stored as a string of seconds, so the row must use
		// the past-tense 已于…过期 form.
		server().devices.get(uid).f.put("validTime", inDays(-3));
		YunPayActivity yun = MemoryTest.open(YunPayActivity.class, null);
		RecyclerView list = (RecyclerView) yun.findViewById(R.id.RecyclerView);
		// The list fills asynchronously from the server, so wait until the first row is bound
		// before reading it.
		waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
		View row = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals(uid, text(row, R.id.dev_name));
		// The stored value is in seconds, so it is multiplied by 1000 to give the milliseconds the
		// date formatter takes.
		assertEquals("已于" + TimeUtils.getDateToStringse(Long.parseLong(inDays(-3)) * 1000) + "过期", text(row, R.id.pay_date));

		row.findViewById(R.id.pay_renew).performClick();
		// The renew button starts PayActivity through an intent, so the test takes that recorded
		// intent and opens the screen itself with the same extras.
		Intent next = shadowOf(yun).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		PayActivity pay = MemoryTest.open(PayActivity.class, next);
		RecyclerView plans = (RecyclerView) pay.findViewById(R.id.recyclerview);
		// Waiting for the third row ensures every row checked below is bound; that row is the
		// 12-month plan at 49.90.
		waitUntil(() -> plans.findViewHolderForAdapterPosition(2) != null);
		assertEquals(Memories.PLAN_DESCRIPTION, text(pay.getWindow().getDecorView(), R.id.tv_description));
		assertEquals("12个月", text(plans.findViewHolderForAdapterPosition(2).itemView, R.id.tv_month));
		assertEquals("￥ 49.90", text(plans.findViewHolderForAdapterPosition(2).itemView, R.id.tv_preferentialCost));
	}

	@Test
	public void unpaidChargeLeavesThePlanUnboughtAndSendsTheAmountInCents() throws Exception {
		String uid = login("19800000032", "DEVIDCLOUD00000032");
		String before = inDays(5);
		server().devices.get(uid).f.put("validTime", before);
		PayActivity pay = openPlans(uid);
		pay.findViewById(R.id.pay_ali).performClick();
		// Idling between clicks matters because the click binder ignores a click until the main
		// looper has run after the previous one.
		ShadowLooper.idleMainLooper(); // 两次点按之间
		pay.findViewById(R.id.btn_pay).performClick(); // 第一项：1 个月 0.29 元

		Memories.Charge charge = awaitCharge(pay);
		// No plan row was clicked, so the first plan is selected: 0.29 yuan is sent as 29 cents.
		assertEquals(29, charge.amount);
		assertEquals("alipay", charge.channel);
		finishPayment(pay, null); // 替身付不了：cancel

		// A payment that comes back without success must leave the screen open, the charge unpaid
		// and the stored expiry string exactly as it was set.
		assertFalse(pay.isFinishing());
		assertFalse(charge.paid);
		assertEquals(before, server().devices.get(uid).f.get("validTime"));
	}

	@Test
	public void paidChargeExtendsThePlanAndTellsTheMemoryScreen() throws Exception {
		String uid = login("19800000033", "DEVIDCLOUD00000033");
		server().devices.get(uid).f.put("validTime", inDays(5));
		// A live cloud-storage screen is built first so that, after payment, returning to it can
		// show the new expiry.
		ActivityController<YunPayActivity> yunScreen = Robolectric.buildActivity(YunPayActivity.class).setup();
		// Added to MemoryTest.opened so the after hook closes it along with the screens the
		// helpers opened.
		opened.add(yunScreen);
		PayActivity pay = openPlans(uid);
		((RecyclerView) pay.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView
				.findViewById(R.id.linear_pay).performClick(); // 6 个月 25.90 元
		// Collects every String posted on the app's event bus during payment, to see the plan
		// screen announce PaySuccess; Otto finds the public @Subscribe method on the anonymous
		// class.
		List<String> events = new ArrayList<String>();
		Object listener = new Object() {
			@Subscribe
			public void on(String event) {
				events.add(event);
			}
		};
		BusEven.getInstance().register(listener);
		try {
			pay.findViewById(R.id.btn_pay).performClick();
			Memories.Charge charge = awaitCharge(pay);
			// The six-month plan at 25.90 yuan becomes 2590 cents; no payment option was clicked,
			// so the channel is the screen's default, wx.
			assertEquals(2590, charge.amount);
			assertEquals("wx", charge.channel);

			// Marks the charge paid on the server before the screen gets the success result, so
			// any later check against the server sees it paid.
			memories().chargeSucceeded(charge.id); // Ping++ 通知充值服务器：已付
			Intent paid = new Intent();
			paid.putExtra("pay_result", "success");
			finishPayment(pay, paid); // 测试里让支付结果为已付

			assertTrue(pay.isFinishing());
			assertTrue(events.contains("PaySuccess"));
		} finally {
			// Unregistered in finally so a failed assertion does not leave the listener on the
			// shared bus for later tests.
			BusEven.getInstance().unregister(listener);
		}
		// Expected expiry is the old one (five days ahead, in seconds) plus six calendar months,
		// e.g. a start on the 10th ends on the 10th six months later.
		Calendar expect = Calendar.getInstance();
		expect.setTimeInMillis(Long.parseLong(inDays(5)) * 1000);
		expect.add(Calendar.MONTH, 6);
		String date = TimeUtils.getDateToStringse(expect.getTimeInMillis());
		// Taking the screen through stop and restart makes it resume, where it is expected to
		// reload the device list.
		yunScreen.pause().stop().restart().start().resume(); // 回到云存储页
		RecyclerView list = (RecyclerView) yunScreen.get().findViewById(R.id.RecyclerView);
		waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
				&& ("将于" + date + "过期").equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.pay_date)));
	}

	@Test
	public void h5PayShowsThePayPageAndHandsPaySchemesToTheirApps() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PayActivity.class);
		intent.putExtra("url", "http://app-server.example/pay/h5.html");
		intent.putExtra("title", "支付宝支付");
		H5PayActivity h5 = MemoryTest.open(H5PayActivity.class, intent);
		assertEquals("支付宝支付", text(h5.getWindow().getDecorView(), R.id.base_title));
		WebView web = (WebView) h5.findViewById(R.id.wv_info);
		assertEquals("http://app-server.example/pay/h5.html", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// An ordinary https link stays in the WebView (false), while an alipays: link is taken
		// over (true) and sent out as an ACTION_VIEW intent with that scheme.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
		assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=20000067"));
		Intent app = shadowOf(h5).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("alipays", app.getData().getScheme());
	}

	// ---- helpers ----

	static PayActivity openPlans(String devId) throws Exception {
		// Opens the plan screen for one device directly and returns once the first plan row is
		// bound.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("devId", devId);
		PayActivity pay = MemoryTest.open(PayActivity.class, intent);
		RecyclerView plans = (RecyclerView) pay.findViewById(R.id.recyclerview);
		waitUntil(() -> plans.findViewHolderForAdapterPosition(0) != null);
		return pay;
	}

	/** 充值服务器建了 charge、应用把它交给了 Ping++ */
	static Memories.Charge awaitCharge(PayActivity pay) throws Exception {
		ShadowActivity shadow = shadowOf(pay);
		// One-element array so the lambda can keep what it polls; each poll consumes one
		// started-for-result record, so unrelated starts are skipped over.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null
				&& PaymentActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
		// Takes the charge that the server's charges map yields last when iterated; the check
		// below ties it to the payment screen through its id in the charge extra.
		Memories.Charge last = null;
		for (Memories.Charge c : memories().charges.values()) {
			last = c;
		}
		assertNotNull("the charge server made no charge", last);
		assertTrue(started[0].intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains(last.id));
		// Kept for finishPayment, which answers this same request.
		pending = started[0];
		return last;
	}

	/**
	 * Request of the most recent payment screen, set by awaitCharge; being static, it keeps its
	 * value until the next awaitCharge replaces it.
	 */
	private static ShadowActivity.IntentForResult pending;

	/** 支付页把结果交回：result 为空时就用 Ping++ 替身自己的回答 */
	static void finishPayment(PayActivity pay, Intent result) {
		// With no result given, PaymentActivity itself runs on the pending request, and its own
		// result intent is delivered; it must have finished with RESULT_OK.
		if (result == null) {
			ActivityController<PaymentActivity> ping = Robolectric.buildActivity(PaymentActivity.class, pending.intent).setup();
			result = shadowOf(ping.get()).getResultIntent();
			assertEquals(Activity.RESULT_OK, shadowOf(ping.get()).getResultCode());
		}
		// The result code is always RESULT_OK; success or failure travels only in the intent's
		// extras, e.g. pay_result=success.
		shadowOf(pay).receiveResult(pending.intent, Activity.RESULT_OK, result);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
