/*
 * Runs the update check on its own thread. Without a network it shows a toast. Otherwise it posts
 * the stored user name, installed version name and OS type to the server, and on an out-of-date
 * reply caches the latest version and package URL in shared preferences. The cached values decide
 * whether a dialog appears, so an earlier answer still prompts when the request fails.
 * compareVersions orders version names part by part. All UI work is posted to the main thread,
 * where the confirm button installs the downloaded APK only if isApkCanInstall accepts it.
 */
package com.jalnorio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Arrays;

/**
 * Asks the server for the latest version, compares it with the installed one and offers to install an
 * APK that has already been downloaded.
 */
public class JalnorioUpdateManager {

    private static final String TAG = JalnorioUpdateManager.class.getSimpleName();
    private Context context;
    private Activity activity;
    private final Gson gson;


    /**
     * The activity is the context for preferences, resources and dialogs, and is also kept to
     * check isFinishing before showing the dialog.
     */
    public JalnorioUpdateManager(Activity activity) {
        this.context = activity;
        this.activity = activity;
        gson = new Gson();
    }

    public void checkUpdate() {

        // Work runs on a new thread because postSync blocks until the server answers. Any
        // exception that escapes is swallowed by the outer catch, so a failed check ends silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!Util.isNetworkAvailable(context)) {
                        // Toasts have to be shown from the main thread.
                        Util.execRunnableInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "网络不可用，请连接网络！", Toast.LENGTH_SHORT).show();
                            }
                        });
                        JalnorioLogger.LOG.w(TAG, "Failed to get update version info from server due to network unavailable.");
                    } else {

                        // 向服务器查最新版本：有新版时记下版本号、安装包地址和大小；查不到就用上次记下的
                        try {
                            RequestParams params = new RequestParams(Global.GetTheLatestVersion);
                            params.addBodyParameter("user_id", SharedPrefereceHelper.getString("username", ""));
                            params.addBodyParameter("APPVersion", getAppVersion());
                            params.addBodyParameter("PhoneOSType", "android");
                            // The reply body must be a JSON object; otherwise the constructor
                            // throws, the catch below logs it, and the cached values stay as they
                            // were.
                            JSONObject reply = new JSONObject(x.http().postSync(params, String.class));
                            // optString yields an empty string for absent keys, so a reply missing
                            // a field stores an empty value over the old one.
                            if ("versionOutOfDate".equals(reply.optString("result"))) {
                                SharedPrefereceHelper.putString("APPLatestVersion", reply.optString("APPLatestVersion"));
                                SharedPrefereceHelper.putString("imageUrl", reply.optString("imageUrl"));
                                SharedPrefereceHelper.putString("imageFileBytes", reply.optString("imageFileBytes"));
                            }
                        } catch (Throwable t) {
                            JalnorioLogger.LOG.w(TAG, "Failed to get update version info from server: " + t);
                        }
                        // Values are read back after the request, so a fresh reply and a failed
                        // request both lead to the same comparison.
                        final String latestVersion = SharedPrefereceHelper.getString("APPLatestVersion", "");
                        final String imageUrl = SharedPrefereceHelper.getString("imageUrl", "");
                        SharedPrefereceHelper.getString("imageFileBytes", "");

                        // The comparison is per dot-separated part, numeric where both parts are
                        // numbers, so "1.10" sorts after "1.9". An empty cached version never shows
                        // the dialog. An empty installed version (the lookup failed) sorts below any
                        // non-empty one.
                        if (compareVersions(getAppVersion(), latestVersion) < 0) {
                            // The network is checked again just before prompting; if it dropped
                            // meanwhile, the method returns without a dialog.
                            if(!Util.isNetworkAvailable(context))
                                return;

                          Util.execRunnableInMainThread(new Runnable() {
                           @Override
                               public void run() {

                               // latestVersion is substituted into the app_update_remind format
                               // string.
                               final String message = String.format(context.getString(R.string.app_update_remind), latestVersion);
                                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
                               dlgBuilder.setIcon(R.drawable.noti_icon);
                               dlgBuilder.setTitle(R.string.app_update_title);
                               dlgBuilder.setMessage(message);
                                // One listener serves both buttons and tells them apart by which.
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (which == DialogInterface.BUTTON_POSITIVE){
                                            String downloadURL = imageUrl;
                                            // If no file name can be taken from the URL, the
                                            // confirm button does nothing.
                                            String downloadFileName = Util.getFileName(downloadURL);
                                            if (downloadFileName != null) {
                                                String destFile = JalnorioFileManager.getDownloadFolderPath() + downloadFileName;
                                                // File.length is 0 for a missing file, so only an
                                                // existing, non-empty file that passes
                                                // isApkCanInstall is installed; anything else takes
                                                // the else branch.
                                                if (new File(destFile).length() > 0
                                                        && isApkCanInstall(context, destFile)) {
                                                    Toast.makeText(context, R.string.download_already_update_app, Toast.LENGTH_SHORT).show();
                                                    installAPK(context, destFile);
                                                }
                                                else
                                                {
                                                    // This branch only logs the URL and shows the
                                                    // background-download tip.
                                                    JalnorioLogger.LOG.d(TAG, "Start to download '"+downloadFileName+", from: "+downloadURL);
                                                    Toast.makeText(context, R.string.download_background_tips, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        else if (which == DialogInterface.BUTTON_NEGATIVE)
                                            dialog.dismiss();
                                    }
                                };
                                dlgBuilder.setPositiveButton(R.string.app_update_now, onClickListener);
                                dlgBuilder.setNegativeButton(context.getString(R.string.app_update_nexttime), onClickListener);
                               // Skips the dialog when the activity is finishing, since a dialog
                               // needs a live window to attach to.
                               if (!activity.isFinishing())
                                   dlgBuilder.show();
                            }
                        });
                        }
                    }
                } catch (Exception e) {
                }

            }
        }).start();
    }


    /**
     * Check whether the apk file can be installed: it has to be a package of this app,
     * signed with the same certificates as the installed app.
     */
    private boolean isApkCanInstall(Context context, String apkPath) {
        // Starts true, but a null argument, any failed check or any exception turns it false. Only
        // a parseable APK of this package whose signatures match the installed app passes. The
        // context parameter is only null-checked; lookups go through the field.
        boolean isCanInstall = true;
        if (context != null && apkPath != null) {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                // getPackageArchiveInfo returns null when the file cannot be parsed as a package,
                // for example a truncated download.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                if (packageInfo == null) {
                    isCanInstall = false;
                } else {
                    PackageInfo installedInfo = packageManager.getPackageInfo(
                            this.context.getPackageName(), PackageManager.GET_SIGNATURES);
                    // Arrays.equals compares the signature arrays element by element and in order.
                    // A different signer, a different number of signers or an archive without
                    // signatures is therefore rejected.
                    if (!this.context.getPackageName().equals(packageInfo.packageName)
                            || packageInfo.signatures == null
                            || packageInfo.signatures.length == 0
                            || installedInfo.signatures == null
                            || !Arrays.equals(packageInfo.signatures, installedInfo.signatures)) {
                        isCanInstall = false;
                    }
                }
            } catch (Exception e) {
                isCanInstall = false;
            }
        } else {
            isCanInstall = false;
        }
        return isCanInstall;
    }

    /**
     * A VIEW intent on a file Uri with the package-archive MIME type hands the file to the system
     * installer, where the user still confirms.
     */
    private void installAPK(Context context, String apkPath) {
        if (context != null && apkPath != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * The installed package's versionName, or an empty string when the lookup throws.
     */
    private String getAppVersion() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Returns only a sign, not a distance. Each part is parsed as a long; if either side is not a
     * number, a missing part counting as empty, the parts are compared as case-insensitive
     * strings. Example: "2.0" against "2.0.1" ties on 2 and 0, then "" against "1" fails to parse
     * and the string comparison makes "2.0" smaller. Numbers too long for a long also fall back to
     * string order.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "";
            String sb = i < pb.length ? pb[i] : "";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                c = sa.compareToIgnoreCase(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Gson binds JSON keys to fields by field name by default, so download_url matches only a key
     * spelled exactly that way.
     */
    private static class AppUpdateInfo {

        private String imageFileBytes;
        private String version;
        private String download_url;

        public String getImageFileBytes() {
            return imageFileBytes;
        }

        public void setImageFileBytes(String imageFileBytes) {
            this.imageFileBytes = imageFileBytes;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }

}
