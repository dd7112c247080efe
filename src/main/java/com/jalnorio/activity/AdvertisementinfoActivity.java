/*
 * Turns a gallery pick into a file path, previews it, and posts it with a description as one
 * multipart request. onActivityResult resolves the content URI to mImagePath. upload checks the
 * path and the text, shows a progress dialog while posting, and turns the server's "result" field
 * into a message. Only "ok" notifies the bus and closes the screen.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 添加一张宣传海报：从相册选图、填写描述，一起上传；成功后通知海报列表刷新并关闭。
 */
public class AdvertisementinfoActivity extends NBActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the gallery's return.
     */
    private static final int REQUEST_PICK = 1;
    private ImageView mImgPoster;
    private EditText mEdtDesc;
    /**
     * Path of the picked image file. It is null until a pick resolves to a path, and upload will
     * not start without it.
     */
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisementinfo);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("添加海报");
        TextView right = (TextView) findViewById(R.id.base_tv_right);
        right.setVisibility(View.VISIBLE);
        right.setText("上传");
        right.setOnClickListener(this);
        mImgPoster = (ImageView) findViewById(R.id.img_poster);
        mImgPoster.setOnClickListener(this);
        mEdtDesc = (EditText) findViewById(R.id.edt_poster_desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_poster:
                // ACTION_PICK on the external images collection opens a gallery chooser. The
                // chosen content URI comes back in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                break;
            case R.id.base_tv_right:
                upload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The MediaStore DATA column holds the file path behind the content URI. A null cursor
            // or an empty result leaves mImagePath as it was.
            String[] column = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, column, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mImagePath = cursor.getString(cursor.getColumnIndex(column[0]));
                }
                cursor.close();
            }
            if (mImagePath != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of each dimension, a sixteenth of the
                // pixels, for the preview only. The full file is what gets uploaded.
                options.inSampleSize = 4;
                mImgPoster.setImageBitmap(BitmapFactory.decodeFile(mImagePath, options));
            }
        }
    }

    private void upload() {
        if (Tool.isEmpty(mImagePath)) {
            showToast("请先选择海报图片！");
            return;
        }
        String desc = mEdtDesc.getText().toString().trim();
        if (Tool.isEmpty(desc)) {
            showToast("请输入海报描述！");
            return;
        }
        RequestParams params = new RequestParams(Global.Set_UserExtendInfo_advertisementInfo_URl);
        // Multipart so the File body parameter travels as a file part alongside the text fields.
        params.setMultipart(true);
        params.addBodyParameter("user_id", SharedPrefereceHelper.getString("username", ""));
        params.addBodyParameter("optType", "add");
        params.addBodyParameter("advertiseDesc", desc);
        params.addBodyParameter("file", new File(mImagePath));
        showProgressDialog("正在上传…", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String res = "";
                try {
                    // A body that is not JSON leaves res empty, and optString gives "" for a
                    // missing key. Both cases fall through to the generic failure toast.
                    res = new JSONObject(result).optString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("ok".equals(res)) {
                    showToast("上传成功！");
                    // The bus event is posted before finish, so screens listening for
                    // "ChangeAdvertisementin" learn of the new poster.
                    BusEven.getInstance().post("ChangeAdvertisementin");
                    finish();
                } else if ("notLoginYet".equals(res)) {
                    // A "notLoginYet" reply shows the activity's alert dialog and keeps the screen
                    // open.
                    ShowAlertDialog();
                } else if ("fileTypeError".equals(res)) {
                    showToast("文件类型错误！");
                } else if ("fileSizeError".equals(res)) {
                    showToast("文件大小必须在：20KB~20MB！");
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
                // onFinished runs after success, error or cancel, so the dialog is dismissed in
                // every case.
                dismissProgressDialog();
            }
        });
    }
}
