/*
 * Shows an incoming call from a device, waking the screen over the lock screen, ringing once and
 * offering answer or refuse. A handler runnable fires every 15 seconds and closes the screen on
 * its second firing unless the call was answered. Answering pushes runCount past the value the
 * runnable checks. Refuse and answer both report to the interaction server through recvCdnSvr,
 * with flag "2" or "1". Answering also copies the call details from the intent into preferences
 * and opens ScenePageActivity. onDestroy removes the pending runnable and releases the player.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.MainFragment.ScenePageActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class VoiceCallActivity extends NBActivity implements View.OnClickListener {

    private Button refuseBtn;//挂断按钮
    private Button answerBtn;//接听按钮
    private TextView nickTextView;//显示被叫人
    private MediaPlayer mPlayer=null;//播放响铃
    private String devName,msgid;
    private ImageView iv_top;
    /**
     * Counts how often the 15-second timer has fired. The call times out only when the count
     * equals 1 at a firing, and answering adds 2 so that value is skipped.
     */
    private int runCount;
    private Handler handler;
    private String tag;//判断是后台还是前台
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the keyguard, dismiss it, switch the screen on and keep
        // it on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_voice_call);

        refuseBtn = (Button) findViewById(R.id.btn_refuse_call);
        answerBtn  = (Button) findViewById(R.id.btn_answer_call);

        refuseBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);

        nickTextView = (TextView) findViewById(R.id.tv_dev_nickname);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        msgid= UUID.randomUUID().toString();
        devName = getIntent().getStringExtra("devName");
        tag = getIntent().getStringExtra("tag");
        String jpgFileURL =getIntent().getStringExtra("jpgFileURL");
        // The caller image is loaded only when the intent carries a URL; otherwise iv_top is left
        // as inflated.
        if (jpgFileURL != null){
            Xutils3ImageView.getIntstance().bind(iv_top,jpgFileURL);
        }

        nickTextView.setText(devName);
        //播放声音
        mPlayer = MediaPlayer.create(this, R.raw.pushvoicelong);
        // The ring tone plays a single time; the timeout below, not the sound, decides when an
        // unanswered call ends.
        mPlayer.setLooping(false);
        mPlayer.start();
        //声音呼叫倒计时
        handler = new Handler();
        runCount=0;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Trace: the first run at 15 s sees 0 and does nothing, the second at 30 s sees 1
                // and closes, and later runs see 2 or more. After an answer at 10 s runCount is 2,
                // so nothing closes.
                if(runCount == 1){//呼叫结束
                    closeVoice();
                }
                // Reposts itself every 15 seconds until onDestroy clears the handler's queue.
                handler.postDelayed(this,15000L);
                runCount++;

            }
        };
        handler.postDelayed(runnable,15000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击挂断按钮
            case R.id.btn_refuse_call:
                closeVoice();
                // Refusal is reported with callFlage "2" and the device id from the intent, after
                // closeVoice has stopped the ringing.
                recvCdnSvr(getIntent().getStringExtra("devId"),"2");

                break;
            //点击接听按钮
            case R.id.btn_answer_call:
                //连接cdn
                if (mPlayer!=null){
                    mPlayer.stop();
                }
                // Moves runCount off 1 so a pending timer run cannot close the screen; for
                // example, answering at 20 s turns 1 into 3.
                runCount=runCount+2;
                // Acceptance is reported with callFlage "1" before the call page opens.
                recvCdnSvr(getIntent().getStringExtra("devId"),"1");
                //保存一份数据
                SharedPrefereceHelper.putString("dev_uid",getIntent().getStringExtra("devId"));
                SharedPrefereceHelper.putString("dev_nickname",getIntent().getStringExtra("devName"));
                SharedPrefereceHelper.putString("view_pwd",getIntent().getStringExtra("pwdForP2PConnect"));
                SharedPrefereceHelper.putString("relayServerIpAddr",getIntent().getStringExtra("relayServerIpAddr"));
                SharedPrefereceHelper.putString("relayServerPort",getIntent().getStringExtra("relayServerPort"));
                SharedPrefereceHelper.putString("intelligentInteractionIpAddr",getIntent().getStringExtra("intelligentInteractionIpAddr"));
                SharedPrefereceHelper.putString("intelligentInteractionPort",getIntent().getStringExtra("intelligentInteractionPort"));
                SharedPrefereceHelper.putString("lastConnectUserId",getIntent().getStringExtra("lastConnectUserId"));
                SharedPrefereceHelper.putString("lastConnectUserName",getIntent().getStringExtra("lastConnectUserName"));
                SharedPrefereceHelper.putString("lastConnectTimeStamp",getIntent().getStringExtra("lastConnectTimeStamp"));
                SharedPrefereceHelper.putString("videoScoreReference",getIntent().getStringExtra("videoScoreReference"));

                SharedPrefereceHelper.putString("wxShairTitle",getIntent().getStringExtra("wxShairTitle"));
                SharedPrefereceHelper.putString("wxShairDesc",getIntent().getStringExtra("wxShairDesc"));
                SharedPrefereceHelper.putString("isAllowedRealTimeView",getIntent().getStringExtra("isAllowedRealTimeView"));

                //实时通话界面
                Intent intent = new Intent(this, ScenePageActivity.class);
                intent.putExtra("type","realTimeCall");
                startActivity(intent);
                // Finishing after startActivity keeps back from the call page from returning to
                // the ringing screen.
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 拨打或接受cdn后台服务器
     */
    private void recvCdnSvr(String cameraid,String callFlage){
        // Builds the command as a map with a fixed name and type, the camera id, the call flag and
        // an id set to the current Unix time in seconds. It is sent to the host and port taken
        // from the intent's intelligentInteraction extras.
        WeakHashMap<String, String> data = new WeakHashMap<>();
        long time = System.currentTimeMillis()/1000;
        data.put("name","1000");
        // For example, 123456789 ms gives the id "123456".
        data.put("id",""+time);
        data.put("cameraid",cameraid);
        data.put("callFlage",callFlage);
        data.put("type", "Intelligent-CS");
        util3.HttpUtil3(data,"http://"+getIntent().getStringExtra("intelligentInteractionIpAddr")+":"+getIntent().getStringExtra("intelligentInteractionPort")+"/goform/RecvCmdSvr?",new MyUtil3CallBack(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json   = new JSONObject(result);

                    json.optString("message").equals("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Stops the ring, then ends the whole app when the call was raised with tag "isBackground", or
     * just this screen otherwise. Both the refuse button and the timeout go through here.
     */
    private void closeVoice(){
        if(mPlayer!=null){//停止播放呼叫音乐
            mPlayer.stop();
        }
        if("isBackground".equals(tag)){
            AppApplication.getInstance().applicationExit();
        }else{
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (handler != null){
            // A null token removes every pending callback, so the timeout runnable stops reposting
            // and cannot fire after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (mPlayer!=null){
            // stop() is called only while playing; release frees the player, and the null keeps it
            // from being used again.
            if (mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {

        // Back finishes the screen without calling closeVoice or sending a refusal; the ringtone
        // is stopped and released in onDestroy.
        this.finish();
    }
}
