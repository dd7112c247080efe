// Stand-in for the app's own HTTP API server (app-server.example: user.php, ipcService.php, smsService.php …), state in memory.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用服务器的替身：表单 POST（urlencoded 或 multipart），act 在查询串里，答 JSON（总带 "result"）。
 * 路由表以 "路径?act=名字" 为键：每组接口一个类（Accounts、Devices…），在构造里用 on(...) 登记，再在这里的构造里 new 一个。
 * 用户号就是注册时的手机号（应用把登录账号当 user_id 发）；登录后才算在线，退出或未登录的 user_id 答 notLoginYet。
 */
public class AppServer {

	/** 本机上听的地址（-Dappserver.host，默认 127.0.0.1）；设备的 HTTP 接口与中继也由别的替身在这个地址的这两个端口上听 */
	public static final String DEV_IP = System.getProperty("appserver.host", "127.0.0.1");
	public static final String DEV_HTTP_PORT = "8088";
	public static final String RELAY_PORT = "8089";

	public interface Handler {
		Map<String, Object> handle(Req r);
	}

	public interface UserHandler {
		Map<String, Object> handle(Req r, User u);
	}

	/** 一个请求：查询串和表单字段合在 p 里，上传的文件在 files 里 */
	public static class Req {
		public final String path, act;
		public final Map<String, String> p = new HashMap<String, String>();
		public final Map<String, Upload> files = new HashMap<String, Upload>();

		Req(String path, String act) {
			this.path = path;
			this.act = act;
		}

		/** 缺的字段当空串 */
		public String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}
	}

	public static class Upload {
		public final String fileName;
		public final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	public static class User {
		public final String id; // 手机号
		public String pwd;
		public final Map<String, String> base = new LinkedHashMap<String, String>();
		public final Map<String, String> ext = new LinkedHashMap<String, String>();
		public final List<String> familyNames = new ArrayList<String>();
		public final List<String> devIds = new ArrayList<String>();
		public String defaultDevId = "";
		public String geTuiCID = "";

		User(String id, String pwd, String name, String email) {
			this.id = id;
			this.pwd = pwd;
			for (String k : BASE_FIELDS) {
				base.put(k, "");
			}
			base.put("user_name", name);
			base.put("email", email);
			base.put("userType", "0");
			base.put("loveHeartValue", "0");
			for (String k : EXT_FIELDS) {
				ext.put(k, "");
			}
		}
	}

	public static class Device {
		public final String id;
		public final String owner;
		/** 与用户无关的字段（名称、连接地址、版本…），按应用 DeviceModel 的字段名 */
		public final Map<String, String> f = new LinkedHashMap<String, String>();

		Device(String id, String owner) {
			this.id = id;
			this.owner = owner;
			f.put("devName", id);
			f.put("pwdForP2PConnect", "admin");
			f.put("devType", "1");
			f.put("loginTime", String.valueOf(System.currentTimeMillis() / 1000));
			f.put("validTime", "0");
			f.put("hwVersion", "1.0");
			f.put("swVersion", "1.0");
			f.put("jpgPath", "");
			f.put("thumbJpgPath", "");
			f.put("lastConnectUserId", "");
			f.put("lastConnectUserName", "");
			f.put("lastConnectTimeStamp", "");
			f.put("videoScoreReference", "60");
			f.put("relayServerIpAddr", DEV_IP);
			f.put("relayServerPort", RELAY_PORT);
			f.put("intelligentInteractionIpAddr", DEV_IP);
			f.put("intelligentInteractionPort", DEV_HTTP_PORT);
			f.put("wxShairTitle", "");
			f.put("wxShairDesc", "");
			f.put("isAllowedRealTimeView", "1");
			f.put("voiceMessageTipType", "0");
		}
	}

	static final String[] BASE_FIELDS = {"user_name", "headimgurl", "sex", "userType", "country", "province",
			"city", "shippingAddress", "loveHeartValue", "email"};
	static final String[] EXT_FIELDS = {"companyFullName", "companyShortName", "companyBusinessTypeId",
			"companyBusinessTypeInfo", "companyOneSentenceDesc", "companyShortDesc"};

	private static AppServer running;

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	public final Map<String, User> users = new HashMap<String, User>();
	public final Set<String> sessions = new HashSet<String>();
	public final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final Accounts accounts;

	private AppServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(DEV_IP, port), 0);
		http.createContext("/", this::serve);
		accounts = new Accounts(this);
		new Devices(this);
		new Memories(this);
		new UserTabs(this);
		new StudyRecords(this);
		DeviceHttp.start(this);
		new DeviceFamily(this);
		DeviceUdp.start();
		new Scenes(this);
		new FamilyCircle(this, http);
		new AppInfo(this, http, this::serve);
		new ShowField(this, http);
	}

	/** 在 port 上启动；本 JVM 里已在运行则返回运行中的那个 */
	public static synchronized AppServer start(int port) {
		if (running == null) {
			try {
				running = new AppServer(port);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			running.http.start();
		}
		return running;
	}

	public synchronized void stop() {
		http.stop(0);
		synchronized (AppServer.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start(80);
		System.out.println("AppServer on " + DEV_IP + ":80");
		Thread.currentThread().join();
	}

	/** 注册一个接口，key 形如 "user.php?act=login" */
	public void on(String key, Handler h) {
		routes.put(key, h);
	}

	/** 要登录的接口：user_id 不在线时答 notLoginYet，否则连同在线用户交给 h */
	public void onUser(String key, UserHandler h) {
		onUser(key, "user_id", h);
	}

	/** 同上，用户号在 idField 字段里 */
	public void onUser(String key, String idField, UserHandler h) {
		on(key, r -> {
			User u = sessionUser(r.get(idField));
			return u == null ? res("notLoginYet") : h.handle(r, u);
		});
	}

	/** 要登录且持有 devId 那台设备的接口：否则答 notLoginYet 或 ipcNotExist */
	public void onDevice(String key, UserHandler h) {
		onUser(key, (r, u) -> u.devIds.contains(r.get("devId")) ? h.handle(r, u) : res("ipcNotExist"));
	}

	/** 短信发不出去，测试从这里取最近一次发给该手机号的验证码 */
	public synchronized String lastSmsCode(String phone) {
		String[] c = accounts.smsCodes.get(phone);
		return c == null ? null : c[0];
	}

	/** 在线用户；user_id 未知、未登录或已退出时为 null（调用者答 notLoginYet） */
	public User sessionUser(Req r) {
		return sessionUser(r.get("user_id"));
	}

	User sessionUser(String id) {
		return sessions.contains(id) ? users.get(id) : null;
	}

	public static Map<String, Object> res(String result) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", result);
		return m;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Map<String, String> query = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), query);
			Req r = new Req(path, query.containsKey("act") ? query.get("act").trim() : "");
			r.p.putAll(query);
			parseBody(ex, r);
			Handler h = routes.get(path + "?act=" + r.act);
			System.out.println(ex.getRequestMethod() + " /" + path + "?act=" + r.act + " " + r.p.keySet());
			if (h == null) {
				send(ex, 404, "{\"result\":\"unknownAct\"}");
				return;
			}
			String json;
			synchronized (this) {
				json = toJson(h.handle(r));
			}
			send(ex, 200, json);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "{\"result\":\"serverError\"}");
		}
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		byte[] out = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** 请求体：multipart 的字段和文件，否则 urlencoded 表单，都放进 r */
	static void parseBody(HttpExchange ex, Req r) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), r.p);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
	}

	/** multipart/form-data：文本字段进 r.p，带 filename 的进 r.files */
	static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // 跳过 \r\n（或结尾的 --）
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // 去掉分隔符前的 \r\n
				String name = headerParam(head, "name");
				String file = headerParam(head, "filename");
				if (name != null) {
					if (file != null) {
						r.files.put(name, new Upload(file, data));
					} else {
						r.p.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		i += key.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** 值只有 Map、List、String 和数字/布尔 */
	public static String toJson(Object o) {
		StringBuilder sb = new StringBuilder();
		writeJson(o, sb);
		return sb.toString();
	}

	private static void writeJson(Object o, StringBuilder sb) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				writeJson(String.valueOf(e.getKey()), sb);
				sb.append(':');
				writeJson(e.getValue(), sb);
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			for (int i = 0; i < ((List<?>) o).size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				writeJson(((List<?>) o).get(i), sb);
			}
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			String s = o.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
