/*
 * Shows a video stream on a SurfaceView with a tap-to-show overlay for play/stop and quality
 * choice. When the surface is created, a loop runnable is submitted to a thread pool; it takes
 * bitmaps from Util's bitmap list, draws them onto the surface and posts UI changes through a
 * Handler, such as hiding the progress bar, switching the play icon and matching the quality label
 * to the width SceneSocketService reports. running tells the loop to keep going, while loopActive
 * keeps a second loop from being submitted while one still runs. Play clicks close the socket
 * connection or open it again through SceneSocketService.
 */
package com.ValreVex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.assist.Network;
import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;

public class ValreVexPlayer extends FrameLayout implements View.OnTouchListener,
		View.OnClickListener {
	private SurfaceView mTextureView;
	private MediaCodec mediaCodec;
	private int mHeight;
	private int m640Height;
	private int mWidth;
	public boolean isPlaying = true;
	private boolean isshow = false;
	/**
	 * Static, so each new instance overwrites it and every instance uses the context of the one
	 * created last.
	 */
	protected static Context mContext;
	private RelativeLayout mVideoControl;
	private LinearLayout mVideoDefinitionChoose;
	public TextView mVideoDefinition;
	public TextView mVideoFluency;
	public TextView mVideoHD;
	public ImageView mValreVexPlay;
	public ProgressBar mSceneBar;
	public ImageView mImgLoading;
	public ImageView mImgLoadFail;
	public TextView mTalkLoosen;
	private String mDevUids;
	private String mViewPwds;
	private String mRelayServerIpAddr;
	private String mRelayServerPort;
	private Thread thread;

	private Canvas canvas;

	private SceneSocketService socketService;
	private Configuration configuration;
	public boolean running;
	private ThreadPool threadPoolImpl;
	private int changeplay = 0;

	private SurfaceHolder holder;
	/**
	 * The loop reads running and clears loopActive under this lock, and both start methods set
	 * running and test loopActive under it, so a start either keeps the current loop alive or
	 * submits a new one after the old one has cleared loopActive.
	 */
	private final Object mLoopLock = new Object();
	private boolean loopActive = false;
	private Context mBusContext;
	/**
	 * Each pass draws at most one queued bitmap, checks the reported width and then sleeps about 1
	 * ms.
	 */
	Thread mythread = new Thread(new Runnable() {
		@Override
		@SuppressLint("WrongCall")
		public void run() {
			Log.e("ddddddddd", running);
			while (true) {
				synchronized (mLoopLock) {
					// Clearing loopActive here, inside the lock, is what lets the next start
					// submit a fresh loop.
					if (!running) {
						loopActive = false;
						break;
					}
				}
				if (Util.list.size() > 0) {
					isPlaying = true;
					if (mImgLoading.getVisibility() != View.VISIBLE && mImgLoadFail.getVisibility() == View.VISIBLE) {
					}
					// Frames arriving mean the connection opened by a play click is live, so the
					// progress bar shown at that click is hidden.
					if (mSceneBar.getVisibility() == View.VISIBLE) {
						handler.sendEmptyMessage(6);
					}
					// changeplay is never set back to 0 in this class, so the stop icon is posted
					// only once in the life of this view.
					if (changeplay == 0) {
						changeplay = 1;
						handler.sendEmptyMessage(3);
					}

					// Posting is attempted even when lockCanvas returned null; the catch logs any
					// exception so the loop keeps going.
					Canvas canvas = holder.lockCanvas();
					if (canvas != null) {
						onDraw(canvas);
					}
					try {
						holder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						Log.e("dddd", e);
					}
				}
				// Runs on every pass, with or without frames: width 1280 sends message 1 unless
				// the label already reads 高清, and width 640 sends message 2 unless it reads 流畅;
				// any other width leaves the label alone.
				int wide = SceneSocketService.getIntstance(mContext)
						.getSceneWide();
				if (wide == 1280
						&& !(mVideoDefinition.getText().toString())
								.equals("高清")) {
					handler.sendEmptyMessage(1);
				} else if (wide == 640
						&& !(mVideoDefinition.getText().toString())
								.equals("流畅")) {
					handler.sendEmptyMessage(2);
				}
				try {
					// An interrupt is only printed here; the loop ends only through the running
					// check.
					Thread.sleep(1);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	});

	public ValreVexPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ValreVexPlayer(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		View.inflate(context, R.layout.scene_frames, this);
		ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
		threadPoolImpl = tpm.getThreadPool();
		this.mContext = context;
		running = false;
		// These saved settings are what a play click later passes to socketService.init to
		// reconnect.
		mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
		mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
		mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
		mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
		mVideoControl = (RelativeLayout) findViewById(R.id.scene_video_control);
		mVideoDefinitionChoose = (LinearLayout) findViewById(R.id.scene_video_definition_choose);
		mVideoDefinition = (TextView) findViewById(R.id.scene_video_definition);
		mVideoFluency = (TextView) findViewById(R.id.scene_video_fluency);
		mValreVexPlay = (ImageView) findViewById(R.id.scene_video_play);
		mVideoHD = (TextView) findViewById(R.id.scene_video_hd);
		mTextureView = (SurfaceView) findViewById(R.id.textureView);
		mImgLoading = (ImageView) findViewById(R.id.img_devloading);
		mImgLoadFail = (ImageView) findViewById(R.id.img_devloadfail);
		mSceneBar = (ProgressBar) findViewById(R.id.scene_bar);
		mTalkLoosen = (TextView) findViewById(R.id.talk_loosen_msg);
		mImgLoading.setVisibility(View.VISIBLE);
		mTextureView.setOnTouchListener(this);
		mVideoDefinition.setOnClickListener(this);
		mValreVexPlay.setOnClickListener(this);
		mVideoHD.setOnClickListener(this);
		mVideoFluency.setOnClickListener(this);
		socketService = SceneSocketService.getIntstance(mContext);
		mTextureView.setOnTouchListener(this);
		holder = mTextureView.getHolder();
		holder.addCallback(new SurfaceListener());

		// Starts in the stopped state with the play icon shown only when there is no Wi-Fi and the
		// socket service reports no connection; otherwise it assumes playback.
		if (!Network.isWifiConnected(mContext)
				&& !SceneSocketService.getIntstance(mContext).isConnected()) {
			isPlaying = false;
			mValreVexPlay.setVisibility(View.VISIBLE);
			mValreVexPlay.setImageResource(R.drawable.scene_play);
		} else {
			isPlaying = true;
			mValreVexPlay.setImageResource(R.drawable.scene_stop);
		}
		mBusContext = context;
		BusEven.getInstance().register(context);
	}

	private void ShowControl() {
		// The play button appears only when stopped and the progress bar is hidden, so it stays
		// hidden while a connection is loading.
		if (!(mSceneBar.getVisibility() == View.VISIBLE) && !isPlaying) {
			mValreVexPlay.setVisibility(View.VISIBLE);
		} else {
			mValreVexPlay.setVisibility(View.GONE);
		}
		mVideoControl.setVisibility(View.VISIBLE);
	}

	public void DismissControl() {
		mVideoControl.setVisibility(View.GONE);
		mValreVexPlay.setVisibility(View.GONE);
		mVideoDefinitionChoose.setVisibility(View.GONE);
	}

	/**
	 * Each press toggles the overlay; returning true consumes the event so the later move and up
	 * events also come to this listener.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isshow) {
				isshow = true;
				ShowControl();
			} else if (isshow) {
				isshow = false;
				DismissControl();
			}
			break;
		}
		return true;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that created
	 * the view, which lets the loop thread change views through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mVideoDefinition.setText("高清");
				mVideoHD.setTextColor(Color.parseColor("#ff6160"));
				mVideoFluency.setTextColor(Color.parseColor("#eeeeee"));
				break;
			case 2:
				mVideoDefinition.setText("流畅");
				mVideoFluency.setTextColor(Color.parseColor("#ff6160"));
				mVideoHD.setTextColor(Color.parseColor("#eeeeee"));
				break;
			case 3:
				mValreVexPlay.setImageResource(R.drawable.scene_stop);
				break;
			case 4:
				mValreVexPlay.setImageResource(R.drawable.scene_play);
				break;
			case 5:
				mImgLoading.setVisibility(View.GONE);
				mImgLoadFail.setVisibility(View.GONE);
				break;
			case 6:
				mSceneBar.setVisibility(View.GONE);
				break;
			}
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scene_video_definition: {
			if (mVideoDefinitionChoose.isShown()) {
				mVideoDefinitionChoose.setVisibility(View.GONE);
			} else {
				mVideoDefinitionChoose.setVisibility(View.VISIBLE);
			}
		}
			break;
		case R.id.scene_video_fluency:
			SceneSocketService.getIntstance(mContext).Setparamconfig(2);
			break;
		case R.id.scene_video_hd:
			SceneSocketService.getIntstance(mContext).Setparamconfig(1);
			break;
		// Stopping closes the socket but leaves the drawing loop running; starting shows the
		// progress bar, which stays until the loop sees frames, and reopens the socket with the
		// saved settings.
		case R.id.scene_video_play:
			if (isPlaying) {
				isPlaying = false;
				socketService.closeSocket();
				mValreVexPlay.setVisibility(View.GONE);
				mValreVexPlay.setImageResource(R.drawable.scene_play);

			} else {
				isPlaying = true;
				mSceneBar.setVisibility(View.VISIBLE);
				socketService.init(true, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
				mValreVexPlay.setVisibility(View.GONE);
				mValreVexPlay.setImageResource(R.drawable.scene_stop);
			}
			break;
		}
	}

	/**
	 * 设置Surface监听
	 */
	private class SurfaceListener implements SurfaceHolder.Callback {

		public void surfaceCreated(SurfaceHolder holder) {
			statrtThread();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			mWidth = width;
			mHeight = height;
			// A third taller than the surface, so 720 becomes 960; it is the target height for
			// frames that are not 1280 wide.
			m640Height = height * 4 / 3;
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			stopThread();

		}
	}

	/**
	 * Submits the loop unless one is still active, without checking running.
	 */
	public void statrtThread() {
		synchronized (mLoopLock) {
			// running is set even when a loop is still active, so a loop that has not yet seen the
			// stop keeps going instead of a second one starting.
			running = true;
			if (!loopActive) {
				loopActive = true;
				threadPoolImpl.submit(mythread);
			}
		}
	}

	public void stopThread() {
		// Set without mLoopLock; the loop sees it at its next check and then clears loopActive.
		running = false;
		mythread.interrupt();
	}

	private Rect mRectCanvas = new Rect();
	private Paint mPaint = new Paint();;
	private Bitmap ivBitmap;

	/* 画图显示 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Removes the bitmap from the list, so each one is drawn once.
		ivBitmap = Util.setOrgetBitmap(1, null);
		// Another view's loop can take the last frame first; an exception here would end this
		// loop with loopActive still set.
		if (ivBitmap == null) {
			return;
		}
		RectF rectF;
		// 1280-wide frames fill the surface; any other width is stretched to the full width and to
		// m640Height.
		if (ivBitmap.getWidth() == 1280) {
			rectF = new RectF(0, 0, mWidth, mHeight);
		} else {
			rectF = new RectF(0, 0, mWidth, m640Height);
		}
		canvas.drawBitmap(ivBitmap, null, rectF, null);
	}

	public void startThread() {
		synchronized (mLoopLock) {
			// Unlike statrtThread, this does nothing when running is already true, and it takes
			// its size from the view, which is 0 before the first layout.
			if (running==false) {
				running = true;
				Log.e("aaaaaaaaaaaaaa", running);
				mWidth = mTextureView.getWidth();
				mHeight = mTextureView.getHeight();
				if (!loopActive) {
					loopActive = true;
					threadPoolImpl.submit(mythread);
				}
			}
		}
	}

	public void stopVideo() {
		running = false;
		mythread.interrupt();
		Log.e("eeeeeeee", running);
	}

	public void Destory() {
		BusEven.getInstance().unregister(mBusContext);
	}

}
