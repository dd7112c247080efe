// Stand-in for the app's web sites (the video portal and video site the in-app browser shows, the company and shop sites, app-server's appInfo.php pages) and for its latest-version check (user.php?act=getTheLatestVersion).
package appserver;

import appserver.AppServer.Req;
import appserver.AppServer.User;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.res;

/**
 * 网页：与 JSON 接口同一个端口，按 Host 分站点，键 "主机/路径?act=名字"（站点首页为 "主机/?act="）；
 * 没有对应网页的请求照旧交给 JSON 接口。视频站（videoportal、videosite 两个域名内容相同）列出用户分享过的录像，
 * 网页登录核对账号，网页找回密码用短信验证码（应用服务器发的那个）改密码。
 * 版本：latestVersion 是服务器报告的最新版本，按数字逐段比较应用带来的 APPVersion。
 */
public class AppInfo {

	static final String[] VIDEO_SITES = {"videoportal.example", "videosite.example"};
	/** 说明页（appInfo.php?act=viewInfo&flag=N）：flag → 标题、正文 */
	static final String[][] INFO = {
			{"0", "帮助", "连接学习灯后，在首页查看孩子的学习情况；设备列表里可以添加、分享和设置设备。"},
			{"2", "用户协议", "使用本应用即表示同意本协议：账号仅限本人使用，分享的视频由分享者负责。"},
			{"4", "使用帮助", "长按设备上的按键进入配网，按应用提示连接 Wi-Fi。"},
			{"5", "如何分享设备", "在设备列表点分享，输入家人的手机号，家人登录后即可查看。"},
			{"8", "积分商城", "学习积分可以在这里兑换礼品。"}};

	private static final Map<AppServer, AppInfo> OF = new HashMap<AppServer, AppInfo>();

	interface Page {
		String html(Req r);
	}

	private final AppServer s;
	private final Map<String, Page> pages = new HashMap<String, Page>();
	/** 服务器报告的最新版本（测试可改） */
	public volatile String latestVersion = "1.0";
	public volatile String updateContent = "修复已知问题";

	/** 某个运行中的 AppServer 的这组网页与版本（测试用来改最新版本） */
	public static synchronized AppInfo of(AppServer s) {
		return OF.get(s);
	}

	/** api 是 JSON 接口的处理；本类把根路径接过来，先找网页 */
	AppInfo(AppServer s, HttpServer http, HttpHandler api) {
		this.s = s;
		synchronized (AppInfo.class) {
			OF.put(s, this);
		}
		s.on("user.php?act=getTheLatestVersion", this::latestVersion);

		for (String site : VIDEO_SITES) {
			pages.put(site + "/videoDisplay.php?act=viewListVideo", r -> videoList());
			pages.put(site + "/videoDisplay.php?act=playOneVideo", this::oneVideo);
			pages.put(site + "/login.php?act=", r -> page("登录",
					"<form method=\"post\" action=\"user.php?act=loginHandle\">"
							+ "<input type=\"text\" name=\"username\"><input type=\"password\" name=\"password\">"
							+ "<input type=\"submit\" value=\"登录\"></form>"
							+ "<a href=\"user.php?act=forgetPwd\">忘记密码</a>"));
			pages.put(site + "/user.php?act=loginHandle", this::webLogin);
			pages.put(site + "/user.php?act=forgetPwd", r -> page("找回密码",
					// 验证码由应用服务器的短信接口发出（结果落在隐藏的 iframe 里）
					"<iframe name=\"sms\" style=\"display:none\"></iframe>"
							+ "<form method=\"post\" target=\"sms\" action=\"http://app-server.example/smsService/smsService.php?act=sendSmsIdCode\">"
							+ "<input type=\"text\" name=\"userPhoneNum\"><input type=\"hidden\" name=\"timeStamp\" value=\"web\">"
							+ "<input type=\"submit\" value=\"获取验证码\"></form>"
							+ "<form method=\"post\" action=\"user.php?act=resetUserPwd\">"
							+ "<input type=\"text\" name=\"user_phone\"><input type=\"text\" name=\"smsCode\">"
							+ "<input type=\"password\" name=\"password\"><input type=\"submit\" value=\"重置密码\"></form>"));
			pages.put(site + "/user.php?act=resetUserPwd", this::webResetPwd);
		}
		pages.put("www.vendor.example/?act=", r -> page("了解学习灯",
				"<p>坐姿提醒、学习报告、远程陪伴。</p><a href=\"http://videoportal.example/videoDisplay.php?act=viewListVideo&amp;agencyPlatformId=5\">精彩视频</a>"));
		pages.put("www.company.example/?act=", pages.get("www.vendor.example/?act="));
		pages.put("mall.vendor.example/?act=", r -> page("购买学习灯",
				"<p>学习灯 ￥399</p><a href=\"http://www.vendor.example\">了解学习灯</a>"));
		pages.put("shop.company.example/?act=", pages.get("mall.vendor.example/?act="));
		pages.put("app-server.example/appInfo.php?act=viewInfo", r -> {
			for (String[] info : INFO) {
				if (info[0].equals(r.get("flag"))) {
					return page(info[1], "<p>" + info[2] + "</p>");
				}
			}
			return null;
		});

		http.removeContext("/");
		http.createContext("/", ex -> {
			if (!servePage(ex)) {
				api.handle(ex);
			}
		});
	}

	private Map<String, Object> latestVersion(Req r) {
		String latest = latestVersion;
		if (compareVersions(latest, r.get("APPVersion")) <= 0) {
			return res("versionIsTheLatest");
		}
		Map<String, Object> m = res("versionOutOfDate");
		m.put("APPLatestVersion", latest);
		m.put("updateContent", updateContent);
		m.put("imageUrl", "http://app-server.example/download/istudy-" + latest + ".apk");
		return m;
	}

	/** 按 "." 分段逐段比数字，缺的段当 0 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = AppServer.toInt(i < x.length ? x[i] : "0") - AppServer.toInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** 用户分享过的录像，新分享的在前 */
	private String videoList() {
		Memories memories = Memories.of(s);
		LinkedHashSet<String> ids = new LinkedHashSet<String>();
		for (LinkedHashSet<String> shared : memories.shared.values()) {
			ids.addAll(shared);
		}
		List<String> newest = new ArrayList<String>(ids);
		Collections.reverse(newest);
		StringBuilder body = new StringBuilder("<ul>");
		for (String id : newest) {
			Memories.Video v = memories.videos.get(id);
			if (v != null) {
				body.append("<li><a href=\"videoDisplay.php?act=playOneVideo&amp;videoId=").append(id).append("\">")
						.append(v.label.isEmpty() ? id : v.label).append("</a></li>");
			}
		}
		return page("精彩视频", body.append("</ul><a href=\"login.php\">登录</a>").toString());
	}

	/** 一段录像；页面的 setVideoID() 把视频号交给应用注册的 stub 接口 */
	private String oneVideo(Req r) {
		Memories.Video v = Memories.of(s).videos.get(r.get("videoId"));
		if (v == null) {
			return null;
		}
		return page(v.label.isEmpty() ? v.id : v.label,
				"<video controls src=\"http://videos.example:" + Memories.FILE_PORT + "/memory/" + v.id + ".mp4\"></video>"
						+ "<script>function setVideoID() { stub.setVideoID('" + v.id + "'); }</script>");
	}

	private String webLogin(Req r) {
		User u = s.users.get(r.get("username"));
		if (u == null || !u.pwd.equals(r.get("password"))) {
			return page("登录", "<p>用户名或密码错误</p><a href=\"login.php\">重新登录</a>");
		}
		return page("登录成功", "<p>" + u.base.get("user_name") + "，欢迎回来</p>"
				+ "<a href=\"videoDisplay.php?act=viewListVideo&amp;agencyPlatformId=5\">精彩视频</a>");
	}

	/** 手机号、应用服务器最近发给它的短信验证码都对上才改密码 */
	private String webResetPwd(Req r) {
		String phone = r.get("user_phone");
		User u = s.users.get(phone);
		String code = s.lastSmsCode(phone);
		if (u == null || code == null || !code.equals(r.get("smsCode")) || r.get("password").isEmpty()) {
			return page("找回密码", "<p>手机号或验证码不对</p><a href=\"user.php?act=forgetPwd\">重试</a>");
		}
		u.pwd = r.get("password");
		return page("找回密码", "<p>密码已修改，请重新登录</p>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	/** 有对应网页就答 HTML 并返回 true */
	private boolean servePage(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		Map<String, String> query = new HashMap<String, String>();
		AppServer.parseForm(ex.getRequestURI().getRawQuery(), query);
		String act = query.containsKey("act") ? query.get("act").trim() : "";
		Page p = pages.get(host + "/" + path + "?act=" + act);
		if (p == null) {
			return false;
		}
		Req r = new Req(path, act);
		r.p.putAll(query);
		AppServer.parseForm(new String(AppServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.p);
		System.out.println(ex.getRequestMethod() + " page " + host + "/" + path + "?act=" + act + " " + r.p.keySet());
		String html;
		synchronized (s) {
			html = p.html(r);
		}
		byte[] out = (html == null ? page("404", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(html == null ? 404 : 200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
		return true;
	}
}
