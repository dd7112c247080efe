/*
 * Fetches a Bitmap for a URL, blocking the caller. It reads a cached file first when a cache
 * directory exists; otherwise it downloads, writes the cache file and decodes from it. Any failure
 * returns null.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步取网络图片（须在子线程调用），先查 FileCache 的磁盘缓存，没有再下载并写入缓存。
 */
public class ImageDownload {

	private final FileCache fileCache;

	public ImageDownload(Context context) {
		fileCache = new FileCache(context);
	}

	/** 失败返回 null */
	public Bitmap DisplayImage(String url) {
		if (Tool.isEmpty(url)) {
			return null;
		}
		File file = null;
		// With an empty cache directory there is no disk caching, and the image is decoded
		// straight from the network stream.
		if (!Tool.isEmpty(fileCache.getCacheDir())) {
			file = new File(fileCache.getSavePath(url));
			// A length of 0 also covers a missing file. A cached file that will not decode falls
			// through and is downloaded again over the top.
			if (file.length() > 0) {
				Bitmap cached = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (cached != null) {
					return cached;
				}
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 seconds each for connecting and for reading.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			if (file == null) {
				return BitmapFactory.decodeStream(in);
			}
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			// If copying fails, the partial file is deleted, so a cut-off file is not later read
			// as cached.
			boolean done = false;
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				done = true;
			} finally {
				if (!done) {
					file.delete();
				}
				out.close();
			}
			in.close();
			// Decoded from the written file. The result is null if the bytes are not an image.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
