/*
 * Defines what a disk cache has to supply: a cache directory and a file path for each URL. The
 * constructor takes a Context and keeps nothing from it.
 */
package com.jalnorio.utils;

import android.content.Context;

/**
 * 文件缓存：子类给出缓存目录和每个 url 对应的保存路径。
 */
public abstract class AbstractFileCache {

	public AbstractFileCache(Context context) {
	}

	public abstract String getSavePath(String url);

	public abstract String getCacheDir();
}
