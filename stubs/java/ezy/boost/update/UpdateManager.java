// Stand-in for ezy.boost.update's UpdateManager: fetches the check URL, lets the parser read it, and if it reports an update offers to download it (handed to the system's browser/downloader).
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private static boolean debuggable;
	private static boolean wifiOnly = true;

	public static void setDebuggable(boolean debug) {
		debuggable = debug;
	}

	public static void setWifiOnly(boolean only) {
		wifiOnly = only;
	}

	public static Builder create(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private String url;
		private boolean manual;
		private int notifyId;
		private IUpdateParser parser;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		/** 手动检查: 不受仅 Wi-Fi 限制 */
		public Builder setManual(boolean manual) {
			this.manual = manual;
			return this;
		}

		public Builder setNotifyId(int notifyId) {
			this.notifyId = notifyId;
			return this;
		}

		public Builder setParser(IUpdateParser parser) {
			this.parser = parser;
			return this;
		}

		/** 后台取 url 的内容, 在主线程交给 parser; 有更新则弹框提示下载 */
		public void check() {
			if (!manual && wifiOnly && !onWifi()) {
				log("skip: not on Wi-Fi");
				return;
			}
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String source;
					try {
						source = fetch(url);
					} catch (Exception e) {
						log("check failed: " + e);
						return;
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							try {
								UpdateInfo info = parser.parse(source);
								if (info != null && info.hasUpdate) {
									prompt(info);
								} else {
									log("no update");
								}
							} catch (Exception e) {
								log("parse failed: " + e);
							}
						}
					});
				}
			}).start();
		}

		private void prompt(final UpdateInfo info) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context)
					.setTitle("发现新版本 " + info.versionName)
					.setMessage(info.updateContent)
					.setCancelable(!info.isForce)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							// The download goes to whatever app handles ACTION_VIEW for the url.
							// The ezy update library downloads the APK itself with a progress
							// notification, checks its md5 and then starts the install. Here
							// notifyId, info.md5, info.size, info.isSilent and info.isIgnorable
							// are stored but never read.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
			if (!info.isForce) {
				dialog.setNegativeButton("以后再说", null);
			}
			dialog.show();
		}

		private boolean onWifi() {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
			return net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
		}
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void log(String msg) {
		if (debuggable) {
			Log.d(TAG, msg);
		}
	}
}
