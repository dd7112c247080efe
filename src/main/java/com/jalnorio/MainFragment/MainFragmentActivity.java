/*
 * Runs the app's main screen: a bottom bar of four image buttons, each showing one fragment in a
 * shared container, along with setup of the audio SDK, the audio player and the event bus.
 * onCreate binds the views, reads startup extras and preferences, builds the fragments and may
 * then jump to a tab named by the To_Fragment extra. Tab taps go through onClick, which checks
 * currentIndex, and then switchContent. switchContent posts camera, video and audio stop or start
 * strings on the bus, then hides the old fragment and adds or shows the new one. String events
 * received on the same bus toggle the bottom bar, the red dot and the scene tab.
 */
package com.jalnorio.MainFragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.DalmeLix.DalmeLix;
import com.Tools.SystemBarTint.SystemBarTintManager;
import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.UserInfoModel;
import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.mine.UserFragment;
import com.jalnorio.twicedeveloper.news.NewsFragment;
import com.jalnorio.twicedeveloper.report.ReportFragment;
import com.jalnorio.twicedeveloper.servicecenter.ServiceCenterFragment;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.WeakHashMap;

public class MainFragmentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mRbAudio, mRbMemory, mRbScene, mRbMy;
    private Fragment sceneFragment, memoryFragment, mUserFragment, mReportFragment, mNewsFragment, audioplayFragment, mServiceCenterFragment, mineFragment;
    private View mFullScreen;
    /**
     * Fragment now showing. It starts as an empty Fragment that is never added, so the first
     * switchContent call only hides it.
     */
    private Fragment mContent;
    private FragmentTransaction transaction;
    private FrameLayout fragment_container;
    private View currentButton;
    /**
     * Selected tab: 0 is scene (shows mReportFragment), 1 is memory (mNewsFragment), 2 is audio
     * (mServiceCenterFragment) and 3 is my (mUserFragment). It starts at 0 to match the scene
     * button selected in initView, so a first tap on scene does nothing.
     */
    private int currentIndex = 0;
    private String mAppSecret = "YOUR_APP_SECRET";
    private CommonRequest mXimalaya;
    private XmPlayerManager mPlayerManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    private SensorManager sensorManager;
    private ImageView mRedPoint;
    private String familyCircleMessage, showFieldMessage, devCloudStorageAlarm;
    private AlertDialog m_alertdialog;
    /**
     * Launch type from the intent. The value realTimeCall is acted on once, the next time
     * mReportFragment is switched to, and then cleared.
     */
    private String type;
    private HttpUtil3 util3;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: addFragment adds them again below.
        super.onCreate(null);
        setContentView(R.layout.scene_fragment);
        ButterKnife.bind(this);
        setTrans();
        type = getIntent().getStringExtra("type");
        Log.e("MainFragment", "oncreate");
        // Resets the full-screen flag that onKeyDown reads; "0" means not full screen, so back
        // opens the exit dialog.
        SharedPrefereceHelper.putString("JCVideoFullType", "0");
        familyCircleMessage = SharedPrefereceHelper.getString("familyCircleMessage", "");
        showFieldMessage = SharedPrefereceHelper.getString("showFieldMessage", "");
        devCloudStorageAlarm = SharedPrefereceHelper.getString("devCloudStorageAlarm", "");
        SharedPreferences sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit writes the flag to disk before returning, unlike apply.
        sp.edit().putBoolean("isFirstLaunch", false).commit();
        SharedPrefereceHelper.putString("audioName", "");
        XmPlayerConfig.getInstance(this).usePreventHijack(true);
        XmPlayerConfig.getInstance(this).setBreakpointResume(false);
        mXimalaya = CommonRequest.getInstanse();
        mXimalaya.init(getApplicationContext(), mAppSecret);
        mPlayerManager = XmPlayerManager.getInstance(this);
        mPlayerManager.init();
        AppApplication.getInstance().addActivity(this);
        BusEven.getInstance().register(this);
        // initView must run before addFragment, because addFragment calls setButton on mRbScene,
        // which initView looks up.
        initView();
        addFragment();
        getUserBaseInfo();
        // Routing by extra runs after addFragment so that onClick has its fragments; any other
        // value, or none, stays on the scene tab.
        String toFragment = getIntent().getStringExtra("To_Fragment");
        if ("mUserFragment".equals(toFragment)) {
            onClick(mRbMy);
        } else if ("MemoryViewPager".equals(toFragment)) {
            onClick(mRbMemory);
            // The commit queued by onClick is normally run later on the main thread; this runs it
            // now.
            getSupportFragmentManager().executePendingTransactions();
            // This is posted after the switch to the memory tab has been carried out.
            BusEvenData data = new BusEvenData();
            data.setContent("pushRefresh");
            data.setIsdoing(false);
            BusEven.getInstance().post(data);
        } else if ("DalmeLix".equals(toFragment)) {
            // The started activity opens on top, while this one keeps the scene tab beneath it.
            startActivity(new Intent(this, DalmeLix.class));
        }
    }

    /**
     * Makes the status bar translucent on API 19 and later and tints it transparent.
     */
    protected void setTrans() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent-status bit, and AND with its complement clears only that
        // bit, so other window flags stay as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Requests the profile with the stored username as user_id. On success it parses the JSON into
     * UserInfoModel and copies its fields into shared preferences under the keys shown.
     */
    public void getUserBaseInfo() {

        util3 = new HttpUtil3();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", SharedPrefereceHelper.getString("username", ""));

        util3.HttpUtil3(map,
                Global.Get_UserBaseInfo_URl,
                new MyCallBack(this) {
                    @Override
                    public void OnSuccess(String s) {
                        super.OnSuccess(s);
                        UserInfoModel model = new Gson().fromJson(s, UserInfoModel.class);
                        SharedPrefereceHelper.putString("user_name", model.getUser_name());
                        SharedPrefereceHelper.putString("headimgurl", model.getHeadimgurl());
                        SharedPrefereceHelper.putString("sex", model.getSex());
                        SharedPrefereceHelper.putString("userType", model.getUserType());
                        SharedPrefereceHelper.putString("country", model.getCountry());
                        SharedPrefereceHelper.putString("province", model.getProvince());
                        SharedPrefereceHelper.putString("city", model.getCity());
                        SharedPrefereceHelper.putString("shippingAddress", model.getShippingAddress());
                        SharedPrefereceHelper.putString("loveHeartValue", model.getLoveHeartValue());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops string events from reaching this finished activity.
        BusEven.getInstance().unregister(this);
        transaction.remove(memoryFragment);
        transaction.remove(sceneFragment);
        transaction.remove(mUserFragment);
        transaction.remove(mReportFragment);
    }

    /**
     * Builds each tab fragment once and shows mReportFragment with the scene button disabled,
     * which matches currentIndex 0 and the selection set in initView.
     */
    private void addFragment() {
        sceneFragment = new NewScenePageFragment();
        audioplayFragment = new AudioPlayFragment();
        memoryFragment = new NewMemoryFragment();
        mNewsFragment = new NewsFragment();
        mReportFragment = new ReportFragment();
        mServiceCenterFragment = new ServiceCenterFragment();
        mineFragment = new MineFragment();
        mUserFragment = new UserFragment();
        mContent = new Fragment();
        getIntent().getStringExtra("To_Fragment");
        switchContent(mContent, mReportFragment);
        setButton(mRbScene);
    }

    private void initView() {
        mRbAudio = (ImageView) findViewById(R.id.rb_audio);
        mRbScene = (ImageView) findViewById(R.id.rb_scene);
        mRbMemory = (ImageView) findViewById(R.id.rb_memory);
        mRbMy = (ImageView) findViewById(R.id.rb_my);
        mFullScreen = findViewById(R.id.fullscreen);
        mRedPoint = (ImageView) findViewById(R.id.red_point);
        mRbScene.setOnClickListener(this);
        mRbMemory.setOnClickListener(this);
        mRbMy.setOnClickListener(this);
        mRbAudio.setOnClickListener(this);
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        mRbMemory.setSelected(false);
        mRbScene.setSelected(true);
        mRbMy.setSelected(false);
        mRbAudio.setSelected(false);
        // The red dot shows when any of the three message flags read in onCreate equals "1"; empty
        // or other values hide it.
        if ("1".equals(familyCircleMessage) || "1".equals(showFieldMessage) || "1".equals(devCloudStorageAlarm)) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Each case acts only when its tab is not already current: it updates the four selected
     * states, switches the fragment and disables the tapped button. For example, tapping rb_my on
     * tab 0 sets the index to 3 and calls switchContent(mReportFragment, mUserFragment).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_scene:
                if (currentIndex != 0) {
                    currentIndex = 0;
                    mRbMemory.setSelected(false);
                    mRbScene.setSelected(true);
                    mRbMy.setSelected(false);
                    mRbAudio.setSelected(false);
                    switchContent(mContent, mReportFragment);
                    setButton(mRbScene);
                }
                break;
            case R.id.rb_audio:
                if (currentIndex != 2) {
                    currentIndex = 2;
                    mRbAudio.setSelected(true);
                    mRbMemory.setSelected(false);
                    mRbScene.setSelected(false);
                    mRbMy.setSelected(false);
                    switchContent(mContent, mServiceCenterFragment);
                    setButton(mRbAudio);
                }
                break;


            case R.id.rb_memory:
                if (currentIndex != 1) {
                    currentIndex = 1;
                    mRbMemory.setSelected(true);
                    mRbScene.setSelected(false);
                    mRbMy.setSelected(false);
                    mRbAudio.setSelected(false);
                    switchContent(mContent, mNewsFragment);
                    setButton(mRbMemory);
                }
                break;
            case R.id.rb_my:
                if (currentIndex != 3) {
                    currentIndex = 3;
                    mRbMemory.setSelected(false);
                    mRbScene.setSelected(false);
                    mRbMy.setSelected(true);
                    mRbAudio.setSelected(false);
                    switchContent(mContent, mUserFragment);
                    setButton(mRbMy);
                }
                break;

        }
    }

    //切换fragment
    public void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing. Otherwise the posted events tell
        // the outgoing fragment to stop, and for mReportFragment the camera to start. For example,
        // going from mNewsFragment to mReportFragment posts StopVideo and then StartCamera.
        if (to != mContent) {
            if (to != sceneFragment) {
            }

            if (mContent == mNewsFragment) {
                BusEven.getInstance().post("StopVideo");
            }
            if (mContent == sceneFragment) {
                BusEven.getInstance().post("StopCamera");
            }
            if (mContent == mServiceCenterFragment) {
                BusEven.getInstance().post("StopAudio");
            }
            // StartCamera is posted only when coming from one of the three other tab fragments;
            // every other target gets StopCamera instead.
            if (to == mReportFragment) {
                if (from == mNewsFragment || from == mUserFragment || from == mServiceCenterFragment) {
                    BusEven.getInstance().post("StartCamera");
                }
                // Clearing type means PlayNoVoice is posted only once per launch intent.
                if ("realTimeCall".equals(type)) {
                    BusEven.getInstance().post("PlayNoVoice");
                    type = "";
                }
            } else {
                BusEven.getInstance().post("StopCamera");
            }
            // mContent is set before the transaction, so later calls compare against the new
            // fragment.
            mContent = to;
            transaction = getSupportFragmentManager().beginTransaction();
            FragmentManager fm = getSupportFragmentManager();
            // Pops all back stack entries, starting from the first one inclusive.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // A fragment is added to the container on its first visit and only shown afterwards,
            // so it is kept while hidden. commitAllowingStateLoss lets the switch go ahead even
            // after the activity state has been saved.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_container, to)
                        .commitAllowingStateLoss();
            } else {

                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Disables the tapped button so repeated taps on it do nothing. The previous button is
     * re-enabled unless it is the same view.
     */
    private void setButton(View v) {
        if ((currentButton != null) && currentButton.getId() != v.getId())
            currentButton.setEnabled(true);
        v.setEnabled(false);
        currentButton = v;
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first; the activity acts on it only when the player does
        // not.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("MainFragment", "onStart");
        // The scene button starts selected, so this posts StartCamera on the first start and again
        // whenever the activity restarts while it is still selected.
        if (mRbScene.isSelected()) {
            BusEven.getInstance().post("StartCamera");
        }
    }

    /**
     * Copies device, connection and share text from a push intent into preferences under fixed
     * keys; any missing extra is read as null.
     */
    public void getPushInfo(Intent intent) {
        SharedPrefereceHelper.putString("dev_uid", intent.getStringExtra("devId"));
        SharedPrefereceHelper.putString("dev_nickname", intent.getStringExtra("devName"));
        SharedPrefereceHelper.putString("view_pwd", intent.getStringExtra("pwdForP2PConnect"));
        SharedPrefereceHelper.putString("relayServerIpAddr", intent.getStringExtra("relayServerIpAddr"));
        SharedPrefereceHelper.putString("relayServerPort", intent.getStringExtra("relayServerPort"));
        SharedPrefereceHelper.putString("intelligentInteractionIpAddr", intent.getStringExtra("intelligentInteractionIpAddr"));
        SharedPrefereceHelper.putString("intelligentInteractionPort", intent.getStringExtra("intelligentInteractionPort"));
        SharedPrefereceHelper.putString("lastConnectUserId", intent.getStringExtra("lastConnectUserId"));
        SharedPrefereceHelper.putString("lastConnectUserName", intent.getStringExtra("lastConnectUserName"));
        SharedPrefereceHelper.putString("lastConnectTimeStamp", intent.getStringExtra("lastConnectTimeStamp"));
        SharedPrefereceHelper.putString("videoScoreReference", intent.getStringExtra("videoScoreReference"));

        //微信分享所用字符
        SharedPrefereceHelper.putString("wxShairTitle", intent.getStringExtra("wxShairTitle"));
        SharedPrefereceHelper.putString("wxShairDesc", intent.getStringExtra("wxShairDesc"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. With the full-screen flag at "0", an exit confirmation
        // appears; with "1", the video player handles it; any other value does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("0".equals(SharedPrefereceHelper.getString("JCVideoFullType", ""))) {
                m_alertdialog = new AlertDialog.Builder(this)
                        .setMessage("是否退出？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Listeners get OutActivity before the application exit runs and
                                // this activity finishes.
                                BusEven.getInstance().post("OutActivity");
                                AppApplication.getInstance().applicationExit();
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                m_alertdialog.dismiss();
                            }
                        })
                        .create();
                m_alertdialog.show();
            } else if ("1".equals(SharedPrefereceHelper.getString("JCVideoFullType", ""))) {
                JCVideoPlayer.backPress();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Sends the task to the background without finishing it; with false this works only
            // when this activity is the root of its task.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen resets the full-screen flag and releases all videos, so the next back
        // press opens the exit dialog.
        SharedPrefereceHelper.putString("JCVideoFullType", "0");
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Otto delivers each posted String here; the value picks the action, and unknown strings are
     * ignored.
     */
    @Subscribe
    public void BusEven(String data) {
        // devShair restarts the camera on tab 0 and asks for device sharing on tab 1; other tabs
        // ignore it.
        if (data.equals("devShair")) {
            try {
                if (currentIndex == 0) {
                    BusEven.getInstance().post("StartCamera");
                } else if (currentIndex == 1) {
                    BusEven.getInstance().post("Shair_devices");
                }
            } catch (IllegalStateException e) {

            } catch (Exception e) {

            }
        } else if (data.equals("showLinear")) {
            llBottom.setVisibility(View.VISIBLE);
        } else if (data.equals("GoneLinear")) {
            llBottom.setVisibility(View.GONE);
        } else if (data.equals("familyshowLinear")) {
            // The family variants depend on the tab: the bar is shown on any tab but 2, and hidden
            // only on tab 1.
            if (currentIndex != 2) {
                llBottom.setVisibility(View.VISIBLE);
            }
        } else if (data.equals("familyGoneLinear")) {
            if (currentIndex == 1) {
                llBottom.setVisibility(View.GONE);
            }
        } else if (data.equals("familyCircleMessage") || data.equals("showFieldMessage") || data.equals("devCloudStorageAlarm")) {
            // The flags are reread on each message event, so the dot shows whenever any of the
            // three is currently "1".
            familyCircleMessage = SharedPrefereceHelper.getString("familyCircleMessage", "");
            showFieldMessage = SharedPrefereceHelper.getString("showFieldMessage", "");
            devCloudStorageAlarm = SharedPrefereceHelper.getString("devCloudStorageAlarm", "");
            if ("1".equals(familyCircleMessage) || "1".equals(showFieldMessage) || "1".equals(devCloudStorageAlarm)) {
                mRedPoint.setVisibility(View.VISIBLE);
            } else {
                mRedPoint.setVisibility(View.GONE);
            }
        } else if (data.equals("userDevInterAct")) {
            // From another tab, onClick goes through switchContent, which posts StartCamera
            // because the outgoing fragment is one of the other three. For example, from tab 3 it
            // switches from mUserFragment.
            if (currentIndex!=0){
                onClick(mRbScene);
            }else {
                BusEven.getInstance().post("StartCamera");
            }

        }
    }
}
