// Stand-in for lib_zxing's CaptureFragment: shows the camera preview and decodes its frames with ZXing core (com.google.zxing:core) until a code is found.
package com.uuzuche.lib_zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final MultiFormatReader reader = new MultiFormatReader();
	private CodeUtils.AnalyzeCallback analyzeCallback;
	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decoder;
	private boolean done;

	public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
		analyzeCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a bare camera preview is shown here, without the viewfinder overlay that
		// lib_zxing's own fragment draws over it.
		SurfaceView preview = new SurfaceView(inflater.getContext());
		preview.getHolder().addCallback(this);
		return preview;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decoder = new Handler(decodeThread.getLooper());
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back camera");
			}
			Camera.Parameters params = camera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(params);
			}
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// 没有相机或没有相机权限
			closeCamera();
			finish(null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	// 每次取一帧在解码线程上识别, 没找到就再要下一帧
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decoder.post(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
							0, 0, size.width, size.height, false);
					Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					text = result.getText();
				} catch (Exception e) {
					// 这一帧里没有码
				} finally {
					reader.reset();
				}
				final String found = text;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (found != null) {
							closeCamera();
							finish(found);
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(CaptureFragment.this);
						}
					}
				});
			}
		});
	}

	private void finish(String text) {
		if (done || analyzeCallback == null) {
			return;
		}
		done = true;
		if (text != null) {
			// The bitmap passed here is always null, while lib_zxing hands over the scanned image.
			analyzeCallback.onAnalyzeSuccess(null, text);
		} else {
			analyzeCallback.onAnalyzeFailed();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
	}
}
