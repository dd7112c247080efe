// Stand-in for the app server's interfaces behind the news and user tabs: articles, banners, likes, comments, points and ranks, the mall account, avatar upload.
package appserver;

import appserver.AppServer.Req;
import appserver.AppServer.Upload;
import appserver.AppServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static appserver.AppServer.res;
import static appserver.AppServer.toInt;

/**
 * 资讯（medium.php：轮播、文章、点赞、评论）、积分与排行（user.php 的 getUsrScoring*）、积分商城账号
 * （mallInterface.php?act=accountUpdate）、头像上传（user.php?act=uploadUserInfoFile）。
 * 文章、轮播和积分记录没有接口可以发布，由 addBanner/addArticle/addScore 放进来（测试用）。
 * 用户的积分就是他积分记录的总和，同时写进资料的 loveHeartValue。
 */
public class UserTabs {

	private static UserTabs current;

	private final AppServer s;
	private final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
	private final List<Article> articles = new ArrayList<Article>();
	/** 用户号 → 积分记录 */
	private final Map<String, List<Score>> scores = new HashMap<String, List<Score>>();
	/** 积分商城里同步过的账号：用户号 → 最近一次同步的时间（秒） */
	public final Map<String, Long> mallAccounts = new HashMap<String, Long>();
	/** 用户号 → 上传过的文件名 → 内容 */
	public final Map<String, Map<String, byte[]>> userFiles = new HashMap<String, Map<String, byte[]>>();

	static class Article {
		final String id;
		final String column;
		final Map<String, Object> f = new LinkedHashMap<String, Object>();
		final Set<String> thumbUps = new LinkedHashSet<String>();
		final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();

		Article(String id, String column) {
			this.id = id;
			this.column = column;
		}
	}

	static class Score {
		final String projectName;
		final int projectScoring;
		final long time;

		Score(String projectName, int projectScoring, long time) {
			this.projectName = projectName;
			this.projectScoring = projectScoring;
			this.time = time;
		}
	}

	UserTabs(AppServer s) {
		this.s = s;
		current = this;
		TlsFront.start(AppServer.DEV_IP, 443, 80);
		s.on("medium.php?act=getBannerInfos", r -> {
			Map<String, Object> m = res("ok");
			m.put("data", banners);
			return m;
		});
		s.on("medium.php?act=getArticles", this::getArticles);
		s.onUser("medium.php?act=thumbUp", this::thumbUp);
		s.on("medium.php?act=getComments", r -> {
			Article a = article(r.get("id"));
			if (a == null) {
				return res("articleNotExist");
			}
			List<Map<String, Object>> newestFirst = new ArrayList<Map<String, Object>>(a.comments);
			java.util.Collections.reverse(newestFirst);
			Map<String, Object> m = res("ok");
			m.put("dataNum", newestFirst.size());
			m.put("data", page(newestFirst, r, 10));
			return m;
		});
		s.onUser("medium.php?act=comment", (r, u) -> {
			Article a = article(r.get("id"));
			if (a == null) {
				return res("articleNotExist");
			}
			if (r.get("comment").trim().isEmpty()) {
				return res("paramError");
			}
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("user_id", u.id);
			c.put("user_name", u.base.get("user_name"));
			c.put("headimgurl", u.base.get("headimgurl"));
			c.put("timeStamp", System.currentTimeMillis() / 1000);
			c.put("comment", r.get("comment"));
			a.comments.add(c);
			return res("ok");
		});
		s.onUser("user.php?act=getUsrScoringRank", (r, u) -> {
			int mine = total(u.id), rank = 0, rankOfRegion = 0;
			for (User o : s.users.values()) {
				if (total(o.id) > mine) {
					rank++;
					if (o.base.get("city").equals(u.base.get("city"))) {
						rankOfRegion++;
					}
				}
			}
			Map<String, Object> m = res("ok");
			m.put("rank", rank);
			m.put("rankOfRegion", rankOfRegion);
			return m;
		});
		s.onUser("user.php?act=getUsrScoringBetweenTimes", (r, u) -> {
			long from = Long.parseLong("0" + r.get("startTime").trim()), to = Long.parseLong("0" + r.get("endTime").trim());
			List<Object> list = new ArrayList<Object>();
			for (Score sc : scoresOf(u.id)) {
				if (sc.time >= from && sc.time <= to) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("projectName", sc.projectName);
					row.put("projectScoring", sc.projectScoring);
					row.put("timeStamp", sc.time);
					list.add(row);
				}
			}
			Map<String, Object> m = res("ok");
			m.put("data", list);
			return m;
		});
		s.on("user.php?act=getUsrScoringRankList", r -> {
			List<User> ranked = new ArrayList<User>();
			for (User o : s.users.values()) {
				if (!r.p.containsKey("regionOfCity") || o.base.get("city").equals(r.get("regionOfCity"))) {
					ranked.add(o);
				}
			}
			ranked.sort(Comparator.comparingInt((User o) -> -total(o.id)).thenComparing(o -> o.id));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (User o : ranked) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("userName", o.base.get("user_name"));
				row.put("city", o.base.get("city"));
				row.put("loveHeartValue", String.valueOf(total(o.id)));
				rows.add(row);
			}
			Map<String, Object> m = res("ok");
			m.put("dataCount", rows.size());
			m.put("data", page(rows, r, 20));
			return m;
		});
		s.on("mallInterface.php?act=accountUpdate", r -> {
			User u = s.users.get(r.get("user_id"));
			if (u == null) {
				return res("userIdNotExist");
			}
			if (!u.pwd.equals(r.get("user_pwd"))) {
				return res("passwordError");
			}
			mallAccounts.put(u.id, System.currentTimeMillis() / 1000);
			return res("ok");
		});
		s.onUser("user.php?act=uploadUserInfoFile", this::uploadUserInfoFile);
	}

	/** 本 JVM 里服务器的这一组接口 */
	public static UserTabs of(AppServer s) {
		return current != null && current.s == s ? current : null;
	}

	public void addBanner(String title, String imgUrl, String linkUrl) {
		synchronized (s) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("id", banners.size() + 1);
			b.put("title", title);
			b.put("imgUrl", imgUrl);
			b.put("linkUrl", linkUrl);
			banners.add(b);
		}
	}

	/** 发一篇文章到栏目 column（应用按标签页序号 "0".."4" 取），返回文章号 */
	public String addArticle(String column, String title, String tag, String linkUrl) {
		synchronized (s) {
			Article a = new Article(String.valueOf(articles.size() + 1), column);
			a.f.put("title", title);
			a.f.put("description", title);
			a.f.put("tag", tag);
			a.f.put("imgUrl", "");
			a.f.put("linkUrl", linkUrl);
			a.f.put("authorName", "编辑部");
			a.f.put("authorHeadImg", "");
			a.f.put("timeStamp", System.currentTimeMillis() / 1000);
			articles.add(a);
			return a.id;
		}
	}

	public void addScore(String userId, String projectName, int points, long timeSec) {
		synchronized (s) {
			scoresOf(userId).add(new Score(projectName, points, timeSec));
			User u = s.users.get(userId);
			if (u != null) {
				u.base.put("loveHeartValue", String.valueOf(total(userId)));
			}
		}
	}

	public int thumbUpNum(String articleId) {
		synchronized (s) {
			return article(articleId).thumbUps.size();
		}
	}

	private Map<String, Object> getArticles(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = articles.size() - 1; i >= 0; i--) { // 新的在前
			Article a = articles.get(i);
			if (a.column.equals(r.get("columnName"))) {
				rows.add(articleJson(a, r.get("user_id")));
			}
		}
		Map<String, Object> m = res("ok");
		m.put("dataNum", rows.size());
		m.put("data", page(rows, r, 10));
		return m;
	}

	/** optType 1 点赞，0 取消；重复点赞或没赞过就取消都不算数 */
	private Map<String, Object> thumbUp(Req r, User u) {
		Article a = article(r.get("id"));
		if (a == null) {
			return res("articleNotExist");
		}
		String opt = r.get("optType");
		if ("1".equals(opt)) {
			return res(a.thumbUps.add(u.id) ? "ok" : "alreadyThumbUp");
		}
		if ("0".equals(opt)) {
			return res(a.thumbUps.remove(u.id) ? "ok" : "notThumbUpYet");
		}
		return res("paramError");
	}

	private Map<String, Object> articleJson(Article a, String userId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.id);
		m.putAll(a.f);
		m.put("thumbUpNum", a.thumbUps.size());
		m.put("isThumbUp", a.thumbUps.contains(userId) ? 1 : 0);
		m.put("commentNum", a.comments.size());
		int isComment = 0;
		for (Map<String, Object> c : a.comments) {
			if (c.get("user_id").equals(userId)) {
				isComment = 1;
			}
		}
		m.put("isComment", isComment);
		return m;
	}

	/** 头像（type 0）或别的资料文件：只收图片，20KB~20MB，同名文件不重收 */
	private Map<String, Object> uploadUserInfoFile(Req r, User u) {
		Upload f = r.files.get("file");
		if (f == null) {
			return res("paramError");
		}
		if (!f.fileName.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)")) {
			return res("fileTypeError");
		}
		if (f.data.length < 20 * 1024 || f.data.length > 20 * 1024 * 1024) {
			return res("fileSizeError");
		}
		Map<String, byte[]> files = userFiles.get(u.id);
		if (files == null) {
			files = new LinkedHashMap<String, byte[]>();
			userFiles.put(u.id, files);
		}
		if (files.containsKey(f.fileName)) {
			return res("fileAlreadyExist");
		}
		files.put(f.fileName, f.data);
		if ("0".equals(r.get("type"))) {
			u.base.put("headimgurl", "http://app-server.example/userFiles/" + u.id + "/" + f.fileName);
		}
		return res("ok");
	}

	private Article article(String id) {
		for (Article a : articles) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private List<Score> scoresOf(String userId) {
		List<Score> list = scores.get(userId);
		if (list == null) {
			list = new ArrayList<Score>();
			scores.put(userId, list);
		}
		return list;
	}

	private int total(String userId) {
		int sum = 0;
		for (Score sc : scoresOf(userId)) {
			sum += sc.projectScoring;
		}
		return sum;
	}

	/** 第 pageIndex 页（从 1 开始），每页 numPerPage 条，没给就按 perPage */
	private static <T> List<T> page(List<T> all, Req r, int perPage) {
		int size = toInt(r.get("numPerPage")) > 0 ? toInt(r.get("numPerPage")) : perPage;
		int from = Math.min((Math.max(toInt(r.get("pageIndex")), 1) - 1) * size, all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
	}
}
