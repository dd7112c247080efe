/*
 * Offers an update through a two-button dialog. Confirming dismisses the dialog and hands the
 * package URL to the system DownloadManager, which fetches the file in the background and posts a
 * notification when it is done. The file name comes from Util.getFileName. A URL that yields no
 * name stops with a toast before any request is queued.
 */
package com.jalnorio.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * 版本更新提示：确认后交给系统下载管理器在后台下载新版安装包。
 */
public class UpdateManager {

	private final Context mContext;
	private final String mApkUrl;

	/**
	 * @param apkUrl 安装包地址
	 * @param cls    发起更新的界面（系统下载通知自带入口，这里不再使用）
	 */
	public UpdateManager(Context context, String apkUrl, Class cls) {
		mContext = context;
		mApkUrl = apkUrl;
	}

	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("发现新版本，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void download() {
		String fileName = Util.getFileName(mApkUrl);
		if (fileName == null) {
			Toast.makeText(mContext, "下载地址无效", Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mApkUrl));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file goes to the app-specific external Downloads directory and is named after the
		// last URL path segment, so ".../update.apk?t=1" is saved as update.apk.
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setMimeType("application/vnd.android.package-archive");
		DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(request);
		Toast.makeText(mContext, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
	}
}
