/*
 * Checks that the local video file still exists and that a label is entered. It then posts the
 * video with its metadata as one multipart request and keeps the request's Cancelable. Upload
 * progress drives the bar and the percentage text. The button stays disabled from the post until
 * onFinished, so one request runs at a time. onDestroy cancels a request still held.
 */
package com.jalnorio.activity;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 把手机里的视频（tag=upload 选自相册，tag=recorder 刚录制的）上传到"我的手机"这台设备名下。
 * extras：videoLocalPath、videoFileSize。上传中显示进度，成功后在总线上发 "VideoUploadSuccess"。
 */
public class UploadVideoActivity extends NBActivity implements View.OnClickListener {

    private String mVideoPath, mFileSize;
    private EditText mEdtLabel;
    private ProgressBar mProgress;
    private TextView mTvProgress;
    private Button mBtnUpload;
    private Callback.Cancelable mCancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        // Both values come from the caller. mFileSize is sent exactly as passed, not recomputed
        // from the file.
        mVideoPath = getIntent().getStringExtra("videoLocalPath");
        mFileSize = getIntent().getStringExtra("videoFileSize");
        TextView title = (TextView) findViewById(R.id.base_title);
        // Only tag "recorder" changes the title; the upload itself is the same for both tags.
        title.setText("recorder".equals(getIntent().getStringExtra("tag")) ? "上传录制的视频" : "上传视频");
        ImageView thumb = (ImageView) findViewById(R.id.img_upload_thumb);
        if (mVideoPath != null) {
            // Builds a MINI_KIND thumbnail from the file on this thread. A null result leaves the
            // image empty.
            thumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        }
        mEdtLabel = (EditText) findViewById(R.id.edt_upload_label);
        mProgress = (ProgressBar) findViewById(R.id.upload_progress);
        mTvProgress = (TextView) findViewById(R.id.tv_upload_progress);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked at click time because the file may have been removed since the screen opened.
        if (Tool.isEmpty(mVideoPath) || !new File(mVideoPath).exists()) {
            showToast("视频文件不存在！");
            return;
        }
        String label = mEdtLabel.getText().toString().trim();
        if (Tool.isEmpty(label)) {
            showToast("请输入视频名称！");
            return;
        }
        RequestParams params = new RequestParams(Global.UploadPhoneRecordVideo_URl);
        params.setMultipart(true);
        params.addBodyParameter("user_id", SharedPrefereceHelper.getString("username", ""));
        // devId is the stored "PhoneDevId", or an empty string when none is stored.
        params.addBodyParameter("devId", SharedPrefereceHelper.getString("PhoneDevId", ""));
        params.addBodyParameter("videoLabel", label);
        params.addBodyParameter("videoFileSize", mFileSize);
        params.addBodyParameter("file", new File(mVideoPath));
        // Disabled before posting; onFinished re-enables it whatever the outcome.
        mBtnUpload.setEnabled(false);
        mCancelable = x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // isDownloading false marks upload progress, and total > 0 guards the division.
                // Multiplying the long by 100 first keeps whole percents; for example, 3,000,000
                // of 12,000,000 bytes gives 25.
                if (!isDownloading && total > 0) {
                    int percent = (int) (current * 100 / total);
                    mProgress.setProgress(percent);
                    mTvProgress.setText(percent + "%");
                }
            }

            @Override
            public void onSuccess(String result) {
                String res = "";
                try {
                    // A non-JSON body or a missing key leaves res empty, which ends in the generic
                    // failure toast.
                    res = new JSONObject(result).optString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("ok".equals(res)) {
                    showToast("上传成功！");
                    // Posted before finish, so bus listeners for "VideoUploadSuccess" hear of the
                    // new video.
                    BusEven.getInstance().post("VideoUploadSuccess");
                    finish();
                } else if ("notLoginYet".equals(res)) {
                    // A "notLoginYet" reply shows the activity's alert dialog and keeps the screen
                    // open.
                    ShowAlertDialog();
                } else {
                    showToast("上传失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("上传失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mBtnUpload.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mCancelable is null if no upload was ever started. Otherwise the last request is
        // cancelled as the screen goes away.
        if (mCancelable != null) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
