/*
 * Sets up a video recording screen: onCreate inflates the layout and initView wires the title bar,
 * buttons, progress strip and preview surface. The surface callback keeps surfaceHolder pointing
 * at the current holder, and clears it and surfaceView once the surface is destroyed. TimeCount, a
 * countdown timer, updates the elapsed-time label, enables the confirm button after three seconds
 * and widens the last progress segment while recording runs.
 */
package com.brilevan;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.Model.VideoNewBean;
import com.jalnorio.Model.VideoNewParentBean;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

public class videodemo extends NBActivity {
	private TextView tv_time;
	private LinearLayout linear_seekbar;
	private ImageView img_back, img_enter,img_delete;
	private Camera mCamera;
	private ImageButton img_start;
	private ImageView img_at_last,img_shan;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private CamcorderProfile mProfile;
	private SharedPreferences mPreferences;
	private Camera.Parameters mParameters;
	private float width;

	private int even, now, old;
	private boolean isOnclick = false, isMeet = false;
	private TimeCount timeCount;
	private String timeLength;

	private ArrayList<VideoNewBean> list;
	private VideoNewBean bean;
	private VideoNewParentBean parent_bean;
	private String videoPath_merge;

	private String Ppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoPath/";
	private String vedioPath;
	private MediaRecorder mMediaRecorder;
	private SurfaceHolder mHolder;

	public static final int VIDEO_TIME = 3;

	public static final int VIDEO_TIME_END = 60;

	public final static int MAX_FRAME_RATE = 25;
	public final static int MIN_FRAME_RATE = 15;
	protected int mFrameRate = 15;

	private ImageView img_camera;
	private int cameraPosition = 1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_video);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		LinearLayout base_title = (LinearLayout) findViewById(R.id.base_title_linear);
		// Color 0 is fully transparent, so the preview shows through the title bar.
		base_title.setBackgroundColor(0);
		img_camera = (ImageView) findViewById(R.id.base_img_change_record);
		img_camera.setVisibility(View.VISIBLE);
		surfaceView = (SurfaceView) findViewById(R.id.video_new_surfaceview);
		img_at_last = (ImageView) findViewById(R.id.video_new_img_time_atlast);
		img_shan = (ImageView) findViewById(R.id.video_new_img_time_start);
		img_delete = (ImageView) findViewById(R.id.video_new_img_delete);
		img_start = (ImageButton) findViewById(R.id.video_new_img_start);
		img_enter = (ImageView) findViewById(R.id.video_new_img_enter);
		img_back = (ImageView) findViewById(R.id.iv_back);
		img_back.setImageResource(R.drawable.quxiaoluxiang);
		linear_seekbar = (LinearLayout) findViewById(R.id.video_new_seekbar);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Display width in pixels; onTick divides it by 60 so that sixty seconds of recording fill
		// the whole strip.
		width = getWindowManager().getDefaultDisplay().getWidth();

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceHolderCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// After the surface is gone both fields are null, so any later use of them needs a
			// null check.
			surfaceView = null;
			surfaceHolder = null;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			surfaceHolder = holder;
		}
	};

	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Time recorded in the current segment, counting from a 30000 ms total and subtracting
			// old, the time from earlier segments; e.g. old 0 and 26000 ms left gives now 4000.
			now = (int) (30000 - millisUntilFinished - old);
			// Total seconds rounded to a whole number: now 4000 plus old 0 gives "4", and 4500
			// gives "5".
			timeLength = String.format("%.0f", (float) (now + old) / 1000);
			tv_time.setText("已录制：" + timeLength + "秒");
			// && binds tighter than ||, so confirm is enabled when earlier segments already exceed
			// 3000 ms, or when this is the first segment and it passes 3000 ms; with old between 1
			// and 3000 it stays unchanged.
			if (old > 0 && old > 1000 * 3 || old == 0 && now > 1000 * 3) {
				img_enter.setEnabled(true);
			}
			// Grow the last progress segment in proportion to the recorded time
			if (linear_seekbar.getChildCount() > 0) {
				// Every child of the strip is cast to ImageView, and only the newest one grows.
				ImageView img = (ImageView) linear_seekbar.getChildAt(linear_seekbar.getChildCount() - 1);
				LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) img.getLayoutParams();
				// Seconds times pixels per second, plus one so the segment is never zero width;
				// with width 1080 and now 4000: 4 × 18 = 72, +1 = 73 px.
				para.width = (int) ((now / 1000.0f) * ((width / 60.0f))) + 1;
				img.setLayoutParams(para);
			}
		}
	}

	
}
