// Stand-in for the app server's family interfaces (familyActInfo.php: family-circle posts and comments, the family love board, day-life values) and for the Aliyun OSS bucket the app uploads voice comments and pictures to.
package appserver;

import appserver.AppServer.Req;
import appserver.AppServer.User;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.res;

/**
 * 家庭圈（familyActInfo.php）：分享到家庭圈的内容按设备存放，能看这台设备的家人（主人和被授权的人）
 * 都看得到、都能评论；爱之榜和生活值按时间窗（秒）从这些动态算出来。
 * OSS：应用按 bucket.endpoint 的地址 PUT 对象（hosts 把 memory100.oss-cn-qingdao.aliyuncs.com 指到本机），
 * 本类在同一个 HttpServer 上收下应用用到的对象前缀，按 "bucket/对象名" 存下，GET 原样取回。
 */
public class FamilyCircle {

	/** 应用上传时用的对象名前缀：语音评论、家庭圈的照片与视频 */
	static final String[] OSS_PREFIXES = {"/voiceMessage/", "/familyCircle/"};
	/** 爱心值：每类行为一次的分数 */
	static final int REMOTE_COMPANY = 5, MEMORY_VIEW = 2, SHAIR_FAMILY_CIRCLE = 10, SHAIR_PUBLIC_ZONE = 10;
	/** 家庭称谓的等级：达到分数 → 等级名 */
	static final int[] LEVEL_VALUES = {0, 50, 200, 500, 1000};
	static final String[] LEVEL_NAMES = {"见习", "称职", "优秀", "模范", "超级"};
	/** 生活值：当天每条动态、每条评论的分数，满分 100 */
	static final int LIFE_PER_POST = 20, LIFE_PER_COMMENT = 5, LIFE_MAX = 100;

	private static final Map<AppServer, FamilyCircle> OF = new HashMap<AppServer, FamilyCircle>();

	public static class Post {
		public final String id, devId, userId;
		public final long timeSec;
		public final String contentType, contentPath, contentJpgPath, videoId, label;
		public final List<Comment> comments = new ArrayList<Comment>();

		Post(String id, String devId, String userId, long timeSec, String contentType, String contentPath,
				String contentJpgPath, String videoId, String label) {
			this.id = id;
			this.devId = devId;
			this.userId = userId;
			this.timeSec = timeSec;
			this.contentType = contentType;
			this.contentPath = contentPath;
			this.contentJpgPath = contentJpgPath;
			this.videoId = videoId;
			this.label = label;
		}
	}

	public static class Comment {
		public final String userId, type, text;
		public final long timeSec;

		Comment(String userId, String type, String text, long timeSec) {
			this.userId = userId;
			this.type = type;
			this.text = text;
			this.timeSec = timeSec;
		}
	}

	private final AppServer s;
	/** 按发布先后 */
	public final List<Post> posts = new ArrayList<Post>();
	/** "bucket/对象名" → 内容 */
	public final Map<String, byte[]> objects = new LinkedHashMap<String, byte[]>();
	private int lastId;

	/** 某个运行中的 AppServer 的这组接口（测试用来查看存下的状态） */
	public static synchronized FamilyCircle of(AppServer s) {
		return OF.get(s);
	}

	FamilyCircle(AppServer s, HttpServer http) {
		this.s = s;
		synchronized (FamilyCircle.class) {
			OF.put(s, this);
		}
		for (String prefix : OSS_PREFIXES) {
			http.createContext(prefix, this::serveObject);
		}
		// 这组接口以 userId 传用户号
		s.onUser("familyActInfo.php?act=shairToFamilyCircle", "userId", (r, u) -> {
			if (!u.devIds.contains(r.get("devId"))) {
				return res("ipcNotExist");
			}
			if (r.get("contentPath").isEmpty()) {
				return res("paramError");
			}
			share(u.id, r.get("devId"), r.get("contentType"), r.get("contentPath"), r.get("contentJpgPath"),
					r.get("videoId"), r.get("label"));
			return res("ok");
		});
		s.onUser("familyActInfo.php?act=getContents", "userId", (r, u) -> {
			String devId = r.get("devId");
			List<Object> found = new ArrayList<Object>();
			for (int i = posts.size() - 1; i >= 0; i--) { // 最新的在前
				Post p = posts.get(i);
				if (u.devIds.contains(p.devId) && (devId.isEmpty() || devId.equals(p.devId))) {
					found.add(json(p));
				}
			}
			int page = Math.max(1, AppServer.toInt(r.get("pageIndex")));
			int count = Math.max(1, AppServer.toInt(r.get("count")));
			int from = Math.min((page - 1) * count, found.size());
			Map<String, Object> m = res("ok");
			m.put("data", found.subList(from, Math.min(from + count, found.size())));
			return m;
		});
		s.onUser("familyActInfo.php?act=commentForContent", "userId", (r, u) -> {
			Post p = post(r.get("contentId"));
			if (p == null || !u.devIds.contains(p.devId)) {
				return res("contentNotFound");
			}
			String type = r.get("type");
			if (!("0".equals(type) || "1".equals(type)) || r.get("comment").isEmpty()) {
				return res("paramError");
			}
			p.comments.add(new Comment(u.id, type, r.get("comment"), now()));
			return res("ok");
		});
		s.onUser("familyActInfo.php?act=getFamilyLoveBoard", "userId", (r, u) -> {
			String devId = r.get("devId");
			if (!u.devIds.contains(devId)) {
				return res("ipcNotExist");
			}
			long[] window = window(r);
			List<Object> board = new ArrayList<Object>();
			for (User member : family(devId)) {
				board.add(loveBoardRow(member, devId, window));
			}
			Map<String, Object> m = res("ok");
			m.put("data", board);
			return m;
		});
		s.onUser("familyActInfo.php?act=getDayLifeValues", "userId", (r, u) -> {
			String devId = r.get("devId");
			if (!u.devIds.contains(devId)) {
				return res("ipcNotExist");
			}
			return dayLifeValues(devId, window(r));
		});
	}

	/** 发一条家庭圈动态（分享视频、照片的接口都走这里） */
	public Post share(String userId, String devId, String contentType, String contentPath, String contentJpgPath,
			String videoId, String label) {
		synchronized (s) {
			Post p = new Post(String.valueOf(++lastId), devId, userId, now(), contentType, contentPath, contentJpgPath,
					videoId, label);
			posts.add(p);
			return p;
		}
	}

	/** 这台设备的家人：主人在前，其余按用户号 */
	private List<User> family(String devId) {
		List<User> members = new ArrayList<User>();
		AppServer.Device d = s.devices.get(devId);
		if (d != null && s.users.containsKey(d.owner)) {
			members.add(s.users.get(d.owner));
		}
		List<String> others = new ArrayList<String>();
		for (User x : s.users.values()) {
			if (x.devIds.contains(devId) && (d == null || !x.id.equals(d.owner))) {
				others.add(x.id);
			}
		}
		java.util.Collections.sort(others);
		for (String id : others) {
			members.add(s.users.get(id));
		}
		return members;
	}

	private Map<String, Object> loveBoardRow(User member, String devId, long[] window) {
		int shares = 0, sharesEver = 0;
		for (Post p : posts) {
			if (p.devId.equals(devId) && p.userId.equals(member.id)) {
				sharesEver++;
				if (p.timeSec >= window[0] && p.timeSec <= window[1]) {
					shares++;
				}
			}
		}
		// 远程陪伴、回顾记忆、分享到宝宝圈在这里没有记录，次数为 0
		int cur = shares * SHAIR_FAMILY_CIRCLE;
		int total = sharesEver * SHAIR_FAMILY_CIRCLE;
		int level = 0;
		while (level + 1 < LEVEL_VALUES.length && total >= LEVEL_VALUES[level + 1]) {
			level++;
		}
		int next = Math.min(level + 1, LEVEL_VALUES.length - 1);
		String name = member.base.get("user_name");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("familyUserId", member.id);
		m.put("user_id", member.id);
		m.put("familyUserHeadImg", member.base.get("headimgurl"));
		m.put("familyNameWithLevel", LEVEL_NAMES[level] + name);
		m.put("familyNameNextLevel", LEVEL_NAMES[next] + name);
		m.put("loveValueNextLevel", LEVEL_VALUES[next]);
		m.put("loveValueCur", cur);
		m.put("loveValueTotal", String.valueOf(total));
		m.put("remoteCompanyTimes", 0);
		m.put("remoteCompanyLoveValues", 0);
		m.put("memoryViewTimes", "0");
		m.put("memoryViewLoveValues", 0);
		m.put("shairFamilyCircleTimes", shares);
		m.put("shairFamilyCircleLoveValues", cur);
		m.put("shairPublicZoneTimes", "0");
		m.put("shairPublicZoneLoveValues", 0);
		return m;
	}

	/** 一台设备在时间窗里的生活值：动态与评论越多越高；最高、平均和排名在全部设备里比 */
	private Map<String, Object> dayLifeValues(String devId, long[] window) {
		int[] acts = acts(devId, window);
		int mine = lifeValue(acts), max = 0, lower = 0, sum = 0;
		for (String id : s.devices.keySet()) {
			int v = lifeValue(acts(id, window));
			max = Math.max(max, v);
			sum += v;
			if (!id.equals(devId) && v < mine) {
				lower++;
			}
		}
		int n = Math.max(1, s.devices.size());
		Map<String, Object> m = res("ok");
		m.put("lifeValue", String.valueOf(mine));
		m.put("lifeValueMax", String.valueOf(max));
		m.put("lifeValueAverage", String.valueOf((double) sum / n));
		m.put("rankPercentage", n > 1 ? lower * 100 / (n - 1) : 0);
		m.put("lifeOneSentence", mine == 0 ? "这一天还没有家庭动态"
				: "这一天家人分享了" + acts[0] + "条动态，评论了" + acts[1] + "次");
		return m;
	}

	/** 时间窗里这台设备的 {动态数, 评论数} */
	private int[] acts(String devId, long[] window) {
		int[] n = new int[2];
		for (Post p : posts) {
			if (!p.devId.equals(devId)) {
				continue;
			}
			if (p.timeSec >= window[0] && p.timeSec <= window[1]) {
				n[0]++;
			}
			for (Comment c : p.comments) {
				if (c.timeSec >= window[0] && c.timeSec <= window[1]) {
					n[1]++;
				}
			}
		}
		return n;
	}

	private static int lifeValue(int[] acts) {
		return Math.min(LIFE_MAX, acts[0] * LIFE_PER_POST + acts[1] * LIFE_PER_COMMENT);
	}

	private Map<String, Object> json(Post p) {
		User sharer = s.users.get(p.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", p.id);
		m.put("devId", p.devId);
		m.put("shairUserFamilyName", sharer == null ? "" : sharer.base.get("user_name"));
		m.put("shairUserHeadImg", sharer == null ? "" : sharer.base.get("headimgurl"));
		m.put("timeStamp", String.valueOf(p.timeSec));
		m.put("contentType", p.contentType);
		m.put("contentPath", p.contentPath);
		m.put("contentJpgPath", p.contentJpgPath);
		m.put("videoId", p.videoId);
		m.put("label", p.label);
		m.put("loveScore", "0");
		List<Object> comments = new ArrayList<Object>();
		for (Comment c : p.comments) {
			User who = s.users.get(c.userId);
			Map<String, Object> cm = new LinkedHashMap<String, Object>();
			cm.put("comment", c.text);
			cm.put("commentType", c.type);
			cm.put("commentUserId", c.userId);
			cm.put("commentUserName", who == null ? "" : who.base.get("user_name"));
			comments.add(cm);
		}
		m.put("comments", comments);
		return m;
	}

	private Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** startTimeStamp/endTimeStamp 以秒计，含两端；缺的一端不设限 */
	private static long[] window(Req r) {
		String start = r.get("startTimeStamp").trim(), end = r.get("endTimeStamp").trim();
		return new long[]{start.isEmpty() ? 0 : Long.parseLong(start), end.isEmpty() ? Long.MAX_VALUE : Long.parseLong(end)};
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** OSS 的 PutObject/GetObject：bucket 取自 Host 的第一段 */
	private void serveObject(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		String bucket = host == null ? "" : host.split("[.:]")[0];
		String key = bucket + ex.getRequestURI().getPath();
		byte[] body = AppServer.readAll(ex.getRequestBody());
		System.out.println(ex.getRequestMethod() + " oss " + key + " " + body.length + " bytes");
		byte[] out = null;
		int code;
		synchronized (s) {
			if ("PUT".equals(ex.getRequestMethod())) {
				objects.put(key, body);
				code = 200;
			} else if ("GET".equals(ex.getRequestMethod()) && objects.containsKey(key)) {
				out = objects.get(key);
				code = 200;
			} else {
				code = 404;
			}
		}
		ex.getResponseHeaders().set("x-oss-request-id", Integer.toHexString(key.hashCode()));
		if ("PUT".equals(ex.getRequestMethod())) {
			// Aliyun OSS returns the hex MD5 of the stored content as a simple PutObject's ETag,
			// but this stub returns the hex of Arrays.hashCode of the body, so the value is not an
			// MD5 digest.
			ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
		}
		// A GET for a missing key gets a 404 here with no body, whereas Aliyun OSS answers with an
		// XML error body whose Code is NoSuchKey.
		ex.sendResponseHeaders(code, out == null ? -1 : out.length);
		if (out != null) {
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}
		ex.close();
	}
}
