/*
 * Shows a pushed notice as a dialog that can appear over the lock screen and, on confirm, opens
 * the screen chosen by the intent's "type" extra. initView copies the extras (text, type, devId,
 * videoInfo) into fields that onClick, PutMsg and onKeyDown read later, and keeps a handle to the
 * shared XmPlayerManager. onClick starts the target screen for a known type, finishes the dialog
 * and then pauses any audio the player is running. For "userDevInterAct" it first copies the
 * matching device's settings from the stored device list into shared preferences. onStart closes
 * the dialog at once while the leave-message flag is set, and the back key is swallowed only for
 * the other-phone login notice.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.DailyDynamicActivity;
import com.jalnorio.MainFragment.FamilyCircleActivity;
import com.jalnorio.MainFragment.LeaveMessageActivity;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.MainFragment.ScenePageActivity;
import com.jalnorio.MainFragment.VideoActivity;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.LoginActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送弹窗
 */
public class PushAlertDialogActivity extends NBActivity implements View.OnClickListener{
    private Button btn_confirm;
    private TextView tv_content;
    /**
     * Chooses the branch in onClick, the button label in initView and whether onKeyDown blocks
     * back; null or unknown values match no branch.
     */
    private String type;//推送类型
    private String text;
    private VideoInfo videoInfo;
    /**
     * Device id from the "devId" extra; forwarded to the voice-message list and compared with each
     * stored device's IPC_id in PutMsg.
     */
    private String mDevId;
    /**
     * Held so onClick can pause playback once the user confirms the notice.
     */
    private XmPlayerManager mPlayerManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated with the transparent style.
        setTheme( R.style.Transparent);
        setContentView(R.layout.activity_push_alert_dialog);
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the stored "inLeaveMessage" flag is "1", the leave-message screen is told over
        // BusEven to refresh and the dialog closes without being seen. Because the check sits in
        // onStart, it runs each time the activity becomes visible again, not only on creation.
        if (SharedPrefereceHelper.getString("inLeaveMessage", "").equals("1")) {
            BusEven.getInstance().post("RefreshLeaveMessage");
            this.finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        btn_confirm= (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tv_content= (TextView) findViewById(R.id.tv_content);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |//点亮屏幕并显示在锁屏之上
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        videoInfo= (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        text=getIntent().getStringExtra("text");
        mDevId = getIntent().getStringExtra("devId");
        tv_content.setText(text);
        type=getIntent().getStringExtra("type");
        // Only system messages relabel the button; every other type keeps the layout's default
        // text.
        if ("systemMessage".equals(type)) {
            btn_confirm.setText("查看详情");
        }
        mPlayerManager = XmPlayerManager.getInstance(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                if ("realTimeHighScoreVideo".equals(type)) {
                    //去视频内容页面开始处理
                    Intent intent=new Intent(PushAlertDialogActivity.this,VideoActivity.class);
                    intent.putExtra("title","精彩视频");
                    intent.putExtra("videoInfo",videoInfo);
                    startActivity(intent);
                    finish();
                }else if ("devShair".equals(type)){//去 展示的界面
                    Intent intent=new Intent(PushAlertDialogActivity.this,ScenePageActivity.class);
                    intent.putExtra("type","devShair");
                    startActivity(intent);
                    finish();
                }else if ("invitationToDevLive".equals(type)) {
                    Intent intent = new Intent(PushAlertDialogActivity.this, ScenePageActivity.class);
                    intent.putExtra("type", "invitationToDevLive");
                    startActivity(intent);
                    finish();
                }else if ("loginOnOtherPhone".equals(type)){//账户在其他手机登录
                    AppApplication.getInstance().applicationExit();
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else if ("devVoiceMessage".equals(type)) {
                    Intent intent = new Intent(PushAlertDialogActivity.this, LeaveMessageActivity.class);
                    intent.putExtra("type", "devVoiceMessage");
                    intent.putExtra("devId", mDevId);
                    startActivity(intent);//去设备语音留言列表
                    finish();
                }else if ("everyDayLifeMessage".equals(type)) {
                    Intent intent = new Intent(PushAlertDialogActivity.this, DailyDynamicActivity.class);
                    // Both timestamps are forwarded unchanged as strings from this dialog's own
                    // intent; if they are absent, the extras are null.
                    intent.putExtra("startTimeStamp", getIntent().getStringExtra("startTimeStamp"));
                    intent.putExtra("endTimeStamp", getIntent().getStringExtra("endTimeStamp"));
                    startActivity(intent);//去我的每日动态列表
                    finish();
                }else if ("systemMessage".equals(type)) {
                    Intent intent = new Intent(PushAlertDialogActivity.this, AboutActivity.class);
                    intent.putExtra("flag", 6);
                    intent.putExtra("url", getIntent().getStringExtra("url"));
                    startActivity(intent);
                    finish();
                }else if ("familyCircleMessage".equals(type)) {
                    // The "familyCircleMessage" preference is reset to "0" and the event is posted
                    // before the circle screen opens.
                    SharedPrefereceHelper.putString("familyCircleMessage", "0");
                    BusEven.getInstance().post("familyCircleMessage");
                    startActivity(new Intent(PushAlertDialogActivity.this, FamilyCircleActivity.class));
                    finish();
                }else if ("userDevInterAct".equals(type)) {
                    // PutMsg runs before MainFragmentActivity starts, so the selected-device keys
                    // are already written to preferences when it is launched.
                    PutMsg();
                    startActivity(new Intent(PushAlertDialogActivity.this, MainFragmentActivity.class));
                    finish();
                    // finish() only schedules the close, so this post still runs after it, as it
                    // also does in the cloud-storage branch.
                    BusEven.getInstance().post("userDevInterAct");
                }else if ("devCloudStorageAlarm".equals(type)) {
                    startActivity(new Intent(PushAlertDialogActivity.this, YunPayActivity.class));
                    finish();
                    BusEven.getInstance().post("devCloudStorageAlarm");
                }
                // Runs after whichever branch matched; for a type that matches no branch, nothing
                // is opened, the dialog stays up, and only this pause happens.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                }
                break;
        }
    }

    /**
     * 选中分享并且点击跳到MainFragment的时候，将选中设备信息放进默认设备
     */
    private void PutMsg() {
        // The device list is stored under a key built from the user id, e.g. user "u1" reads
        // "u1devids"; it holds a JSON array of device objects.
        String userid = SharedPrefereceHelper.getString("username", "");
        String devidss = SharedPrefereceHelper.getString(userid + "devids", "");
        // With no stored list, only dev_uid is set to the pushed id and no other device keys
        // change.
        if (!Tool.isEmpty(devidss)) {
            try {
                JSONArray lJsonArray = new JSONArray(devidss);
                for (int i = 0; i < lJsonArray.length(); i++) {
                    JSONObject lJsonObject = lJsonArray.getJSONObject(i);
                    DeviceModel mDevModel = new Gson().fromJson(lJsonObject.toString(), DeviceModel.class);
                    // Entries of devType "99" are skipped before their id is compared, so they can
                    // never become the default device.
                    if (mDevModel.getDevType().equals("99")){
                        continue;
                    }
                    // Each entry whose IPC_id equals mDevId overwrites the same keys, so if
                    // several entries match, the last one wins.
                    if (mDevModel.getIPC_id().equals(mDevId)) {
                        SharedPrefereceHelper.putString("dev_uid", mDevId);
                        SharedPrefereceHelper.putString("dev_nickname", mDevModel.getIPC_name());
                        SharedPrefereceHelper.putString("view_pwd", mDevModel.getPwdForP2PConnect());
                        SharedPrefereceHelper.putString("relayServerIpAddr", mDevModel.getRelayServerIpAddr());
                        SharedPrefereceHelper.putString("relayServerPort", mDevModel.getRelayServerPort());
                        SharedPrefereceHelper.putString("intelligentInteractionIpAddr", mDevModel.getIntelligentInteractionIpAddr());
                        SharedPrefereceHelper.putString("intelligentInteractionPort", mDevModel.getIntelligentInteractionPort());
                        SharedPrefereceHelper.putString("lastConnectUserId", mDevModel.getLastConnectUserId());
                        SharedPrefereceHelper.putString("lastConnectUserName", mDevModel.getLastConnectUserName());
                        SharedPrefereceHelper.putString("lastConnectTimeStamp", mDevModel.getLastConnectTimeStamp());
                        SharedPrefereceHelper.putString("videoScoreReference", mDevModel.getVideoScoreReference());
                        SharedPrefereceHelper.putString("wxShairTitle", mDevModel.getWxShairTitle());
                        SharedPrefereceHelper.putString("wxShairDesc", mDevModel.getWxShairDesc());
                        SharedPrefereceHelper.putString("isOwner", mDevModel.getIsOwner());
                        SharedPrefereceHelper.putString("devType", mDevModel.getDevType());
                        SharedPrefereceHelper.putString("isAllowedRealTimeView", mDevModel.getIsAllowedRealTimeView());
                        SharedPrefereceHelper.putString("voiceMessageTipType", mDevModel.getVoiceMessageTipType());
                        // After the preferences are written, DefaultDevice is initialised with the
                        // user id and the matched device id.
                        DefaultDevice defaultDevice = new DefaultDevice();
                        defaultDevice.init(this, SharedPrefereceHelper.getString("username", ""), mDevModel.getIPC_id());
                    }
                }
            } catch (JSONException e) {
                // A parse error stops the loop early; keys already written for an earlier match
                // stay in place.
                e.printStackTrace();
            }
        } else {
            SharedPrefereceHelper.putString("dev_uid", mDevId);
        }
    }

    /**
     * 禁用系统中返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed without calling super only for the other-phone login notice, so that
        // dialog can be left only through its button; other keys and types get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && "loginOnOtherPhone".equals(type)) {

            return false;
        }

        return super.onKeyDown(keyCode, event);

    }
}
