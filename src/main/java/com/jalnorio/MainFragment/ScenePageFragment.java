/*
 * Shows a live camera view for the device whose id is stored in shared preferences, plus the
 * user's device list and today's recorded clips. Talk, pan/tilt and audio commands go through the
 * shared SceneSocketService. initView reads the connection fields from preferences, wires the
 * views and adapters, and starts two accelerometer listeners. OrientationSensorListener2 sets
 * sensor_flag from the tilt band; OrientationSensorListener forwards the angle to the handler only
 * while sensor_flag differs from stretch_flag, and the handler opens the full-screen activity on
 * landscape. Otto bus events and device-list clicks rewrite preferences, the socket connection and
 * the labels. The FullScreen and isChangeFullScreen flags decide whether onStop closes the socket
 * and whether onResume restarts playback.
 */
package com.jalnorio.MainFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValreVex.InviteFamilyActivity;
import com.ValreVex.SceneSocketService;
import com.ValreVex.ValreVexFullScreenActivity;
import com.ValreVex.ValreVexPlayer;
import com.ValreVex.TurnTouff2dodel;
import com.ValreVex.Util;
import com.Tools.assist.Network;
import com.Tools.log.Log;
import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.adapter.SceneAdapter;
import com.jalnorio.adapter.Scene_DeviceAdapter;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyGson;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the MediaPlayer callbacks, but only onPrepared is registered on the player, in
 * ChangeDevices.
 */
public class ScenePageFragment extends SuperFragment implements View.OnClickListener, View.OnTouchListener,MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private ImageView mBaseImgRight;
    private RelativeLayout mRelativeImgRight;
    private PopupWindow window;
    private ImageView mVoice;
    private ImageView mLoadOther;
    private TextView mBaseTitle;
    private RecyclerView mSceneDeviceRecycler;
    private LinearLayout mLoadLinear;
    private ImageView mUnderLine;
    private ImageView mSceneDevice;
    private ImageView mScene_TurnTo;
    private ImageView mSceneMusic;
    private ImageView mSceneStory;
    private RelativeLayout mSceneRelateVeer;
    private RelativeLayout mVideoFullScreen;
    private ImageView mSceneUp;
    private ImageView mSceneDown;
    private ImageView mSceneLeft;
    private ImageView mSceneRight;
    private Button mSceneUpDown;
    private Button mSceneLeftRight;
    private Button mRecord_btn;
    /**
     * Set true whenever another screen or the talk button takes over the stream. While true,
     * onStop leaves the socket open and the handler does not launch full screen again; onResume,
     * initView and the bus handlers set it back to false.
     */
    public boolean FullScreen;
    private TextView mConnectName;
    private ImageView[] mImages;
    private TranslateAnimation animation = null;
    /**
     * Set to 0, 1 or 2 by the tab clicks in onClick, and used to pick the start offset of the next
     * underline animation.
     */
    private int currIndex = 0; // 当前页卡编号
    /**
     * Filled in initView as half the display width; two and three are its multiples and serve as x
     * offsets for the underline. For a 1080 px wide display: one = 540, two = 1080, three = 1620.
     */
    private int one;
    private int two;
    private int three;
    private int zero = 0;
    /**
     * Static switch read by hideSupportActionBar; when false that method does nothing.
     */
    public static boolean TOOL_BAR_EXIST = true;
    private ImageView iv_no_device;
    /**
     * When true, onResume resets FullScreen and restarts the player thread. Every path that hands
     * the stream to another screen clears it first (clip click, popup items, StopCamera), so
     * returning from those screens does not restart playback here.
     */
    public boolean isChangeFullScreen = true;
    public int is = 1;
    private HttpUtil3 util3;
    private String userID;
    private RecyclerView mTodayVideoRecycler;
    private ArrayList<VideoInfo> todayVideoList = new ArrayList<>();
    private SceneAdapter adapter;
    /**
     * True exactly where the scene_voice icon is shown and false where scene_no_voice is shown.
     * Stop paths read it to decide whether TrackPlay(false) must be sent.
     */
    private boolean isNoVoice = false;
    private BusEvenData data = new BusEvenData();
    /**
     * The last-connect, relay and device fields are cached from preferences in initView. They are
     * refreshed by device clicks and PushRefresh(true), and passed to socketService.init.
     */
    private String lastConnectUserId;
    private String lastConnectUserName;
    private String lastConnectTimeStamp;
    private String mRelayServerIpAddr;
    private String mRelayServerPort;
    private String mDevUids;
    private String mViewPwds;
    private String mDevNickName;
    private Intent intent;
    private String devTyoe;
    /**
     * Device models from the server, shared by reference with sceneAdapter; the device click
     * listener indexes it with the adapter position.
     */
    private ArrayList<DeviceModel> list = new ArrayList<>();
    private Scene_DeviceAdapter sceneAdapter;
    private AlertDialog alertDialog;
    private ValreVexPlayer mSceneVieoPlayer;
    private SceneSocketService socketService;
    /**
     * Created on the first device switch, reset on later ones, and released and nulled in
     * onDestroy.
     */
    private MediaPlayer player;
    /**
     * Two registrations on the same accelerometer: sm carries the forwarding listener and sm1 the
     * band tracker.
     */
    private SensorManager sm;
    private SensorManager sm1;
    private Sensor sensor;
    private Sensor sensor1;
    private OrientationSensorListener listener;
    private OrientationSensorListener2 listener1;
    /**
     * True for the portrait band and false for the landscape band of 226 to 314 degrees. It is
     * left unchanged for angles outside both bands.
     */
    private boolean sensor_flag = true;
    /**
     * The band the handler last acted on. OrientationSensorListener forwards readings only while
     * this differs from sensor_flag.
     */
    private boolean stretch_flag = true;

    private ImageView imageView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene_page;
    }

    @Override
    public void initView() {
        super.initView();
        // The forwarding listener gets the fragment's handler, so its readings arrive as message
        // 888.
        sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

        // The band tracker registers separately so it keeps updating sensor_flag whether or not
        // the forwarding listener is doing work.
        sm1 = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener2();
        sm1.registerListener(listener1,sensor1,SensorManager.SENSOR_DELAY_UI);

        util3 = new HttpUtil3();
        // Every key defaults to "", so a missing preference reads as an empty string and takes the
        // empty branches below.
        userID = SharedPrefereceHelper.getString("username", "");
        lastConnectUserId = SharedPrefereceHelper.getString("lastConnectUserId", "");
        lastConnectUserName = SharedPrefereceHelper.getString("lastConnectUserName", "");
        lastConnectTimeStamp = SharedPrefereceHelper.getString("lastConnectTimeStamp", "");
        mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
        mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
        mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
        mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
        mDevNickName = SharedPrefereceHelper.getString("dev_nickname", "");
        devTyoe = SharedPrefereceHelper.getString("devType", "");
        mSceneVieoPlayer = (ValreVexPlayer) mBaseView.findViewById(R.id.ValreVexPlayer);
        mTodayVideoRecycler = (RecyclerView) mBaseView.findViewById(R.id.todayvidoeRecycler);
        mBaseImgRight = (ImageView) mBaseView.findViewById(R.id.base_img_right);
        mRelativeImgRight = (RelativeLayout) mBaseView.findViewById(R.id.relative_img_right);
        mBaseImgRight.setVisibility(View.VISIBLE);
        mBaseImgRight.setImageResource(R.drawable.xianchang_gengduo);
        mRelativeImgRight.setOnClickListener(this);

        // Horizontal strip of today's clips; the adapter is built on todayVideoList, the same list
        // getTodayVideo clears and refills.
        final LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity());
        layoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTodayVideoRecycler.setLayoutManager(layoutManagers);
        adapter = new SceneAdapter(getActivity(), todayVideoList);
        mTodayVideoRecycler.setAdapter(adapter);

        mBaseView.findViewById(R.id.base_back).setVisibility(View.GONE);
        mVoice = (ImageView) mBaseView.findViewById(R.id.scene_img_voice);
        mLoadOther = (ImageView) mBaseView.findViewById(R.id.scene_load_other);
        mBaseTitle = (TextView) mBaseView.findViewById(R.id.base_title);
        mLoadLinear = (LinearLayout) mBaseView.findViewById(R.id.scene_load_linear);
        mUnderLine = (ImageView) mBaseView.findViewById(R.id.scene_underline);
        mSceneDevice = (ImageView) mBaseView.findViewById(R.id.scene_device);
        mScene_TurnTo = (ImageView) mBaseView.findViewById(R.id.scene_turn_to);
        mSceneMusic = (ImageView) mBaseView.findViewById(R.id.scene_music);
        mSceneStory = (ImageView) mBaseView.findViewById(R.id.scene_story);
        iv_no_device = (ImageView) mBaseView.findViewById(R.id.iv_no_device);
        iv_no_device.setOnClickListener(this);
        mSceneRelateVeer = (RelativeLayout) mBaseView.findViewById(R.id.scene_relate_veer);
        mSceneDeviceRecycler = (RecyclerView) mBaseView.findViewById(R.id.scene_device_recycler);
        mSceneDeviceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The third argument is the currently selected device uid, which the adapter receives
        // alongside the list.
        sceneAdapter = new Scene_DeviceAdapter(getActivity(), list, SharedPrefereceHelper.getString("dev_uid", ""));
        mSceneDeviceRecycler.setAdapter(sceneAdapter);
        mSceneLeft = (ImageView) mBaseView.findViewById(R.id.scene_left);
        mSceneRight = (ImageView) mBaseView.findViewById(R.id.scene_right);
        mSceneUp = (ImageView) mBaseView.findViewById(R.id.scene_up);
        mSceneDown = (ImageView) mBaseView.findViewById(R.id.scene_down);
        mSceneUpDown = (Button) mBaseView.findViewById(R.id.scene_up_dowm);
        mSceneLeftRight = (Button) mBaseView.findViewById(R.id.scene_left_right);
        // devType "1" shows the pan/tilt arrows and both sweep buttons; any other value, including
        // empty, hides them. PushRefresh and the device click apply the same rule.
        if ("1".equals(devTyoe)) {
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
        mVideoFullScreen = (RelativeLayout) mBaseView.findViewById(R.id.scene_video_fullscreen);
        mRecord_btn = (Button) mBaseView.findViewById(R.id.Record_btn);
        mConnectName = (TextView) mBaseView.findViewById(R.id.connect_name);
        mVoice.setOnClickListener(this);
        mLoadOther.setOnClickListener(this);
        mSceneDevice.setOnClickListener(this);
        mScene_TurnTo.setOnClickListener(this);
        mVideoFullScreen.setOnClickListener(this);
        mSceneMusic.setOnClickListener(this);
        mSceneStory.setOnClickListener(this);
        mRecord_btn.setOnTouchListener(this);
        mSceneLeft.setOnTouchListener(this);
        mSceneRight.setOnTouchListener(this);
        mSceneUp.setOnTouchListener(this);
        mSceneDown.setOnTouchListener(this);
        mSceneUpDown.setOnTouchListener(this);
        mSceneLeftRight.setOnTouchListener(this);

        // Builds the last-connect label as the user name, or the user id when the name is empty,
        // followed by a space and then the formatted time.
        StringBuilder builder = new StringBuilder();
        if (!Tool.isEmpty(lastConnectUserName)) {
            builder.append(lastConnectUserName + " ");
        } else {
            builder.append(lastConnectUserId + " ");
        }
        // The stored stamp is in seconds and must be a decimal number, because Long.valueOf throws
        // on anything else. It is multiplied by 1000 for milliseconds, e.g. "1500000000" becomes
        // 1500000000000.
        if (!Tool.isEmpty(lastConnectTimeStamp)) {
            String time = TimeUtils.getDateToStrings(Long.valueOf(lastConnectTimeStamp) * 1000);
            builder.append(time);
        }

        mConnectName.setText(builder.toString());
        mBaseTitle.setVisibility(View.VISIBLE);
        // Without a nickname the title falls back to a fixed literal.
        if (!Tool.isEmpty(mDevNickName)) {
            mBaseTitle.setText(mDevNickName);
        } else {
            mBaseTitle.setText("现场");
        }
        ValreVexPlayer mSceneVieoPlayer = new ValreVexPlayer(mContext);
        // Hooks clip taps before any clips are loaded, so the first loaded list is already
        // clickable.
        onItemOnClick();

        //获取移动距离
        Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // The underline is made one display-half wide. currDisplay.getWidth() is the older Display
        // API and returns pixels.
        int displayWidth = currDisplay.getWidth();
        one = displayWidth / 2;
        ViewGroup.LayoutParams lp = mUnderLine.getLayoutParams();
        lp.width = one;
        two = one * 2;
        three = one * 3;
        mUnderLine.setLayoutParams(lp);

        // Shared socket service instance; the later calls in this class go through it.
        socketService = SceneSocketService.getIntstance(getActivity());

        // The click listener is registered before LoadDevice starts the device list request, so
        // the list is clickable as soon as it arrives.
        ChangeDevices();
        LoadDevice();
        getTodayVideo(SharedPrefereceHelper.getString("dev_uid", ""));

        // A voice state of 1 from the service means audio is on; the icon and isNoVoice are taken
        // from it rather than from preferences.
        if (socketService.getisvoice() == 1) {
            mVoice.setImageResource(R.drawable.scene_voice);
            isNoVoice = true;
        } else {
            mVoice.setImageResource(R.drawable.scene_no_voice);
            isNoVoice = false;
        }

        // The mobile-data warning appears only when Wi-Fi is off and the socket is not already
        // connected.
        boolean connected = Network.isWifiConnected(mContext);
        if (!connected && !SceneSocketService.getIntstance(mContext).isConnected()) {
            DialogWifi();
        }
        // Clearing FullScreen lets the handler open full screen on landscape and lets onStop close
        // the socket.
        FullScreen = false;
        playMusic();
        mBaseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title opens ScenePageActivity on top of the host activity.
                startActivity(new Intent(getActivity(), ScenePageActivity.class));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidd) {
        // While hidden the host activity's orientation ignores the sensor; when shown again it
        // follows the sensor.
        if (hidd) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Turns raw accelerometer readings into an angle from 0 to 359 degrees and records the band in
     * sensor_flag. It then re-registers the forwarding listener whenever the two flags agree. It
     * never posts to the handler itself.
     */
    public class OrientationSensorListener2 implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int orientation = ORIENTATION_UNKNOWN;
            float[] values = event.values;

            // The three axes are negated before the angle is computed, and both listeners use the
            // same convention.
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // The sum of squares of the X and Y components. The check below requires that
            // component to be at least half of |Z|, so the device must be tilted about 26.6
            // degrees or more from flat. Otherwise orientation stays ORIENTATION_UNKNOWN (-1),
            // which falls in neither band.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                // 180 divided by pi, to turn radians into degrees.
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // Example: held upright, values ≈ (0, 9.8, 0) give X = 0 and Y = -9.8; atan2(9.8,
                // 0) is 90 degrees, so the orientation is 0. On its side with values ≈ (9.8, 0,
                // 0), atan2(0, -9.8) is 180, so the orientation is -90, normalized below to 270.
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                // Before normalizing, the value lies in -90..270, so one pass adds 360 to
                // negatives, e.g. -90 becomes 270.
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // 226..314 is landscape and clears the flag; 316..359 and 1..44 are portrait and set
            // it. Exactly 0, 315, 45..225 and -1 leave it as it was, so the flag keeps the last
            // clear band.
            if (orientation > 225 && orientation < 315) {
                sensor_flag = false;
            } else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) {
                sensor_flag = true;
            }
            // Once the handler has matched stretch_flag to the band, the forwarding listener is
            // registered again on sm.
            if (stretch_flag == sensor_flag) {
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Repeats the angle computation, but only while sensor_flag differs from stretch_flag, i.e.
     * after the band has changed and before the handler has reacted. Each reading is then posted
     * to the handler as message 888 with the angle in arg1.
     */
    public class OrientationSensorListener implements SensorEventListener {
        private Handler rotateHandler;
        public static final int ORIENTATION_UNKNOWN = -1;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // With equal flags the reading is dropped, so the handler is not messaged on every
            // sensor tick.
            if (sensor_flag != stretch_flag) {
                int orientation = ORIENTATION_UNKNOWN;
                float[] values = event.values;

                float X = -values[_DATA_X];
                float Y = -values[_DATA_Y];
                float Z = -values[_DATA_Z];
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small compared to the y
                // value
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                if (rotateHandler != null) {
                    // arg1 carries the angle, which can be -1 when the device is nearly flat; arg2
                    // is always 0.
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
                }
            }
        }
    }

    /**
     * Handles only message 888 from OrientationSensorListener. It launches the full-screen player
     * on landscape and sets both flags equal, which stops further forwarding until the band
     * changes again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    int orientation = msg.arg1;
                    // Only 226 to 314 launches full screen, the same landscape band that clears
                    // sensor_flag.
                    if (orientation > 225 && orientation < 315) {
                        // The FullScreen guard stops a second launch while this page still
                        // believes another screen has the stream. AudioPlay mirrors the service's
                        // voice state, and isPlaying is always true on this path.
                        if (!FullScreen) {
                            FullScreen = true;
                            Intent intent = new Intent(getActivity(), ValreVexFullScreenActivity.class);
                            if (SceneSocketService.getIntstance(getActivity()).getisvoice() == 1) {
                                intent.putExtra("AudioPlay", true);
                            } else {
                                intent.putExtra("AudioPlay", false);
                            }
                            intent.putExtra("isPlaying", true);
                            startActivity(intent);
                        }
                        // Both flags false: the forwarding listener now ignores readings until
                        // OrientationSensorListener2 sees portrait again.
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45){
                        // Back in portrait both flags become true. The full-screen activity is not
                        // closed here, and FullScreen is not reset.
                        sensor_flag = true;
                        stretch_flag = true;
                    }
                    break;
            }
        }
    };

    /**
     * 需要用SetWindowFlag方式隐藏
     */
    public static void hideSupportActionBar(Context context) {
        // When TOOL_BAR_EXIST is set, adds the translucent-status flag through the window
        // attributes, then sets the fullscreen flag on the AppCompat activity that JCUtils
        // resolves from the context.
        if (TOOL_BAR_EXIST) {
            Window win = JCUtils.getAppCompActivity(context).getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
            JCUtils.getAppCompActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only when isChangeFullScreen is still true. Audio resumes only when
        // isNoVoice says it was on.
        if (isChangeFullScreen) {
            FullScreen = false;
            mSceneVieoPlayer.isPlaying = true;
            mSceneVieoPlayer.startThread();
            if (isNoVoice) {
                socketService.TrackPlay(true);
            }
        }

    }

    /**
     * Reloads the page from preferences after another screen changed the device. With play = true
     * it reloads the connection fields from preferences, reconnects and turns audio on. Otherwise
     * it only updates the audio icon.
     */
    public void PushRefresh(boolean play) {
        // Registers the device from preferences as the user's default on the server, then reloads
        // the clips and the device list for it.
        DefaultDevId(SharedPrefereceHelper.getString("dev_uid", ""));
        getTodayVideo(SharedPrefereceHelper.getString("dev_uid", ""));
        LoadDevice();
        if ("1".equals(SharedPrefereceHelper.getString("devType", ""))) {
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
        // isPlaying is set true in both branches; only play = true calls init and starts the
        // player thread.
        mSceneVieoPlayer.isPlaying = true;
        if (play) {
            mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
            mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
            mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
            mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
            // init is called here with false as its first argument, unlike DialogWifi and the
            // voicetype event, which pass true.
            SceneSocketService.getIntstance(getActivity()).init(false, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
            mSceneVieoPlayer.startThread();
            isNoVoice = true;
            socketService.TrackPlay(true);
            mVoice.setImageResource(R.drawable.scene_voice);
        } else {
            mVoice.setImageResource(R.drawable.scene_no_voice);
        }

        StringBuilder builder = new StringBuilder();
        if (!Tool.isEmpty(SharedPrefereceHelper.getString("lastConnectUserName", ""))) {
            builder.append(SharedPrefereceHelper.getString("lastConnectUserName", "") + " ");
        } else {
            builder.append(SharedPrefereceHelper.getString("lastConnectUserId", "") + " ");
        }
        if (!Tool.isEmpty(SharedPrefereceHelper.getString("lastConnectTimeStamp", ""))) {
            // Same label rule as initView, built directly from preferences; the seconds stamp is
            // again multiplied by 1000.
            String time = TimeUtils.getDateToString(Long.valueOf(SharedPrefereceHelper.getString("lastConnectTimeStamp", "")) * 1000);
            builder.append(time);
        }
        if (!Tool.isEmpty(SharedPrefereceHelper.getString("dev_nickname", ""))) {
            mBaseTitle.setText(SharedPrefereceHelper.getString("dev_nickname", ""));
        } else {
            mBaseTitle.setText("现场");
        }

        mConnectName.setText(builder.toString());
        // Points the device adapter at the device id now in preferences.
        sceneAdapter.ChangeDevice(SharedPrefereceHelper.getString("dev_uid", ""));
    }

    public void ShowDialog() {
        // The positive button opens the camera list with clickForm set and finishes the host
        // activity. The negative button leaves the player in its failed state: not playing, bar
        // hidden, fail image shown.
        alertDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.No_device).setPositiveButton("确定添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), MainCameraListActivity.class);
                intent.putExtra("clickForm", "MemoryViewPager");
                startActivity(intent);
                getActivity().finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSceneVieoPlayer.isPlaying = false;
                mSceneVieoPlayer.mSceneBar.setVisibility(View.GONE);
                mSceneVieoPlayer.mImgLoadFail.setVisibility(View.VISIBLE);
                mSceneVieoPlayer.mImgLoading.setVisibility(View.GONE);
                // alertDialog holds whichever dialog was built last, since ShowDialog and
                // DialogWifi both assign it.
                alertDialog.dismiss();
            }
        }).show();
    }

    public void DialogWifi() {
        // Warns about mobile data use. Confirming sets the player playing, calls socket init with
        // true as its first argument, and hides the play button with the stop image set.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("您正在使用手机流量观看，这样将会产生流量费用，是否继续").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSceneVieoPlayer.isPlaying = true;
                socketService.init(true, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_stop);
                mSceneVieoPlayer.mValreVexPlay.setVisibility(View.GONE);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }).show();
    }

    public void LoadDevice() {
        // The list is cleared before the request, so a failed or empty response leaves the adapter
        // with no devices once ChangeData runs.
        if (list.size() > 0) {
            list.clear();
        }
        // With no stored device the placeholder and the add-device dialog are shown, but the list
        // request is still sent.
        if (Tool.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
            iv_no_device.setVisibility(View.VISIBLE);
            mSceneVieoPlayer.setVisibility(View.GONE);
            ShowDialog();
        } else {
            iv_no_device.setVisibility(View.GONE);
            mSceneVieoPlayer.setVisibility(View.VISIBLE);
        }
        WeakHashMap<String, String> data = new WeakHashMap<String, String>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        // Asks the server for this user's devices. Entries that fail to parse are skipped with a
        // stack trace, and the adapter is refreshed once after the loop.
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject objects = array.getJSONObject(i);

                        DeviceModel model = MyGson.getIntstance().fromJson(objects.toString(), DeviceModel.class);
                        list.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sceneAdapter.ChangeData(list);
            }
        });
    }

    private void ChangeDevices() {
        // On a device tap: reloads clips, stops the video and switches the socket. It then writes
        // the device's fields to preferences, updates the labels and controls, and starts the
        // notification sound. pos indexes list, so the adapter must show list in the same order.
        sceneAdapter.setOnlickLitener(new Scene_DeviceAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(View v, final int pos) {
                final DeviceModel model = list.get(pos);
                // getTodayVideo's callback compares the first clip's owner with the dev_uid
                // preference, which this listener rewrites a few lines later.
                getTodayVideo(model.getIPC_id());
                mSceneVieoPlayer.stopVideo();
                socketService.ChangeDevice(model.getIPC_id(), model.getPwdForP2PConnect(), model.getRelayServerIpAddr(), model.getRelayServerPort());

                sceneAdapter.ChangeDevice(model.getIPC_id());
                // These preference writes are what PushRefresh, showPopu, the popup items and
                // getTodayVideo read back, so they must stay in step with the cached fields below.
                SharedPrefereceHelper.putString("dev_uid", model.getIPC_id());
                SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
                SharedPrefereceHelper.putString("relayServerIpAddr", model.getRelayServerIpAddr());
                SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());
                SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
                SharedPrefereceHelper.putString("videoScoreReference", model.getVideoScoreReference());
                 //分享视频专用
                SharedPrefereceHelper.putString("wxShairTitle", model.getWxShairTitle());
                SharedPrefereceHelper.putString("wxShairDesc", model.getWxShairDesc());

                SharedPrefereceHelper.putString("isOwner", model.getIsOwner());
                SharedPrefereceHelper.putString("devType", model.getDevType());
                // Cached copies used by later init calls from DialogWifi, the bus events and
                // StartCamera.
                mDevUids = model.getIPC_id();
                mViewPwds = model.getPwdForP2PConnect();
                mRelayServerIpAddr = model.getRelayServerIpAddr();
                mRelayServerPort = model.getRelayServerPort();
                // Shows the loading overlay until a VideoStart or SceneLoadFail event arrives.
                mSceneVieoPlayer.mImgLoading.setVisibility(View.VISIBLE);
                mSceneVieoPlayer.mSceneBar.setVisibility(View.VISIBLE);
                if ("1".equals(model.getDevType())) {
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
                // Stores the tapped device as the user's default on the server.
                DefaultDevId(model.getIPC_id());
                StringBuilder builder = new StringBuilder();
                if (!Tool.isEmpty(model.getLastConnectUserName())) {
                    builder.append(model.getLastConnectUserName() + " ");
                } else {
                    builder.append(model.getLastConnectUserId() + " ");
                }
                // Same label rule as initView; the model's stamp is in seconds.
                if (!Tool.isEmpty(model.getLastConnectTimeStamp())) {
                    String time = TimeUtils.getDateToString(Long.valueOf(model.getLastConnectTimeStamp()) * 1000);
                    builder.append(time);
                }
                if (!Tool.isEmpty(model.getIPC_name())) {
                    mBaseTitle.setText(model.getIPC_name());
                } else {
                    mBaseTitle.setText("现场");
                }

                mConnectName.setText(builder.toString());

                // Tells other subscribers the device changed, and empties Util.list and the socket
                // service's list.
                BusEven.getInstance().post("Scene_change_devices");
                Util.list.clear();
                socketService.listclear();
                // Resets the more-panel toggle to show the clip strip.
                mLoadOther.setImageResource(R.drawable.scene_more_control);
                mTodayVideoRecycler.setVisibility(View.VISIBLE);
                mLoadLinear.setVisibility(View.GONE);
                try {
                    // One MediaPlayer is reused. reset returns it to the idle state, which
                    // setDataSource requires, and prepareAsync returns at once with onPrepared
                    // starting playback. Any exception is printed and the switch carries on.
                    if (player == null) {
                        player = new MediaPlayer();
                        player.setOnPreparedListener(ScenePageFragment.this);
                    } else {
                        player.reset();
                    }
                    player.setDataSource("http://audio.example/android/audio/goodmorningandroid.mp3");
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onItemOnClick() {
        // Before opening a clip, stops the live video, closes the socket and turns audio off if it
        // was on. isChangeFullScreen is cleared so onResume does not restart the stream, and
        // FullScreen is set so onStop does not close it again. The position is passed as a string
        // extra.
        adapter.setOnItemClickLitener(new SceneAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, VideoInfo data, int pos) {
                isChangeFullScreen = false;
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.stopVideo();
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
                socketService.closeSocket();
                if (isNoVoice) {
                    socketService.TrackPlay(false);
                }
                FullScreen = true;
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("videoInfo", data);
                intent.putExtra("position", "" + pos);
                startActivity(intent);
            }
        });
    }

    /**
     * Midnight at the start of today in the default time zone, in milliseconds. For a current time
     * of 15:42:10.500 it returns the same day at 00:00:00.000.
     */
    public long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Press starts an action and release or cancel stops it. Returning true consumes every
        // event, so each view receives the matching up or cancel after its down.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.Record_btn:
                        // While talking, orientation is paused through the bus and FullScreen is
                        // set, so the handler will not open full screen. Audio is switched on
                        // first if the service's voice state is not 1.
                        BusEven.getInstance().post("stopOrientation");
                        FullScreen = true;
                        if (socketService.getisvoice() != 1) {
                            isNoVoice = true;
                            socketService.TrackPlay(true);
                            mVoice.setImageResource(R.drawable.scene_voice);
                        }
                        mRecord_btn.setBackgroundResource(R.drawable.scene_speak_press);
                        mSceneVieoPlayer.mTalkLoosen.setVisibility(View.VISIBLE);
                        socketService.startRecord();
                        break;
                    case R.id.scene_left:
                        // The four arrows send the same command with a different direction
                        // constant and identical other arguments, repeated on every press.
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_LEFT, 20);
                        break;
                    case R.id.scene_right:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_RIGHT, 20);
                        break;
                    case R.id.scene_up:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_UP, 20);
                        break;
                    case R.id.scene_down:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_DOWN, 20);
                        break;
                    case R.id.scene_up_dowm:
                        // The two sweep buttons send one command on press and nothing on release.
                        socketService.ControlDevice(10, 1, 0);
                        break;
                    case R.id.scene_left_right:
                        socketService.ControlDevice(10, 3, 0);
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.Record_btn:
                        // Releasing the talk button reverses the press: FullScreen cleared,
                        // orientation resumed, button and overlay restored, recording closed.
                        FullScreen = false;
                        BusEven.getInstance().post("startOrientation");
                        mRecord_btn.setBackgroundResource(R.drawable.scene_speak_normal);
                        mSceneVieoPlayer.mTalkLoosen.setVisibility(View.GONE);
                        socketService.closeRecord();
                        break;
                    case R.id.scene_up_dowm:
                    case R.id.scene_left_right:
                        break;
                    // The default case here is the four arrows, the only other views given this
                    // touch listener.
                    default:
                        // stop the pan/tilt movement started on press
                        socketService.ControlDevice(7, 0, 0);
                        break;
                }
                break;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_img_right:
                // The popup's item ids are handled further down this switch, because showPopu sets
                // this fragment as their click listener.
                showPopu();
                break;
            case R.id.iv_no_device:
                ShowDialog();
                break;
            case R.id.scene_load_other://更多操作
                // Toggles between the clip strip and the more-controls panel, using the strip's
                // current visibility as the state.
                if(mTodayVideoRecycler.isShown()){
                    mLoadOther.setImageResource(R.drawable.scene_load_other_pre);
                    mTodayVideoRecycler.setVisibility(View.GONE);
                    mLoadLinear.setVisibility(View.VISIBLE);
                }else {
                    mLoadOther.setImageResource(R.drawable.scene_more_control);
                    mTodayVideoRecycler.setVisibility(View.VISIBLE);
                    mLoadLinear.setVisibility(View.GONE);
                }

                break;

            case R.id.scene_img_voice:
                // Flips audio and keeps the icon and isNoVoice in step with the TrackPlay call.
                if (!isNoVoice) {
                    isNoVoice = true;
                    socketService.TrackPlay(true);
                    mVoice.setImageResource(R.drawable.scene_voice);
                } else {
                    isNoVoice = false;
                    socketService.TrackPlay(false);
                    mVoice.setImageResource(R.drawable.scene_no_voice);
                }
                break;

            case R.id.scene_video_fullscreen:
                mSceneVieoPlayer.DismissControl();
                FullScreen = true;
                // AudioPlay carries the page's audio state and isPlaying the socket's actual
                // connection state. FullScreen is set first so onStop keeps the socket open.
                Intent intent = new Intent(getActivity(), ValreVexFullScreenActivity.class);
                intent.putExtra("AudioPlay", isNoVoice);
                intent.putExtra("isPlaying", socketService.isConnected());
                getActivity().startActivity(intent);
                break;

            case R.id.scene_device:
                // The underline moves from the offset of the current index to one. For example,
                // from index 0 on a 1080 px screen it slides from 0 to 540 over 150 ms, and
                // setFillAfter keeps it there.
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                } else {
                    animation = new TranslateAnimation(one, one, 0, 0);
                }
                // The device and music tabs both select index 1 and show the device list.
                currIndex = 1;
                mSceneDeviceRecycler.setVisibility(View.VISIBLE);
                mSceneRelateVeer.setVisibility(View.GONE);
                animation.setFillAfter(true);
                animation.setDuration(150);
                mUnderLine.startAnimation(animation);
                break;

            case R.id.scene_turn_to:
                // Moves the underline back to 0 and shows the control panel instead of the device
                // list.
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                } else {
                    animation = new TranslateAnimation(zero, zero, 0, 0);
                }
                currIndex = 0;
                mSceneRelateVeer.setVisibility(View.VISIBLE);
                mSceneDeviceRecycler.setVisibility(View.GONE);
                animation.setFillAfter(true);
                animation.setDuration(150);
                mUnderLine.startAnimation(animation);
                break;

            case R.id.scene_music:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                } else {
                    animation = new TranslateAnimation(one, one, 0, 0);
                }
                currIndex = 1;
                mSceneDeviceRecycler.setVisibility(View.VISIBLE);
                mSceneRelateVeer.setVisibility(View.GONE);
                animation.setFillAfter(true);
                animation.setDuration(150);
                mUnderLine.startAnimation(animation);
                break;

            case R.id.scene_story:
                // The story tab slides the underline to two and selects index 2, still showing the
                // device list.
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                } else {
                    animation = new TranslateAnimation(two, two, 0, 0);
                }
                currIndex = 2;
                mSceneDeviceRecycler.setVisibility(View.VISIBLE);
                mSceneRelateVeer.setVisibility(View.GONE);
                animation.setFillAfter(true);
                animation.setDuration(150);
                mUnderLine.startAnimation(animation);
                break;

            case R.id.add_devive://添加设备
                // Like the other popup items, stops the live stream, closes the socket and mutes
                // before leaving. Request code 2 goes to DeviceSettingActivity, and window is the
                // popup opened by showPopu.
                isChangeFullScreen = false;

                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.stopVideo();
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
                socketService.closeSocket();
                if (isNoVoice) {
                    socketService.TrackPlay(false);
                }
                FullScreen = true;
                Intent intent2 = new Intent(getActivity(), DeviceSettingActivity.class);
                intent2.putExtra("addMode", 1);//设备模式，1为新增
                startActivityForResult(intent2, 2);
                window.dismiss();
                break;

            case R.id.device_setting:
                isChangeFullScreen = false;
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.stopVideo();
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
                socketService.closeSocket();
                if (isNoVoice) {
                    socketService.TrackPlay(false);
                }
                FullScreen = true;
                Intent intent3 = new Intent(getActivity(), FamilyNameListActivity.class);
                // The family screen receives the device id, nickname and view password from
                // preferences.
                intent3.putExtra("DivID", SharedPrefereceHelper.getString("dev_uid", ""));
                intent3.putExtra("Div_name", SharedPrefereceHelper.getString("dev_nickname", ""));
                intent3.putExtra("Div_pwd", SharedPrefereceHelper.getString("view_pwd", ""));
                startActivity(intent3);
                window.dismiss();

                break;

            case R.id.device_share://权限设置
                isChangeFullScreen = false;
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.stopVideo();
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
                socketService.closeSocket();
                if (isNoVoice) {
                    socketService.TrackPlay(false);
                }
                FullScreen = true;
                // Reached only from the popup, where showPopu shows this item for owners alone.
                Intent intent1 = new Intent(getActivity(), ImpowerDevActivity.class);
                intent1.putExtra("dev_uid", SharedPrefereceHelper.getString("dev_uid", ""));
                intent1.putExtra("devName", SharedPrefereceHelper.getString("dev_nickname", ""));
                startActivity(intent1);
                window.dismiss();
                break;

            case R.id.invite_family://邀请家人
                isChangeFullScreen = false;
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.stopVideo();
                Log.e("StopCamera", "StopCamera");
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
                socketService.closeSocket();
                if (isNoVoice) {
                    socketService.TrackPlay(false);
                }
                FullScreen = true;
                // Stops the stream, then opens the invite screen from the host activity and closes
                // the popup.
                getActivity().startActivity(new Intent(getActivity(), InviteFamilyActivity.class));
                window.dismiss();
                break;
        }
    }

    private void getTodayVideo(String mDevUID) {
        // Clears the strip right away, so the previous device's clips disappear while the request
        // is in flight.
        todayVideoList.clear();
        adapter.changeData(todayVideoList);
        long time = System.currentTimeMillis();
        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
        map.put("user_id", userID);
        map.put("devId", mDevUID);
        // The window runs from local midnight to now, both in seconds, asking for up to 20 clips
        // with index 1 and orderType 1.
        map.put("startTimeInSec", "" + getTimesmorning() / 1000);
        map.put("endTimeInSec", "" + time / 1000);
        map.put("videoRequiredNum", "20");
        map.put("index", "1");
        map.put("orderType", "1");
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // Parses every entry before checking, so a parse error on any entry stops the
                    // loop and leaves the adapter showing nothing.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        todayVideoList.add(vi);
                    }
                    if (todayVideoList.isEmpty()) {
                        return;
                    }
                    VideoInfo info = todayVideoList.get(0);
                    // If the first clip belongs to a different device than the one now in
                    // preferences, the response is for a device switched away from and is
                    // discarded.
                    if (info.getIpc_id().equals(SharedPrefereceHelper.getString("dev_uid", ""))) {
                        adapter.changeData(todayVideoList);
                    } else {
                        todayVideoList.clear();
                        adapter.changeData(todayVideoList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnSuccess(String s) {
                super.OnSuccess(s);
                // A plain string response is only logged.
                Log.e("ddddd", s);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers both listeners again, pairing with the unregister calls in onStop.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
        // Sensors are released first so no full-screen launch can start while stopping.
        sm1.unregisterListener(listener1);
        sm.unregisterListener(listener);
        mSceneVieoPlayer.stopVideo();
        // The socket is closed and audio muted only when no other screen took over the stream.
        // FullScreen is then set true, so onResume restarts playback only if isChangeFullScreen is
        // still true.
        if (!FullScreen) {
            mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
            socketService.closeSocket();
            if (isNoVoice) {
                socketService.TrackPlay(false);
            }
        }
        FullScreen = true;
    }

    @Subscribe
    public void BusEven(BusEvenData data) {
        String content = data.getContent();
        // For "voicetype", a param of "true" turns audio off and anything else turns it on.
        // isdoing then decides whether to reconnect with init(true, ...) or mark the player
        // stopped.
        if (content.equals("voicetype")) {
            FullScreen = false;
            String param = data.getParam();
            if ("true".equals(param)) {
                isNoVoice = false;
                socketService.TrackPlay(false);
                mVoice.setImageResource(R.drawable.scene_no_voice);
            } else {
                isNoVoice = true;
                socketService.TrackPlay(true);
                mVoice.setImageResource(R.drawable.scene_voice);
            }
            boolean isdoing = data.isdoing();
            if (isdoing) {
                socketService.init(true, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
                mSceneVieoPlayer.isPlaying = true;
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_stop);
            } else {
                mSceneVieoPlayer.isPlaying = false;
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
            }
        } else if (content.equals("pushRefresh")) {
            // For "pushRefresh", isdoing both sets isChangeFullScreen and chooses PushRefresh's
            // play mode.
            boolean isdoing = data.isdoing();
            isChangeFullScreen = isdoing;
            PushRefresh(isdoing);
        }

    }

    @Subscribe
    public void mValreVexPlay(String data) {
        // StartCamera acts only on Wi-Fi, and it reconnects and restores audio only when the
        // player is still marked playing.
        if (data.equals("StartCamera")) {
            Log.e("StartCamera", "StartCamera");
            if (Network.isWifiConnected(getActivity())) {
                FullScreen = false;
                isChangeFullScreen = true;
                if (mSceneVieoPlayer.isPlaying) {
                    SceneSocketService.getIntstance(getActivity()).init(false, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
                    if (isNoVoice) {
                        socketService.TrackPlay(true);
                    }

                }
                mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
            }

        } else if (data.equals("StopCamera")) {
            // Same stop sequence the popup items use, triggered from the bus.
            isChangeFullScreen = false;
            Log.e("StopCamera", "StopCamera");
            mSceneVieoPlayer.stopVideo();
            Log.e("StopCamera", "StopCamera");
            mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
            socketService.closeSocket();
            if (isNoVoice) {
                socketService.TrackPlay(false);
            }
            FullScreen = true;
        } else if (data.equals("PlayNoVoice")) {
            // Turns audio on without checking its current state.
            isNoVoice = true;
            socketService.TrackPlay(true);
            mVoice.setImageResource(R.drawable.scene_voice);
        } else if (data.equals("deviceChange")) {
            // Shows the loading state and hides the play button while a device switch connects.
            mSceneVieoPlayer.mSceneBar.setVisibility(View.VISIBLE);
            mSceneVieoPlayer.mImgLoading.setVisibility(View.VISIBLE);
            mSceneVieoPlayer.mImgLoadFail.setVisibility(View.GONE);
            mSceneVieoPlayer.mValreVexPlay.setVisibility(View.GONE);
        } else if (data.equals("SceneLoadFail")) {
            // Shows the failure state with the play button, marks the player stopped and stops the
            // video.
            mSceneVieoPlayer.mSceneBar.setVisibility(View.GONE);
            mSceneVieoPlayer.mImgLoadFail.setVisibility(View.VISIBLE);
            mSceneVieoPlayer.mImgLoading.setVisibility(View.GONE);
            mSceneVieoPlayer.isPlaying = false;
            mSceneVieoPlayer.mValreVexPlay.setVisibility(View.VISIBLE);
            mSceneVieoPlayer.mValreVexPlay.setImageResource(R.drawable.scene_play);
            mSceneVieoPlayer.stopVideo();
        } else if (data.equals("VideoStart")) {
            // Hides every overlay and starts the player thread once frames begin.
            mSceneVieoPlayer.mImgLoading.setVisibility(View.GONE);
            mSceneVieoPlayer.mImgLoadFail.setVisibility(View.GONE);
            mSceneVieoPlayer.mValreVexPlay.setVisibility(View.GONE);
            mSceneVieoPlayer.isPlaying = true;
            mSceneVieoPlayer.startThread();
        } else if (data.equals("loadDefaultDevice")) {
            // Reloads from preferences with playback on, then hands the user id to
            // UserDefaultDevID_URL and calls Turn(false) on it.
            PushRefresh(true);
            UserDefaultDevID_URL devID_URL = new UserDefaultDevID_URL();
            devID_URL.init(getActivity(), userID);
            devID_URL.Turn(false);
        } else if (data.equals("SceneDelVideo")) {
            // Refetches today's clips for the device in preferences after a deletion.
            getTodayVideo(SharedPrefereceHelper.getString("dev_uid", ""));
        }
    }

    private void DefaultDevId(String mDevUid) {
        // Posts the user and device ids to the default-device endpoint; the callback only calls
        // through to the base class.
        WeakHashMap<String, String> data = new WeakHashMap<String, String>();
        data.put("user_id", userID);
        data.put("devId", mDevUid);
        util3.HttpUtil3(data, Global.SetUserDefaultDevId, new MyCallBack(getActivity()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player view, then the MediaPlayer if one was created, nulling it so no
        // released player is used again.
        mSceneVieoPlayer.Destory();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the sound once prepareAsync in ChangeDevices has finished.
        mp.start();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
    public void playMusic(){
    }

    public void showPopu() {
        // A new popup is built on every call and stored in window, which the item handlers in
        // onClick dismiss. The transparent background with focusable and outside-touchable set
        // lets a tap outside close it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.scene_more_popu, null);
        window = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mRelativeImgRight);

        TextView mAddDevice = (TextView) inflate.findViewById(R.id.add_devive);
        TextView mDeviceSetting = (TextView) inflate.findViewById(R.id.device_setting);
        TextView mDeviceShare = (TextView) inflate.findViewById(R.id.device_share);
        TextView mInviteFamily = (TextView) inflate.findViewById(R.id.invite_family);
        String isOwner = SharedPrefereceHelper.getString("isOwner", "");
        // The share item is shown only when isOwner is "1"; setting and invite are hidden when no
        // device is stored.
        if ("1".equals(isOwner)) {
            mDeviceShare.setVisibility(View.VISIBLE);
        } else {
            mDeviceShare.setVisibility(View.GONE);
        }

        if (Tool.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
            mDeviceSetting.setVisibility(View.GONE);
            mInviteFamily.setVisibility(View.GONE);
        } else {
            mDeviceSetting.setVisibility(View.VISIBLE);
            mInviteFamily.setVisibility(View.VISIBLE);
        }
        // All four items route to onClick on this fragment.
        mAddDevice.setOnClickListener(this);
        mDeviceShare.setOnClickListener(this);
        mDeviceSetting.setOnClickListener(this);
        mInviteFamily.setOnClickListener(this);
    }
}
