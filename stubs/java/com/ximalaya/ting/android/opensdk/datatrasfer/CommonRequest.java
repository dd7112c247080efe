// Stand-in for the Ximalaya open SDK's CommonRequest: answers album and track queries from the catalogue shipped beside it (catalogue.json), asynchronously on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonRequest {
	private static final int ERROR = -1;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static CommonRequest instance;
	private static List<Entry> catalogue;

	/** 原始应答的解析回调: baseGetRequest 在后台线程把应答文本交给它 */
	public interface IRequestCallBack<T> {
		T success(String responseStr) throws Exception;
	}

	private interface Query<T> {
		T run(Map<String, String> params) throws Exception;
	}

	// catalogue.json 中的一项: 一个专辑和它的声音
	private static class Entry {
		int categoryId;
		Album album;
		List<Track> tracks;
	}

	private static class Catalogue {
		List<Entry> albums;
	}

	public static synchronized CommonRequest getInstanse() {
		if (instance == null) {
			instance = new CommonRequest();
		}
		return instance;
	}

	public void init(Context context, String appSecret) {
		// 本地目录无需签名, 密钥不用
	}

	/** 按分类(category_id)和标签(tag_name)筛选专辑; calc_dimension 3 按播放量排序; 分页 page/count */
	public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
		answer(params, callBack, new Query<AlbumList>() {
			@Override
			public AlbumList run(Map<String, String> p) throws Exception {
				String tag = p.get("tag_name");
				List<Album> all = new ArrayList<>();
				for (Entry e : catalogue()) {
					if (inCategory(e, p) && (isEmpty(tag) || hasTag(e.album, tag))) {
						all.add(e.album);
					}
				}
				if ("3".equals(p.get("calc_dimension"))) {
					Collections.sort(all, new Comparator<Album>() {
						@Override
						public int compare(Album a, Album b) {
							return Long.compare(b.getPlayCount(), a.getPlayCount());
						}
					});
				}
				AlbumList list = new AlbumList();
				list.setAlbums(page(all, p));
				list.setTagName(tag);
				list.setTotalPage(totalPage(all.size(), p));
				return list;
			}
		});
	}

	/** 专辑(album_id)的声音, sort=asc/desc, 分页 page/count */
	public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
		answer(params, callBack, new Query<TrackList>() {
			@Override
			public TrackList run(Map<String, String> p) throws Exception {
				long albumId = Long.parseLong(required(p, "album_id"));
				List<Track> all = new ArrayList<>();
				for (Entry e : catalogue()) {
					if (e.album.getId() == albumId) {
						all.addAll(e.tracks);
					}
				}
				if ("desc".equals(p.get("sort"))) {
					Collections.reverse(all);
				}
				TrackList list = new TrackList();
				list.setTracks(page(all, p));
				return list;
			}
		});
	}

	/** 按关键词(q)搜声音: 标题或所属专辑名包含关键词, 可按 category_id 筛选, 分页 page/count */
	public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
		answer(params, callBack, new Query<SearchTrackList>() {
			@Override
			public SearchTrackList run(Map<String, String> p) throws Exception {
				String q = required(p, "q").trim().toLowerCase();
				List<Track> all = new ArrayList<>();
				for (Entry e : catalogue()) {
					if (!inCategory(e, p)) {
						continue;
					}
					boolean albumHit = e.album.getAlbumTitle().toLowerCase().contains(q);
					for (Track t : e.tracks) {
						if (albumHit || t.getTrackTitle().toLowerCase().contains(q)) {
							all.add(t);
						}
					}
				}
				SearchTrackList list = new SearchTrackList();
				list.setTracks(page(all, p));
				return list;
			}
		});
	}

	/** 按 id 列表(ids, 逗号分隔)取声音, 顺序同 ids, 找不到的 id 略过 */
	public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
		answer(params, callBack, new Query<BatchTrackList>() {
			@Override
			public BatchTrackList run(Map<String, String> p) throws Exception {
				List<Track> found = new ArrayList<>();
				for (String id : required(p, "ids").split(",")) {
					if (isEmpty(id.trim())) {
						continue;
					}
					long dataId = Long.parseLong(id.trim());
					for (Entry e : catalogue()) {
						for (Track t : e.tracks) {
							if (t.getDataId() == dataId) {
								found.add(t);
							}
						}
					}
				}
				BatchTrackList list = new BatchTrackList();
				list.setTracks(found);
				return list;
			}
		});
	}

	/**
	 * 开放平台接口的原始请求: 由本地目录答出该接口的应答文本(JSON), 在后台线程交给 successCallBack 解析, 结果在主线程交给 callBack。
	 * 认得的接口: albums/browse(album_id, sort, page, count)。
	 */
	public static <T> void baseGetRequest(final String url, Map<String, String> params, final IDataCallBack<T> callBack,
			final IRequestCallBack<T> successCallBack) {
		final Map<String, String> p = new HashMap<>(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any URL other than albums/browse gets onError with code 404 here, and no
					// request is made, unlike the SDK, which sends the GET to whatever
					// open-platform URL it is given.
					if (!url.endsWith("/albums/browse")) {
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								callBack.onError(404, "unknown api: " + url);
							}
						});
						return;
					}
					final T result = successCallBack.success(browse(p));
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onError(ERROR, e.toString());
						}
					});
				}
			}
		}).start();
	}

	/** albums/browse 的应答: 专辑信息和一页声音, 字段用开放接口的下划线名 */
	private static String browse(Map<String, String> p) throws IOException {
		long albumId = Long.parseLong(required(p, "album_id"));
		Entry entry = null;
		for (Entry e : catalogue()) {
			if (e.album.getId() == albumId) {
				entry = e;
			}
		}
		if (entry == null) {
			throw new IllegalArgumentException("no album " + albumId);
		}
		List<Track> all = new ArrayList<>(entry.tracks);
		if ("desc".equals(p.get("sort"))) {
			Collections.reverse(all);
		}
		List<Map<String, Object>> tracks = new ArrayList<>();
		for (Track t : page(all, p)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", t.getDataId());
			m.put("track_title", t.getTrackTitle());
			m.put("play_url_32", t.getPlayUrl32());
			m.put("cover_url_small", t.getCoverUrlSmall());
			m.put("cover_url_middle", t.getCoverUrlMiddle());
			m.put("cover_url_large", t.getCoverUrlLarge());
			tracks.add(m);
		}
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("album_id", entry.album.getId());
		body.put("album_title", entry.album.getAlbumTitle());
		body.put("total_page", totalPage(all.size(), p));
		body.put("total_count", all.size());
		body.put("current_page", number(p, "page", 1));
		body.put("tracks", tracks);
		return new Gson().toJson(body);
	}

	private static <T> void answer(Map<String, String> params, final IDataCallBack<T> callBack, final Query<T> query) {
		// 复制参数: 调用方常用 WeakHashMap
		final Map<String, String> p = new HashMap<>(params);
		// In this stub the query runs on the main thread, including the first read and parse of
		// catalogue.json, whereas the SDK fetches its answer over the network off the main thread;
		// a slow query here holds up the UI.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				T result;
				try {
					result = query.run(p);
				} catch (Exception e) {
					callBack.onError(ERROR, e.toString());
					return;
				}
				callBack.onSuccess(result);
			}
		});
	}

	private static synchronized List<Entry> catalogue() throws IOException {
		if (catalogue == null) {
			InputStream in = CommonRequest.class.getResourceAsStream("catalogue.json");
			if (in == null) {
				throw new IOException("catalogue.json not found");
			}
			try {
				catalogue = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Catalogue.class).albums;
			} finally {
				in.close();
			}
		}
		return catalogue;
	}

	private static boolean inCategory(Entry e, Map<String, String> p) {
		String category = p.get("category_id");
		return isEmpty(category) || e.categoryId == Integer.parseInt(category.trim());
	}

	private static boolean hasTag(Album album, String tag) {
		if (album.getAlbumTags() == null) {
			return false;
		}
		for (String t : album.getAlbumTags().split(",")) {
			if (t.trim().equals(tag.trim())) {
				return true;
			}
		}
		return false;
	}

	private static <E> List<E> page(List<E> all, Map<String, String> p) {
		int page = number(p, "page", 1);
		int count = number(p, "count", 20);
		if (page < 1 || count < 1) {
			throw new IllegalArgumentException("page and count must be greater than 0");
		}
		int from = (int) Math.min((long) (page - 1) * count, all.size());
		return new ArrayList<>(all.subList(from, Math.min(from + count, all.size())));
	}

	private static int totalPage(int size, Map<String, String> p) {
		int count = number(p, "count", 20);
		return (size + count - 1) / count;
	}

	private static int number(Map<String, String> p, String key, int def) {
		String v = p.get(key);
		return isEmpty(v) ? def : Integer.parseInt(v.trim());
	}

	private static String required(Map<String, String> p, String key) {
		String v = p.get(key);
		if (isEmpty(v)) {
			throw new IllegalArgumentException(key + " is required");
		}
		return v;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
