/*
 * Shows a device's video full screen and turns the user's taps and presses into commands on the
 * shared SceneSocketService. onCreate reads the device id, view password and relay server address
 * from shared preferences, and the speaker and playing flags from the intent. When the
 * TextureView's surface is ready, it is handed to the service together with a ResultReceiver. That
 * receiver hides the load-failure image once the service reports success. Tapping the video shows
 * or hides the overlay controls, and onDestroy posts the speaker and playing flags on the event
 * bus.
 */
package com.ValreVex;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.squareup.otto.Subscribe;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;

public class ValreVexFullScreenActivity extends NBActivity implements View.OnTouchListener, View.OnClickListener, TextureView.SurfaceTextureListener{
    private ImageView mFullScreenBack;              //全屏返回
    private TextView mFullScreenDefinition;          //全屏清晰度
    private LinearLayout mFullScreenDefinitionChoose;   //全屏清晰度选择视图
    private TextView mFullScreenFluency;            //流畅
    private TextView mFullScreenHD;                 //高清
    private ImageView mFullScreenSpeak;            //全屏说话按钮
    private ImageView mFullScreenVoice;            //全屏声音按钮
    private RelativeLayout mFullScreenDirection;     //全屏方向按钮
    private TextureView mTextureView;               //视频播放处
    private TextView mClientAgain;                  //重新连接
    private ImageView mImgDevLoadFail;              //连接失败提示
    private int mHeight;                    //屏幕高度
    private int mWidth;                     //屏幕宽度
    private int m640Height;                 //视频高度
    private Animation myAnimation;
    private SceneSocketService socketService;
    private String mDevUids;
    private String mViewPwds;
    private String mRelayServerIpAddr;
    private String mRelayServerPort;
    private Bitmap ivBitmap;
    private boolean AudioIsPlay;
    private boolean isPlaying;
    private ThreadPool threadPoolImpl;
    private ResultReceiver mResultReceiver;
    /**
     * Updates the definition views by message code: 1 marks 高清 as chosen and 2 marks 流畅, each by
     * changing the label and putting the highlight colour on one option and the plain colour on
     * the other; 3 hides the reconnect text if it is showing.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    mFullScreenDefinition.setText("高清");
                    mFullScreenHD.setTextColor(Color.parseColor("#ff6160"));
                    mFullScreenFluency.setTextColor(Color.parseColor("#eeeeee"));
                    break;
                case 2:
                    mFullScreenDefinition.setText("流畅");
                    mFullScreenFluency.setTextColor(Color.parseColor("#ff6160"));
                    mFullScreenHD.setTextColor(Color.parseColor("#eeeeee"));
                    break;
                case 3:
                    if (mClientAgain.isShown())
                        mClientAgain.setVisibility(View.GONE);
                    break;
            }

        }
    };
    
    private Configuration configuration;
    /**
     * Tracks whether the overlay controls are showing; it starts false because onCreate hides them
     * with DismissControl.
     */
    private boolean isshow = false;
    private SurfaceHolder holder = null;
    private Thread mThread;
    /**
     * Cleared by stopThread, onPause, onStop and onDestroy.
     */
    private boolean running = true;
    private boolean sensor_flag = true;
    private boolean stretch_flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_video_full_screens);
        ButterKnife.bind(this);
        // Each setting falls back to an empty string when it was never stored.
        mDevUids = SharedPrefereceHelper.getString("dev_uid","");
        mViewPwds = SharedPrefereceHelper.getString("view_pwd","");
        mRelayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr","");
        mRelayServerPort = SharedPrefereceHelper.getString("relayServerPort","");
        // AudioPlay() below flips this flag at once, so after onCreate it holds the opposite of
        // the intent extra: passing true leaves it false with the track playing.
        AudioIsPlay = getIntent().getBooleanExtra("AudioPlay",false);
        isPlaying =  getIntent().getBooleanExtra("isPlaying",false);
        mFullScreenBack = (ImageView) findViewById(R.id.scene_video_fullscreen_back);
        mFullScreenDefinition = ((TextView) findViewById(R.id.scene_video_definition));
        mFullScreenDefinitionChoose = (LinearLayout) findViewById(R.id.scene_video_definition_choose);
        ImageView mSceneUp = (ImageView) findViewById(R.id.scene_up);                     //全屏方向 上
        findViewById(R.id.scene_left).setOnTouchListener(this);                          //全屏方向 左
        findViewById(R.id.scene_right).setOnTouchListener(this);                         //全屏方向 右
        ImageView mSceneDown = ((ImageView) findViewById(R.id.scene_down));               //全屏方向 下
        mSceneDown.setOnTouchListener(this);
        mSceneUp.setOnTouchListener(this);
        mFullScreenFluency = ((TextView) findViewById(R.id.scene_video_fluency));
        mFullScreenHD = ((TextView) findViewById(R.id.scene_video_hd));
        mFullScreenSpeak = ((ImageView) findViewById(R.id.Record_Full_btn));
        mFullScreenVoice = ((ImageView) findViewById(R.id.scene_video_fullscreen_voice));
        mFullScreenDirection = ((RelativeLayout) findViewById(R.id.scene_video_fullscreen_direction));
        mTextureView = (TextureView) findViewById(R.id.textureView);
        mClientAgain = (TextView) findViewById(R.id.client_again);
        mImgDevLoadFail = (ImageView) findViewById(R.id.img_devloadfail);
        mTextureView.setOpaque(false);
        mTextureView.setSurfaceTextureListener(this);
        // Screen size in pixels at the moment of creation; it is not read again after the device
        // rotates.
        mWidth = getWindowManager().getDefaultDisplay().getWidth();
        mHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Scales the screen height by 4/3 for frames that are not 1280 wide, e.g. a height of 720
        // gives 720*4/3 = 960.
        m640Height = mHeight *4 /3;
        mFullScreenSpeak.setOnTouchListener(this);
        mTextureView.setOnTouchListener(this);
        mFullScreenVoice.setOnClickListener(this);
        mFullScreenDefinition.setOnClickListener(this);
        mFullScreenHD.setOnClickListener(this);
        mFullScreenFluency.setOnClickListener(this);
        mFullScreenBack.setOnClickListener(this);
        // The singleton is looked up with this activity, so every call below goes to the same
        // service instance.
        socketService = SceneSocketService.getIntstance(this);
        if (isPlaying){
        }
        // Flips the speaker state taken from the intent and tells the service to play or mute the
        // audio track.
        AudioPlay();
        DismissControl();
        ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
        threadPoolImpl = tpm.getThreadPool();
        // The failure image stays visible until the service sends result code 1 through
        // mResultReceiver.
        mImgDevLoadFail.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so onReceiveResult runs there and may change
        // views directly.
        mResultReceiver = new ResultReceiver(new Handler()){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                // Only code 1 hides the image; any other code leaves it showing.
                if (resultCode == 1){
                    if (mImgDevLoadFail.getVisibility() == View.VISIBLE)
                        mImgDevLoadFail.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // mResultReceiver is already set, because onCreate finishes before the view is attached
        // and its surface becomes available.
        socketService.initVideo(surface,mResultReceiver);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //停止线程
    public void stopThread(){
        running = false;
    }

    //显示控制视图
    private void ShowControl(){
        mFullScreenSpeak.setVisibility(View.VISIBLE);
        mFullScreenBack.setVisibility(View.VISIBLE);
        mFullScreenVoice.setVisibility(View.VISIBLE);
        mFullScreenDirection.setVisibility(View.VISIBLE);
        mFullScreenDefinition.setVisibility(View.VISIBLE);
    }

    //消失控制视图
    private void DismissControl() {
        mFullScreenSpeak.setVisibility(View.GONE);
        mFullScreenBack.setVisibility(View.GONE);
        mFullScreenVoice.setVisibility(View.GONE);
        mFullScreenDirection.setVisibility(View.GONE);
        mFullScreenDefinition.setVisibility(View.GONE);
        // isShown also checks the parent views, so the chooser is hidden only when it is actually
        // on screen.
        if (mFullScreenDefinitionChoose.isShown()){
            mFullScreenDefinitionChoose.setVisibility(View.GONE);
        }
    }
    //开关扬声器
    private void AudioPlay(){
        // Trace: flag true → set false, voice icon shown, TrackPlay(true); flag false → set true,
        // muted icon shown, TrackPlay(false).
        if (AudioIsPlay){
            AudioIsPlay = false;
            mFullScreenVoice.setImageResource(R.drawable.scene_fullscreen_voice);
            socketService.TrackPlay(true);
        }else{
            AudioIsPlay = true;
            mFullScreenVoice.setImageResource(R.drawable.scene_fullscreen_no_voice);
            socketService.TrackPlay(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //清晰度外部选择视图
            case R.id.scene_video_definition:
                // Toggles the 流畅/高清 chooser; picking an option does not close it.
                if (mFullScreenDefinitionChoose.isShown()){
                    mFullScreenDefinitionChoose.setVisibility(View.GONE);
                }else{
                    mFullScreenDefinitionChoose.setVisibility(View.VISIBLE);
                }

                break;
              //清晰度选择流畅
            case R.id.scene_video_fluency:
                // Code 2 asks for 流畅 and code 1 asks for 高清, the same codes the handler's cases
                // use.
                socketService.Setparamconfig(2);
                break;
            //全屏返回
            case R.id.scene_video_fullscreen_back:
                finish();
                break;
            //开关扬声器
            case R.id.scene_video_fullscreen_voice:
                AudioPlay();
                break;
               //清晰度选择高清
            case R.id.scene_video_hd:
                socketService.Setparamconfig(1);

                break;
                //开关播放
            case R.id.scene_video_play:
                // Toggles playback: stopping closes the socket, and starting calls init again with
                // the stored device id, password and relay address.
                if (isPlaying){
                    isPlaying = false;
                    socketService.closeSocket();

                }else{
                    isPlaying = true;
                    socketService.init(true, mDevUids,mViewPwds,mRelayServerIpAddr,mRelayServerPort);
                }
                break;
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, consuming every event on the views that have this listener.
        switch (event.getAction()){
            //停止说话停止采集
            case MotionEvent.ACTION_CANCEL:
            // On release or cancel the talk button stops recording; any other view, the video view
            // included, sends ControlDevice(7, 0, 0), which ends a press started on a direction
            // button.
            case MotionEvent.ACTION_UP:
                switch (v.getId()){
                    case R.id.Record_Full_btn:
                        socketService.closeRecord();
                    break;
                    default:
                        socketService.ControlDevice(7,0,0);
                        break;
                }
                break;
                //按下按钮开始说话
            case MotionEvent.ACTION_DOWN:
                // Pressing the talk button starts recording, tapping the video toggles the
                // overlay, and pressing a direction button sends command 7 with that direction and
                // 20.
                switch (v.getId()){
                    case R.id.Record_Full_btn:
                        socketService.startRecord();
                        break;
                    case R.id.textureView:
                        if (!isshow){
                            isshow = true;
                            ShowControl();
                        }else if (isshow){
                            isshow = false;
                            DismissControl();
                        }
                        break;
                    case R.id.scene_up:
                        socketService.ControlDevice(7,TurnTouff2dodel.AVIOCTRL_PTZ_UP,20);
                        break;
                    case R.id.scene_left:
                        socketService.ControlDevice(7,TurnTouff2dodel.AVIOCTRL_PTZ_LEFT,20);
                        break;
                    case R.id.scene_right:
                        socketService.ControlDevice(7,TurnTouff2dodel.AVIOCTRL_PTZ_RIGHT,20);
                        break;
                    case R.id.scene_down:
                        socketService.ControlDevice(7,TurnTouff2dodel.AVIOCTRL_PTZ_DOWN,20);
                        break;

                }
                break;
        }
        return true;
    }


    /**
     * Draws the bitmap from Util.setOrgetBitmap(1, null); a frame 1280 wide fills mWidth×mHeight,
     * while any other width is drawn mWidth×m640Height, e.g. 1280×960 on a 1280×720 screen.
     */
    protected void onDraw(Canvas canvas) {
        ivBitmap = Util.setOrgetBitmap(1, null);
        RectF rectF;
        if (ivBitmap.getWidth() ==1280){
            rectF =new RectF(0,0,mWidth,mHeight);
        }else{
            rectF =new RectF(0,0,mWidth,m640Height);
        }
        canvas.drawBitmap(ivBitmap, null, rectF, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        // Posts content "voicetype" with AudioIsPlay turned into "true" or "false" and the current
        // isPlaying flag.
        BusEvenData busEvenData = new BusEvenData();
        busEvenData.setContent("voicetype");
        busEvenData.setParam(AudioIsPlay+"");
        busEvenData.setIsdoing(isPlaying);
        BusEven.getInstance().post(busEvenData);
    }


    @Subscribe
    public void BusEven(String even){

    }

    /**
     * Waits five seconds, then lets the sensor set the orientation; if it is interrupted while
     * sleeping, the stack trace is printed and the orientation is not changed.
     */
    Thread TurnThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(5000);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//跟随传感器方向
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });
}
