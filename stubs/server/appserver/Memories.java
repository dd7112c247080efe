// Stand-in for the app server's recorded-video ("memories") and cloud-storage interfaces: videoInfo.php lists, delete, collect, share, rename, upload; the files themselves; plans and the Ping++ charge server.
package appserver;

import appserver.AppServer.Device;
import appserver.AppServer.Req;
import appserver.AppServer.User;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static appserver.AppServer.res;

/**
 * 录像（回忆）接口：设备录的和手机上传的视频、收藏、分享、改名、观看数；视频文件与缩略图由本类在
 * videos.example 的 FILE_PORT 端口上提供。云存储：套餐查询，Ping++ 的充值服务器（创建 charge，
 * 付款成功的通知 {@link #chargeSucceeded} 把设备的 validTime 往后延）。
 */
public class Memories {

	/** 视频文件服务的端口（在 AppServer.DEV_IP 上听） */
	public static final int FILE_PORT = 8097;
	/** 云存储套餐：月数、原价、优惠价（元） */
	static final String[][] PLANS = {{"1", "0.50", "0.29"}, {"6", "30.00", "25.90"}, {"12", "60.00", "49.90"}};
	public static final String PLAN_DESCRIPTION = "云存储：设备录下的视频在云端保存，到期前可随时续费";

	public static class Video {
		public final String id;
		public final String devId;
		/** 上传者（手机录制的视频）；设备录的为空 */
		public final String uploader;
		public final long createTimeMs;
		public String label = "";
		public int viewCount;
		public String scoreFinal = "";
		public final byte[] data;
		public final boolean phoneRecord;

		Video(String id, String devId, String uploader, long createTimeMs, byte[] data) {
			this.id = id;
			this.devId = devId;
			this.uploader = uploader;
			this.createTimeMs = createTimeMs;
			this.data = data;
			this.phoneRecord = uploader != null;
		}
	}

	public static class Charge {
		public final String id, userId, devId, channel;
		public final int amount, months;
		public boolean paid;

		Charge(String id, String userId, String devId, String channel, int amount, int months) {
			this.id = id;
			this.userId = userId;
			this.devId = devId;
			this.channel = channel;
			this.amount = amount;
			this.months = months;
		}
	}

	private static final Map<AppServer, Memories> OF = new HashMap<AppServer, Memories>();

	private final AppServer s;
	public final Map<String, Video> videos = new LinkedHashMap<String, Video>();
	/** 用户 → 收藏的视频（按收藏先后） */
	public final Map<String, LinkedHashSet<String>> collected = new HashMap<String, LinkedHashSet<String>>();
	/** 用户 → 分享过的视频（按分享先后） */
	public final Map<String, LinkedHashSet<String>> shared = new HashMap<String, LinkedHashSet<String>>();
	public final Map<String, Charge> charges = new LinkedHashMap<String, Charge>();
	private final byte[] thumb;
	private long lastId;

	/** 某个运行中的 AppServer 的这组接口（测试用来放入设备录像、查看存下的状态） */
	public static synchronized Memories of(AppServer s) {
		return OF.get(s);
	}

	Memories(AppServer s) {
		this.s = s;
		synchronized (Memories.class) {
			OF.put(s, this);
		}
		thumb = jpeg();
		s.onUser("videoInfo.php?act=getNVideoInfos", this::list);
		s.onUser("videoInfo.php?act=getNVideoInfosUserCherish", this::cherishList);
		s.onUser("videoInfo.php?act=getNWonderfulVideoInfos", this::wonderful);
		s.on("videoInfo.php?act=removeVideo", r -> mine(r, (u, v) -> {
			videos.remove(v.id);
			return res("ok");
		}));
		s.on("videoInfo.php?act=changeVideoShair", r -> mine(r, (u, v) -> {
			set(shared, u.id).remove(v.id);
			set(shared, u.id).add(v.id);
			return res("ok");
		}));
		s.on("videoInfo.php?act=changeVideoLabel", r -> mine(r, (u, v) -> {
			v.label = r.get("videoLabel");
			return res("ok");
		}));
		s.on("videoInfo.php?act=changeloveScore", r -> visible(r, (u, v) -> {
			if ("1".equals(r.get("loveScore"))) {
				set(collected, u.id).add(v.id);
				if (!r.get("label").isEmpty()) {
					v.label = r.get("label");
				}
				if ("1".equals(r.get("isShairToFamilyCircle"))) {
					FamilyCircle.of(s).share(u.id, r.get("devId"), r.get("contentType"), r.get("contentPath"),
							r.get("contentJpgPath"), v.id, v.label);
				}
			} else {
				set(collected, u.id).remove(v.id);
			}
			return res("ok");
		}));
		s.on("videoInfo.php?act=changeViewCount", r -> visible(r, (u, v) -> {
			v.viewCount += Math.max(0, AppServer.toInt(r.get("incViewCount")));
			return res("ok");
		}));
		s.onUser("videoInfo.php?act=uploadPhoneRecordVideo", this::upload);
		s.onDevice("ipcService.php?act=devCloudStoragePolicyEnquiry", (r, u) -> {
			List<Object> plans = new ArrayList<Object>();
			for (String[] p : PLANS) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("serviceInMonth", p[0]);
				m.put("orignCost", p[1]);
				m.put("preferentialCost", p[2]);
				plans.add(m);
			}
			Map<String, Object> m = res("ok");
			m.put("description", PLAN_DESCRIPTION);
			m.put("data", plans);
			return m;
		});
		// 充值服务器：PayActivity 以 JSON 正文 POST（AppServer 按表单解析，整段 JSON 成了一个没有值的字段名）
		s.on("pingpp/PingSevlet?act=", r -> {
			for (String k : r.p.keySet()) {
				if (k.startsWith("{")) {
					return createCharge(flatJson(k));
				}
			}
			return error("request body is not JSON");
		});
		startFileServer();
	}

	/** 设备录下一段视频并传到服务器（设备那一侧的接口，测试里直接调） */
	public Video addDeviceVideo(String devId, String label, long createTimeMs, int viewCount, String scoreFinal) {
		synchronized (s) {
			Video v = new Video(newId(createTimeMs), devId, null, createTimeMs, ("video " + devId + " " + createTimeMs).getBytes());
			v.label = label;
			v.viewCount = viewCount;
			v.scoreFinal = scoreFinal;
			videos.put(v.id, v);
			return v;
		}
	}

	/** Ping++ 通知付款成功（charge.succeeded）：按套餐月数从 max(现在, 原到期) 往后延设备的 validTime */
	public void chargeSucceeded(String chargeId) {
		synchronized (s) {
			Charge c = charges.get(chargeId);
			if (c == null || c.paid) {
				return;
			}
			c.paid = true;
			Device d = s.devices.get(c.devId);
			long valid = AppServer.toInt(d.f.get("validTime")) * 1000L;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(Math.max(valid, System.currentTimeMillis()));
			cal.add(Calendar.MONTH, c.months);
			d.f.put("validTime", String.valueOf(cal.getTimeInMillis() / 1000));
		}
	}

	private interface VideoAction {
		Map<String, Object> apply(User u, Video v);
	}

	/** 用户看得到的视频：名下（含被授权）设备录的，或自己上传的 */
	private boolean canSee(User u, Video v) {
		return u.devIds.contains(v.devId) || u.id.equals(v.uploader);
	}

	/** 属于用户的视频：自己上传的，或自己是设备主人 */
	private boolean owns(User u, Video v) {
		Device d = s.devices.get(v.devId);
		return u.id.equals(v.uploader) || (!v.phoneRecord && d != null && d.owner.equals(u.id));
	}

	private Map<String, Object> visible(Req r, VideoAction a) {
		User u = s.sessionUser(r);
		if (u == null) {
			return res("notLoginYet");
		}
		Video v = videos.get(r.get("videoId"));
		if (v == null || !(canSee(u, v) || ShowField.of(s).shows(v.id))) {
			return res("videoNotFound");
		}
		return a.apply(u, v);
	}

	private Map<String, Object> mine(Req r, VideoAction a) {
		return visible(r, (u, v) -> owns(u, v) ? a.apply(u, v) : res("videoNotBelongsToYou"));
	}

	/** orderType：1 最热（观看数），2 最新，3 随机；devId 为空时是名下全部设备 */
	private Map<String, Object> list(Req r, User u) {
		List<Video> found = new ArrayList<Video>();
		for (Video v : videos.values()) {
			if (canSee(u, v) && inWindow(r, v) && (r.get("devId").isEmpty() || r.get("devId").equals(v.devId))) {
				found.add(v);
			}
		}
		Collections.sort(found, newestFirst());
		if ("1".equals(r.get("orderType"))) {
			Collections.sort(found, new Comparator<Video>() {
				@Override
				public int compare(Video a, Video b) {
					return b.viewCount - a.viewCount;
				}
			});
		} else if ("3".equals(r.get("orderType"))) {
			Collections.shuffle(found, new Random(u.id.hashCode())); // 同一用户各页顺序一致
		}
		return page(r, u, found);
	}

	/** videoType：1 收藏的，0 分享过的；最近的在前 */
	private Map<String, Object> cherishList(Req r, User u) {
		List<String> ids = new ArrayList<String>(set("1".equals(r.get("videoType")) ? collected : shared, u.id));
		Collections.reverse(ids);
		List<Video> found = new ArrayList<Video>();
		for (String id : ids) {
			Video v = videos.get(id);
			if (v != null && (canSee(u, v) || ShowField.of(s).shows(v.id)) && inWindow(r, v)) {
				found.add(v);
			}
		}
		return page(r, u, found);
	}

	/** 精品：看得到的视频里评分不低于其设备参考分的；orderType 1 最热在前，其余最新在前 */
	private Map<String, Object> wonderful(Req r, User u) {
		List<Video> found = new ArrayList<Video>();
		for (Video v : videos.values()) {
			Device d = s.devices.get(v.devId);
			if (canSee(u, v) && inWindow(r, v) && d != null && !v.scoreFinal.isEmpty()
					&& score(v.scoreFinal) >= score(d.f.get("videoScoreReference"))) {
				found.add(v);
			}
		}
		Collections.sort(found, newestFirst());
		if ("1".equals(r.get("orderType"))) {
			Collections.sort(found, (a, b) -> b.viewCount - a.viewCount);
		}
		return page(r, u, found);
	}

	private static double score(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** startTimeInSec/endTimeInSec 以秒计，含两端 */
	private static boolean inWindow(Req r, Video v) {
		long sec = v.createTimeMs / 1000;
		long start = r.get("startTimeInSec").isEmpty() ? 0 : Long.parseLong(r.get("startTimeInSec").trim());
		long end = r.get("endTimeInSec").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("endTimeInSec").trim());
		return sec >= start && sec <= end;
	}

	private Map<String, Object> page(Req r, User u, List<Video> found) {
		int num = Math.max(1, AppServer.toInt(r.get("videoRequiredNum")));
		int index = Math.max(1, AppServer.toInt(r.get("index")));
		int from = Math.min((index - 1) * num, found.size());
		List<Object> data = new ArrayList<Object>();
		for (Video v : found.subList(from, Math.min(from + num, found.size()))) {
			data.add(json(u, v));
		}
		Map<String, Object> m = res("ok");
		m.put("data", data);
		return m;
	}

	private Map<String, Object> json(User u, Video v) {
		String base = "http://videos.example:" + FILE_PORT + "/memory/" + v.id;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("videoId", v.id);
		m.put("createTimeInMilSec", String.valueOf(v.createTimeMs));
		m.put("videoFileSize", String.valueOf(v.data.length));
		m.put("jpgFilePath", base + ".jpg");
		m.put("videoTimeLength", "10");
		m.put("videoPath", base + ".mp4");
		m.put("videoLabel", v.label);
		m.put("viewCount", String.valueOf(v.viewCount));
		m.put("shairAttr", has(shared, u.id, v.id) ? "1" : "0");
		m.put("loveScore", has(collected, u.id, v.id) ? "1" : "0");
		m.put("forGame", "0");
		m.put("isPhoneRecord", v.phoneRecord ? "1" : "0");
		m.put("ipc_id", v.devId);
		m.put("mediaType", "0");
		m.put("videoScoreFromIPC", v.scoreFinal);
		m.put("videoScoreFromUser", "");
		m.put("videoScoreFinal", v.scoreFinal);
		m.put("commentCount", "0");
		return m;
	}

	/** 手机视频上传（multipart：user_id、devId、videoLabel、videoFileSize、file） */
	private Map<String, Object> upload(Req r, User u) {
		AppServer.Upload f = r.files.get("file");
		if (f == null || f.data.length == 0) {
			return res("paramError");
		}
		long now = System.currentTimeMillis();
		Video v = new Video(newId(now), r.get("devId"), u.id, now, f.data);
		v.label = r.get("videoLabel");
		videos.put(v.id, v);
		Map<String, Object> m = res("ok");
		m.put("videoId", v.id);
		return m;
	}

	/** 充值服务器：金额（分）须与该设备所选套餐的优惠价一致，才建一张未付的 charge */
	private Map<String, Object> createCharge(Map<String, String> req) {
		User u = s.users.get(req.get("userid"));
		String devId = req.get("devid");
		if (u == null || !u.devIds.contains(devId)) {
			return error("unknown user or device");
		}
		String[] plan = null;
		for (String[] p : PLANS) {
			if (p[0].equals(req.get("description"))) {
				plan = p;
			}
		}
		if (plan == null) {
			return error("no such plan");
		}
		int cents = new java.math.BigDecimal(plan[2]).movePointRight(2).intValueExact();
		if (!String.valueOf(cents).equals(req.get("amount"))) {
			return error("amount " + req.get("amount") + " does not match the plan's " + cents);
		}
		Charge c = new Charge("ch_" + newId(System.currentTimeMillis()), u.id, devId, req.get("channel"), cents,
				Integer.parseInt(plan[0]));
		charges.put(c.id, c);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", c.id);
		m.put("object", "charge");
		// In a Ping++ charge, livemode follows the kind of API key used, live or test, but this
		// stub copies it from the request's livemode field.
		m.put("livemode", "true".equals(req.get("livemode")));
		m.put("paid", false);
		m.put("channel", c.channel);
		m.put("order_no", c.id.substring(3));
		m.put("amount", c.amount);
		m.put("currency", "cny");
		m.put("subject", req.get("subject"));
		m.put("body", req.get("body"));
		// In a charge created through Ping++, credential carries the payment parameters the chosen
		// channel needs on the client, but this stub always sends an empty object.
		m.put("credential", new LinkedHashMap<String, Object>());
		return m;
	}

	/** 只有一层、值为字符串/数字/布尔的 JSON 对象 → 字段名到值的原文（字符串去掉引号与转义） */
	static Map<String, String> flatJson(String json) {
		Map<String, String> m = new HashMap<String, String>();
		Matcher f = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(json);
		while (f.find()) {
			m.put(f.group(1), f.group(3) != null ? f.group(3).replaceAll("\\\\(.)", "$1") : f.group(2));
		}
		return m;
	}

	private static Map<String, Object> error(String message) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("type", "invalid_request_error");
		e.put("message", message);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("error", e);
		return m;
	}

	private static Comparator<Video> newestFirst() {
		return new Comparator<Video>() {
			@Override
			public int compare(Video a, Video b) {
				return Long.compare(b.createTimeMs, a.createTimeMs);
			}
		};
	}

	private static boolean has(Map<String, LinkedHashSet<String>> m, String user, String videoId) {
		return m.containsKey(user) && m.get(user).contains(videoId);
	}

	private static LinkedHashSet<String> set(Map<String, LinkedHashSet<String>> m, String user) {
		LinkedHashSet<String> set = m.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			m.put(user, set);
		}
		return set;
	}

	/** 视频标识形如创建时刻的毫秒数，撞了就往后挪 */
	private synchronized String newId(long ms) {
		lastId = Math.max(lastId + 1, ms);
		return String.valueOf(lastId);
	}

	private void startFileServer() {
		try {
			HttpServer files = HttpServer.create(new InetSocketAddress(AppServer.DEV_IP, FILE_PORT), 0);
			files.createContext("/memory/", this::serveFile);
			files.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void serveFile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/memory/".length());
		byte[] out = null;
		synchronized (s) {
			Video v = videos.get(name.replaceFirst("\\.(mp4|jpg)$", ""));
			if (v != null) {
				out = name.endsWith(".mp4") ? v.data : thumb;
			}
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] jpeg() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "jpg", bos);
			return bos.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
