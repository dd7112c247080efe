/*
 * Sets up the app's private folder tree under Context.getFilesDir() and exposes the resulting
 * paths through static getters. initFileSystem must run first: it records the database and process
 * names, derives every folder path and creates missing folders. When the database file is missing
 * or empty, it also copies an older database from the platform database path. Until initFileSystem
 * runs, the path getters return null. copyFile is the stream copy used for that migration.
 */
package com.jalnorio.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class JalnorioFileManager
{

	public static final String BWJY_DBNAME = "bwjy.db";
	private static String bwjyDBName = "";

	public static String DEFAULT_DATABASE_FILE;

	public static final String FS_TAG = "FileSystem";

	private static String BASE_PIC_FOLDER_PATH;
	private static String SYSTEM_PIC_FOLDER_PATH;
	private static String PROCESS_NAME;

	public static String getProcessName() {
		return PROCESS_NAME;
	}

	private static String SDPATH;
	private static String BASE_FOLDER_PATH;
	private static String BASE_CONFIG_FOLDER_PATH;
	private static String BASE_LOG_FOLDER_PATH;
	public static String BASE_DATABASE_FOLDER_PATH;
	private static String BASE_DOWNLOAD_FOLDER_PATH;

	public static String getAppBaseFolderPath() {
		return BASE_FOLDER_PATH;
	}

	public static String getConfigFileFolderPath() {
		return BASE_CONFIG_FOLDER_PATH;
	}

	public static String getDownloadFolderPath() {
		return BASE_DOWNLOAD_FOLDER_PATH;
	}

	public static String getDatabaseFileFolderPath() {
		return BASE_DATABASE_FOLDER_PATH;
	}

	public static String getLogFileFolderPath() {
		return BASE_LOG_FOLDER_PATH;
	}

	public static String getPictureFolderPath() {
		return BASE_PIC_FOLDER_PATH;
	}

	public static String getSystemPicFolderPath() {
		return SYSTEM_PIC_FOLDER_PATH;
	}

	public static boolean initFileSystem(Context context) {
		return initFileSystem(context, BWJY_DBNAME);
	}

	/**
	 * Returns true only when the files directory exists, is readable and writable, and setup
	 * finishes without an exception. Any exception is logged and yields false, possibly after some
	 * paths were already set.
	 */
	public static boolean initFileSystem(Context context, String dbName) {

		boolean ret = false;

		try {
			bwjyDBName = dbName;
			PROCESS_NAME = getCurProcessName(context);

			// 获取 /data/data/包名/files/ 下面的文件夹
			File baseFolder = context.getFilesDir();

			if (baseFolder != null) {
				if (baseFolder.canRead() && baseFolder.canWrite()) {
					SDPATH = baseFolder.getAbsolutePath();
					BASE_FOLDER_PATH = SDPATH + File.separator;

					// init software folders
					initSoftwareFolders();

					File newDB = new File(DEFAULT_DATABASE_FILE);
					// File.length() is 0 both for a missing file and for an empty one, so either
					// case triggers the copy from the old database.
					if (newDB.length() <= 0) {
						// try to copy from old database path
						File oldDBPath = context.getDatabasePath("IOTCamViewer.db");
						if (oldDBPath != null && oldDBPath.exists()
								&& oldDBPath.length() > 0) {
							JalnorioLogger.LOG.i(FS_TAG, "oldDBPath: " + oldDBPath.getAbsolutePath());
							if (copyFile(oldDBPath, new File(DEFAULT_DATABASE_FILE))) {
								JalnorioLogger.LOG.i(FS_TAG, "copy oldDB OK!");
							}
						}
					}

					ret = true;
				}
			}

		} catch (Exception e) {
			JalnorioLogger.LOG.e(FS_TAG, null, e);
		}

		return ret;
	}

	public static boolean copyFile(String srcPath, String dstPath) {
		return copyFile(new File(srcPath), new File(dstPath));
	}

	/**
	 * Returns false when the source does not exist or any read or write fails; the destination is
	 * created or overwritten. Data moves in 1024-byte chunks, so a 2500-byte file is written as
	 * 1024, 1024 and 452 bytes. Both streams are closed in finally whatever the outcome.
	 */
	public static boolean copyFile(File srcFile, File dstFile) {

		boolean ret = false;
		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			if (srcFile.exists()) {
				in = new FileInputStream(srcFile);
				out = new FileOutputStream(dstFile);

				byte[] buf = new byte[1024];
				int len;

				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}

				ret = true;
			}
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {

			}
		}

		return ret;
	}

	private static void initSoftwareFolders() {

		BASE_CONFIG_FOLDER_PATH = BASE_FOLDER_PATH + "config/";
		BASE_DATABASE_FOLDER_PATH = BASE_FOLDER_PATH + "db/";
		BASE_DOWNLOAD_FOLDER_PATH = BASE_FOLDER_PATH + "download/";
		BASE_LOG_FOLDER_PATH = BASE_FOLDER_PATH + "log/";
		BASE_PIC_FOLDER_PATH = BASE_FOLDER_PATH + "pic/";
		SYSTEM_PIC_FOLDER_PATH = BASE_PIC_FOLDER_PATH + "system/";

		// With the default name, the database file is <filesDir>/db/bwjy.db; another name passed
		// to initFileSystem replaces bwjy.db.
		DEFAULT_DATABASE_FILE = BASE_DATABASE_FOLDER_PATH + bwjyDBName;

		String[] folders = { BASE_CONFIG_FOLDER_PATH,
				BASE_DATABASE_FOLDER_PATH, BASE_DOWNLOAD_FOLDER_PATH,
				BASE_LOG_FOLDER_PATH, BASE_PIC_FOLDER_PATH,
				SYSTEM_PIC_FOLDER_PATH };

		File file = null;

		for (String folder : folders) {

			file = new File(folder);
			// Only missing folders are created, and mkdirs also creates any absent parent folders.
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * Matches this process's pid against the running app processes and returns that process's
	 * name, or null if none matches.
	 */
	private static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
}
