/*
 * Shows live video from a remote device in a portrait layout or a full-screen landscape layout,
 * with controls for audio, push-to-talk, definition, direction and shooting, plus a menu that
 * leads to sharing, settings and invite screens. The device uid, password and relay address come
 * from the launch intent or, when the intent carries no uid, from shared preferences. onResume
 * opens the connection through the SceneSocketService singleton and onPause closes it. The
 * TextureView's SurfaceTexture is handed to the service. A separate drawing loop copies bitmaps
 * onto a SurfaceHolder canvas while Util.list holds entries, and it sends handler messages to
 * update the loading and definition indicators on the UI thread. Each rotation swaps the layout in
 * onConfigurationChanged, so every view field is looked up again after each switch.
 */
package com.jalnorio.MainFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ValreVex.InviteFamilyActivity;
import com.ValreVex.SceneSocketService;
import com.ValreVex.TurnTouff2dodel;
import com.ValreVex.Util;
import com.Tools.assist.Network;
import com.Tools.log.Log;
import com.Tools.utils.ScreenUtils;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.squareup.otto.Subscribe;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity is its own click, touch and SurfaceTexture listener, so onClick and onTouch pick
 * their action by view id, and both layouts route their views to these same handlers.
 */
public class ScenePageActivity extends NBActivity implements View.OnClickListener, View.OnTouchListener, TextureView.SurfaceTextureListener {

    /**
     * Bound by ButterKnife in onCreate and bound again after each return to the portrait layout,
     * so the field always points into the current portrait hierarchy.
     */
    @BindView(R.id.scene_layout)
    LinearLayout sceneLayout;
    /**
     * Shown in place of sceneLayout when a shared device ("devShair") has isAllowedRealTimeView
     * set to "0".
     */
    @BindView(R.id.scene_quanxian)
    ImageView sceneQuanxian;
    private SurfaceView mTextTureView;
    private TextureView mLandTextTureView, mPoriTextTureView;
    private Animation myAnimation;
    private Button mSceneLeftRight, mRecordBtn, mSceneUpDown;
    private ImageView mSceneImgVoice, mFullScreenBack, mSceneDown, chilun, mRecordFull, mSceneUp, mSceneShooting, mSceneFullVoice, mImgDevLoadFail, mBaseImgRight;
    private ImageView mImgDevLoading, mValreVexPlay;
    private LinearLayout mValreVexChoose;
    private TextView mValreVexDefinition, mValreVexFluency, mValreVexHD, mBaseTitle, mTalkLoosen;
    private RelativeLayout mFullScreenDirection, mValreVexControl, mRelativeImgRight;
    private ImageView img;
    /**
     * Device identity and relay address: set in onCreate from the intent or preferences, and
     * possibly replaced in onResume; all of them are passed to every socketService.init call.
     */
    private String mDevNickName, mViewPwds, mDevUids = "", mType, mRelayServerIpAddr, mRelayServerPort;
    /**
     * LoadFail holds the video state used to rebuild indicators after rotation: "2" means loading
     * (the initial value), "1" means failed, and "" means a frame has been drawn.
     */
    private String LoadFail = "2", devType, lastConnectTimeStamp, lastConnectUserId, lastConnectUserName;
    /**
     * isNoVoice is set true together with TrackPlay(true) and false with TrackPlay(false), so it
     * tracks whether audio playback is on; runnings is the drawing loop's run flag.
     */
    private boolean isNoVoice = false, isFullScreen = false, runnings;
    /**
     * Playing is passed to socketService.init and stays false until the mobile-data dialog is
     * accepted or play is tapped; iswifi is true on Wi-Fi or after that acceptance, and onResume
     * connects only when it is true.
     */
    private boolean Prirunning, Landrunning, Playing = false, iswifi;
    private WindowManager windowManager;
    private PopupWindow window;
    private SurfaceHolder holder;
    /**
     * Destination size for onDraw; m640Height is height * 4 / 3 and is used as the drawn height
     * for frames that are not 1280 wide.
     */
    private int mWidth, mHeight, m640Height;
    /**
     * Caption of the last connecting user and time, built once in onCreate and written into
     * connect_name by every call to findPoriRait.
     */
    private StringBuilder builder;
    private SceneSocketService socketService;
    private ThreadPool threadPoolImpl;
    private AlertDialog m_alertdialog = null, alertDialog;
    private Bitmap ivBitmap;
    /**
     * Background of the full-screen talk button saved on press so it can be restored on release.
     */
    private Drawable mRecordFullBg;
    /**
     * Counter that lets stopThread end any running drawing loop: each loop captures the value it
     * set and exits as soon as the counter moves on.
     */
    private final AtomicInteger loopGeneration = new AtomicInteger();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_page);
        ButterKnife.bind(this);
        // A devType of "1" turns on the direction buttons in both layouts.
        devType = SharedPrefereceHelper.getString("devType", "");
        // An intent without dev_uid reopens the last device from prefs. Otherwise the intent
        // values are used and the uid is saved for later launches.
        if (Tool.isEmpty(getIntent().getStringExtra("dev_uid"))) {
            mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
            mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
            mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
            mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
            lastConnectUserId = SharedPrefereceHelper.getString("lastConnectUserId", "");
            lastConnectUserName = SharedPrefereceHelper.getString("lastConnectUserName", "");
            lastConnectTimeStamp = SharedPrefereceHelper.getString("lastConnectTimeStamp", "");
        } else {
            mDevUids = getIntent().getStringExtra("dev_uid");
            mViewPwds = getIntent().getStringExtra("view_pwd");
            mRelayServerIpAddr = getIntent().getStringExtra("relayServerIpAddr");
            mRelayServerPort = getIntent().getStringExtra("relayServerPort");
            lastConnectUserId = getIntent().getStringExtra("lastConnectUserId");
            lastConnectUserName = getIntent().getStringExtra("lastConnectUserName");
            lastConnectTimeStamp = getIntent().getStringExtra("lastConnectTimeStamp");
            SharedPrefereceHelper.putString("dev_uid", mDevUids);
        }
        // type is always read from the intent and never persisted, so a launch from preferences
        // alone has no type.
        mType = getIntent().getStringExtra("type");
        builder = new StringBuilder();
        // Example: user name "Ann" and stamp "5" give "Ann " followed by the formatted time of
        // 5000 ms; with no name the user id is used, even when it is null.
        if (!Tool.isEmpty(lastConnectUserName)) {
            builder.append(lastConnectUserName + " ");
        } else {
            builder.append(lastConnectUserId + " ");
        }
        if (!Tool.isEmpty(lastConnectTimeStamp)) {
            // The stamp is in seconds and is multiplied by 1000 for milliseconds; a non-numeric
            // stamp makes Long.valueOf throw.
            String time = TimeUtils.getDateToStrings((Long.valueOf(lastConnectTimeStamp) * 1000));
            builder.append(time);
        }
        // Must run before the lines below, because it assigns mImgDevLoading and chilun; it also
        // reads builder, which is why the caption is built first.
        findPoriRait();
        mImgDevLoading.setVisibility(View.VISIBLE);
        myAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_anim);
        chilun.setVisibility(View.VISIBLE);
        chilun.setAnimation(myAnimation);
        // Shared singleton, so the connection state outlives this activity instance.
        socketService = SceneSocketService.getIntstance(this);
        // On mobile data the dialog decides whether to connect; until it is accepted, iswifi stays
        // false and onResume does not call init in the permitted branch.
        iswifi = Network.isWifiConnected(this);
        if (!iswifi) {
            wifiDialog();
        }
        ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
        threadPoolImpl = tpm.getThreadPool();
        // For a shared device without real-time permission, the video area is swapped for the
        // permission image; onConfigurationChanged repeats this check for the portrait layout.
        if ("devShair".equals(mType)) {
            if (SharedPrefereceHelper.getString("isAllowedRealTimeView", "").equals("0")) {
                sceneLayout.setVisibility(View.GONE);
                sceneQuanxian.setVisibility(View.VISIBLE);
            } else {
                sceneLayout.setVisibility(View.VISIBLE);
                sceneQuanxian.setVisibility(View.GONE);
            }
        }
    }

    public void initGudie() {
        // Shows a full-screen guide image once, the first time the screen opens; tapping it
        // removes the image.
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Scene", true);
        if (isFirst) {
            SharedPrefereceHelper.putString("isFirst_Scene", false);
            windowManager = getWindowManager();
            img = new ImageView(this);
            img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.guide_share_dev);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = ScreenUtils.getScreenHeight(this);
            // The image is added through WindowManager, outside the content view, so it survives
            // setContentView on rotation and has to be removed explicitly in onDestroy.
            windowManager.addView(img, params);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    windowManager.removeView(img);
                }
            });
        }
    }

    /**
     * Drawing loop that runs on a pool thread: while frames are queued, it draws each one onto the
     * holder's canvas, keeps the definition label in step with the stream width, and pauses 10 ms
     * between passes.
     */
    Thread mythread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.e("ddddddddd", runnings);
            // Taking a fresh generation at start also ends any earlier loop still running.
            // Example: loop A holds 1, stopThread moves the counter to 2 and A exits, then a new
            // loop B takes 3.
            final int myGen = loopGeneration.incrementAndGet();
            while (runnings && myGen == loopGeneration.get()) {
                // Nothing is drawn while Util.list is empty; the loop keeps checking until frames
                // arrive or it is stopped.
                if (Util.list.size() > 0) {
                    synchronized (this) {
                        // On the first drawn frame LoadFail is cleared and message 3 hides the
                        // loading, failure and play indicators; later frames skip this until
                        // LoadFail is set again.
                        if (!"".equals(LoadFail)) {
                            LoadFail = "";
                            handler.sendEmptyMessage(3);
                        }
                        // lockCanvas can return null, in which case drawing is skipped; the unlock
                        // still runs, and any exception it throws is only logged.
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null)
                            onDraw(canvas);
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            Log.e("dddd", e);
                        }
                        // Messages go out only when the label disagrees with the width. Example:
                        // width 1280 while the label reads "流畅" sends message 1 once, after which
                        // the label matches and no more messages are sent.
                        int wide = socketService.getSceneWide();
                        if (wide == 1280&&!mValreVexDefinition.getText().toString().equals("高清")) {
                            handler.sendEmptyMessage(1);
                        }else if(wide==640&&!mValreVexDefinition.getText().toString().equals("流畅")){
                            handler.sendEmptyMessage(2);
                        }
                        try {
                            // The 10 ms sleep keeps the loop below about 100 passes per second.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    });
    /**
     * Waits 3 seconds after a forced orientation change, then hands orientation back to the
     * sensor, so the chosen orientation holds long enough for the layout switch.
     */
    Thread TurnThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });
    /**
     * UI updates requested by the drawing loop are posted here, because that loop runs off the
     * main thread: 1 sets the HD label, 2 sets the smooth label, and 3 clears the loading
     * indicators.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Highlights the HD choice in #ff6160 and greys the smooth choice; case 2 is the
                // mirror image.
                case 1:
                    mValreVexDefinition.setText("高清");
                    mValreVexHD.setTextColor(Color.parseColor("#ff6160"));
                    mValreVexFluency.setTextColor(Color.parseColor("#eeeeee"));
                    break;
                case 2:
                    mValreVexDefinition.setText("流畅");
                    mValreVexFluency.setTextColor(Color.parseColor("#ff6160"));
                    mValreVexHD.setTextColor(Color.parseColor("#eeeeee"));
                    break;
                // Sent once per frame arrival by the drawing loop; this is the only path from the
                // loop that hides the loading spinner.
                case 3:
                    mImgDevLoadFail.setVisibility(View.GONE);
                    mValreVexPlay.setVisibility(View.GONE);
                    mImgDevLoading.setVisibility(View.GONE);
                    chilun.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    public void wifiDialog() {
        // Asks whether to keep watching over mobile data: accepting starts playback here, and
        // declining shows the failure view with a play button.
        alertDialog = new android.app.AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您正在使用手机流量观看，这样将会产生流量费用，是否继续")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting counts as Wi-Fi for this instance, so onResume connects on
                        // later resumes.
                        iswifi = true;
                        // The loop is stopped before it is restarted, so the new run gets a fresh
                        // generation and no older loop keeps drawing.
                        stopThread();
                        Playing = true;
                        chilun.setVisibility(View.VISIBLE);
                        chilun.setAnimation(myAnimation);
                        socketService.init(Playing, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
                        mValreVexPlay.setVisibility(View.GONE);
                        mValreVexPlay.setImageResource(R.drawable.scene_stop);
                        statrtThread();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "1" makes layouts rebuilt on rotation show the failure view rather than
                        // the loading view.
                        LoadFail = "1";
                        chilun.setVisibility(View.GONE);
                        mImgDevLoadFail.setVisibility(View.VISIBLE);
                        mValreVexPlay.setVisibility(View.VISIBLE);
                        mImgDevLoading.setVisibility(View.GONE);
                        alertDialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("ddddddddd", "pause");
        // The socket and the loop are shut down on every pause; onResume reconnects, so leaving
        // and returning restarts the stream.
        socketService.closeSocket();
        stopThread();
        if (isNoVoice) {
            // Audio is turned off but isNoVoice keeps its value, so onResume can turn playback
            // back on.
            socketService.TrackPlay(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("ddddddddd", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ddddddddd", "onResume");
        // Clears queued frames so the loop does not draw frames left over from before the pause.
        Util.list.clear();
        devType = SharedPrefereceHelper.getString("devType", "");
        SharedPrefereceHelper.getString("dev_uid", "");
        // Three cases. The uid matches both preferences and the intent: only the nickname is
        // taken. The intent has no uid: nickname, uid and relay are reloaded from preferences.
        // Otherwise: all values, including the password, come from the intent.
        if (mDevUids.equals(SharedPrefereceHelper.getString("dev_uid", "")) && mDevUids.equals(getIntent().getStringExtra("dev_uid"))) {
            if (!Tool.isEmpty(getIntent().getStringExtra("dev_uid"))) {
                mDevNickName = getIntent().getStringExtra("dev_nickname");
            }
        } else if (Tool.isEmpty(getIntent().getStringExtra("dev_uid"))) {
            mDevNickName = SharedPrefereceHelper.getString("dev_nickname", "");
            mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
            mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
            mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
        } else {
            mDevNickName = getIntent().getStringExtra("dev_nickname");
            mDevUids = getIntent().getStringExtra("dev_uid");
            mViewPwds = getIntent().getStringExtra("view_pwd");
            mRelayServerIpAddr = getIntent().getStringExtra("relayServerIpAddr");
            mRelayServerPort = getIntent().getStringExtra("relayServerPort");
        }
        // Applies devType again because it may have changed in preferences while the activity was
        // paused.
        if ("1".equals(devType)) {
            mSceneUp.setVisibility(View.VISIBLE);
            mSceneDown.setVisibility(View.VISIBLE);
            mSceneUpDown.setVisibility(View.VISIBLE);
            mSceneLeftRight.setVisibility(View.VISIBLE);
        } else {
            mSceneUp.setVisibility(View.GONE);
            mSceneDown.setVisibility(View.GONE);
            mSceneUpDown.setVisibility(View.GONE);
            mSceneLeftRight.setVisibility(View.GONE);
        }
        if (!Tool.isEmpty(mDevNickName)) {
            mBaseTitle.setText(mDevNickName);
        } else {
            mBaseTitle.setText("现场");
        }
        // With real-time permission "1", the connection opens only on Wi-Fi or after mobile data
        // was accepted; without it, only the realTimeCall and invitationToDevLive types connect,
        // whatever the network.
        if (SharedPrefereceHelper.getString("isAllowedRealTimeView", "").equals("1")) {
            if (iswifi) {
                socketService.init(Playing, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
            }
            if (isNoVoice) {
                socketService.TrackPlay(true);
            }
        } else {
            if ("realTimeCall".equals(mType)||"invitationToDevLive".equals(mType)) {
                socketService.init(Playing, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
                if (isNoVoice) {
                    socketService.TrackPlay(true);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("ddddddddd", "onStop");
    }


    /***
     * 停止视频
     */
    public void onStopVideo() {
        // Unlike stopThread, this also closes the socket and stops audio; it is used before
        // opening the invite screen.
        runnings = false;
        mythread.interrupt();
        socketService.closeSocket();
        if (isNoVoice) {
            socketService.TrackPlay(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity handles rotation itself: it swaps layouts, re-finds views and sets
        // isFullScreen, which ShowControl and onKeyDown rely on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_scene_video_full_screens);
            // The popup is anchored to a view of the layout being replaced, so it is dismissed
            // first.
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            findLandScape();
            isFullScreen = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_scene_page);
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            findPoriRait();
            // Bound again after setContentView so sceneLayout and sceneQuanxian point into the new
            // portrait hierarchy before the permission check below.
            ButterKnife.bind(this);
            if ("devShair".equals(mType) && SharedPrefereceHelper.getString("isAllowedRealTimeView", "").equals("0")) {
                sceneLayout.setVisibility(View.GONE);
                sceneQuanxian.setVisibility(View.VISIBLE);
            }
            isFullScreen = false;
        }
    }

    /******
     * 视频竖屏初始化
     ******/
    public void findPoriRait() {
        // Looks up every portrait view and attaches listeners; it must run after setContentView
        // with the portrait layout, because each field is replaced with the new view.
        mRecordBtn = (Button) findViewById(R.id.Record_btn);
        ImageView mValreVexFullSreen = (ImageView) findViewById(R.id.scene_video_fullscreen1);
        mValreVexDefinition = (TextView) findViewById(R.id.scene_video_definition);
        mValreVexChoose = (LinearLayout) findViewById(R.id.scene_video_definition_choose);
        mValreVexFluency = (TextView) findViewById(R.id.scene_video_fluency);
        mValreVexHD = (TextView) findViewById(R.id.scene_video_hd);
        mValreVexPlay = (ImageView) findViewById(R.id.scene_video_play);
        mImgDevLoadFail = (ImageView) findViewById(R.id.img_devloadfail);
        mImgDevLoading = (ImageView) findViewById(R.id.img_devloading);
        mValreVexControl = (RelativeLayout) findViewById(R.id.scene_video_control);
        mTalkLoosen = (TextView) findViewById(R.id.talk_loosen_msg);
        mSceneImgVoice = (ImageView) findViewById(R.id.scene_img_voice);
        mBaseTitle = (TextView) findViewById(R.id.base_title);
        mSceneShooting = (ImageView) findViewById(R.id.scene_shooting);
        TextView mConnectName = (TextView) findViewById(R.id.connect_name);
        // Reads builder, so builder must be filled before the first call, as onCreate does.
        mConnectName.setText(builder.toString());
        if (!Tool.isEmpty(mDevNickName)) {
            mBaseTitle.setText(mDevNickName);
        } else {
            mBaseTitle.setText("现场");
        }
        mBaseImgRight = (ImageView) findViewById(R.id.base_img_right);
        mRelativeImgRight = (RelativeLayout) findViewById(R.id.relative_img_right);
        // The menu button is hidden here, and nothing in this class shows it again, so showPopu is
        // reachable only if the layout makes it visible another way.
        mRelativeImgRight.setVisibility(View.GONE);
        mRelativeImgRight.setOnClickListener(this);
        mSceneUp = (ImageView) findViewById(R.id.scene_up);
        findViewById(R.id.scene_left).setOnTouchListener(this);
        findViewById(R.id.scene_right).setOnTouchListener(this);
        mSceneDown = (ImageView) findViewById(R.id.scene_down);
        mSceneUpDown = (Button) findViewById(R.id.scene_up_dowm);
        mSceneLeftRight = (Button) findViewById(R.id.scene_left_right);
        mValreVexPlay.setOnClickListener(this);
        mRecordBtn.setOnTouchListener(this);
        mSceneImgVoice.setOnClickListener(this);
        mSceneUp.setOnTouchListener(this);
        mSceneDown.setOnTouchListener(this);
        mSceneUpDown.setOnTouchListener(this);
        mSceneLeftRight.setOnTouchListener(this);
        mValreVexFullSreen.setOnClickListener(this);
        mValreVexDefinition.setOnClickListener(this);
        mValreVexFluency.setOnClickListener(this);
        mValreVexHD.setOnClickListener(this);
        mSceneShooting.setOnClickListener(this);
        // Restores the voice icon from isNoVoice, so the audio state shown survives rotation.
        if (isNoVoice) {
            mSceneImgVoice.setImageResource(R.drawable.yinliangkai);
        } else {
            mSceneImgVoice.setImageResource(R.drawable.yinliangguan);
        }
        if ("1".equals(devType)) {
            mSceneUp.setVisibility(View.VISIBLE);
            mSceneDown.setVisibility(View.VISIBLE);
            mSceneUpDown.setVisibility(View.VISIBLE);
            mSceneLeftRight.setVisibility(View.VISIBLE);
        } else {
            mSceneUp.setVisibility(View.GONE);
            mSceneDown.setVisibility(View.GONE);
            mSceneUpDown.setVisibility(View.GONE);
            mSceneLeftRight.setVisibility(View.GONE);
        }
        // Rebuilds indicators from LoadFail: "1" shows failure and play, "2" shows loading and
        // play, and "" hides all three.
        if ("1".equals(LoadFail)) {
            mImgDevLoadFail.setVisibility(View.VISIBLE);
            mValreVexPlay.setVisibility(View.VISIBLE);
            mImgDevLoading.setVisibility(View.GONE);
        } else if ("2".equals(LoadFail)) {
            mImgDevLoadFail.setVisibility(View.GONE);
            mValreVexPlay.setVisibility(View.VISIBLE);
            mImgDevLoading.setVisibility(View.VISIBLE);
        } else {
            mImgDevLoadFail.setVisibility(View.GONE);
            mValreVexPlay.setVisibility(View.GONE);
            mImgDevLoading.setVisibility(View.GONE);
        }
        // Below KitKat the title bar's padding is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout mBase_title = (LinearLayout) findViewById(R.id.base_title_linear);
            if (mBase_title != null) {
                mBase_title.setPadding(0, 0, 0, 0);
            }
        }
        // The new layout brings a new TextureView, so the activity's onSurfaceTextureAvailable
        // fires again and passes the new surface to initVideo.
        TextureView mSurfaceView = (TextureView) findViewById(R.id.textureView);
        mSurfaceView.setOnTouchListener(this);
        mSurfaceView.setOpaque(false);
        mSurfaceView.setSurfaceTextureListener(this);
        // chilun is looked up again here, so the spinner field follows the portrait layout.
        chilun = (ImageView) findViewById(R.id.chilun);
    }

    /****
     * 横屏初始化
     *****/
    public void findLandScape() {
        // Looks up the landscape views and attaches listeners; the layout has no play button, menu
        // or shooting control, so those fields keep their portrait views.
        mRecordFull = (ImageView) findViewById(R.id.Record_Full_btn);
        mFullScreenDirection = (RelativeLayout) findViewById(R.id.scene_video_fullscreen_direction);
        mValreVexDefinition = (TextView) findViewById(R.id.scene_video_definition);
        mValreVexChoose = (LinearLayout) findViewById(R.id.scene_video_definition_choose);
        mValreVexFluency = (TextView) findViewById(R.id.scene_video_fluency);
        mValreVexHD = (TextView) findViewById(R.id.scene_video_hd);
        mSceneFullVoice = (ImageView) findViewById(R.id.scene_video_fullscreen_voice);
        mFullScreenBack = (ImageView) findViewById(R.id.scene_video_fullscreen_back);
        mTalkLoosen = (TextView) findViewById(R.id.talk_loosen_msg);
        mImgDevLoadFail = (ImageView) findViewById(R.id.img_devloadfail);
        mImgDevLoading = (ImageView) findViewById(R.id.img_devloading);
        // The up and down arrows are locals here, so the mSceneUp and mSceneDown fields still
        // refer to the portrait views.
        ImageView mSceneUp = (ImageView) findViewById(R.id.scene_up);
        findViewById(R.id.scene_left).setOnTouchListener(this);
        findViewById(R.id.scene_right).setOnTouchListener(this);
        ImageView mSceneDown = (ImageView) findViewById(R.id.scene_down);
        mSceneDown.setOnTouchListener(this);
        mSceneUp.setOnTouchListener(this);
        mSceneFullVoice.setOnClickListener(this);
        mRecordFull.setOnTouchListener(this);
        mValreVexDefinition.setOnClickListener(this);
        mValreVexFluency.setOnClickListener(this);
        mValreVexHD.setOnClickListener(this);
        mFullScreenBack.setOnClickListener(this);
        if (isNoVoice) {
            mSceneFullVoice.setImageResource(R.drawable.scene_fullscreen_voice);
        } else {
            mSceneFullVoice.setImageResource(R.drawable.scene_fullscreen_no_voice);
        }
        if ("1".equals(devType)) {
            mSceneUp.setVisibility(View.VISIBLE);
            mSceneDown.setVisibility(View.VISIBLE);
        } else {
            mSceneUp.setVisibility(View.GONE);
            mSceneDown.setVisibility(View.GONE);
        }
        // Same LoadFail mapping as in portrait, minus the play button; the failed and playing
        // states also stop the spinner animation.
        if ("1".equals(LoadFail)) {
            chilun.setVisibility(View.GONE);
            chilun.clearAnimation();
            mImgDevLoadFail.setVisibility(View.VISIBLE);
            mImgDevLoading.setVisibility(View.GONE);
        } else if ("2".equals(LoadFail)) {
            mImgDevLoadFail.setVisibility(View.GONE);
            mImgDevLoading.setVisibility(View.VISIBLE);
        } else {
            chilun.setVisibility(View.GONE);
            chilun.clearAnimation();
            mImgDevLoadFail.setVisibility(View.GONE);
            mImgDevLoading.setVisibility(View.GONE);
        }


        TextureView mSurfaceView = (TextureView) findViewById(R.id.textureView);
        mSurfaceView.setOnTouchListener(this);
        mSurfaceView.setOpaque(false);
        mSurfaceView.setSurfaceTextureListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Manual play: it counts as Wi-Fi acceptance, restarts the loop with a fresh
            // generation and connects with Playing forced to true.
            case R.id.scene_video_play:
                iswifi = true;
                Playing = true;
                stopThread();
                chilun.setVisibility(View.VISIBLE);
                chilun.setAnimation(myAnimation);
                socketService.init(true, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
                mValreVexPlay.setVisibility(View.GONE);
                mValreVexPlay.setImageResource(R.drawable.scene_stop);
                statrtThread();
                break;
            case R.id.relative_img_right:
                showPopu();
                break;
            case R.id.scene_img_voice://声音
                // Toggles audio playback and keeps isNoVoice and the icon in step; the full-screen
                // voice button further down does the same with landscape icons.
                if (!isNoVoice) {
                    isNoVoice = true;
                    socketService.TrackPlay(true);
                    mSceneImgVoice.setImageResource(R.drawable.yinliangkai);
                } else {
                    isNoVoice = false;
                    socketService.TrackPlay(false);
                    mSceneImgVoice.setImageResource(R.drawable.yinliangguan);
                }
                break;
            case R.id.scene_video_fullscreen1://横屏按钮
                // Forces landscape, which triggers onConfigurationChanged, then TurnThread returns
                // control to the sensor after 3 seconds.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换成横屏
                threadPoolImpl.submit(TurnThread);
                break;
            case R.id.scene_shooting:
                // The selected state records whether shooting is on: turning it on sends 1 and
                // turning it off sends 0.
                if (mSceneShooting.isSelected()) {
                    mSceneShooting.setSelected(false);
                    socketService.ShootingVideo(0);
                } else {
                    mSceneShooting.setSelected(true);
                    socketService.ShootingVideo(1);
                }
                break;
            case R.id.scene_video_definition://高清 流畅
                // Opens or closes the definition chooser; isShown also requires the parents to be
                // visible.
                if (mValreVexChoose.isShown()) {
                    mValreVexChoose.setVisibility(View.GONE);
                } else {
                    mValreVexChoose.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.scene_video_fluency://流畅
                // The smooth choice sends 0x02 and updates the label at once; the HD case sends
                // 0x01. The drawing loop later corrects the label if the stream width says
                // otherwise.
                socketService.Setparamconfig(0x02);
                mValreVexDefinition.setText("流畅");
                mValreVexFluency.setTextColor(Color.parseColor("#ff6160"));
                mValreVexHD.setTextColor(Color.parseColor("#eeeeee"));
                break;
            case R.id.scene_video_hd://高清
                socketService.Setparamconfig(0x01);
                mValreVexDefinition.setText("高清");
                mValreVexHD.setTextColor(Color.parseColor("#ff6160"));
                mValreVexFluency.setTextColor(Color.parseColor("#eeeeee"));
                break;
            case R.id.scene_video_fullscreen_voice://声音
                if (!isNoVoice) {
                    isNoVoice = true;
                    socketService.TrackPlay(true);
                    mSceneFullVoice.setImageResource(R.drawable.scene_fullscreen_voice);
                } else {
                    isNoVoice = false;
                    socketService.TrackPlay(false);
                    mSceneFullVoice.setImageResource(R.drawable.scene_fullscreen_no_voice);
                }
                break;
            case R.id.scene_video_fullscreen_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换成竖屏
                threadPoolImpl.submit(TurnThread);
                break;
            case R.id.device_share:
                // The loop is stopped before leaving, but the socket stays open until onPause; the
                // popup is dismissed because its views belong to this screen.
                stopThread();
                Intent intent1 = new Intent(this, ImpowerDevActivity.class);//加权
                intent1.putExtra("dev_uid", mDevUids);
                intent1.putExtra("devName", mDevNickName);
                startActivity(intent1);
                window.dismiss();
                break;
            case R.id.device_setting:
                stopThread();
                Intent intent3 = new Intent(this, FamilyNameListActivity.class);//设置
                intent3.putExtra("DivID", mDevUids);
                intent3.putExtra("Div_name", mDevNickName);
                intent3.putExtra("Div_pwd", mViewPwds);
                startActivity(intent3);
                window.dismiss();
                break;
            case R.id.invite_family:
                // onStopVideo also closes the socket and stops audio before the invite screen
                // opens.
                onStopVideo();
                Intent intent4 = new Intent(this, InviteFamilyActivity.class);
                startActivity(intent4);
                window.dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each press sends its command on ACTION_DOWN, and the matching stop or cleanup runs on
        // ACTION_UP or ACTION_CANCEL, so a gesture cut short still ends talk-back or movement.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.textureView:
                        // A tap on the video toggles the control overlay for the current
                        // orientation.
                        ShowControl();
                        break;
                    case R.id.Record_btn:
                        // Talk-back turns audio playback on first when getisvoice() is not 1, then
                        // starts recording for as long as the button is held.
                        if (socketService.getisvoice() != 1) {
                            isNoVoice = true;
                            socketService.TrackPlay(true);
                            mSceneImgVoice.setImageResource(R.drawable.yinliangkai);
                        }
                        mRecordBtn.setBackgroundResource(R.drawable.scene_speak_press);
                        mTalkLoosen.setVisibility(View.VISIBLE);
                        socketService.startRecord();
                        break;
                    case R.id.Record_Full_btn:
                        if (socketService.getisvoice() != 1) {
                            isNoVoice = true;
                            socketService.TrackPlay(true);
                            mSceneFullVoice.setImageResource(R.drawable.scene_fullscreen_voice);
                        }
                        // The current background is saved so the release branch can put it back,
                        // unlike the portrait button, which is reset to a fixed drawable.
                        mRecordFullBg = mRecordFull.getBackground();
                        mRecordFull.setBackgroundResource(R.drawable.scene_fullscreen_speak);
                        mTalkLoosen.setVisibility(View.VISIBLE);
                        socketService.startRecord();
                        break;
                    case R.id.scene_up:
                        // Each arrow sends command 7 with its direction constant and 20 while
                        // pressed; release sends 7, 0, 0.
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_UP, 20);
                        break;
                    case R.id.scene_down:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_DOWN, 20);
                        break;
                    case R.id.scene_left:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_LEFT, 20);
                        break;
                    case R.id.scene_right:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_RIGHT, 20);
                        break;
                    case R.id.scene_left_right:
                        // These two buttons act on press only; their release cases below do
                        // nothing.
                        socketService.ControlDevice(10, 3, 0);
                        break;
                    case R.id.scene_up_dowm:
                        socketService.ControlDevice(10, 1, 0);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.scene_left_right:
                        break;
                    case R.id.scene_up_dowm:
                        break;
                    case R.id.Record_btn://主屏
                        // Releasing the portrait talk button also posts "startOrientation" on the
                        // event bus.
                        BusEven.getInstance().post("startOrientation");
                        mRecordBtn.setBackgroundResource(R.drawable.scene_speak_normal);
                        mTalkLoosen.setVisibility(View.GONE);
                        socketService.closeRecord();
                        break;
                    case R.id.Record_Full_btn://横屏
                        mRecordFull.setBackgroundDrawable(mRecordFullBg);
                        mTalkLoosen.setVisibility(View.GONE);
                        socketService.closeRecord();
                        break;
                    case R.id.scene_up:
                        socketService.ControlDevice(7, 0, 0);
                        break;
                    case R.id.scene_down:
                        socketService.ControlDevice(7, 0, 0);
                        break;
                    case R.id.scene_left:
                        socketService.ControlDevice(7, 0, 0);
                        break;
                    case R.id.scene_right:
                        socketService.ControlDevice(7, 0, 0);
                        break;

                    default:
                        // Any other view without its own case, such as the TextureView, also sends
                        // 7, 0, 0 on release.
                        socketService.ControlDevice(7, 0, 0);
                }
        }
        // Always consumes the event, so the touched views never get their own click handling from
        // touches.
        return true;
    }

    /***
     * 控制主屏或横屏
     ***/
    private void ShowControl() {
        // The visibility of the talk button stands in for the overlay state in landscape, and
        // mValreVexControl for the state in portrait; hiding the overlay also closes the
        // definition chooser.
        if (isFullScreen) {
            if (mRecordFull.isShown()) {
                mRecordFull.setVisibility(View.GONE);
                mFullScreenDirection.setVisibility(View.GONE);
                mSceneFullVoice.setVisibility(View.GONE);
                mFullScreenBack.setVisibility(View.GONE);
                mValreVexDefinition.setVisibility(View.GONE);
                mValreVexChoose.setVisibility(View.GONE);
            } else {
                mFullScreenDirection.setVisibility(View.VISIBLE);
                mSceneFullVoice.setVisibility(View.VISIBLE);
                mFullScreenBack.setVisibility(View.VISIBLE);
                mValreVexDefinition.setVisibility(View.VISIBLE);
                mRecordFull.setVisibility(View.VISIBLE);
            }
        } else if (!isFullScreen) {
            if (mValreVexControl.isShown()) {
                mValreVexControl.setVisibility(View.GONE);
                mValreVexChoose.setVisibility(View.GONE);
            } else {
                mValreVexControl.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 视频
     */
    public void statrtThread() {
        // Sets the run flag and submits the loop; the loop takes its generation when it starts, so
        // calling stopThread first ensures only the newest run keeps drawing.
        runnings = true;
        threadPoolImpl.submit(mythread);
    }

    /***
     * 停止视频
     */
    public void stopThread() {
        // interrupt only cuts a sleep short. The loop actually ends on the runnings and generation checks.
        runnings = false;
        // Moving the generation on ends any running loop even if runnings is set true again before
        // that loop checks it.
        loopGeneration.incrementAndGet();
        mythread.interrupt();
    }

    /**
     * SurfaceHolder callback that ties the drawing loop to the surface's lifetime: the loop starts
     * on create and stops on destroy.
     */
    private class SurfaceListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            statrtThread();

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            mWidth = width;
            mHeight = height;
            // Example: a 600-pixel-high surface gives m640Height 800, so non-1280 frames are drawn
            // taller than the surface and their lower part falls outside it.
            m640Height = height * 4 / 3;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            stopThread();

        }
    }

    protected void onDraw(Canvas canvas) {
        // Any exception is swallowed, so a missing bitmap or bad size skips only that frame.
        try {
            ivBitmap = Util.setOrgetBitmap(1, null);
            Rect rectF;
            // 1280-wide frames fill the surface exactly; any other width is drawn mWidth wide and
            // m640Height tall.
            if (ivBitmap.getWidth() == 1280) {
                rectF = new Rect(0, 0, mWidth, mHeight);
            } else {
                rectF = new Rect(0, 0, mWidth, m640Height);
            }
            // A null source rect draws the whole bitmap, scaled into rectF.
            canvas.drawBitmap(ivBitmap, null, rectF, null);
        } catch (IllegalStateException e) {
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        } catch (RuntimeException e) {
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // The guide image is removed only if it is still attached; otherwise its window would
        // outlive the activity.
        if (img != null && img.getParent() != null) {
            windowManager.removeView(img);
        }
        super.onDestroy();
    }

    /***
     * 视频开始或加载失败
     **/
    @Subscribe
    public void BusEvens(String data) {
        // Called from the event bus. "VideoStart" hides all indicators and restarts the loop with
        // a fresh generation, while "SceneLoadFail" sets the failed state and stops it; other
        // strings are ignored.
        if (data.equals("VideoStart")) {
            stopThread();
            mImgDevLoadFail.setVisibility(View.GONE);
            mImgDevLoading.setVisibility(View.GONE);
            mValreVexPlay.setVisibility(View.GONE);
            chilun.setVisibility(View.GONE);
            chilun.clearAnimation();
            statrtThread();
        } else if (data.equals("SceneLoadFail")) {
            // Sets "1" so a later rotation rebuilds the failure view, and the play button switches
            // to its play image for a retry.
            LoadFail = "1";
            chilun.setVisibility(View.GONE);
            chilun.clearAnimation();
            mImgDevLoadFail.setVisibility(View.VISIBLE);
            mImgDevLoading.setVisibility(View.GONE);
            mValreVexPlay.setVisibility(View.VISIBLE);
            mValreVexPlay.setImageResource(R.drawable.scene_play);
            stopThread();
        }


    }

    /***
     * 多项选择
     *****/
    public void showPopu() {
        // Builds the more-options popup each time, anchored below the menu button; its entries
        // route to onClick by id.
        View inflate = LayoutInflater.from(this).inflate(R.layout.scene_more_popu, null);

        window = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The colour 0x000000 has alpha 0, so the background is fully transparent; a non-null
        // background lets the popup close on touches outside it.
        ColorDrawable dw = new ColorDrawable(0x000000);
        window.setBackgroundDrawable(dw);

        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mRelativeImgRight);
        TextView view = (TextView) inflate.findViewById(R.id.add_devive);
        TextView mDeviceSetting = (TextView) inflate.findViewById(R.id.device_setting);
        TextView mDeviceShare = (TextView) inflate.findViewById(R.id.device_share);
        TextView mInviteFamily = (TextView) inflate.findViewById(R.id.invite_family);
        String isOwner = SharedPrefereceHelper.getString("isOwner", "");
        // Only an owner ("1") sees the share entry.
        if ("1".equals(isOwner)) {
            mDeviceShare.setVisibility(View.VISIBLE);
        } else {
            mDeviceShare.setVisibility(View.GONE);
        }
        // With no device uid, settings and invite are hidden, because both act on that device.
        if (Tool.isEmpty(mDevUids)) {
            mDeviceSetting.setVisibility(View.GONE);
            mInviteFamily.setVisibility(View.GONE);
        } else {
            mDeviceSetting.setVisibility(View.VISIBLE);
            mInviteFamily.setVisibility(View.VISIBLE);
        }
        mDeviceShare.setOnClickListener(this);
        mDeviceSetting.setOnClickListener(this);
        mInviteFamily.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // In portrait, back finishes the activity; in full screen it only returns to portrait.
        // Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFullScreen) {
                finish();
            } else if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换成竖屏
                threadPoolImpl.submit(TurnThread);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {

        // Each new TextureView surface, including those from rotation, is handed to the service.
        socketService.initVideo(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves the release of the SurfaceTexture to the caller rather than to
        // the TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * TextureView listener that ties the drawing loop to the texture's lifetime, recording the
     * size for onDraw.
     */
    private class CanvasListener implements TextureView.SurfaceTextureListener {


        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mWidth = width;
            mHeight = height;
            // Example: height 720 gives m640Height 960.
            m640Height = height * 4 / 3;
            statrtThread();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {


            // Width and height are read from the mTextTureView field rather than from the
            // callback, while m640Height still uses the callback's height.
            mWidth = mTextTureView.getWidth();
            mHeight = mTextTureView.getHeight();
            m640Height = height * 4 / 3;

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Stops the drawing loop and, by returning false, leaves the texture's release to the
            // caller.
            stopThread();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
