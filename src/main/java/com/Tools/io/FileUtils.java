/*
 * Writes a string to a file as UTF-8, either overwriting or appending, and creates any missing
 * parent directories first.
 */
package com.Tools.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

	/**
	 * 把字符串以 UTF-8 写入文件，append 为 true 时追加到末尾；父目录不存在时先创建。
	 */
	public static void writeStringToFile(File file, String data, boolean append) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
		try {
			writer.write(data);
		} finally {
			// Closed in finally, so the file is released even when write throws.
			writer.close();
		}
	}
}
