// Stand-in for the app server's show-field interfaces (showPlace.php, tagInfo.php, the comments and likes of videoInfo.php) and for its fan and extend-info interfaces of user.php (follow, fans and idols, user search, business types, contacts, posters).
package appserver;

import appserver.AppServer.Req;
import appserver.AppServer.Upload;
import appserver.AppServer.User;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.res;
import static appserver.AppServer.toInt;

/**
 * 秀场：用户把自己的录像（{@link Memories} 里的视频）连同类目、作品名、简介分享到秀场，大家都能看、点赞、评论、
 * 收藏、报名作者的免费课程。热门按点赞数、再按观看数排，分页一圈圈轮下去（卡片一直能往下划）。
 * 关注（粉丝/偶像）、用户搜索、企业的行业类别、联系方式和宣传海报（图片由本类在 /showfield/ 下提供）。
 * 热门列表和作品详情的请求里不带看的人：那是应用登录时建立的会话，这里取最近一次登录的账号（仍在线时）。
 */
public class ShowField {

	/** 类目：id、名称、父类目 id（空为一级类目） */
	static final String[][] TAGS = {{"1", "才艺", ""}, {"11", "唱歌", "1"}, {"12", "舞蹈", "1"}, {"13", "乐器", "1"},
			{"2", "学习", ""}, {"21", "朗读", "2"}, {"22", "书法", "2"}, {"23", "绘画", "2"},
			{"3", "运动", ""}, {"31", "球类", "3"}, {"32", "体操", "3"}};
	/** 行业类别：typeId、名称 */
	static final String[][] BUSINESS = {{"1", "教育培训"}, {"2", "文化艺术"}, {"3", "体育健身"}, {"4", "儿童用品"}, {"5", "其他"}};

	public static class Show {
		public final String videoId, authorId, tagId, label, desc, jpg, video;
		/** 分享时刻（秒） */
		public final long time;
		public final LinkedHashSet<String> thumbUps = new LinkedHashSet<String>();
		public final List<Comment> comments = new ArrayList<Comment>();

		Show(String videoId, String authorId, String tagId, String label, String desc, String jpg, String video, long time) {
			this.videoId = videoId;
			this.authorId = authorId;
			this.tagId = tagId;
			this.label = label;
			this.desc = desc;
			this.jpg = jpg;
			this.video = video;
			this.time = time;
		}
	}

	public static class Comment {
		public final String userId, text;

		Comment(String userId, String text) {
			this.userId = userId;
			this.text = text;
		}
	}

	public static class SignUp {
		public final String videoId, publishUserId, name, phone;
		public final long time;

		SignUp(String videoId, String publishUserId, String name, String phone, long time) {
			this.videoId = videoId;
			this.publishUserId = publishUserId;
			this.name = name;
			this.phone = phone;
			this.time = time;
		}
	}

	public static class Poster {
		public final String id, desc;
		final byte[] data;

		Poster(String id, String desc, byte[] data) {
			this.id = id;
			this.desc = desc;
			this.data = data;
		}
	}

	private static final Map<AppServer, ShowField> OF = new HashMap<AppServer, ShowField>();

	private final AppServer s;
	/** 视频号 → 秀场里的作品，按分享先后 */
	public final Map<String, Show> shows = new LinkedHashMap<String, Show>();
	/** 粉丝 → (关注的人 → 关注时刻，毫秒，各次关注互不相同) */
	public final Map<String, LinkedHashMap<String, Long>> idols = new HashMap<String, LinkedHashMap<String, Long>>();
	public final List<SignUp> signUps = new ArrayList<SignUp>();
	/** 用户 → 联系方式（id、contactName、contactPhoneNum、contactAddr） */
	public final Map<String, List<Map<String, Object>>> contacts = new HashMap<String, List<Map<String, Object>>>();
	public final Map<String, List<Poster>> posters = new HashMap<String, List<Poster>>();
	private String lastLogin;
	private long lastId, lastFollow;

	public static synchronized ShowField of(AppServer s) {
		return OF.get(s);
	}

	ShowField(AppServer s, HttpServer http) {
		this.s = s;
		synchronized (ShowField.class) {
			OF.put(s, this);
		}
		http.createContext("/showfield/", this::servePoster);
		s.on("tagInfo.php?act=getVideoTagList", r -> {
			List<Object> data = new ArrayList<Object>();
			for (String[] t : TAGS) {
				if (t[2].equals(r.get("id").trim())) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", t[0]);
					m.put("name", t[1]);
					m.put("fatherTagId", t[2]);
					data.add(m);
				}
			}
			return ok(data);
		});
		s.on("showPlace.php?act=shairVideoToShowPlace", this::share);
		s.onUser("showPlace.php?act=deleteVideo", (r, u) -> {
			Show sh = shows.get(r.get("videoId"));
			if (sh == null) {
				return res("videoNotFound");
			}
			if (!sh.authorId.equals(u.id)) {
				return res("notYourVideo");
			}
			shows.remove(sh.videoId);
			return res("ok");
		});
		s.on("showPlace.php?act=getNVideos", this::videos);
		s.on("showPlace.php?act=getNHotVideo", this::hot);
		s.on("showPlace.php?act=getDiscoveryInfos", this::discovery);
		s.on("showPlace.php?act=getOneVideoExtendInfo", r -> {
			Show sh = shows.get(r.get("videoId"));
			if (sh == null) {
				return res("videoNotFound");
			}
			String viewer = viewer();
			Memories.Video v = Memories.of(s).videos.get(sh.videoId);
			Map<String, Object> m = res("ok");
			m.put("viewCount", String.valueOf(v == null ? 0 : v.viewCount));
			m.put("thumbUpCount", String.valueOf(sh.thumbUps.size()));
			m.put("commentCount", String.valueOf(sh.comments.size()));
			m.put("isFanOfAuthor", flag(viewer != null && isFan(viewer, sh.authorId)));
			LinkedHashSet<String> cherished = viewer == null ? null : Memories.of(s).collected.get(viewer);
			m.put("isAlreadyCherish", flag(cherished != null && cherished.contains(sh.videoId)));
			m.put("isAlreadyThumbUp", flag(viewer != null && sh.thumbUps.contains(viewer)));
			return m;
		});
		s.on("showPlace.php?act=signUpFreeClass", r -> {
			Show sh = shows.get(r.get("videoId"));
			if (sh == null || !sh.authorId.equals(r.get("publishUserId")) || r.get("phoneNum").trim().isEmpty()
					|| r.get("name").trim().isEmpty()) {
				return res("fail");
			}
			signUps.add(new SignUp(sh.videoId, sh.authorId, r.get("name").trim(), r.get("phoneNum").trim(), now()));
			return res("ok");
		});
		s.on("showPlace.php?act=classSignUpUserList", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (int i = signUps.size() - 1; i >= 0; i--) {
				SignUp su = signUps.get(i);
				if (su.publishUserId.equals(r.get("user_id"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("videoId", su.videoId);
					m.put("signUserId", "");
					m.put("timeStamp", String.valueOf(su.time));
					m.put("name", su.name);
					m.put("phoneNum", su.phone);
					m.put("userHeadImgUrl", "");
					rows.add(m);
				}
			}
			Map<String, Object> m = ok(page(rows, r.get("pageIndex"), r.get("num")));
			m.put("userTotal", String.valueOf(rows.size()));
			return m;
		});
		s.on("videoInfo.php?act=addThumbUp", r -> onShow(r, (u, sh) -> res(sh.thumbUps.add(u.id) ? "ok" : "alreadyThumbUp")));
		s.on("videoInfo.php?act=addVideoComment", r -> onShow(r, (u, sh) -> {
			if (r.get("comment").trim().isEmpty()) {
				return res("paramError");
			}
			sh.comments.add(new Comment(u.id, r.get("comment")));
			return res("ok");
		}));
		s.on("videoInfo.php?act=getVideoComments", r -> {
			Show sh = shows.get(r.get("videoId"));
			if (sh == null) {
				return res("videoNotFound");
			}
			List<Object> rows = new ArrayList<Object>();
			for (int i = sh.comments.size() - 1; i >= 0; i--) {
				Comment c = sh.comments.get(i);
				User u = s.users.get(c.userId);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("operatorId", c.userId);
				m.put("operationContent", c.text);
				m.put("user_name", u == null ? "" : u.base.get("user_name"));
				m.put("headimgurl", u == null ? "" : u.base.get("headimgurl"));
				rows.add(m);
			}
			return ok(page(rows, r.get("pageIndex"), r.get("count")));
		});
		s.onUser("user.php?act=isFanOfUser", (r, u) -> {
			return res(isFan(u.id, r.get("checkUserId")) ? "yes" : "no");
		});
		s.onUser("user.php?act=becomeFanToUser", (r, u) -> {
			String idol = r.get("idolUserId");
			if (!s.users.containsKey(idol)) {
				return res("userIdNotExist");
			}
			if (idol.equals(u.id)) {
				return res("paramError");
			}
			if (!isFan(u.id, idol)) {
				lastFollow = Math.max(lastFollow + 1, System.currentTimeMillis());
				idolsOf(u.id).put(idol, lastFollow);
			}
			return res("ok");
		});
		s.onUser("user.php?act=cancelFanToUser", (r, u) -> {
			idolsOf(u.id).remove(r.get("idolUserId"));
			return res("ok");
		});
		s.on("user.php?act=getIdolList", r -> follows(r, true));
		s.on("user.php?act=getFansList", r -> follows(r, false));
		s.onUser("user.php?act=searchUserInfo", (r, me) -> {
			String q = r.get("userIdOrName").trim();
			List<Object> rows = new ArrayList<Object>();
			List<String> ids = new ArrayList<String>(s.users.keySet());
			Collections.sort(ids);
			for (String id : ids) {
				User u = s.users.get(id);
				if (!q.isEmpty() && (id.contains(q) || u.base.get("user_name").contains(q))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("user_id", u.id);
					m.put("user_name", u.base.get("user_name"));
					m.put("headimgurl", u.base.get("headimgurl"));
					m.put("isFan", flag(isFan(me.id, u.id)));
					rows.add(m);
				}
			}
			return ok(rows);
		});
		s.on("user.php?act=getAllBusinessInfos", r -> {
			List<Object> data = new ArrayList<Object>();
			for (String[] b : BUSINESS) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("typeId", b[0]);
				m.put("info", b[1]);
				data.add(m);
			}
			return ok(data);
		});
		s.on("user.php?act=getUserExtendInfo_contactInfos", r -> s.users.containsKey(r.get("user_id"))
				? ok(new ArrayList<Object>(contactsOf(r.get("user_id")))) : res("userIdNotExist"));
		s.onUser("user.php?act=setMyOwnUserExtendInfo_contactInfo", this::setContact);
		s.on("user.php?act=getUserExtendInfo_advertisementInfos", r -> s.users.containsKey(r.get("user_id"))
				? ok(posterRows(r.get("user_id"))) : res("userIdNotExist"));
		s.onUser("user.php?act=setUserExtendInfo_advertisementInfo", this::setPoster);
	}

	/** 登录接口记下的账号：热门与作品详情里的"我"（关注、收藏、点赞标志） */
	void loggedIn(String userId) {
		lastLogin = userId;
	}

	/** getUserBasicInfo 带的计数 */
	void addCounts(String userId, Map<String, Object> m) {
		int fans = 0, videos = 0;
		for (LinkedHashMap<String, Long> followed : idols.values()) {
			if (followed.containsKey(userId)) {
				fans++;
			}
		}
		for (Show sh : shows.values()) {
			if (sh.authorId.equals(userId)) {
				videos++;
			}
		}
		m.put("idolCount", String.valueOf(idolsOf(userId).size()));
		m.put("fanCount", String.valueOf(fans));
		m.put("showPlaceVideoCount", String.valueOf(videos));
	}

	/** getUserExtendInfo 带的行业名、宣传海报和联系方式 */
	void addExtendInfo(String userId, Map<String, Object> m) {
		String business = businessInfo(String.valueOf(m.get("companyBusinessTypeId")));
		if (!business.isEmpty()) {
			m.put("companyBusinessTypeInfo", business);
		}
		m.put("advertisementInfos", posterRows(userId));
		m.put("contactInfos", new ArrayList<Object>(contactsOf(userId)));
	}

	/** 作品在秀场里的视频谁都看得到（Memories 的收藏等接口用） */
	boolean shows(String videoId) {
		return shows.containsKey(videoId);
	}

	private String viewer() {
		return lastLogin != null && s.sessions.contains(lastLogin) ? lastLogin : null;
	}

	private boolean isFan(String fan, String idol) {
		return idolsOf(fan).containsKey(idol);
	}

	private LinkedHashMap<String, Long> idolsOf(String fan) {
		LinkedHashMap<String, Long> m = idols.get(fan);
		if (m == null) {
			m = new LinkedHashMap<String, Long>();
			idols.put(fan, m);
		}
		return m;
	}

	private List<Map<String, Object>> contactsOf(String userId) {
		List<Map<String, Object>> l = contacts.get(userId);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			contacts.put(userId, l);
		}
		return l;
	}

	private List<Poster> postersOf(String userId) {
		List<Poster> l = posters.get(userId);
		if (l == null) {
			l = new ArrayList<Poster>();
			posters.put(userId, l);
		}
		return l;
	}

	private interface ShowAction {
		Map<String, Object> apply(User u, Show sh);
	}

	private Map<String, Object> onShow(Req r, ShowAction a) {
		User u = s.sessionUser(r);
		if (u == null) {
			return res("notLoginYet");
		}
		Show sh = shows.get(r.get("videoId"));
		return sh == null ? res("videoNotFound") : a.apply(u, sh);
	}

	/** 分享自己的一段录像到秀场的某个二级类目 */
	private Map<String, Object> share(Req r) {
		String authorId = r.get("authorUserId");
		User u = s.sessionUser(authorId);
		if (u == null) {
			return res("notLoginYet");
		}
		Memories.Video v = Memories.of(s).videos.get(r.get("videoId"));
		if (v == null) {
			return res("videoNotFound");
		}
		AppServer.Device d = s.devices.get(v.devId);
		if (!(u.id.equals(v.uploader) || (!v.phoneRecord && d != null && d.owner.equals(u.id)))) {
			return res("videoNotBelongsToYou");
		}
		if (shows.containsKey(v.id)) {
			return res("videoAlreadyShairToShowPlace");
		}
		String[] tag = tag(r.get("tagId"));
		if (tag == null || tag[2].isEmpty() || r.get("videoLabel").trim().isEmpty()) {
			return res("paramError");
		}
		shows.put(v.id, new Show(v.id, u.id, tag[0], r.get("videoLabel").trim(), r.get("videoDesc"), r.get("jpgFilePath"),
				r.get("videoFilePath"), now()));
		return res("ok");
	}

	/** 按类目、作者、作品名、地区、关注的人筛选；orderType 0 最新分享在前，1 最热在前 */
	private Map<String, Object> videos(Req r) {
		String watcher = r.get("attentionUserId");
		List<Show> found = new ArrayList<Show>();
		for (Show sh : shows.values()) {
			User author = s.users.get(sh.authorId);
			if (matches(r, "tagId", sh.tagId) && matches(r, "authorUserId", sh.authorId)
					&& matches(r, "province", author.base.get("province")) && matches(r, "city", author.base.get("city"))
					&& author.base.get("user_name").contains(r.get("authorUserName").trim())
					&& sh.label.contains(r.get("label").trim())
					&& (watcher.isEmpty() || isFan(watcher, sh.authorId))) {
				found.add(sh);
			}
		}
		Collections.reverse(found);
		if ("1".equals(r.get("orderType"))) {
			Collections.sort(found, hottest());
		}
		List<Object> rows = new ArrayList<Object>();
		for (Show sh : found) {
			rows.add(json(sh, watcher.isEmpty() ? null : watcher));
		}
		return ok(page(rows, r.get("pageIndex"), r.get("num")));
	}

	private static boolean matches(Req r, String key, String value) {
		return r.get(key).trim().isEmpty() || r.get(key).trim().equals(value);
	}

	/** 热门：一页 count 条（作品不够时一页就是全部作品），按热度名次一圈圈往下轮；秀场里还没有作品时答 noVideo */
	private Map<String, Object> hot(Req r) {
		List<Show> ranked = ranked();
		if (ranked.isEmpty()) {
			return res("noVideo");
		}
		int count = Math.min(Math.max(1, toInt(r.get("count"))), ranked.size());
		int start = (Math.max(1, toInt(r.get("pageIndex"))) - 1) * count;
		String viewer = viewer();
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < count; i++) {
			rows.add(json(ranked.get((start + i) % ranked.size()), viewer));
		}
		return ok(rows);
	}

	/** 发现：点赞前五的排行轮播，和每个有作品的二级类目最新的两个作品（按类目表的顺序） */
	private Map<String, Object> discovery(Req r) {
		List<Show> ranked = ranked();
		List<Object> games = new ArrayList<Object>();
		for (int i = 0; i < Math.min(5, ranked.size()); i++) {
			Map<String, Object> m = json(ranked.get(i), null);
			m.put("rankIndex", String.valueOf(i + 1));
			games.add(m);
		}
		List<Object> tags = new ArrayList<Object>();
		for (String[] t : TAGS) {
			List<Object> newest = new ArrayList<Object>();
			List<Show> all = new ArrayList<Show>(shows.values());
			for (int i = all.size() - 1; i >= 0 && newest.size() < 2; i--) {
				if (all.get(i).tagId.equals(t[0])) {
					newest.add(json(all.get(i), null));
				}
			}
			if (!newest.isEmpty()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("tagId", t[0]);
				m.put("tagName", t[1]);
				m.put("fatherTagId", t[2]);
				m.put("fatherTagName", tag(t[2]) == null ? "" : tag(t[2])[1]);
				m.put("tagVideoInfos", newest);
				tags.add(m);
			}
		}
		Map<String, Object> m = res("ok");
		m.put("data_gameInfos", games);
		m.put("data_tagDiscoveryInfos", tags);
		return m;
	}

	private List<Show> ranked() {
		List<Show> ranked = new ArrayList<Show>(shows.values());
		Collections.reverse(ranked);
		Collections.sort(ranked, hottest());
		return ranked;
	}

	/** 点赞多的在前，再看观看数（稳定排序，相同的保持原来的先后） */
	private Comparator<Show> hottest() {
		return new Comparator<Show>() {
			@Override
			public int compare(Show a, Show b) {
				int c = b.thumbUps.size() - a.thumbUps.size();
				return c != 0 ? c : views(b) - views(a);
			}
		};
	}

	private int views(Show sh) {
		Memories.Video v = Memories.of(s).videos.get(sh.videoId);
		return v == null ? 0 : v.viewCount;
	}

	/** 一个作品，字段按应用的 TagVideoInfos；viewer 为空时 isFanOfAuthor 为 "0" */
	private Map<String, Object> json(Show sh, String viewer) {
		User author = s.users.get(sh.authorId);
		String[] tag = tag(sh.tagId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("videoId", sh.videoId);
		m.put("authorUserId", sh.authorId);
		m.put("authorUserName", author.base.get("user_name"));
		m.put("authorHeadImgUrl", author.base.get("headimgurl"));
		m.put("isFanOfAuthor", flag(viewer != null && isFan(viewer, sh.authorId)));
		m.put("tagId", tag[0]);
		m.put("tagName", tag[1]);
		m.put("fatherTagId", tag[2]);
		m.put("fatherTagName", tag(tag[2]) == null ? "" : tag(tag[2])[1]);
		m.put("thumbUpCount", String.valueOf(sh.thumbUps.size()));
		m.put("commentCount", String.valueOf(sh.comments.size()));
		m.put("viewCount", String.valueOf(views(sh)));
		m.put("videoLabel", sh.label);
		m.put("videoDesc", sh.desc);
		m.put("jpgFilePath", sh.jpg);
		m.put("videoFilePath", sh.video);
		m.put("shairTimeStamp", String.valueOf(sh.time));
		return m;
	}

	/** 关注的人（idols 为 true）或粉丝，关注时刻（秒）在 startTimeStamp～endTimeStamp 内；orderType 0 最近关注的在前 */
	private Map<String, Object> follows(Req r, boolean idolList) {
		String id = r.get("user_id");
		if (!s.users.containsKey(id)) {
			return res("userIdNotExist");
		}
		List<Map.Entry<String, Long>> found = new ArrayList<Map.Entry<String, Long>>();
		if (idolList) {
			found.addAll(idolsOf(id).entrySet());
		} else {
			for (Map.Entry<String, LinkedHashMap<String, Long>> e : idols.entrySet()) {
				Long at = e.getValue().get(id);
				if (at != null) {
					found.add(new java.util.AbstractMap.SimpleEntry<String, Long>(e.getKey(), at));
				}
			}
		}
		long from = toLong(r.get("startTimeStamp"), 0), to = toLong(r.get("endTimeStamp"), Long.MAX_VALUE);
		for (Iterator<Map.Entry<String, Long>> it = found.iterator(); it.hasNext(); ) {
			long at = it.next().getValue() / 1000;
			if (at < from || at > to) {
				it.remove();
			}
		}
		Collections.sort(found, new Comparator<Map.Entry<String, Long>>() {
			@Override
			public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
				return Long.compare(b.getValue(), a.getValue());
			}
		});
		if ("1".equals(r.get("orderType"))) {
			Collections.reverse(found);
		}
		String role = idolList ? "idol" : "fan";
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<String, Long> e : found) {
			User u = s.users.get(e.getKey());
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put(idolList ? "idolUserId" : "fansUserId", e.getKey());
			m.put("followTimeStamp", String.valueOf(e.getValue() / 1000));
			m.put("remark_" + role, u.base.get("user_name"));
			m.put("headImgUrl_" + role, u.base.get("headimgurl"));
			rows.add(m);
		}
		return ok(page(rows, r.get("pageIndex"), r.get("num")));
	}

	/** optType：add、update（带 id）、delete（带 id） */
	private Map<String, Object> setContact(Req r, User u) {
		List<Map<String, Object>> list = contactsOf(u.id);
		String op = r.get("optType");
		int at = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("id").equals(r.get("id"))) {
				at = i;
			}
		}
		if ("delete".equals(op) && at >= 0) {
			list.remove(at);
			return res("ok");
		}
		if (!"add".equals(op) && !("update".equals(op) && at >= 0)) {
			return res("paramError");
		}
		if (r.get("contactName").trim().isEmpty() || r.get("contactPhoneNum").trim().isEmpty()) {
			return res("paramError");
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", "add".equals(op) ? newId() : r.get("id"));
		c.put("contactName", r.get("contactName").trim());
		c.put("contactPhoneNum", r.get("contactPhoneNum").trim());
		c.put("contactAddr", r.get("contactAddr").trim());
		if (at >= 0) {
			list.set(at, c);
		} else {
			list.add(c);
		}
		return res("ok");
	}

	/** optType：add（multipart：advertiseDesc、图片 file）、delete（带 id） */
	private Map<String, Object> setPoster(Req r, User u) {
		List<Poster> list = postersOf(u.id);
		if ("delete".equals(r.get("optType"))) {
			for (Iterator<Poster> it = list.iterator(); it.hasNext(); ) {
				if (it.next().id.equals(r.get("id"))) {
					it.remove();
					return res("ok");
				}
			}
			return res("paramError");
		}
		Upload f = r.files.get("file");
		if (!"add".equals(r.get("optType")) || f == null || f.data.length == 0) {
			return res("paramError");
		}
		if (!f.fileName.toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
			return res("fileTypeError");
		}
		list.add(new Poster(newId(), r.get("advertiseDesc"), f.data));
		return res("ok");
	}

	private List<Object> posterRows(String userId) {
		List<Object> rows = new ArrayList<Object>();
		for (Poster p : postersOf(userId)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", p.id);
			m.put("advertiseDesc", p.desc);
			m.put("advertiseJpgUrl", "http://app-server.example/showfield/" + p.id + ".jpg");
			rows.add(m);
		}
		return rows;
	}

	private void servePoster(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/showfield/".length());
		byte[] out = null;
		synchronized (s) {
			for (List<Poster> list : posters.values()) {
				for (Poster p : list) {
					if ((p.id + ".jpg").equals(name)) {
						out = p.data;
					}
				}
			}
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static String[] tag(String id) {
		for (String[] t : TAGS) {
			if (t[0].equals(id)) {
				return t;
			}
		}
		return null;
	}

	private static String businessInfo(String typeId) {
		for (String[] b : BUSINESS) {
			if (b[0].equals(typeId)) {
				return b[1];
			}
		}
		return "";
	}

	private static Map<String, Object> ok(List<Object> data) {
		Map<String, Object> m = res("ok");
		m.put("data", data);
		return m;
	}

	/** pageIndex 从 1 起，每页 num 条 */
	private static List<Object> page(List<Object> all, String pageIndex, String num) {
		int n = Math.max(1, toInt(num));
		int from = Math.min((Math.max(1, toInt(pageIndex)) - 1) * n, all.size());
		return new ArrayList<Object>(all.subList(from, Math.min(from + n, all.size())));
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static long toLong(String v, long dflt) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private synchronized String newId() {
		lastId = Math.max(lastId + 1, System.currentTimeMillis());
		return String.valueOf(lastId);
	}
}
