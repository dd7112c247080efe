/*
 * Hosts a NewScenePageFragment on the video-center screen, with a toolbar that can open a device
 * settings dialog. The settings menu item only asks the presenter for the current volume. When
 * setVoice later receives it, the dialog is built with a VoiceControlView and one
 * OnSettingListener for every row. The listener sends volume steps to the presenter and forwards
 * any other row to the fragment as a type code. The fragment is kept in a static field that init
 * sets, OnSettingListener reads and onDestroy clears. Rotation switches between fragments tagged
 * "ver" and "hor" by hiding one and showing the other.
 */
package com.jalnorio.twicedeveloper.videocenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnorio.MainFragment.NewScenePageFragment;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.videocenter.contract.VideoCenterContract;
import com.jalnorio.twicedeveloper.videocenter.presenter.VideoCenterPresenter;
import com.jalnorio.ui.BaseDialogFragment;
import com.jalnorio.utils.SharedPrefereceHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoCenterActivity extends BaseOtherActivity implements Toolbar.OnMenuItemClickListener, VideoCenterContract.View {

    private boolean isReadState = false;
    private VideoCenterPresenter mPresenter;
    private VoiceControlView mVoiceControlView;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    private String robotName;
    /**
     * 设置弹窗中各项对应的类型
     */
    public static final int VIDEO_ROBOT_SETTTING = 1;
    public static final int VIDEO_ROBOT_INVITED = 2;
    public static final int VIDEO_ROBOT_SHARE = 3;
    public static final int VIDEO_ROBOT_WIFI = 4;

    /**
     * getType returns 0 for any view id outside its switch, a value none of these codes use. Codes
     * 5 and 6 come from the add-device row and the device-name row.
     */
    public static final int VIDEO_ROBOT_NEW_DEVICE = 5;
    public static final int VIDEO_ROBOT_REFRESH = 6;
    /**
     * Static so that the static nested OnSettingListener can reach the fragment without holding
     * the activity. It is null before init and after onDestroy, which is why every use checks it
     * first.
     */
    public static NewScenePageFragment mNewScenePageFragment;

    @Override
    public int setLayout() {
        return R.layout.activity_video_center;
    }

    /**
     * Also called after the portrait layout is set again in onConfigurationChanged, so the new
     * toolbar gets its listener, colours and icon again.
     */
    @Override
    public void initToolbar() {
        setToolbar("视频中心");
        mToolbar.setOnMenuItemClickListener(this);
        mToolbar.setBackgroundColor(Color.WHITE);
        mTvToolbarTitle.setTextColor(Color.parseColor("#232326"));
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        mToolbar.setNavigationIcon(R.drawable.ic_home_back);
    }

    @Override
    public void init() {
        mPresenter = new VideoCenterPresenter(this);
        mNewScenePageFragment = NewScenePageFragment.newInstant(true);
        // The tag "ver" is what onConfigurationChanged later uses to find this fragment as the
        // portrait one.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mNewScenePageFragment, "ver").commit();
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            // Does not open the dialog itself. The dialog appears only when the presenter delivers
            // the volume through setVoice.
            mPresenter.getVoice();
        }else if (item.getItemId() == R.id.menu){
            if (mNewScenePageFragment != null){
                mNewScenePageFragment.changeSeeState(true);
            }
        }
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_center, menu);
        return super.onCreateOptionsMenu(menu);
}
    /**
     * voice is the one-based volume from the server, shown as the bar's starting step. The
     * VoiceControlView is stored in a field so onSucceedVoice can move the bar while the dialog is
     * open.
     */
    private void showRobotsetting(final int voice) {
        new BaseDialogFragment.Builder()
        .setLayout(R.layout.dialog_report_setting)
        .setAnimationType(2)
        .setDialogListener(new BaseDialogFragment.Builder.OnDialogLister() {
            @Override
            public void onDialogActionlistener(final View view, Bundle bundle, DialogFragment fragment) {
                mVoiceControlView = (VoiceControlView) view.findViewById(R.id.voice_control);
                mVoiceControlView.setCurrentVoice(voice);
                // A single listener serves all eight clickable views and tells them apart by view
                // id.
                OnSettingListener onSettingListener = new OnSettingListener(fragment, mVoiceControlView, mPresenter);
                TextView viewById = (TextView) view.findViewById(R.id.tv_refresh_robot);
                // The device row shows the stored nickname, or a fixed fallback text when none has
                // been saved.
                String devname = SharedPrefereceHelper.getString("dev_nickname", "设备");
                viewById.setText(devname);
                view.findViewById(R.id.iv_voice_reduce).setOnClickListener(onSettingListener);
                viewById.setOnClickListener(onSettingListener);
                view.findViewById(R.id.iv_voice_add).setOnClickListener(onSettingListener);
                view.findViewById(R.id.tv_robot_setting).setOnClickListener(onSettingListener);
                view.findViewById(R.id.tv_robot_wifi).setOnClickListener(onSettingListener);
                view.findViewById(R.id.tv_robot_share).setOnClickListener(onSettingListener);
                view.findViewById(R.id.tv_robot_invited).setOnClickListener(onSettingListener);
                view.findViewById(R.id.tv_robot_add_new).setOnClickListener(onSettingListener);

            }
        })
        .setOnDismissListener(new BaseDialogFragment.Builder.OnDismissListener() {
            @Override
            public void onDisss() {
                // Dismissing the dialog by any route, including OnSettingListener's own dismiss,
                // calls stopGetVoice on the presenter.
                mPresenter.stopGetVoice();
            }
        }).setLocation(1)
        .build()
        .show(getSupportFragmentManager(), "");
    }

    @Override
    public void setVoice(DeviceVoiceInfo deviceVoiceInfo) {
        // When the info is null, no dialog is shown, so the settings click has no visible effect.
        if (deviceVoiceInfo != null) {
            int voiceValue = deviceVoiceInfo.getVoiceValue();
            showRobotsetting(voiceValue);
        }
    }

    @Override
    public void onSucceedVoice(int voice) {
        // The field stays null until a dialog has been built, so an earlier result is ignored.
        // Afterwards it points at the bar of the most recently built dialog.
        if (mVoiceControlView!=null){
            mVoiceControlView.setCurrentVoice(voice);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Fragment verFragment = getSupportFragmentManager().findFragmentByTag("ver");
        Fragment horFragment = getSupportFragmentManager().findFragmentByTag("hor");
        // Portrait sets the layout again, reapplies the toolbar and shows "ver", hiding "hor" if
        // one exists. Landscape also sets the layout again, then shows an existing "hor" fragment
        // or adds a new one by tag alone, without a container id, and hides "ver".
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setContentView(R.layout.activity_video_center);
            initToolbar();
            mTvToolbarTitle.setText("视频中心");
            if (horFragment != null)
                getSupportFragmentManager().beginTransaction().hide(horFragment).show(verFragment).commit();
        }else {
            setContentView(R.layout.activity_video_center);
            if (horFragment!=null){
                getSupportFragmentManager().beginTransaction().hide(verFragment).show(horFragment).commit();
            }else {
                NewScenePageFragment newScenePageFragment = NewScenePageFragment.newInstant(true);
                getSupportFragmentManager().beginTransaction().add(newScenePageFragment, "hor").hide(verFragment).commit();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground writes "0" under the JCVideoFullType key and releases every
        // player, so playback does not continue in the background.
        SharedPrefereceHelper.putString("JCVideoFullType", "0");
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The activity's normal back handling runs only when JCVideoPlayer.backPress returns
        // false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference, so any listener that fires later sees null and skips the
        // fragment call.
        mNewScenePageFragment = null;
    }

    @Override
    public void finish() {
        super.finish();
        // The counterpart of changeSeeState(true) from the menu item, sent to the fragment as the
        // activity closes.
        if (mNewScenePageFragment != null){
            mNewScenePageFragment.changeSeeState(false);
        }
    }

    /**
     * 设置监听器
     */
    static class OnSettingListener implements View.OnClickListener {
        private DialogFragment mDialogFragment;
        private VoiceControlView mVoiceControlView;
        private VideoCenterPresenter mPresenter;

        public OnSettingListener(DialogFragment dialogFragment, VoiceControlView mVoiceControlView, VideoCenterPresenter presenter) {
            this.mDialogFragment = dialogFragment;
            this.mVoiceControlView = mVoiceControlView;
            mPresenter = presenter;
        }

        @Override
        public void onClick(View v) {
            // The bar is never moved here. The new volume goes to the presenter, and the bar only
            // changes when onSucceedVoice reports back. Volume stays within 1 to 5: at 3, add
            // sends 4 and reduce sends 2, while add at 5 or reduce at 1 sends nothing.
            int currentVoice = 0;
            int vid = v.getId();
            if ((vid == R.id.iv_voice_reduce || vid == R.id.iv_voice_add)) {
                currentVoice = mVoiceControlView.getCurrentVoice();
                if (vid == R.id.iv_voice_reduce) {
                    if (currentVoice > 1)
                        mPresenter.setVoice(--currentVoice);
                } else {
                    if (currentVoice < 5) {
                        mPresenter.setVoice(++currentVoice);
                    }
                }
            } else {
                // Any other row passes its type code to the fragment and then closes the dialog,
                // which in turn triggers stopGetVoice.
                if (mNewScenePageFragment != null){
                    mNewScenePageFragment.moreSetting(getType(vid));
                }
                if (mDialogFragment != null)
                    mDialogFragment.dismiss();
            }
        }

        /**
         * Maps a row's view id to the VIDEO_ROBOT_* code the fragment expects. Ids not listed keep
         * the starting value of 0.
         */
        private int getType(int vid) {
            int type = 0;
            switch (vid) {
                case R.id.tv_robot_setting:
                    type = VIDEO_ROBOT_SETTTING;
                    break;
                case R.id.tv_robot_invited:
                    type = VIDEO_ROBOT_INVITED;
                    break;
                case R.id.tv_robot_share:
                    type = VIDEO_ROBOT_SHARE;
                    break;
                case R.id.tv_robot_wifi:
                    type = VIDEO_ROBOT_WIFI;
                    break;
                case R.id.tv_robot_add_new:
                    type = VIDEO_ROBOT_NEW_DEVICE;
                    break;
                case R.id.tv_refresh_robot:
                    type = VIDEO_ROBOT_REFRESH;
                    break;
            }
            return type;
        }
    }
}
