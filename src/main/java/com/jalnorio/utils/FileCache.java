/*
 * Turns an image URL into a cache file path: a PNG name under an SD card folder, or just the name
 * when no card is available.
 */
package com.jalnorio.utils;

import android.content.Context;

import com.Tools.utils.SdCardUtil;

public class FileCache extends AbstractFileCache {

	private String saveName;
	private String filename;
	private Context context;
	
	public FileCache(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String getSavePath(String url) {
		String[] lastSplit = url.split("/");
		saveName = lastSplit[lastSplit.length - 1];
		StringBuilder stringBuilder = new StringBuilder();
		// Keeps only the text before the first underscore, so "123_big.jpg" becomes "123" and then
		// "123.png"; a name without "_" such as "a.jpg" becomes "a.jpg.png".
		if (saveName.contains("_")) {
			saveName = saveName.split("_")[0];
		}
		saveName = stringBuilder.append(saveName).append(".png").toString();
		return getCacheDir() + saveName;
	}

	@Override
	public String getCacheDir() {
		SdCardUtil sdCardUtil = new SdCardUtil();
		/**
		 * 默认存在SD卡
		 */
		if (sdCardUtil.isSdCardAvailable()) {
			return SdCardUtil.getSDCardPath() + "/bwjy/files/";
		} else {
			return "";
		}
	}
}
