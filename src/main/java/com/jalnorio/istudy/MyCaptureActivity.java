/*
 * Hosts the zxing CaptureFragment, returns the first decode outcome to the caller and then closes.
 */
package com.jalnorio.istudy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫设备二维码：结果放在 result_type（1 成功 / 2 失败）和 result_string（设备 UID）里返回。
 */
public class MyCaptureActivity extends NBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_capture);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("扫一扫");
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // Using replace rather than add keeps a single scanner in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_capture_container, captureFragment).commit();
    }

    /**
     * Field initializers run during construction, so this is already set when onCreate hands it to
     * the fragment.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            sendResult(CodeUtils.RESULT_SUCCESS, result);
        }

        @Override
        public void onAnalyzeFailed() {
            sendResult(CodeUtils.RESULT_FAILED, "");
        }
    };

    /**
     * RESULT_OK is set for failures too, so callers must read RESULT_TYPE to tell success from
     * failure; a failure carries an empty string.
     */
    private void sendResult(int type, String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // Finishing returns control to the caller's onActivityResult.
        finish();
    }
}
