/*
 * Has no layout of its own: it hands recording to the system camera app. On a successful result it
 * resolves the returned Uri to a file path and opens UploadVideoActivity with tag "recorder", the
 * path, and the file size as a string. It finishes itself after every result, and also at once
 * when no camera app is available.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jalnorio.application.NBActivity;
import com.jalnorio.utils.FileHelper;

/**
 * 录一段视频：交给系统相机录制，录好后带着文件路径转到上传页（tag=recorder）。
 */
public class YWRecordVideoActivity extends NBActivity {

    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only on a fresh create keeps a recreated screen from starting a second
        // recording.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality of 1 asks the camera for high quality.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_RECORD);
            } else {
                showToast("没有可用的相机");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled, failed or empty result skips the upload screen but still reaches finish().
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            if (path != null) {
                Intent it = new Intent(this, UploadVideoActivity.class);
                it.putExtra("tag", "recorder");
                it.putExtra("videoLocalPath", path);
                it.putExtra("videoFileSize", "" + FileHelper.getFileSize(path));
                startActivity(it);
            }
        }
        finish();
    }

    /**
     * file: Uris already hold the path. Other Uris are looked up in the media store's DATA column,
     * and null is returned when the query or its first row is missing.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] column = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, column, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(column[0]));
            }
            cursor.close();
        }
        return path;
    }
}
