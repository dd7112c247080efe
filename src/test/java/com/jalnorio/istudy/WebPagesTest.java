package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnorio.istudy.web.MemoryWebActivity;
import com.jalnorio.istudy.web.PasswordWebActivity;
import com.jalnorio.utils.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appserver.Memories;

/**
 * The in-app website and the web password reset. Robolectric's WebView neither fetches pages nor
 * runs scripts, so the test does the browser's part: it fetches from the server the page the app asked for and tells
 * the app's WebViewClient, follows links through the client, posts forms, and calls the bridges the page's script
 * would call.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static final String PWD = "pw12";
	private static final String PORTAL = "http://videoportal.example/videoDisplay.php?act=viewListVideo&agencyPlatformId=5";

	private static WebView webView(Activity web) {
		return (WebView) web.findViewById(R.id.memory_webview);
	}

	private static String title(Activity web) {
		return ((TextView) web.findViewById(R.id.base_title)).getText().toString();
	}

	private static String fetch(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(url, 200, c.getResponseCode());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The address of the page on show (scripts the app runs in it don't change it). */
	private String page;

	/** The page has arrived (fetched, or answered to a form): into the history, and the app's client is told. */
	private String arrived(WebView view, String url, String html) {
		page = url;
		shadowOf(view).pushEntryToHistory(url);
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, url, null);
		client.onPageFinished(view, url);
		return html;
	}

	/** The WebView loads the page the app asked for. */
	private String load(WebView view, String url) throws Exception {
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		return arrived(view, url, fetch(url, null));
	}

	/** The user taps the page's link with that text: the WebView asks the app's client, which loads it. */
	private String click(WebView view, String html, String text) throws Exception {
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
		assertTrue("link " + text, m.find());
		String url = URI.create(page).resolve(m.group(1).replace("&amp;", "&")).toString();
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		return load(view, url);
	}

	/** The address the page's form number i posts to. */
	private String formAction(String html, int i) {
		Matcher m = Pattern.compile("<form [^>]*action=\"([^\"]*)\"").matcher(html);
		for (int k = 0; k <= i; k++) {
			assertTrue(m.find());
		}
		return URI.create(page).resolve(m.group(1)).toString();
	}

	/** The user fills in the page's form number i and submits it; the answer is the next page. */
	private String submit(WebView view, String html, int i, String... fields) throws Exception {
		String action = formAction(html, i);
		return arrived(view, action, fetch(action, form(fields)));
	}

	private static String form(String... fields) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			b.append(b.length() > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return b.toString();
	}

	/** The page's script calls the app's bridge; the WebView only lets it reach methods marked @JavascriptInterface. */
	private static void callBridge(WebView view, String name, String method, String arg) throws Exception {
		Object bridge = shadowOf(view).getJavascriptInterface(name);
		assertNotNull("bridge " + name, bridge);
		Method m = bridge.getClass().getMethod(method, String.class);
		assertTrue(name + "." + method + " is open to scripts", m.isAnnotationPresent(JavascriptInterface.class));
		m.invoke(bridge, arg);
	}

	@Test
	public void learnMoreLinkBrowsesToASharedVideoSharesItAndGoesBack() throws Exception {
		Memories memories = Memories.of(server());
		Memories.Video video = memories.addDeviceVideo("DEVIDWEB01", "写作业", System.currentTimeMillis(), 0, "90");
		synchronized (server()) {
			memories.shared.computeIfAbsent("12800000020", k -> new LinkedHashSet<String>()).add(video.id);
		}
		// as the device list's empty state opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoryWebActivity.class)
				.putExtra("title", "了解学习灯").putExtra("url", "http://www.vendor.example");
		MemoryWebActivity web = Robolectric.buildActivity(MemoryWebActivity.class, intent).setup().get();
		assertEquals("了解学习灯", title(web));
		WebView view = webView(web);

		String home = load(view, "http://www.vendor.example");
		String list = click(view, home, "精彩视频");
		String one = click(view, list, "写作业");
		assertTrue(one.contains("/memory/" + video.id + ".mp4"));

		View share = web.findViewById(R.id.base_img_right);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		assertEquals("javascript:setVideoID()", shadowOf(view).getLastLoadedUrl());
		assertTrue(one.contains("stub.setVideoID('" + video.id + "')"));
		callBridge(view, "stub", "setVideoID", video.id);

		web.onBackPressed();
		assertEquals(PORTAL, view.getUrl());
		web.onBackPressed();
		assertEquals("http://www.vendor.example", view.getUrl());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aLoginOnTheVideoSiteIsCapturedThroughTheInjectedScript() throws Exception {
		registerUser("12800000021", PWD);
		MemoryWebActivity web = Robolectric.buildActivity(MemoryWebActivity.class).setup().get();
		WebView view = webView(web);
		String list = load(view, PORTAL);
		String login = click(view, list, "登录");
		String injected = shadowOf(view).getLastLoadedUrl();
		assertTrue(injected.startsWith("javascript:") && injected.contains("JalnorioJs.processFormData(data)"));

		// the injected script reports the submitted form to the bridge it names
		String action = formAction(login, 0);
		callBridge(view, "JalnorioJs", "processFormData",
				"method=post&action=" + action + "&username=12800000021&password=" + PWD);
		String welcome = submit(view, login, 0, "username", "12800000021", "password", PWD);
		assertTrue(welcome.contains("欢迎回来"));
		click(view, welcome, "精彩视频");
		assertEquals("12800000021", GlobalConfig.INSTANCE.getUserID(web));
	}

	@Test
	public void thePasswordIsResetOnTheVideoSite() throws Exception {
		registerUser("12800000022", PWD);
		PasswordWebActivity web = Robolectric.buildActivity(PasswordWebActivity.class).setup().get();
		assertEquals("找回密码", title(web));
		WebView view = webView(web);
		String list = load(view, "http://videosite.example/videoDisplay.php?act=viewListVideo&agencyPlatformId=5");
		String login = click(view, list, "登录");
		assertNotNull("the login page's injected script has its bridge", shadowOf(view).getJavascriptInterface("JalnorioJs"));
		String forget = click(view, login, "忘记密码");

		// the first form has the app server text the code (into a hidden frame), the second resets
		assertEquals("ok", post(formAction(forget, 0), "userPhoneNum", "12800000022", "timeStamp", "web").getString("result"));
		String done = submit(view, forget, 1, "user_phone", "12800000022",
				"smsCode", server().lastSmsCode("12800000022"), "password", "new12");
		assertTrue(done.contains("密码已修改"));
		assertEquals("密码修改完成，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());
		assertEquals("ok", post(Global.CHECKURL, "user_id", "12800000022", "user_pwd", "new12").getString("result"));
	}

	@Test
	public void backFromThePasswordSiteGoesToLogin() throws Exception {
		PasswordWebActivity web = Robolectric.buildActivity(PasswordWebActivity.class).setup().get();
		web.onBackPressed();
		assertTrue(web.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}
}
