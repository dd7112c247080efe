/*
 * Bound service that downloads each queued FileInfo on its own thread into DCIM/Camera. Progress
 * is written into the FileInfo itself, and reportProgress posts the whole queue to the single
 * registered listener on the main thread, about twice a second at most for each download. Finished
 * downloads stay in the queue; only the binder's delete methods remove entries, and removing one
 * does not stop a running thread.
 */
package com.jalnorio.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Inteface.OnDownLoadBackListener;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 视频下载服务（绑定使用）。每个加入队列的 FileInfo 开一个线程下载到相册目录，
 * 进度通过 OnDownLoadBackListener 回调整个队列，结束时在总线上发 BusEvenData
 * "DownLoadSuccess"/"DownLoadFail"（obj 为该 FileInfo）；同一地址重复加入时发 "DownLoadUrlSame"。
 */
public class DownloadService extends Service {

    /**
     * The binder hands out this same list, so callers see the live FileInfo objects that download
     * threads are updating.
     */
    private final ArrayList<FileInfo> mCurrentList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MyBinder mBinder = new MyBinder();
    private OnDownLoadBackListener mListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class MyBinder extends Binder {

        /**
         * Replaces any earlier listener; only one is held at a time.
         */
        public void registDownLoadListener(OnDownLoadBackListener listener) {
            mListener = listener;
        }

        public ArrayList<FileInfo> getCurrentList() {
            return mCurrentList;
        }

        public void deleteAll() {
            mCurrentList.clear();
        }

        public int getCurrentListSize() {
            return mCurrentList.size();
        }

        public void appendToCurrentList(FileInfo info) {
            for (FileInfo f : mCurrentList) {
                // Duplicates are detected by URL only, and the event posted is a plain string, not
                // a BusEvenData.
                if (f.getUrl().equals(info.getUrl())) {
                    BusEven.getInstance().post("DownLoadUrlSame");
                    return;
                }
            }
            mCurrentList.add(info);
            new DownloadThread(info).start();
        }

        public void deleyeCurrentList(FileInfo info) {
            mCurrentList.remove(info);
        }
    }

    private class DownloadThread extends Thread {
        private final FileInfo mInfo;

        DownloadThread(FileInfo info) {
            mInfo = info;
        }

        @Override
        public void run() {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            // The saved file is named after the FileInfo's name, so two different URLs with the
            // same name write to the same file.
            final File file = new File(dir, mInfo.getName());
            HttpURLConnection conn = null;
            boolean ok = false;
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                conn = (HttpURLConnection) new URL(mInfo.getUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                // Any status other than 200 leaves ok false and ends as DownLoadFail.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the server sends no length.
                    mInfo.setLength(conn.getContentLength());
                    InputStream in = conn.getInputStream();
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            int done = 0;
                            long lastReport = 0;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                done += len;
                                mInfo.setDownlenth(done);
                                long now = System.currentTimeMillis();
                                // lastReport starts at 0, so the first chunk reports immediately;
                                // after that, progress goes out only when more than 500 ms have
                                // passed.
                                if (now - lastReport > 500) {
                                    lastReport = now;
                                    reportProgress();
                                }
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // Reached only after the whole stream has been read and both streams have
                    // closed without an exception.
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (ok) {
                // A final report makes the listener see the completed length, which throttling may
                // have skipped; the scan makes the file visible to gallery apps.
                reportProgress();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
            } else {
                // A failed or partial download leaves no file behind.
                file.delete();
            }
            final String param = ok ? "DownLoadSuccess" : "DownLoadFail";
            // The bus event is posted on the main thread and carries the same FileInfo that was
            // queued.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusEvenData data = new BusEvenData();
                    data.setParam(param);
                    data.setObj(mInfo);
                    BusEven.getInstance().post(data);
                }
            });
        }

        private void reportProgress() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDownloadSize(mCurrentList);
                    }
                }
            });
        }
    }
}
