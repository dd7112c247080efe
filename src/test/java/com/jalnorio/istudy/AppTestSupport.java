package com.jalnorio.istudy;

import static org.junit.Assert.assertTrue;

import com.jalnorio.utils.MD5Utils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** Test helpers: the server stand-in, waiting for the app's asynchronous work, and account set-up through the server's API. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static AppServer server() {
		return AppServer.start(80);
	}

	/** Runs the main looper (and lets network threads work) until the condition holds; fails after 30 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper for a while so that pending replies arrive. */
	public static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** POSTs a form to the app server and returns the reply's JSON. */
	public static JSONObject post(String url, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(keyValues[i]).append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
		}
		return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}

	/** Registers an account through the SMS-code steps, as the register screen does. */
	public static void registerUser(String phone, String pwd) throws Exception {
		server();
		post(Global.Send_SmsIDCode_URL, "userPhoneNum", phone, "timeStamp", "1");
		post(Global.Check_SmsIDCode_URL, "userPhoneNum", phone, "timeStamp", "1", "smsIdCode", server().lastSmsCode(phone));
		post(Global.Register_URl, "user_phone", phone, "user_name", "u" + phone, "email", "", "user_pwd", pwd);
	}

	/** Activates a device for a logged-in user, with the password the app derives from the UID. */
	public static void addDevice(String phone, String pwd, String uid) throws Exception {
		post(Global.CHECKURL, "user_id", phone, "user_pwd", pwd);
		StringBuilder digits = new StringBuilder();
		for (char ch : uid.toCharArray()) {
			digits.append(ch % 10);
		}
		post(Global.RE_URL, "ipc_uid", uid, "user_id", phone, "ipc_pwd", MD5Utils.encode(digits.toString()));
	}
}
