/*
 * File.length returns 0 for a missing file, so a null path and a missing file both give 0.
 */
package com.jalnorio.utils;

import java.io.File;

public class FileHelper {

	/** 文件大小（字节），文件不存在时为 0 */
	public static long getFileSize(String path) {
		return path == null ? 0 : new File(path).length();
	}
}
