/*
 * Runs a live view of the currently selected device above a short list of its recorded videos,
 * with an interaction panel below. The device's uid, password and relay address live in shared
 * preferences; readDevice caches them in fields, and every connect, talk, pan and audio call goes
 * through SceneSocketService. startSee and stopSee open and close that connection as the
 * lifecycle, hidden state, Wi-Fi and the user's choice change, and string bus events report the
 * first frame, a failure, a reconnect or a device switch back into the views. HTTP calls through
 * HttpUtil3 load videos, the device list and common sentences and send text. The play panel is a
 * six-page pager over adapters that live as long as the fragment; a recorded voice message is
 * uploaded and saved to the local xUtils database only after the upload succeeds.
 */
package com.jalnorio.MainFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.Tools.assist.Network;
import com.ValreVex.InviteFamilyActivity;
import com.ValreVex.SceneSocketService;
import com.ValreVex.TurnTouff2dodel;
import com.ValreVex.ValreVexFullScreenActivity;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.DeviceSettingActivity2;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.CommonlySentencesModel;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.adapter.CommonlySentencesAdapter;
import com.jalnorio.adapter.NewSceneListAdapter;
import com.jalnorio.adapter.SceneAudioAdapter;
import com.jalnorio.adapter.SceneDevicelistAdapter;
import com.jalnorio.adapter.SceneSearchAudioAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.twicedeveloper.devicelist.DeviceListActivity;
import com.jalnorio.ui.NoScrollViewPager;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.quanerix.httpbase.DefaultDevice;
import com.shuyu.waveview.AudioPlayer;
import com.squareup.otto.Subscribe;
import com.db.SceneAudioModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 现场页：上半部分是设备的实时画面（经中转服务器的 socket，画面解码到 TextureView），可开关声音、
 * 切换清晰度、全屏、按住对讲、左右转动；下半部分是设备视频（记忆库 / 每日推荐，每次 4 个）。
 * "互动" 里可以打开 "玩起来" 面板：给设备发文字、按住发语音（历史记录存在本地库）、
 * 让设备点播儿歌/故事/国学/英语，或发常用语；也可以进入语音留言。
 * 没有设备时显示演示视频和添加设备的入口；被分享的设备没有实时查看权限时显示无权限提示。
 */
public class NewScenePageFragment extends SuperFragment implements View.OnTouchListener, TextureView.SurfaceTextureListener {

    /**
     * Clip set up on the player in the no-device layout; showDeviceState uses it only when no
     * device uid is stored.
     */
    private static final String DEMO_VIDEO = "http://memory100.oss-cn-qingdao.aliyuncs.com/commFiles/userDemo.mp4";
    /**
     * Key under which newInstant stores the video-center flag and initView reads it back, with
     * false as the default.
     */
    private static final String ARG_VIDEO_CENTER = "videoCenter";
    /** "玩起来" 面板各页的顺序，和标签一一对应 */
    private static final int PAGE_RECORD = 0, PAGE_SONG = 1, PAGE_STORY = 2, PAGE_CHINESE = 3, PAGE_ENGLISH = 4, PAGE_SENTENCE = 5;
    /**
     * Keywords indexed by the page constants, so loadTracks(PAGE_SONG) searches with element 1;
     * slot 0 is blank because the record page never searches.
     */
    private static final String[] SEARCH_WORDS = {"", "儿歌", "故事", "国学", "英语"};

    TextureView textureView;
    ImageView valreVexFullscreen1;
    RelativeLayout valreVexFullscreen;
    TextView valreVexDefinition;
    RelativeLayout valreVexControl;
    ImageView imgDevloadfail;
    ImageView valreVexPlay;
    TextView talkLoosenMsg;
    TextView valreVexFluency;
    TextView valreVexHd;
    LinearLayout valreVexDefinitionChoose;
    Button RecordBtn;
    ImageView sceneImgVoice;
    ImageView sceneMoreSetting;
    RecyclerView valreVexRecycler;
    TextView videoRefresh;
    TextView clientTime;
    TextView clientName;
    LinearLayout clientMsgLinear;
    ImageView imgRefresh;
    ImageView sceneRight;
    ImageView sceneLeft;
    View view4;
    TextView textView22;
    LinearLayout linearRefresh;
    TextView MemoryBank;
    TextView DailyRecommendation;
    TextView NoMoreRecommendation;
    ImageView chilun;
    TextView UseHelp;
    LinearLayout linearUserhelp;
    TextView clientAgain;
    ImageView machineInteraction;
    LinearLayout videoLinear;
    RelativeLayout playWithItLinear;
    ImageView closeMessage;
    ImageView imgChangeRecord;
    EditText edtPlay;
    TextView btnSpeak;
    TextView btnSend;
    RelativeLayout relativeToast;
    ImageView sceneQuanxian;
    FrameLayout sceneFrame;
    LinearLayout linearScene;
    RecyclerView devRecyclerview;
    LinearLayout quanxianLinear;
    JCVideoPlayerStandard videoPlay;
    Button btnAddDev;
    TextView howSharedev;
    ConstraintLayout noDevLayout;
    TextView quanxianAddDev;
    TextView playTvRecord;
    TextView playTvSong;
    TextView playTvStory;
    TextView playTvChinese;
    TextView playTvEnglish;
    TextView playTvChangyongyu;
    ImageView searchSong;
    NoScrollViewPager viewPager;

    /**
     * Read from the arguments in initView; when true the device-switch button is hidden.
     */
    private boolean isVideoCenter;
    /**
     * Current device's uid, view password and relay address and port, filled by readDevice; an
     * empty uid means no device is bound, and several methods return early on that.
     */
    private String userID, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort;
    /**
     * Connection, audio, talk and pan calls all go through this service; its isConnected result is
     * what stops startSee from opening a second connection.
     */
    private SceneSocketService socketService;
    private Animation mLoadingAnimation;
    /**
     * Audio playback flag: when true, startSee sends TrackPlay(true) on each new connection, and
     * the same value is handed to the fullscreen page.
     */
    private boolean isNoVoice = false;
    /** 用户已确认用手机流量观看 */
    private boolean allowMobile = false;
    /**
     * Changed only by changeSeeState; while true, onResume, onHiddenChanged and changeDevice start
     * viewing even without Wi-Fi.
     */
    private boolean isSeeing = false;
    /** 去了全屏页：本页暂停时不断开，全屏页接着用这条连接 */
    private boolean toFullScreen = false;

    /**
     * Shared with videoAdapter; each loadVideos response clears and refills it in place.
     */
    private final ArrayList<VideoInfo> datalist = new ArrayList<>();
    private NewSceneListAdapter videoAdapter;
    /** 每日推荐的页码，某页不足 4 个后回到第 1 页 */
    private int index = 1;

    private final ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private SceneDevicelistAdapter devAdapter;

    private DbManager db;
    private AudioPlayer audioPlayer;
    /**
     * Adapter position of the record now playing, or -1 for none, so that row can be redrawn when
     * playback ends or another row starts.
     */
    private int playingRecord = -1;
    private final List<SceneAudioModel> audioList = new ArrayList<>();
    private SceneAudioAdapter audioAdapter;
    /**
     * One track list and one adapter per search page, so page p uses element p - 1: PAGE_SONG maps
     * to 0 and PAGE_ENGLISH to 3.
     */
    private final List<List<Track>> trackLists = new ArrayList<>();
    private final List<SceneSearchAudioAdapter> trackAdapters = new ArrayList<>();
    private final ArrayList<CommonlySentencesModel> sentenceList = new ArrayList<>();
    private CommonlySentencesAdapter sentenceAdapter;
    /**
     * Tabs in the same order as the page constants, so selectPage can highlight one by comparing
     * indexes.
     */
    private TextView[] playTabs;
    /**
     * Set only after startRecord builds a recorder, and back to null in stopRecord or after a
     * failed start; stopRecord treats null as nothing to stop.
     */
    private MP3Recorder mRecorder;
    private File mAudioFile;
    /**
     * Recording start in milliseconds, used to compute the length in whole seconds that is sent
     * with the upload.
     */
    private long mRecordStart;
    /**
     * Kept in a field so the popup's click handlers can dismiss it.
     */
    private PopupWindow window;

    public NewScenePageFragment() {
    }

    /**
     * isVideoCenter 为 true 时由视频中心使用，设置项改由它的菜单给出，本页不显示设备切换按钮。
     */
    public static NewScenePageFragment newInstant(boolean isVideoCenter) {
        // Passing the flag in the arguments Bundle instead of a field keeps it when the system
        // re-creates the fragment through the empty constructor.
        NewScenePageFragment fragment = new NewScenePageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_VIDEO_CENTER, isVideoCenter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_scene_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // Missing arguments count as not being in the video center.
        isVideoCenter = getArguments() != null && getArguments().getBoolean(ARG_VIDEO_CENTER, false);
        userID = SharedPrefereceHelper.getString("username", "");
        db = x.getDb(AppApplication.daoConfig);
        socketService = SceneSocketService.getIntstance(getActivity());
        mLoadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_anim);
        sceneMoreSetting.setVisibility(isVideoCenter ? View.GONE : View.VISIBLE);

        // Non-opaque, so the texture is drawn with transparency over whatever is behind it.
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(this);
        // One onTouch handler serves the picture, the talk button, both pan buttons and the
        // hold-to-record button, and branches on the view id.
        textureView.setOnTouchListener(this);
        RecordBtn.setOnTouchListener(this);
        sceneLeft.setOnTouchListener(this);
        sceneRight.setOnTouchListener(this);
        btnSpeak.setOnTouchListener(this);

        // Two-column staggered grid for the four videos each request returns.
        valreVexRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoAdapter = new NewSceneListAdapter(getActivity(), datalist);
        videoAdapter.setOnlickLitener(new NewSceneListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(VideoInfo info, int pos) {
                // Opens the player with the tapped video and its position in the list.
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("videoInfo", info);
                intent.putExtra("scenepos", pos);
                startActivity(intent);
            }
        });
        valreVexRecycler.setAdapter(videoAdapter);

        devRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        devAdapter = new SceneDevicelistAdapter(getActivity(), mDatas);
        // A tapped device goes through changeDevice, which does no switching when it is already
        // the current device.
        devAdapter.setOnlickLitener(new SceneDevicelistAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(DeviceModel model) {
                changeDevice(model);
            }
        });
        devRecyclerview.setAdapter(devAdapter);

        // Order matters: readDevice must fill mDevUids before initPlayWithIt loads records and
        // sentences for it, and the memory bank tab must be selected before showDeviceState,
        // because loadVideos builds its query from which tab is selected.
        readDevice();
        initPlayWithIt();

        MemoryBank.setSelected(true);
        DailyRecommendation.setSelected(false);
        showDeviceState();
        // Fetches the device list from the server and refreshes the stored real-time-view flag for
        // the current device.
        initDev();
    }

    private void readDevice() {
        mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
        mViewPwds = SharedPrefereceHelper.getString("view_pwd", "");
        mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
        mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
    }

    /**
     * Viewing needs a device uid and a stored permission flag other than "0"; an empty flag, as
     * before initDev has stored one, also counts as allowed.
     */
    private boolean canView() {
        return !Tool.isEmpty(mDevUids) && !"0".equals(SharedPrefereceHelper.getString("isAllowedRealTimeView", ""));
    }

    /**
     * 按有无设备、有无查看权限切换界面，并刷新最近观看的人和视频列表。
     */
    private void showDeviceState() {
        // With no device, only the demo layout is shown, and no name, time or video list is
        // loaded.
        if (Tool.isEmpty(mDevUids)) {
            noDevLayout.setVisibility(View.VISIBLE);
            linearScene.setVisibility(View.GONE);
            videoPlay.setUp(DEMO_VIDEO, 0, "", "");
            return;
        }
        noDevLayout.setVisibility(View.GONE);
        linearScene.setVisibility(View.VISIBLE);
        boolean allowed = canView();
        // Without permission, the lock image and the notice with the add-device link are shown
        // over the picture.
        sceneQuanxian.setVisibility(allowed ? View.GONE : View.VISIBLE);
        quanxianLinear.setVisibility(allowed ? View.GONE : View.VISIBLE);
        clientName.setText(SharedPrefereceHelper.getString("dev_nickname", ""));
        String lastName = SharedPrefereceHelper.getString("lastConnectUserName", "");
        // Falls back to the last user's id when no name was stored.
        if (Tool.isEmpty(lastName)) {
            lastName = SharedPrefereceHelper.getString("lastConnectUserId", "");
        }
        String lastTime = SharedPrefereceHelper.getString("lastConnectTimeStamp", "");
        if (!Tool.isEmpty(lastTime)) {
            // The stored stamp is in seconds, so it is multiplied by 1000 for TimeUtils:
            // "1500000000" becomes 1500000000000 ms.
            lastName = lastName + " " + TimeUtils.getDateToStrings(Long.valueOf(lastTime) * 1000);
        }
        clientTime.setText(lastName);
        // Resets the picture controls to the idle state before the video list for this device
        // loads.
        showLoadFail();
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from fullscreen clears the flag, so a later pause disconnects again.
        toFullScreen = false;
        // Starts automatically only while visible and when the user has already chosen to watch or
        // the phone is on Wi-Fi; on mobile data the page otherwise waits for a tap on play.
        if (!isHidden() && (isSeeing || Network.isWifiConnected(getActivity()))) {
            startSee();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!toFullScreen) {
            stopSee();
        }
        // Pauses any voice record being played and releases every JC video player, including the
        // demo clip.
        audioPlayer.pause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the record player when the fragment is destroyed.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding disconnects; showing again reconnects under the same rule as onResume.
        if (hidden) {
            stopSee();
        } else if (isSeeing || Network.isWifiConnected(getActivity())) {
            startSee();
        }
    }

    /**
     * 开始（true）或停止（false）观看实时画面。
     */
    public void changeSeeState(boolean see) {
        isSeeing = see;
        if (see) {
            // An explicit request to watch counts as consent to mobile data, so startSee shows no
            // dialog.
            allowMobile = true;
            startSee();
        } else {
            stopSee();
        }
    }

    private void startSee() {
        // Returns without permission or when already connected, so repeated calls from onResume,
        // onHiddenChanged and changeDevice don't reopen the stream.
        if (!canView() || socketService.isConnected()) {
            return;
        }
        // On mobile data without consent, confirming sets allowMobile and calls startSee again,
        // which then passes this check; cancelling leaves the play button showing.
        if (!allowMobile && !Network.isWifiConnected(getActivity())) {
            new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("您正在使用手机流量观看，这样将会产生流量费用，是否继续")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowMobile = true;
                            startSee();
                        }
                    })
                    .setNegativeButton("取消", null).show();
            return;
        }
        // Loading state: the play and failure icons are hidden and the gear spins until
        // "VideoStart" or "SceneLoadFail" arrives on the bus.
        valreVexPlay.setVisibility(View.GONE);
        imgDevloadfail.setVisibility(View.GONE);
        linearUserhelp.setVisibility(View.VISIBLE);
        chilun.setVisibility(View.VISIBLE);
        chilun.startAnimation(mLoadingAnimation);
        socketService.init(true, mDevUids, mViewPwds, mRelayServerIpAddr, mRelayServerPort);
        // If the surface isn't ready yet, onSurfaceTextureAvailable passes it to the service
        // later, so the service gets the surface whichever comes first.
        if (textureView.isAvailable()) {
            socketService.initVideo(textureView.getSurfaceTexture());
        }
        // Reapplies the user's audio choice to the freshly opened connection.
        if (isNoVoice) {
            socketService.TrackPlay(true);
        }
    }

    private void stopSee() {
        // Returns when the service was never obtained.
        if (socketService == null) {
            return;
        }
        // Turns audio off before closing if it was on, but keeps isNoVoice so the next startSee
        // can turn it back on.
        if (isNoVoice) {
            socketService.TrackPlay(false);
        }
        socketService.closeSocket();
        showLoadFail();
    }

    private void showLoadFail() {
        chilun.clearAnimation();
        chilun.setVisibility(View.GONE);
        linearUserhelp.setVisibility(View.VISIBLE);
        // The play button is offered only when viewing is permitted; otherwise the lock notice
        // covers the picture.
        valreVexPlay.setVisibility(canView() ? View.VISIBLE : View.GONE);
        valreVexPlay.setImageResource(R.drawable.scene_play);
    }

    /**
     * 实时画面的连接状态：出第一帧、连接失败、正在重连。
     */
    @Subscribe
    public void BusEven(String data) {
        // First frame drawn: every loading and failure overlay is removed.
        if ("VideoStart".equals(data)) {
            chilun.clearAnimation();
            chilun.setVisibility(View.GONE);
            imgDevloadfail.setVisibility(View.GONE);
            valreVexPlay.setVisibility(View.GONE);
            linearUserhelp.setVisibility(View.GONE);
            clientAgain.setVisibility(View.GONE);
        } else if ("SceneLoadFail".equals(data)) {
            // Failure: loading is reset and the failure image is added on top of the play button.
            showLoadFail();
            imgDevloadfail.setVisibility(View.VISIBLE);
            clientAgain.setVisibility(View.GONE);
        } else if ("client_again".equals(data)) {
            clientAgain.setVisibility(View.VISIBLE);
        } else if ("Scene_change_devices".equals(data)) {
            // Device switch: preferences are reread and the page reloads only if the uid changed,
            // so a second post for the same device does nothing.
            String oldUid = mDevUids;
            readDevice();
            if (!mDevUids.equals(oldUid)) {
                stopSee();
                showDeviceState();
                loadAudioRecords();
                loadSentences();
            }
        }
    }

    /**
     * 全屏页关闭时带回声音开关（param 为 "true" 表示声音已关）。
     */
    @Subscribe
    public void BusEven(BusEvenData data) {
        if ("voicetype".equals(data.getContent())) {
            // The param is inverted into the flag: "true" sets isNoVoice to false and any other
            // value sets it to true; the icon follows the flag as the voice button does.
            isNoVoice = !"true".equals(data.getParam());
            sceneImgVoice.setImageResource(isNoVoice ? R.drawable.yinliangkai : R.drawable.yinliangguan);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_video_play:
                allowMobile = true;
                startSee();
                break;
            case R.id.scene_video_definition:
                // isShown is true only if the chooser and all its ancestors are visible, so a tap
                // while it is visible hides it and otherwise shows it.
                valreVexDefinitionChoose.setVisibility(valreVexDefinitionChoose.isShown() ? View.GONE : View.VISIBLE);
                break;
            case R.id.scene_video_hd:
                // The quality code goes to the device, then showDefinition updates the label and
                // colors and closes the chooser.
                socketService.Setparamconfig(0x01);
                showDefinition(true);
                break;
            case R.id.scene_video_fluency:
                socketService.Setparamconfig(0x02);
                showDefinition(false);
                break;
            case R.id.scene_img_voice:
                isNoVoice = !isNoVoice;
                // The new flag value is sent directly as the playback switch.
                socketService.TrackPlay(isNoVoice);
                sceneImgVoice.setImageResource(isNoVoice ? R.drawable.yinliangkai : R.drawable.yinliangguan);
                break;
            case R.id.scene_video_fullscreen:
                // Set before startActivity so onPause, which runs as the fullscreen page opens,
                // keeps the connection for it; the page also gets the audio flag and whether a
                // connection is open.
                toFullScreen = true;
                Intent full = new Intent(getActivity(), ValreVexFullScreenActivity.class);
                full.putExtra("AudioPlay", isNoVoice);
                full.putExtra("isPlaying", socketService.isConnected());
                startActivity(full);
                break;
            case R.id.scene_more_setting:
                devRecyclerview.setVisibility(devRecyclerview.isShown() ? View.GONE : View.VISIBLE);
                break;
            case R.id.MemoryBank:
                MemoryBank.setSelected(true);
                DailyRecommendation.setSelected(false);
                loadVideos();
                break;
            case R.id.DailyRecommendation:
                MemoryBank.setSelected(false);
                DailyRecommendation.setSelected(true);
                // Switching to daily recommendations restarts at page 1.
                index = 1;
                loadVideos();
                break;
            case R.id.linear_refresh:
                // Refresh moves to the next page only in daily mode; the memory bank repeats the
                // same request. After a short page OnSuccess sets index to 0, so the next refresh
                // makes it 1 and starts over from the first page.
                if (DailyRecommendation.isSelected()) {
                    index++;
                }
                loadVideos();
                break;
            case R.id.UseHelp:
                Intent help = new Intent(getActivity(), AboutActivity.class);
                help.putExtra("flag", 4);
                startActivity(help);
                break;
            case R.id.machine_interaction:
                showInteractionPopu();
                break;
            case R.id.close_message:
                playWithItLinear.setVisibility(View.GONE);
                videoLinear.setVisibility(View.VISIBLE);
                hideKeyboard();
                // Paired with "GoneLinear", posted when the panel opens, so listeners can restore
                // what they hid.
                BusEven.getInstance().post("showLinear");
                break;
            case R.id.img_change_record:
                // The direction comes from the speak button's visibility: when it isn't shown, the
                // panel switches to voice input and closes the keyboard; otherwise it goes back to
                // the text field and send button.
                boolean toVoice = !btnSpeak.isShown();
                btnSpeak.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                edtPlay.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                btnSend.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                if (toVoice) {
                    hideKeyboard();
                }
                break;
            case R.id.btn_send:
                String text = edtPlay.getText().toString().trim();
                // The input is trimmed first, so text of only spaces counts as empty and isn't
                // sent.
                if (Tool.isEmpty(text)) {
                    toast("请输入内容");
                } else {
                    sendText(text);
                    edtPlay.setText("");
                }
                break;
            case R.id.btn_add_dev:
            case R.id.quanxian_add_dev:
                startActivity(new Intent(getActivity(), DeviceSettingActivity.class));
                break;
            case R.id.how_sharedev:
                Intent share = new Intent(getActivity(), AboutActivity.class);
                share.putExtra("flag", 5);
                startActivity(share);
                break;
            case R.id.play_tv_record:
                // Each tab selects its pager page by the matching page constant.
                selectPage(PAGE_RECORD);
                break;
            case R.id.play_tv_song:
                selectPage(PAGE_SONG);
                break;
            case R.id.play_tv_story:
                selectPage(PAGE_STORY);
                break;
            case R.id.play_tv_chinese:
                selectPage(PAGE_CHINESE);
                break;
            case R.id.play_tv_english:
                selectPage(PAGE_ENGLISH);
                break;
            case R.id.play_tv_changyongyu:
                selectPage(PAGE_SENTENCE);
                break;
            case R.id.search_song:
                startActivity(new Intent(getActivity(), AudioSearchActivity.class));
                break;
        }
    }

    private void showDefinition(boolean hd) {
        // The chosen quality gets the highlight color and the other option the neutral color.
        valreVexDefinition.setText(hd ? "高清" : "流畅");
        valreVexHd.setTextColor(Color.parseColor(hd ? "#ff6160" : "#eeeeee"));
        valreVexFluency.setTextColor(Color.parseColor(hd ? "#eeeeee" : "#ff6160"));
        valreVexDefinitionChoose.setVisibility(View.GONE);
    }

    /**
     * 视频中心的设置项：1 设备设置，2 邀请家人，3 分享设备，4 重设 Wi-Fi，5 添加新设备，6 设备列表。
     */
    public void moreSetting(int type) {
        // Reads the device straight from preferences, not from the cached fields.
        String devUid = SharedPrefereceHelper.getString("dev_uid", "");
        String devName = SharedPrefereceHelper.getString("dev_nickname", "");
        Intent intent;
        switch (type) {
            case 1:
                intent = new Intent(getActivity(), FamilyNameListActivity.class);
                intent.putExtra("DivID", devUid);
                intent.putExtra("Div_name", devName);
                intent.putExtra("Div_pwd", SharedPrefereceHelper.getString("view_pwd", ""));
                intent.putExtra("devpos", 1);
                break;
            case 2:
                intent = new Intent(getActivity(), InviteFamilyActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), ImpowerDevActivity.class);
                intent.putExtra("dev_uid", devUid);
                intent.putExtra("devName", devName);
                break;
            case 4:
                intent = new Intent(getActivity(), DeviceSettingActivity2.class);
                intent.putExtra("NewscenePageFragment", "1");
                break;
            case 5:
                intent = new Intent(getActivity(), NOWAPActivity.class);
                intent.putExtra("NewscenePageFragment", "1");
                break;
            case 6:
                intent = new Intent(getActivity(), DeviceListActivity.class);
                break;
            // Any other type starts nothing.
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * 按下/松开：画面点按显示隐藏控制条；对讲键按住说话；左右键按住转动，松开停止；
     * "玩起来" 的语音键按住录音，松开发送，上滑取消。
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only press, release and cancel do anything, but every event returns true; consuming the
        // press is what makes the view receive the release or cancel that ends talking, panning
        // and recording.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        boolean down = action == MotionEvent.ACTION_DOWN;
        switch (v.getId()) {
            case R.id.textureView:
                if (down) {
                    // A tap on the picture toggles the control bar and closes the quality chooser.
                    valreVexControl.setVisibility(valreVexControl.isShown() ? View.GONE : View.VISIBLE);
                    valreVexDefinitionChoose.setVisibility(View.GONE);
                }
                break;
            case R.id.Record_btn:
                if (down) {
                    // Each talk and pan press is reported to the server with its own operation
                    // code.
                    UserOptRecord("4");
                    // When the service reports a voice state other than 1, playback is turned on
                    // before talking, with the same flag and icon update as the voice button.
                    if (socketService.getisvoice() != 1) {
                        isNoVoice = true;
                        socketService.TrackPlay(true);
                        sceneImgVoice.setImageResource(R.drawable.yinliangkai);
                    }
                    RecordBtn.setBackgroundResource(R.drawable.scene_speak_press);
                    talkLoosenMsg.setVisibility(View.VISIBLE);
                    socketService.startRecord();
                } else {
                    RecordBtn.setBackgroundResource(R.drawable.scene_speak_normal);
                    talkLoosenMsg.setVisibility(View.GONE);
                    socketService.closeRecord();
                }
                break;
            case R.id.scene_left:
            case R.id.scene_right:
                if (down) {
                    boolean left = v.getId() == R.id.scene_left;
                    // A press starts turning in the chosen direction; the release sends the same
                    // command with zero direction and value to stop it.
                    socketService.ControlDevice(7, left ? TurnTouff2dodel.AVIOCTRL_PTZ_LEFT : TurnTouff2dodel.AVIOCTRL_PTZ_RIGHT, 20);
                    UserOptRecord(left ? "5" : "6");
                } else {
                    socketService.ControlDevice(7, 0, 0);
                }
                break;
            case R.id.btn_speak:
                if (down) {
                    btnSpeak.setText("松开 发送");
                    relativeToast.setVisibility(View.VISIBLE);
                    startRecord();
                } else {
                    btnSpeak.setText("按住 说话");
                    relativeToast.setVisibility(View.GONE);
                    // Cancelled when the system cancels the gesture or the finger is released more
                    // than one button height above its top: for a 120 px button, release at y =
                    // -150 discards the recording, while y = -60 still sends it.
                    boolean cancel = action == MotionEvent.ACTION_CANCEL || event.getY() < -v.getHeight();
                    stopRecord(!cancel);
                }
                break;
        }
        return true;
    }

    private void UserOptRecord(String optType) {
        // The report goes out with a plain MyCallBack, and its result isn't used here.
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        data.put("optType", optType);
        new HttpUtil3().HttpUtil3(data, Global.UserOptRecord, new MyCallBack(getActivity()));
    }

    /**
     * 记忆库：从头到现在按分数排；每日推荐：最近 24 小时，按页取。每次 4 个。
     */
    private void loadVideos() {
        if (Tool.isEmpty(mDevUids)) {
            return;
        }
        // The refresh icon spins until onFinished, which runs after success or failure.
        imgRefresh.startAnimation(mLoadingAnimation);
        valreVexRecycler.setVisibility(View.VISIBLE);
        NoMoreRecommendation.setVisibility(View.GONE);
        boolean daily = DailyRecommendation.isSelected();
        long now = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", mDevUids);
        // Daily mode asks for the last 86400 seconds: at now = 1,000,000 the window is 913,600 to
        // 1,000,000. The memory bank starts from 0.
        map.put("startTimeInSec", daily ? (now - 24 * 60 * 60) + "" : "0");
        map.put("endTimeInSec", now + "");
        map.put("videoRequiredNum", "4");
        map.put("index", daily ? index + "" : "1");
        map.put("orderType", daily ? "1" : "3");
        new HttpUtil3().HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                // The previous four videos are replaced, not added to.
                datalist.clear();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    datalist.add(gson.fromJson(array.optJSONObject(i).toString(), VideoInfo.class));
                }
                // An empty page hides the grid and shows the no-more notice instead.
                if (array.length() == 0) {
                    valreVexRecycler.setVisibility(View.GONE);
                    NoMoreRecommendation.setVisibility(View.VISIBLE);
                }
                // A page with fewer than 4 videos is taken as the last one, so paging starts
                // again.
                if (array.length() < 4) {
                    index = 0;
                }
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                imgRefresh.clearAnimation();
            }
        });
    }

    private void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        new HttpUtil3().HttpUtil3(data, Global.GetUserDevList, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                // The device list is replaced on each response.
                mDatas.clear();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    DeviceModel model = gson.fromJson(array.optJSONObject(i).toString(), DeviceModel.class);
                    // Devices of type "99" are left out of the list completely.
                    if (!"99".equals(model.getDevType())) {
                        // Only the current device's permission flag is stored here; canView reads
                        // it the next time it is called.
                        if (model.getIPC_id().equals(mDevUids)) {
                            SharedPrefereceHelper.putString("isAllowedRealTimeView", model.getIsAllowedRealTimeView());
                        }
                        mDatas.add(model);
                    }
                }
                devAdapter.notifyDataSetChanged();
            }
        });
    }

    private void changeDevice(DeviceModel model) {
        // The list closes first; tapping the current device does nothing else.
        devRecyclerview.setVisibility(View.GONE);
        if (model.getIPC_id().equals(mDevUids)) {
            return;
        }
        new DefaultDevice().init(getActivity(), userID, model.getIPC_id());
        // Every key is written before the bus post below, because the Scene_change_devices handler
        // rereads them with readDevice and compares the uid.
        SharedPrefereceHelper.putString("dev_uid", model.getIPC_id());
        SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
        SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
        SharedPrefereceHelper.putString("relayServerIpAddr", model.getRelayServerIpAddr());
        SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());
        SharedPrefereceHelper.putString("intelligentInteractionIpAddr", model.getIntelligentInteractionIpAddr());
        SharedPrefereceHelper.putString("intelligentInteractionPort", model.getIntelligentInteractionPort());
        SharedPrefereceHelper.putString("lastConnectUserId", model.getLastConnectUserId());
        SharedPrefereceHelper.putString("lastConnectUserName", model.getLastConnectUserName());
        SharedPrefereceHelper.putString("lastConnectTimeStamp", model.getLastConnectTimeStamp());
        SharedPrefereceHelper.putString("isOwner", model.getIsOwner());
        SharedPrefereceHelper.putString("devType", model.getDevType());
        SharedPrefereceHelper.putString("isAllowedRealTimeView", model.getIsAllowedRealTimeView());
        SharedPrefereceHelper.putString("voiceMessageTipType", model.getVoiceMessageTipType());
        // 本页在这个事件里切到新设备，其他页面也据此刷新
        BusEven.getInstance().post("Scene_change_devices");
        // Starts viewing the new device under the same rule as onResume.
        if (isSeeing || Network.isWifiConnected(getActivity())) {
            startSee();
        }
    }

    /**
     * 互动：打开 "玩起来" 面板，或进入语音留言。
     */
    private void showInteractionPopu() {
        // A new popup view is inflated each time the interaction button is tapped.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.interaction_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so touches outside the focusable popup dismiss
        // it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(machineInteraction, 0, 10);
        ImageView imgLeaveMsg = (ImageView) inflate.findViewById(R.id.img_leave_msg);
        // The leave-message icon changes when the stored hasLeaveMsg flag is "1".
        imgLeaveMsg.setImageResource("1".equals(SharedPrefereceHelper.getString("hasLeaveMsg", ""))
                ? R.drawable.liuyan_s : R.drawable.btn_liuyan);
        inflate.findViewById(R.id.play_with_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLinear.setVisibility(View.GONE);
                playWithItLinear.setVisibility(View.VISIBLE);
                BusEven.getInstance().post("GoneLinear");
                window.dismiss();
            }
        });
        inflate.findViewById(R.id.leave_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
                // Opening messages resets the interaction icon to its normal image.
                machineInteraction.setImageResource(R.drawable.btn_hudong);
                window.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The interaction icon is refreshed on each start, so a hasLeaveMsg value that changed
        // elsewhere shows when the user comes back.
        machineInteraction.setImageResource("1".equals(SharedPrefereceHelper.getString("hasLeaveMsg", ""))
                ? R.drawable.hudong_s : R.drawable.btn_hudong);
    }

    /*************** 玩起来 ***************/

    private void initPlayWithIt() {
        playTabs = new TextView[]{playTvRecord, playTvSong, playTvStory, playTvChinese, playTvEnglish, playTvChangyongyu};
        audioPlayer = new AudioPlayer(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 播放结束，重绘该条停掉动画
                if (msg.what == 0 && playingRecord >= 0 && playingRecord < audioList.size()) {
                    // The bounds check skips the redraw when the list was reloaded shorter in the
                    // meantime.
                    audioAdapter.notifyItemChanged(playingRecord);
                    playingRecord = -1;
                }
            }
        });
        audioAdapter = new SceneAudioAdapter(getActivity(), audioList);
        audioAdapter.setOnlickLitener(new SceneAudioAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(String path, int position, ImageView imageView) {
                // The row that was playing is redrawn so its animation stops before the new path
                // plays.
                if (playingRecord >= 0 && playingRecord != position && playingRecord < audioList.size()) {
                    audioAdapter.notifyItemChanged(playingRecord);
                }
                playingRecord = position;
                audioPlayer.playUrl(path);
            }

            @Override
            public void onLongItemClick(int position) {
            }
        });
        // One list and adapter for each of the four search pages, song through English.
        for (int i = PAGE_SONG; i <= PAGE_ENGLISH; i++) {
            List<Track> tracks = new ArrayList<>();
            trackLists.add(tracks);
            trackAdapters.add(new SceneSearchAudioAdapter(getActivity(), tracks));
        }
        sentenceAdapter = new CommonlySentencesAdapter(getActivity(), sentenceList);
        sentenceAdapter.setOnlickLitener(new CommonlySentencesAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(CommonlySentencesModel info, int position) {
                sendText(info.getSentence());
            }
        });
        // Pages are added in the order record, four searches, sentences, which matches the page
        // constants 0 to 5.
        final List<RecyclerView.Adapter> pages = new ArrayList<>();
        pages.add(audioAdapter);
        pages.addAll(trackAdapters);
        pages.add(sentenceAdapter);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new RecyclerView is built for each page the pager creates, but the adapters
                // are shared, so their data stays when a page is destroyed and rebuilt.
                RecyclerView list = new RecyclerView(container.getContext());
                list.setLayoutManager(new LinearLayoutManager(container.getContext()));
                list.setAdapter(pages.get(position));
                container.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Opens on the record page and loads records and sentences for the current device.
        selectPage(PAGE_RECORD);
        loadAudioRecords();
        loadSentences();
    }

    private void selectPage(int page) {
        // Jumps without a scroll animation.
        viewPager.setCurrentItem(page, false);
        for (int i = 0; i < playTabs.length; i++) {
            playTabs[i].setSelected(i == page);
            playTabs[i].setTextColor(i == page ? Color.parseColor("#ff6160") : Color.parseColor("#666666"));
        }
        // Search pages load on first visit or while still empty: PAGE_STORY (2) checks
        // trackLists.get(1).
        if (page >= PAGE_SONG && page <= PAGE_ENGLISH && trackLists.get(page - 1).isEmpty()) {
            loadTracks(page);
        }
    }

    /**
     * 按关键词取一页节目，点 "点播" 由设备播放。
     */
    private void loadTracks(final int page) {
        Map<String, String> map = new HashMap<>();
        // The page's keyword, first page of up to 50 results.
        map.put("q", SEARCH_WORDS[page]);
        map.put("category_id", "6");
        map.put("page", "1");
        map.put("count", "50");
        CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                // A null result leaves the list as it was; a failed request only shows a toast.
                if (searchTrackList != null && searchTrackList.getTracks() != null) {
                    List<Track> tracks = trackLists.get(page - 1);
                    tracks.clear();
                    tracks.addAll(searchTrackList.getTracks());
                    trackAdapters.get(page - 1).notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                toast("节目加载失败");
            }
        });
    }

    /**
     * 发给当前设备的语音记录（本地库，最近 50 条，旧的在前）。
     */
    private void loadAudioRecords() {
        // Cleared first, so a database error leaves an empty list instead of the previous device's
        // records.
        audioList.clear();
        try {
            // Sorted by id descending and limited to 50, then reversed: with ids 1–80 the query
            // returns 80..31, and reversing gives 31..80, newest last, which matches stopRecord
            // adding new rows at the end.
            List<SceneAudioModel> list = db.selector(SceneAudioModel.class).where("deviceId", "=", mDevUids)
                    .and("userID", "=", userID).orderBy("id", true).limit(50).findAll();
            if (list != null) {
                Collections.reverse(list);
                audioList.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        audioAdapter.notifyDataSetChanged();
    }

    private void loadSentences() {
        // Without a device there is nothing to ask for.
        if (Tool.isEmpty(mDevUids)) {
            return;
        }
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", mDevUids);
        new HttpUtil3().HttpUtil3(map, Global.GetCommonlySentences, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                // The sentence list is replaced on each response.
                sentenceList.clear();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    sentenceList.add(gson.fromJson(array.optJSONObject(i).toString(), CommonlySentencesModel.class));
                }
                sentenceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 文字留言，由设备念出来。
     */
    private void sendText(String text) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", mDevUids);
        // Type "0" carries the text in a field; voice messages go to the same address as a
        // multipart upload with the file.
        map.put("messageType", "0");
        map.put("text", text);
        new HttpUtil3().HttpUtil3(map, Global.IssueVoiceMessage, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(String result) {
                toast("已发送");
            }

            @Override
            public void OnFail() {
                toast("发送失败，请检查网络");
            }
        });
    }

    private void startRecord() {
        // Playback is paused so a record being played doesn't run on while recording.
        audioPlayer.pause();
        // Each recording gets its own timestamped file in a folder under the app's external files
        // directory.
        File dir = new File(getActivity().getExternalFilesDir(null), "PlayWithIt");
        dir.mkdirs();
        mAudioFile = new File(dir, "vm" + TimeUtils.getCurrentYMDHMS() + ".mp3");
        mRecorder = new MP3Recorder(mAudioFile);
        // A recorder error shows the permission toast and ends recording without sending, which
        // deletes the file.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MP3Recorder.ERROR_TYPE) {
                    toast("没有麦克风权限");
                    stopRecord(false);
                }
            }
        });
        // If starting fails, the recorder is set to null, so the stopRecord on release does
        // nothing.
        try {
            mRecorder.start();
            mRecordStart = System.currentTimeMillis();
        } catch (IOException e) {
            toast("录音出现异常");
            mRecorder = null;
        }
    }

    private void stopRecord(boolean send) {
        // Nothing to stop when the start failed, or when the error handler already stopped
        // recording before the finger lifted.
        if (mRecorder == null) {
            return;
        }
        if (mRecorder.isRecording()) {
            mRecorder.stop();
        }
        mRecorder = null;
        // Length is truncated to whole seconds: 900 ms gives 0 and is rejected as too short; 2500
        // ms gives 2.
        long seconds = (System.currentTimeMillis() - mRecordStart) / 1000;
        // A cancelled recording is deleted without a message; one that is too short is deleted
        // with a toast.
        if (!send || seconds < 1) {
            if (send) {
                toast("说话时间太短");
            }
            mAudioFile.delete();
            return;
        }
        // 先以 "发送中" 显示在记录里，发送成功后存入本地库
        final SceneAudioModel model = new SceneAudioModel();
        model.setAudiopath(mAudioFile.getAbsolutePath());
        model.setAudiotext("");
        model.setSoundLength(String.valueOf(seconds));
        model.setTime(TimeUtils.getCurrentTime());
        // The type is "0" while sending and is set to "1" after the upload succeeds.
        model.setPlaytype("0");
        model.setUserID(userID);
        model.setDeviceId(mDevUids);
        audioList.add(model);
        audioAdapter.notifyDataSetChanged();
        // Multipart upload of the MP3 with user, device and length in seconds.
        RequestParams params = new RequestParams(Global.IssueVoiceMessage);
        params.setMultipart(true);
        params.addBodyParameter("user_id", userID);
        params.addBodyParameter("devId", mDevUids);
        params.addBodyParameter("timeLength", String.valueOf(seconds));
        params.addBodyParameter("file", mAudioFile);
        x.http().post(params, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(String result) {
                model.setPlaytype("1");
                try {
                    // Saved only after success, so loadAudioRecords later shows only messages that
                    // were delivered.
                    db.save(model);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                audioAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnFail() {
                // On failure the pending row is taken out of the list again.
                audioList.remove(model);
                audioAdapter.notifyDataSetChanged();
                toast("发送失败，请检查网络");
            }
        });
    }

    private void hideKeyboard() {
        // Uses the text field's window token to hide the keyboard it opened.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtPlay.getWindowToken(), 0);
    }

    private void toast(String msg) {
        // Callbacks can arrive after the fragment is detached, when getActivity returns null and
        // no toast can be shown.
        if (getActivity() != null) {
            android.widget.Toast.makeText(getActivity(), msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /*************** 画面 ***************/

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Together with the isAvailable check in startSee, the surface reaches the service whether
        // the connection or the surface comes first.
        socketService.initVideo(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; a later available
        // callback passes the new one to the service.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
