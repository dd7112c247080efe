/*
 * Shows a live device stream on a SurfaceView: a "StartCamera" bus event reloads connection
 * settings from shared preferences, initialises SceneSocketService and starts a render loop on the
 * thread pool. While Util.list has entries, the loop fetches the current bitmap through
 * Util.setOrgetBitmap, scales it to the size recorded by surfaceChanged, and posts message codes 1
 * to 4 so that view changes run on the handler's thread. The running flag and loopId together end
 * a loop: stopThread, called on each new event and when the surface is destroyed, clears running
 * and bumps loopId. initView also puts ValreVexFragment into fl_container through switchContent.
 */
package com.jalnorio.ScenePage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ValreVex.SceneSocketService;
import com.ValreVex.Util;
import com.Tools.assist.Network;
import com.Tools.log.Log;
import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.squareup.otto.Subscribe;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;

import java.util.concurrent.atomic.AtomicInteger;

public class MyScenePageFragment extends SuperFragment {
	public MyScenePageFragment() {
		// Required empty public constructor
	}

	@BindView(R.id.textureView)
	SurfaceView textureView;
	@BindView(R.id.chilun)
	ImageView chilun;
	@BindView(R.id.img_devloadfail)
	ImageView imgDevloadfail;
	@BindView(R.id.img_devloading)
	ImageView imgDevloading;
	@BindView(R.id.UseHelp)
	TextView UseHelp;
	@BindView(R.id.textView31)
	TextView textView31;
	@BindView(R.id.linear_userhelp)
	LinearLayout linearUserhelp;

	@BindView(R.id.client_name)
	TextView clientName;
	@BindView(R.id.client_time)
	TextView clientTime;
	@BindView(R.id.client_again)
	TextView clientAgain;
	@BindView(R.id.client_msg_linear)
	LinearLayout clientMsgLinear;
	private boolean isPlaying;
	@BindView(R.id.scene_bar)
	ProgressBar sceneBar;
	@BindView(R.id.scene_video_play)
	ImageView valreVexPlay;
	@BindView(R.id.scene_video_hd)
	TextView valreVexHd;
	@BindView(R.id.scene_video_fluency)
	TextView valreVexFluency;
	@BindView(R.id.scene_video_definition)
	TextView valreVexDefinition;
	@BindView(R.id.scene_video_definition_choose)
	LinearLayout valreVexDefinitionChoose;
	@BindView(R.id.scene_img_voice)
	ImageView sceneImgVoice;
	@BindView(R.id.scene_video_fullscreen1)
	ImageView valreVexFullscreen1;
	@BindView(R.id.scene_video_fullscreen)
	RelativeLayout valreVexFullscreen;
	@BindView(R.id.scene_video_control)
	RelativeLayout valreVexControl;
	@BindView(R.id.fl_container)
	FrameLayout flContainer;
	@BindView(R.id.scene_frame)
	FrameLayout sceneFrame;
	@BindView(R.id.talk_loosen_msg)
	TextView talkLoosenMsg;

	private String userID;
	private String mDevUids;
	private String mRelayServerIpAddr;
	private String mRelayServerPort;
	private String lastConnectUserId;
	private String lastConnectUserName;
	private String lastConnectTimeStamp;
	private String mViewPwds;
	private String mDevNickName;
	private String isAllowedRealTimeView;
	private StringBuilder builder;
	private int mWidth;
	private int mHeight;
	private int m640Height;
	private boolean isCliented;
	/**
	 * Passed as the first argument to socketService.init and never changed in this class, so that
	 * call always receives false.
	 */
	private boolean Playing = false;
	/**
	 * Reset to false on every StartCamera event that finds a stored device id.
	 */
	private boolean isFullScreen = false;
	/**
	 * Starts as "2", and the loop sets it to "" when it draws its first frame. Nothing sets it
	 * back, so message 3 (which hides the loading and failure views) is sent at most once for each
	 * fragment instance.
	 */
	private String LoadFail = "2";
	private SurfaceHolder holder;
	private ThreadPool threadPool;// 多线程申明
	private SceneSocketService socketService;
	private boolean iswifi;
	private Bitmap ivBitmap;
	/**
	 * The button that setButton last disabled; null until setButton first runs.
	 */
	private View currentButton;
	private Fragment valreVexFragment, scenePlayWithItFragment, mContent;
	private boolean running;
	/**
	 * Stamps each run of the loop. Example: run A takes id 1, stopThread raises the counter to 2,
	 * and A exits at its next check even if statrtThread has already set running back to true; a
	 * new run then takes id 3.
	 */
	private final AtomicInteger loopId = new AtomicInteger();
	/**
	 * This is the render loop, run on the thread pool while running is true and no newer loop has
	 * started and no stopThread came since it started. When Util.list is
	 * empty, it checks again at once without sleeping. When frames are present, it draws one,
	 * updates the quality label and sleeps 1 ms.
	 */
	Thread mythread = new Thread(new Runnable() {
		@Override
		public void run() {
			Log.e("ddddddddd", running);
			// The id is taken when run() starts on a pool thread, not when statrtThread submits
			// it.
			final int id = loopId.incrementAndGet();
			while (running && id == loopId.get()) {
				if (Util.list.size() > 0) {
					// this is the one anonymous Runnable shared by every submission, so two
					// overlapping runs never draw or post messages at the same time.
					synchronized (this) {
						if (!"".equals(LoadFail)) {
							LoadFail = "";
							handler.sendEmptyMessage(3);
						}
						// Sent for every drawn frame, and hides clientAgain if it is showing.
						handler.sendEmptyMessage(4);
						Canvas canvas;
						try {
							// lockCanvas can return null while the surface is not ready, in which
							// case drawing is skipped; any exception from locking or posting is
							// logged and the loop continues.
							canvas = holder.lockCanvas();
							if (canvas != null) {
								onDraw(canvas);
							}
							holder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							Log.e("dddd", e);
						}

						// The stream width picks the quality label: 1280 sends 1 (high definition)
						// and 640 sends 2 (fluent). Each message is sent only when the label
						// differs, and any other width leaves the label as it is.
						int wide = socketService.getSceneWide();
						if (wide == 1280) {
							if (!valreVexDefinition.getText().toString().equals("高清")) {
								handler.sendEmptyMessage(1);
							}
						} else if (wide == 640) {
							if (!valreVexDefinition.getText().toString().equals("流畅")) {
								handler.sendEmptyMessage(2);
							}
						}
						try {
							// The 1 ms pause follows only a drawn frame, never an empty check.
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	});

	@Override
	public int getLayoutId() {
		return R.layout.fragment_my_scene_page;
	}

	@Override
	public void initView() {
		super.initView();
		ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
		// The pool comes from a singleton manager, so this loop shares its threads with any other
		// users of that manager.
		threadPool = tpm.getThreadPool();
		holder = textureView.getHolder();
		// The callback supplies the surface size that onDraw scales to, and it stops the loop when
		// the surface goes away.
		holder.addCallback(new SurfaceListener());
		socketService = SceneSocketService.getIntstance(getActivity());
		// Every setting falls back to an empty string, so none of these fields is null after
		// initView.
		userID = SharedPrefereceHelper.getString("username", "");
		mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
		mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
		mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
		mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
		lastConnectUserId = SharedPrefereceHelper.getString("lastConnectUserId", "");
		lastConnectUserName = SharedPrefereceHelper.getString("lastConnectUserName", "");
		lastConnectTimeStamp = SharedPrefereceHelper.getString("lastConnectTimeStamp", "");
		mDevNickName = SharedPrefereceHelper.getString("dev_nickname", "");
		// Wi-Fi state is read only here, so later network changes are not seen when BusEven
		// decides whether to play.
		iswifi = Network.isWifiConnected(getActivity());
		valreVexFragment = new ValreVexFragment();
		scenePlayWithItFragment = new ScenePlayWithItFragment();
		// A fresh Fragment that is never added, so the check in switchContent passes and
		// valreVexFragment gets added to fl_container.
		mContent = new Fragment();
		switchContent(mContent, valreVexFragment);

	}

	@Subscribe
	public void BusEven(String data) {
		// Any string other than "StartCamera" is ignored.
		if (data.equals("StartCamera")) {
			UserDefaultDevID_URL userDefaultDevID_url = new UserDefaultDevID_URL();
			userDefaultDevID_url.init(getActivity(), userID);
			userDefaultDevID_url.Turn(false);
			// Ends any running loop and resets running before a new session, so that statrtThread
			// can submit the loop again; this happens even when no device id is stored.
			stopThread();
			if (!Tool.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
				isCliented = true;
				isFullScreen = false;// 默认小屏幕
				// The cached fields and header text are refreshed on the first event and whenever
				// the stored dev_uid differs from the one held here.
				if (builder == null || !mDevUids.equals(SharedPrefereceHelper.getString("dev_uid", ""))) {
					mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
					mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
					mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
					mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
					lastConnectUserId = SharedPrefereceHelper.getString("lastConnectUserId", "");
					lastConnectUserName = SharedPrefereceHelper.getString("lastConnectUserName", "");
					lastConnectTimeStamp = SharedPrefereceHelper.getString("lastConnectTimeStamp", "");
					mDevNickName = SharedPrefereceHelper.getString("dev_nickname", "");
					isAllowedRealTimeView = SharedPrefereceHelper.getString("isAllowedRealTimeView", "");
					clientName.setText(mDevNickName);
					builder = new StringBuilder();
					// The header shows the last user's name when there is one, otherwise the user
					// id, followed by a space.
					if (!Tool.isEmpty(lastConnectUserName)) {
						builder.append(lastConnectUserName + " ");
					} else {
						builder.append(lastConnectUserId + " ");
					}
					if (!Tool.isEmpty(lastConnectTimeStamp)) {
						// The stored value is in seconds and is multiplied by 1000 to get
						// milliseconds, for example "60" becomes 60000. Long.valueOf throws
						// NumberFormatException on non-numeric text.
						String time = TimeUtils.getDateToStrings(Long.valueOf(lastConnectTimeStamp) * 1000);
						builder.append(time);
					}
					clientTime.setText(builder.toString());
				}
				// 获取Sp判断时候被拒绝访问
				isAllowedRealTimeView = SharedPrefereceHelper.getString("isAllowedRealTimeView", "");
				// Only the exact value "0" blocks playback, so an empty or missing flag counts as
				// allowed; Wi-Fi must also have been connected at initView.
				if (!isAllowedRealTimeView.equals("0") && iswifi) {// 允许访问的时候
					isPlaying = true;
					// The socket service is set up with the current credentials and relay address
					// before the loop starts reading frames.
					socketService.init(Playing, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
					statrtThread();
				}

			}
		}
	}

	/**
	 * The running guard stops a second submission while a loop is active; only stopThread clears
	 * it.
	 */
	public void statrtThread() {
		if (!running) {
			running = true;
			threadPool.submit(mythread);
		}
	}

	public void stopThread() {
		// Mode 2 of Util.setOrgetBitmap is used only here and mode 1 only in onDraw. The call runs
		// before the flags drop.
		Util.setOrgetBitmap(2, null);
		running = false;
		// Bumping the id makes a loop still inside its body exit at its next check, even if
		// running is set true again before that check.
		loopId.incrementAndGet();
	}

	protected void onDraw(Canvas canvas) {
		try {
			// A null bitmap throws NullPointerException on getWidth, and the catch below skips
			// that frame.
			ivBitmap = Util.setOrgetBitmap(1, null);
			Rect rectF;
			// A 1280-wide frame fills the whole surface; any other width uses height × 4 / 3.
			// Example: a 1080×608 surface gives m640Height 810, so the frame is drawn 1080×810 and
			// the part below the canvas is clipped.
			if (ivBitmap.getWidth() == 1280) {
				rectF = new Rect(0, 0, mWidth, mHeight);
			} else {
				rectF = new Rect(0, 0, mWidth, m640Height);
			}
			// A null source rectangle scales the whole bitmap into rectF.
			canvas.drawBitmap(ivBitmap, null, rectF, null);
		} catch (IllegalStateException | NullPointerException | IllegalArgumentException e) {
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}

	}

	private class SurfaceListener implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Until this first runs, all three sizes are 0, and the frame draws into an empty
			// rectangle.
			mWidth = width;
			mHeight = height;
			m640Height = height * 4 / 3;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Ends the loop so it stops locking a surface that no longer exists.
			stopThread();
		}

	}

	/**
	 * This no-argument Handler binds to the Looper of the thread that constructs the fragment; the
	 * loop sends codes here so that all view changes run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 1 and 2 set the label text and highlight the matching option while dimming the
			// other.
			case 1:
				valreVexDefinition.setText("高清");
				valreVexHd.setTextColor(Color.parseColor("#ff6160"));
				valreVexFluency.setTextColor(Color.parseColor("#eeeeee"));
				break;
			case 2:
				valreVexDefinition.setText("流畅");
				valreVexFluency.setTextColor(Color.parseColor("#ff6160"));
				valreVexHd.setTextColor(Color.parseColor("#eeeeee"));
				break;
			// Hides the failure, play, help and gear views and stops the gear's animation once the
			// first frame arrives.
			case 3:
				imgDevloadfail.setVisibility(View.GONE);
				valreVexPlay.setVisibility(View.GONE);
				linearUserhelp.setVisibility(View.GONE);
				chilun.setVisibility(View.GONE);
				chilun.clearAnimation();
				break;
			case 4:
				if (clientAgain.getVisibility() == View.VISIBLE)
					clientAgain.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Does nothing when to is already current. Otherwise it pops the whole back stack of the
	 * activity's fragment manager, then hides from and either adds to into fl_container or shows
	 * it if it is already added.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (to != mContent) {
			mContent = to;

			FragmentManager fm = getActivity().getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			// 创建FragmentTransaction
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// 判断是否添加
			if (!to.isAdded()) {
				// 隐藏当前的fragment，add下一个到Activity中
				transaction.hide(from).add(R.id.fl_container, to).commit();
			} else {
				// 隐藏当前的fragment，显示下一个
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * Enables the previous button again unless it has the same id as v, then disables v and
	 * records it as current.
	 */
	private void setButton(View v) {
		if (null != currentButton) {
			if (currentButton.getId() != v.getId()) {
				currentButton.setEnabled(true);
			}
		}
		v.setEnabled(false);
		currentButton = v;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The bound fields stay null until this binding runs on the view inflated by the
		// superclass.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnClick({ R.id.scene_video_play, R.id.scene_video_hd, R.id.scene_video_fluency, R.id.scene_video_fullscreen1,
			R.id.scene_video_fullscreen })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
}
