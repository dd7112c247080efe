/*
 * Shows a two-column grid of videos under two tabs: a memory bank covering all time, and a daily
 * recommendation limited to the last day. It also lets the user talk to a device, pan it, and
 * switch between devices. initView binds the adapters and services, selects the memory-bank tab,
 * and requests both the video list and the user's device list. Tab and refresh clicks rerun the
 * matching fetch, and each callback refills the shared datalist only if its tab is still selected.
 * Two popups share the window field, and the device popup's list click switches the current device
 * and persists its fields to shared preferences.
 */
package com.jalnorio.ScenePage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ValreVex.InviteFamilyActivity;
import com.ValreVex.SceneSocketService;
import com.ValreVex.TurnTouff2dodel;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.DeviceSettingActivity2;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.LeaveMessageActivity;
import com.jalnorio.MainFragment.VideoActivity;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.adapter.NewSceneListAdapter;
import com.jalnorio.adapter.SceneDevicelistAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * Acts as the touch listener for the record and pan buttons, so one onTouch handles press and
 * release for all three.
 */
public class ValreVexFragment extends SuperFragment implements View.OnTouchListener {


    /**
     * Assigned by ButterKnife when onCreateView binds the root view; the annotated fields are null
     * before that call.
     */
    @BindView(R.id.linear_refresh)
    LinearLayout linearRefresh;
    @BindView(R.id.scene_video_recycler)
    RecyclerView valreVexRecycler;
    @BindView(R.id.Record_btn)
    Button RecordBtn;
    @BindView(R.id.scene_left)
    ImageView sceneLeft;
    @BindView(R.id.scene_right)
    ImageView sceneRight;
    @BindView(R.id.MemoryBank)
    TextView MemoryBank;
    @BindView(R.id.DailyRecommendation)
    TextView DailyRecommendation;
    @BindView(R.id.img_refresh)
    ImageView imgRefresh;
    @BindView(R.id.machine_interaction)
    ImageView machineInteraction;
    @BindView(R.id.scene_more_setting)
    ImageView sceneMoreSetting;
    @BindView(R.id.NoMoreRecommendation)
    TextView NoMoreRecommendation;
    @BindView(R.id.video_refresh)
    TextView videoRefresh;


    /**
     * Loaded in initView, started whenever a fetch begins, and cleared when that fetch's callback
     * finishes.
     */
    private Animation myAnimation1;
    /**
     * Holds whichever popup was shown last, device or interaction, so handlers that dismiss it act
     * on that latest instance.
     */
    private PopupWindow window;
    /**
     * The volume views exist only after showDevPopu inflates its layout, which is why
     * SoundVolumeSelected checks them for null.
     */
    private ImageView mSound1;
    private ImageView mSound2;
    private ImageView mSound3;
    private ImageView mSound4;
    private ImageView mSound5;
    /**
     * Points into the device popup and stays null until the popup is first shown; the device-list
     * click checks these before use.
     */
    private TextView mDeviceName;
    private TextView mDeviceShare;
    private DbManager db;
    private NewSceneListAdapter adapter;
    private String userID;
    /**
     * Id of the current device. It is read from shared preferences at start, replaced when the
     * user picks another device, sent as devId by the daily fetch, and matched against mDatas
     * entries.
     */
    private String mDevUids;
    /**
     * These connection fields are copied from the chosen device on each device-list click.
     */
    private String lastConnectUserId;
    private String lastConnectUserName;
    private String lastConnectTimeStamp;
    private String mRelayServerIpAddr;
    private String mRelayServerPort;
    /**
     * Read in onStart; the value "1" makes both interaction icons use their marked drawables.
     */
    private String hasLeaveMsg;
    private boolean isCliented;
    private boolean isNoVoice = false;
    private SceneSocketService socketService;
    private XmPlayerManager mPlayerManager;
    /**
     * Current device; null until the user picks one or showDevPopu finds the entry whose id equals
     * mDevUids.
     */
    private DeviceModel devicemodel = null;
    private SceneDevicelistAdapter popuAdapter;

    /**
     * Page number for the daily fetch. It starts at 1, rises with each refresh on that tab, and is
     * reset to 0 when a page comes back short, so the next refresh asks for page 1 again.
     */
    private int index = 1;
    /**
     * Backing list of the grid adapter, shared by both tabs; each fetch clears it before
     * refilling.
     */
    private ArrayList<VideoInfo> datalist = new ArrayList<>();
    /**
     * Devices shown in the popup list, filled by initDev.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene_video;
    }

    @Override
    public void initView() {
        super.initView();
        db = x.getDb(AppApplication.daoConfig);
        // The stored username is sent as user_id in every request made here.
        userID = SharedPrefereceHelper.getString("username", "");
        mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
        mPlayerManager = XmPlayerManager.getInstance(getActivity());
        socketService = SceneSocketService.getIntstance(getActivity());
        // Two columns laid out vertically, staggered by item height.
        valreVexRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        valreVexRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewSceneListAdapter(getActivity(), datalist);
        valreVexRecycler.setAdapter(adapter);
        myAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_anim);
        // Created here rather than in the popup so initDev can notify it before any popup exists;
        // every device popup reuses this same adapter.
        popuAdapter = new SceneDevicelistAdapter(getActivity(), mDatas);

        imgRefresh.setAnimation(myAnimation1);
        // These buttons use onTouch instead of clicks so that press and release can start and stop
        // an action.
        RecordBtn.setOnTouchListener(this);
        sceneLeft.setOnTouchListener(this);
        sceneRight.setOnTouchListener(this);

        //默认点击  记忆库
        MemoryBank.setSelected(true);
        DailyRecommendation.setSelected(false);
        MemoryBank.setTextColor(getResources().getColor(R.color.white));
        DailyRecommendation.setTextColor(getResources().getColor(R.color.red));
        // Loads page "1" of the memory bank to match the tab selected above, then requests the
        // device list.
        initData("1");
        initDev();

        // Wires item clicks only after both adapters exist.
        OnItemClick();
    }

    /**
     * Sets the grid click to open the player, and the device-list click to switch the current
     * device and close the popup.
     */
    private void OnItemClick() {
        adapter.setOnlickLitener(new NewSceneListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(VideoInfo info, int pos) {
                // Opens the player with the tapped item and its position in the grid.
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("videoInfo", info);
                intent.putExtra("scenepos", pos);
                startActivity(intent);
            }
        });

        popuAdapter.setOnlickLitener(new SceneDevicelistAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(DeviceModel model) {
                isCliented = true;
                devicemodel = model;
                // The popup views are null if this runs before showDevPopu ever did, so each one
                // is checked.
                if (mDeviceName != null)
                    mDeviceName.setText(devicemodel.getIPC_name());
                if (mDeviceShare != null) {
                    // Only owners see the share entry; INVISIBLE here keeps its space, while
                    // showDevPopu uses GONE.
                    if ("1".equals(devicemodel.getIsOwner())) {
                        mDeviceShare.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceShare.setVisibility(View.INVISIBLE);
                    }
                }
                //重新连接设备
                DefaultDevice defaultDevice = new DefaultDevice();
                // Reinitialises the default device with the current user and the new device id
                // before the fields and preferences switch over.
                defaultDevice.init(getActivity(), userID, devicemodel.getIPC_id());
                mDevUids = devicemodel.getIPC_id();
                mRelayServerIpAddr = devicemodel.getRelayServerIpAddr();
                mRelayServerPort = devicemodel.getRelayServerPort();
                lastConnectUserId = devicemodel.getLastConnectUserId();
                lastConnectUserName = devicemodel.getLastConnectUserName();
                lastConnectTimeStamp = devicemodel.getLastConnectTimeStamp();
                // Persists the choice under the keys that initView reads ("dev_uid") and
                // showDevPopu reads ("dev_nickname", "isOwner").
                SharedPrefereceHelper.putString("dev_uid", devicemodel.getIPC_id());
                SharedPrefereceHelper.putString("view_pwd", devicemodel.getPwdForP2PConnect());
                SharedPrefereceHelper.putString("relayServerIpAddr", devicemodel.getRelayServerIpAddr());
                SharedPrefereceHelper.putString("relayServerPort", devicemodel.getRelayServerPort());
                SharedPrefereceHelper.putString("dev_nickname", devicemodel.getIPC_name());
                SharedPrefereceHelper.putString("videoScoreReference", devicemodel.getVideoScoreReference());
                SharedPrefereceHelper.putString("wxShairTitle", devicemodel.getWxShairTitle());
                SharedPrefereceHelper.putString("wxShairDesc", devicemodel.getWxShairDesc());
                SharedPrefereceHelper.putString("isOwner", devicemodel.getIsOwner());
                SharedPrefereceHelper.putString("devType", devicemodel.getDevType());
                SharedPrefereceHelper.putString("isAllowedRealTimeView", devicemodel.getIsAllowedRealTimeView());
                SharedPrefereceHelper.putString("voiceMessageTipType", devicemodel.getVoiceMessageTipType());
                // Redraws the device list after the selection changes.
                popuAdapter.notifyDataSetChanged();
                if (devicemodel.getIsAllowedRealTimeView().equals("0")) {
                }

                // Closes whichever popup window holds, normally the device popup that hosts this
                // list.
                if (window != null)
                    window.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reread on each start, so returning from another screen updates the interaction icon.
        hasLeaveMsg = SharedPrefereceHelper.getString("hasLeaveMsg", "");
        if (hasLeaveMsg.equals("1")) {
            machineInteraction.setImageResource(R.drawable.hudong_s);
        } else {
            machineInteraction.setImageResource(R.drawable.btn_hudong);
        }
    }


    /**
     * Requests up to four videos from the last 24 hours for the current device, with orderType
     * "1", at page index.
     */
    public void DailyRecommendationData() {
        imgRefresh.startAnimation(myAnimation1);
        //清空集合
        datalist.clear();
        // Empties the grid at once so items from the other tab are not shown while the request
        // runs.
        adapter.notifyDataSetChanged();
        long time = System.currentTimeMillis() / 1000;
        // The window is the last 24 hours in seconds; for example, now 1,000,000 gives a start of
        // 913,600.
        long startTime = time - 24 * 60 * 60;


        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", startTime + "");
        map.put("endTimeInSec", time + "");
        map.put("videoRequiredNum", "4");
        map.put("index", index + "");
        map.put("orderType", "1");
        map.put("devId", mDevUids);
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new com.jalnorio.utils.MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                // A late response that arrives after the user switched to the memory bank is
                // dropped, so it cannot overwrite that tab's list.
                if (!DailyRecommendation.isSelected()) {
                    return;
                }

                try {
                    // Cleared again because another fetch may have filled the list since this
                    // request began.
                    if (datalist.size() > 0) {
                        datalist.clear();
                    }
                    // An empty page hides the grid and shows the no-more notice; the tab and
                    // refresh clicks restore the grid.
                    if (array.length() == 0) {
                        valreVexRecycler.setVisibility(View.GONE);
                        NoMoreRecommendation.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        datalist.add(vi);
                    }
                    // A page shorter than the four requested ends the sequence: index becomes 0
                    // and the refresh handler's increment brings it back to 1. For example, page 3
                    // returning 2 items makes the next refresh ask for page 1.
                    if (array.length() < 4) {
                        index = 0;
                    }
                    adapter.notifyDataSetChanged();
                    imgRefresh.clearAnimation();

                } catch (Exception e) {
                    adapter.notifyDataSetChanged();
                    imgRefresh.clearAnimation();
                }

            }
        });
    }


    /**
     * Requests up to four memory-bank videos from second 0 to now, with orderType "3". The
     * parameter shadows the index field, so this fetch never touches the daily page counter.
     */
    public void initData(String index) {
        imgRefresh.startAnimation(myAnimation1);
        //清空集合
        datalist.clear();
        adapter.notifyDataSetChanged();

        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", 0 + "");
        map.put("endTimeInSec", time + "");
        map.put("videoRequiredNum", "4");
        map.put("index", index);
        map.put("orderType", "3");
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new com.jalnorio.utils.MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                // Drops the response if the user has since moved to the daily tab.
                if (!MemoryBank.isSelected()) {
                    return;
                }

                try {
                    if (datalist.size() > 0) {
                        datalist.clear();
                    }
                    // Unlike the daily fetch, an empty array here leaves an empty grid with no
                    // notice.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        datalist.add(vi);
                    }
                    adapter.notifyDataSetChanged();
                    imgRefresh.clearAnimation();

                } catch (Exception e) {
                    adapter.notifyDataSetChanged();
                    imgRefresh.clearAnimation();
                }

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields and the click handler to the inflated root view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Only ids that match a case in the switch below do anything; any other id passes through with
     * no effect.
     */
    @OnClick({2131297135, 2131297139, 2131297131, 2131296874, 2131296278, 2131296270, 2131296946})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.DailyRecommendation:
                //日常推荐
                MemoryBank.setSelected(false);
                DailyRecommendation.setSelected(true);
                DailyRecommendation.setTextColor(getResources().getColor(R.color.white));
                MemoryBank.setTextColor(getResources().getColor(R.color.red));
                // Restores the grid in case an earlier empty daily page hid it.
                if (valreVexRecycler.getVisibility() == View.GONE) {
                    valreVexRecycler.setVisibility(View.VISIBLE);
                    NoMoreRecommendation.setVisibility(View.GONE);
                }
                // Uses the current index, so switching tabs does not advance the page.
                DailyRecommendationData();
                break;
            case R.id.MemoryBank:
                //记忆库
                MemoryBank.setSelected(true);
                DailyRecommendation.setSelected(false);
                MemoryBank.setTextColor(getResources().getColor(R.color.white));
                DailyRecommendation.setTextColor(getResources().getColor(R.color.red));
                if (valreVexRecycler.getVisibility() == View.GONE) {
                    valreVexRecycler.setVisibility(View.VISIBLE);
                    NoMoreRecommendation.setVisibility(View.GONE);
                }
                // Always reloads page 1 of the memory bank.
                initData("1");
                break;

            case R.id.linear_refresh:
                imgRefresh.startAnimation(myAnimation1);
                if (valreVexRecycler.getVisibility() == View.GONE) {
                    valreVexRecycler.setVisibility(View.VISIBLE);
                    NoMoreRecommendation.setVisibility(View.GONE);
                }
                if (MemoryBank.isSelected()) {
                    initData("1");
                } else if (DailyRecommendation.isSelected()) {
                    // Advances the daily page before fetching; after a short page reset index to
                    // 0, this yields page 1.
                    index++;
                    DailyRecommendationData();
                }

                break;
            case R.id.machine_interaction:
                showInteractionPopu();
                break;
            case R.id.scene_more_setting:
                // Marked selected while the popup is open; the popup's dismiss listener clears it.
                sceneMoreSetting.setSelected(true);
                showDevPopu();
                break;
        }
    }

    /**
     * Splits each touch into a start phase on press and a stop phase on release or cancel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.Record_btn:
                        // Logs the action with type "4" before recording starts.
                        UserOptRecord("4");
                        // Pauses the audio player so its sound does not overlap the recording.
                        if (mPlayerManager.isPlaying()) {
                            mPlayerManager.pause();
                        }
                        // When the socket service's voice flag is not 1, turns track playback on
                        // and records that in isNoVoice.
                        if (socketService.getisvoice() != 1) {
                            isNoVoice = true;
                            socketService.TrackPlay(true);
                        }
                        //开启录音
                        RecordBtn.setBackgroundResource(R.drawable.scene_speak_press);
                        socketService.startRecord();
                        break;
                    case R.id.scene_left:
                        // Starts panning left with command 7 and value 20; the release branch
                        // below sends 7 with zeros to stop.
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_LEFT, 20);
                        UserOptRecord("5");
                        break;
                    case R.id.scene_right:
                        socketService.ControlDevice(7, TurnTouff2dodel.AVIOCTRL_PTZ_RIGHT, 20);
                        UserOptRecord("6");
                        break;
                }
                // Returning true on press keeps the rest of the gesture coming to this listener,
                // so the release reaches the stop code.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                break;
            // Only a release or a cancel goes on to the code below. Any other action is consumed
            // here with no effect.
            default:
                return true;
        }
        switch (v.getId()) {
            case R.id.Record_btn:

                // On release of the record button, posts the startOrientation event, restores the
                // normal background, and stops recording.
                BusEven.getInstance().post("startOrientation");
                //关闭录音
                RecordBtn.setBackgroundResource(R.drawable.scene_speak_normal);
                socketService.closeRecord();
                break;
            // These ids end the gesture without sending any device command.
            case R.id.scene_up_dowm:
            case R.id.scene_left_right:

                break;
            default:
                // Every other view, here the pan buttons, sends command 7 with zeros on release to
                // stop motion.
                if (socketService != null) {
                    socketService.ControlDevice(7, 0, 0);//控制停止
                }
                break;
        }
        return true;
    }


    /**
     * Reports one user action of the given type; the callback overrides nothing, so the response
     * gets only MyCallBack's default handling.
     */
    private void UserOptRecord(String optType) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        data.put("optType", optType);
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.UserOptRecord, new com.jalnorio.utils.MyCallBack(getActivity()) {
        });
    }

    /**
     * Loads the user's devices into mDatas for the popup list, skipping any whose devType is "99".
     */
    protected void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.GetUserDevList, new com.jalnorio.utils.MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // Cleared inside the callback so a repeat call replaces the list rather than
                    // appending to it.
                    mDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                        if (!model.getDevType().equals("99")) {
                            // Refreshes the stored real-time-view flag for the device currently in
                            // use.
                            if (model.getIPC_id().equals(mDevUids)) {
                                SharedPrefereceHelper.putString("isAllowedRealTimeView", model.getIsAllowedRealTimeView());
                            }
                            mDatas.add(model);
                        }
                    }
                    //设置数据
                    popuAdapter.notifyDataSetChanged();
                } catch (JSONException e) {

                }
            }
        });
    }


    /**
     * Builds a new device popup on each call, centred over the settings button. It holds the
     * device list, owner actions, device switching and five volume choices.
     */
    public void showDevPopu() {
        // Sends sound command 0, 40 when the popup opens; the volume buttons send 39 with their
        // own level.
        socketService.SceneSounds(0, 40);
        String mDevNickName = SharedPrefereceHelper.getString("dev_nickname", "");
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.scene_more_setting, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background so only the layout shows; together with focus and
        // outside-touch it lets a tap outside close the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(sceneMoreSetting, Gravity.CENTER, 0, 0);

        RecyclerView mRecyclerView = (RecyclerView) inflate.findViewById(R.id.scene_device_recycler);
        // Stored in fields so the device-list click can update the name and share entry of the
        // open popup.
        mDeviceName = (TextView) inflate.findViewById(R.id.device_name);
        mDeviceShare = (TextView) inflate.findViewById(R.id.device_share);
        TextView mInvitefamily = (TextView) inflate.findViewById(R.id.invite_family);
        TextView mDeviceSetting = (TextView) inflate.findViewById(R.id.device_setting);
        TextView mResetWifi = (TextView) inflate.findViewById(R.id.reset_wifi);
        mSound1 = (ImageView) inflate.findViewById(R.id.sound1);
        mSound2 = (ImageView) inflate.findViewById(R.id.sound2);
        mSound3 = (ImageView) inflate.findViewById(R.id.sound3);
        mSound4 = (ImageView) inflate.findViewById(R.id.sound4);
        mSound5 = (ImageView) inflate.findViewById(R.id.sound5);
        final LinearLayout mDeviceSettingLinear = (LinearLayout) inflate.findViewById(R.id.device_setting_linear);
        final LinearLayout mDeviceLinear = (LinearLayout) inflate.findViewById(R.id.device_linear);
        TextView mDeviceAdd = (TextView) inflate.findViewById(R.id.device_add);
        final TextView mAnotherDev = (TextView) inflate.findViewById(R.id.another_dev);

        String isOwner = SharedPrefereceHelper.getString("isOwner", "");
        mDeviceName.setText(mDevNickName);
        mDeviceName.setSelected(true);
        if ("1".equals(isOwner)) {
            mDeviceShare.setVisibility(View.VISIBLE);
        } else {
            mDeviceShare.setVisibility(View.GONE);
        }
        // With only one device there is no other to switch to, so the entry is relabelled as
        // adding a device and its click opens device setup instead.
        if (mDatas.size() == 1) {
            mAnotherDev.setText("添加设备");
        }


        if (null != popuAdapter) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(popuAdapter);
        }

        // Resolves the current device from mDatas by id when none was picked, keeping the last
        // match. If the device list has not arrived yet, devicemodel stays null and the manage and
        // share handlers do nothing.
        if (devicemodel == null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                DeviceModel model = mDatas.get(i);
                if (model.getIPC_id().equals(mDevUids)) {
                    devicemodel = model;
                }
            }
        }

        mResetWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeviceSettingActivity2.class);
                intent.putExtra("NewscenePageFragment", "1");
                startActivity(intent);
            }
        });

        mDeviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.isShown()) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        //邀请家人
        mInvitefamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InviteFamilyActivity.class));
                window.dismiss();
            }
        });
        //设备管理
        mDeviceSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a resolved device for its id and connection password.
                if (devicemodel == null) {
                    return;
                }
                Intent intent3 = new Intent(getActivity(), FamilyNameListActivity.class);
                intent3.putExtra("DivID", devicemodel.getIPC_id());
                intent3.putExtra("Div_name", SharedPrefereceHelper.getString("dev_nickname", ""));
                intent3.putExtra("Div_pwd", devicemodel.getPwdForP2PConnect());
                startActivity(intent3);
                window.dismiss();
            }
        });
        //设备授权
        mDeviceShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a resolved device for its id.
                if (devicemodel == null) {
                    return;
                }
                Intent intent1 = new Intent(getActivity(), ImpowerDevActivity.class);
                intent1.putExtra("dev_uid", devicemodel.getIPC_id());
                intent1.putExtra("devName", SharedPrefereceHelper.getString("dev_nickname", ""));
                startActivity(intent1);
                window.dismiss();
            }
        });

        //另一台设备
        mAnotherDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDatas.size() == 1) {
                    Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                    startActivity(intent);
                } else if (!mAnotherDev.isSelected()) {
                    mDeviceLinear.setVisibility(View.VISIBLE);
                    mDeviceSettingLinear.setVisibility(View.GONE);
                    mAnotherDev.setSelected(true);
                    mDeviceName.setSelected(false);
                }
            }
        });
        // Switches back to the settings panel when the name entry is not already selected.
        mDeviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDeviceName.isSelected()) {
                    mDeviceLinear.setVisibility(View.GONE);
                    mDeviceSettingLinear.setVisibility(View.VISIBLE);
                    mAnotherDev.setSelected(false);
                    mDeviceName.setSelected(true);
                }

            }
        });
        //添加设备
        mDeviceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                startActivity(intent);
            }
        });

        // Clears the settings button's selected state however the popup closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sceneMoreSetting.setSelected(false);
            }
        });

        // Each volume button sends its level, 1 to 5, with code 39, and marks only itself
        // selected.
        mSound1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socketService.SceneSounds(1, 39);
                SoundVolumeSelected(true, false, false, false, false);
            }
        });
        mSound2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socketService.SceneSounds(2, 39);
                SoundVolumeSelected(false, true, false, false, false);
            }
        });
        mSound3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socketService.SceneSounds(3, 39);
                SoundVolumeSelected(false, false, true, false, false);
            }
        });
        mSound4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socketService.SceneSounds(4, 39);
                SoundVolumeSelected(false, false, false, true, false);
            }
        });
        mSound5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socketService.SceneSounds(5, 39);
                SoundVolumeSelected(false, false, false, false, true);
            }
        });

    }

    /**
     * Shows a new interaction popup below the interaction button, 10 pixels down, with a play
     * entry and a leave-message entry.
     */
    public void showInteractionPopu() {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.interaction_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(machineInteraction, 0, 10);

        TextView mPlayWithIt = (TextView) inflate.findViewById(R.id.play_with_it);
        LinearLayout mLeaveMessage = (LinearLayout) inflate.findViewById(R.id.leave_message);
        ImageView mImgLeaveMsg = (ImageView) inflate.findViewById(R.id.img_leave_msg);
        // Uses the hasLeaveMsg value read in onStart to pick the message icon.
        if (hasLeaveMsg.equals("1")) {
            mImgLeaveMsg.setImageResource(R.drawable.liuyan_s);
        } else {
            mImgLeaveMsg.setImageResource(R.drawable.btn_liuyan);
        }

        mPlayWithIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the GoneLinear event on the bus and closes the popup.
                BusEven.getInstance().post("GoneLinear");
                window.dismiss();
            }
        });
        mLeaveMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
                // Opening the messages resets both icons to their plain drawables; the stored
                // hasLeaveMsg value is left as is and is read again on the next onStart.
                mImgLeaveMsg.setImageResource(R.drawable.btn_liuyan);
                machineInteraction.setImageResource(R.drawable.btn_hudong);
                window.dismiss();
            }
        });

    }


    /**
     * Applies the five flags to the volume views; does nothing before showDevPopu has created
     * them.
     */
    private void SoundVolumeSelected(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5) {
        if ((mSound1 != null) && (mSound2 != null) && (mSound3 != null) && (mSound4 != null) && (mSound5 != null)) {
            mSound1.setSelected(s1);
            mSound2.setSelected(s2);
            mSound3.setSelected(s3);
            mSound4.setSelected(s4);
            mSound5.setSelected(s5);

        }
    }

}
