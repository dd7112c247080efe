/*
 * Plays one video in a full player and lists the user's other videos in a two-column grid below
 * it, loaded ten at a time from the server as the grid reaches its bottom. handleIntent fills the
 * screen from the VideoInfo in the launching intent. Tapping a grid item, deleting or renaming
 * then swaps or updates the shared fields videoInfo, pos and datalist, which the handlers read.
 * Collect and share results arrive on the Otto bus in videohttp, and changes go back out on the
 * bus tagged with scenepos until a grid pick sets it to -1. Downloads go to a bound
 * DownloadService whose listener draws progress for the video on screen.
 */
package com.jalnorio.MainFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.HttpRequest.VideoHttp;
import com.jalnorio.Inteface.OnDownLoadBackListener;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.FileInfo;
import com.jalnorio.adapter.NewSceneListAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.service.DownloadService;
import com.jalnorio.ui.MarqueeTextView;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the delete, collect, share and name views share one switch in
 * onClick.
 */
public class VideoActivity extends NBActivity implements View.OnClickListener{
    private JCVideoPlayerStandard mVideoPlay;
    private ImageView mVideoDel;
    private ImageView mVideoEnShrine;
    private ImageView mVideoShare;
    private MarqueeTextView mVideoName;
    private TextView mVideoWatch;
    private String videopath;
    private String JpgFilePath;
    private String videoId;
    private String loveScore;
    private VideoInfo videoInfo;
    private VideoHttp videoHttp;
    private WXSharePopu sharePopu;
    private RecyclerView mVideoListRecycler;
    private NewSceneListAdapter adapter;

    private String userID;
    private String position;
    /**
     * Index of this video in the launching screen, read from the "scenepos" extra with a default
     * of 0. A grid pick sets it to -1, after which love-score and rename changes are no longer
     * posted with it and refreshMemory is not posted on delete.
     */
    private int scenepos;
    /**
     * Turns a collect result into a ChangeLoveScore bus event. msg.what is the love score sent by
     * videohttp, posted as the param text with scenepos as the argument, and only while scenepos
     * is not -1.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (scenepos!=-1){
                BusEvenData datas = new BusEvenData();
                datas.setArge(scenepos);
                datas.setParam(msg.what+"");
                datas.setContent("ChangeLoveScore");
                BusEven.getInstance().post(datas);
            }

        }
    };
    /**
     * Grid entries shared with the adapter, which is built on this same list, so edits here show
     * after a notify call.
     */
    private ArrayList<VideoInfo> datalist = new ArrayList<>();
    /**
     * Index in datalist of the entry now playing, or -1 while the video from the intent plays.
     */
    private int pos = -1;
    /**
     * Last page number asked for. handleIntent asks for page 1, and each bottom scroll adds one.
     */
    private int loadindex = 1;
    /**
     * True from a scroll-triggered page request until its onFinished, so a second request is not
     * sent meanwhile.
     */
    private boolean isLoading;


    /**
     * userID is read before handleIntent because its first page request sends it. ButterKnife.bind
     * must come first so the download views exist before the service listener can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        userID = SharedPrefereceHelper.getString("username", "");
        handleIntent(getIntent());
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        initService();
    }

    /**
     * If the screen is off, a wake lock with ACQUIRE_CAUSES_WAKEUP turns it on as it is acquired
     * and is released right away. Then the new intent replaces the shown video and reloads the
     * grid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(!pm.isScreenOn()){
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire();
            wl.release();
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent){
        // A new intent starts the grid again from page 1, with nothing picked.
        datalist.clear();
        pos = -1;
        loadindex = 1;
        if (intent != null) {
            videoInfo = (VideoInfo) intent.getSerializableExtra("videoInfo");
            videopath = videoInfo.getVideoPath();
            JpgFilePath = videoInfo.getJpgFilePath();
            videoId = videoInfo.getVideoId();
            loveScore = videoInfo.getLoveScore();
            position = intent.getStringExtra("position");
            // Without the extra, scenepos is 0, so bus posts still go out, tagged with 0.
            scenepos = intent.getIntExtra("scenepos",0);
        }

        // Views are looked up again on every new intent.
        mVideoPlay = (JCVideoPlayerStandard)findViewById(R.id.video_play);
        mVideoDel = (ImageView)findViewById(R.id.video_del);
        mVideoEnShrine = (ImageView)findViewById(R.id.video_enshrine);
        mVideoShare = (ImageView)findViewById(R.id.video_share);
        mVideoName = (MarqueeTextView)findViewById(R.id.video_name);
        mVideoWatch = (TextView)findViewById(R.id.video_watch);
        if (!Tool.isEmpty(videoInfo.getVideoLabel())){
            mVideoName.setText(videoInfo.getVideoLabel());
        }else{
            mVideoName.setText("未命名");
        }

        // The shown count is the stored view count plus one for this viewing, so "41" shows 42.
        // With an empty count nothing is set, and the previous text stays.
        if (!Tool.isEmpty(videoInfo.getViewCount())){
            int watch = Integer.valueOf(videoInfo.getViewCount());
            watch+=1;
            mVideoWatch.setText(""+watch);
        }

        mVideoListRecycler = (RecyclerView)findViewById(R.id.videolist_recycler);
        // Two columns, scrolling vertically.
        mVideoListRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        // 初始化默认动画
        mVideoListRecycler.setItemAnimator(new DefaultItemAnimator());
        // A fresh adapter over the same datalist is made on each intent.
        adapter = new NewSceneListAdapter(this,datalist);
        mVideoListRecycler.setAdapter(adapter);
        // The listener is removed before it is added, so repeated handleIntent calls leave a
        // single copy on the view.
        mVideoListRecycler.removeOnScrollListener(mOnScrollListener);
        mVideoListRecycler.addOnScrollListener(mOnScrollListener);
        // 设置监听
        mVideoDel.setOnClickListener(this);
        mVideoEnShrine.setOnClickListener(this);
        mVideoShare.setOnClickListener(this);
        mVideoName.setOnClickListener(this);

        // setUp gives the player the URL and id. The start button click below begins playback at
        // once.
        mVideoPlay.setUp(videopath,0, "",videoId);
        Xutils3ImageView.getIntstance().bind(mVideoPlay.thumbImageView, JpgFilePath);
        videoHttp = new VideoHttp(this);
        // A love score of "1" means already collected, so the icon offers to cancel.
        if ("1".equals(videoInfo.getLoveScore())){
            mVideoEnShrine.setImageResource(R.drawable.video_collect_cancel);
        }else{
            mVideoEnShrine.setImageResource(R.drawable.video_collect);
        }

        sharePopu = new WXSharePopu(this);
        mVideoPlay.startButton.performClick();
        // The first page is requested before the item listener is set, and that listener must be
        // set on the adapter just created.
        initData("1");
        OnItemClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_del:
                DeleteVideo();
                break;
            case R.id.video_enshrine:
                videoHttp.CollectVideo(videoInfo,-1);
                break;
            case R.id.video_share:
                sharePopu.showProgressDialog("请稍等",true);
                sharePopu.ChangeVideoShair(videoInfo,mVideoName);
                break;
            case R.id.video_name:
                AlterNameDialog();
                break;
        }
    }

    /**
     * Asks for confirmation, then sends the user and video id to RemoveVideo_URL. Only a result of
     * "ok" changes the screen; any other result text is shown in a dialog.
     */
    public void DeleteVideo(){
        new AlertDialog.Builder(this).setTitle("删除").setMessage("是否删除该视频").setPositiveButton("确定" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog("删除中...",true);
                WeakHashMap<String, String> map = new WeakHashMap<>();
                map.put("user_id", SharedPrefereceHelper.getString("username",""));
                map.put("videoId",videoInfo.getVideoId());
                util3.HttpUtil3(map, Global.RemoveVideo_URL, new MyCallBack(VideoActivity.this){
                    @Override
                    public void OnSuccess(String s) {
                        super.OnSuccess(s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            String result = obj.optString("result");
                            if ("ok".equals(result)){
                                // Listeners get SceneDelVideo, and every player is released before
                                // the next entry is set up.
                                BusEven.getInstance().post("SceneDelVideo");
                                JCVideoPlayer.releaseAllVideos();
                                // When a grid item other than the last is playing, playback moves
                                // to the next entry. The entry that was deleted, now at pos-1, is
                                // then removed and pos follows the playing entry.
                                if (pos!=-1&&pos+1<datalist.size()){
                                    // For example, with five entries and pos 2, pos becomes 3 and
                                    // entry 3 plays. Entry 2 is then removed and pos is back to 2,
                                    // which now holds that same playing entry.
                                    pos+=1;
                                    VideoInfo info = datalist.get(pos);
                                    videoInfo = info;
                                    mVideoPlay.setUp(info.getVideoPath(),0, "",info.getVideoId());
                                    Xutils3ImageView.getIntstance().bind(mVideoPlay.thumbImageView, info.getJpgFilePath());
                                    mVideoPlay.startButton.performClick();
                                    datalist.remove(--pos);
                                    if (!Tool.isEmpty(videoInfo.getVideoLabel())){
                                        mVideoName.setText(videoInfo.getVideoLabel());
                                    }else{
                                        mVideoName.setText("未命名");
                                    }
                                }else{
                                    // A deleted last entry is removed. Then, as with pos at -1, pos
                                    // becomes 0 and the first grid entry plays.
                                    if (pos!=-1){
                                        datalist.remove(pos);
                                        pos=-1;
                                    }
                                    // With an empty grid nothing new is set up, and the player
                                    // stays released.
                                    if (datalist.size()>0){
                                        pos+=1;
                                        VideoInfo info = datalist.get(pos);
                                        videoInfo = info;
                                        mVideoPlay.setUp(info.getVideoPath(),0, "",info.getVideoId());
                                        Xutils3ImageView.getIntstance().bind(mVideoPlay.thumbImageView, info.getJpgFilePath());
                                        mVideoPlay.startButton.performClick();
                                        if (!Tool.isEmpty(videoInfo.getVideoLabel())){
                                            mVideoName.setText(videoInfo.getVideoLabel());
                                        }else{
                                            mVideoName.setText("未命名");
                                        }
                                    }
                                }

                                // refreshMemory is posted only while this screen still shows the
                                // launching screen's video.
                                if (scenepos!=-1){
                                    BusEven.getInstance().post("refreshMemory");
                                }

                                adapter.notifyDataSetChanged();
                                dismissProgressDialog();
                            }else{
                                alertDialog(result,"确定");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).setNegativeButton("取消" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }


    /**
     * Sends the user and video id to ChangeVideoShair. The reply goes only to MyCallBack's own
     * handling.
     */
    public void ChangeVideoShair(){
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", SharedPrefereceHelper.getString("username",""));
        map.put("videoId", videoInfo.getVideoId());
        util3.HttpUtil3(map, Global.ChangeVideoShair, new MyCallBack(this) {
            @Override
            public void OnSuccess(String s) {
                super.OnSuccess(s);

            }
        });
    }
    /**
     * Dispatches bus events by their param. ShareVideoWx opens the share popup, LoveScore stores
     * the new score and swaps the icon, DeleteVideo stops playback and closes the screen, and
     * DownLoadSuccess ends the download display.
     */
    @Subscribe
    public void videohttp(BusEvenData data){
        String param = data.getParam();
        if ("ShareVideoWx".equals(param)){
            videoHttp.showPopu(videoInfo,mVideoName);
        }else if ("LoveScore".equals(param)){
            String content = data.getContent();
            if ("1".equals(content)){
                videoInfo.setLoveScore("1");
                mVideoEnShrine.setImageResource(R.drawable.video_collect_cancel);
            }else{
                videoInfo.setLoveScore("0");
                mVideoEnShrine.setImageResource(R.drawable.video_collect);
            }
            // The content, parsed as an int, travels as msg.what to the handler, which posts it
            // onward.
            handler.sendEmptyMessage(Integer.valueOf(content));
        }else if ("DeleteVideo".equals(param)){
            JCVideoPlayer.releaseAllVideos();
            finish();
        }else if(param.equals("DownLoadSuccess")){
            this.alertDialog("视频下载成功，请到相册查看", "确定");
            // The finished FileInfo is taken from the event and removed from the service's current
            // list once the icon is restored.
            FileInfo info = (FileInfo) data.getObj();
            imgDownload.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.GONE);
            mBinder.deleyeCurrentList(info);


        }
    }

    /**
     * Every player is released whenever the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Clears the listener registered in onServiceConnected, then unbinds the connection made in
     * initService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBinder != null) {
            mBinder.registDownLoadListener(null);
        }
        unbindService(mDownLoadConnection);
    }
    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the press itself, and then the screen stays.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Asks for ten videos from time 0 up to now in seconds, for the given page, with order type 3.
     * Each JSON object becomes a VideoInfo through Gson, is marked not clicked, and is appended to
     * datalist. For example, 1234567 ms gives endTimeInSec "1234".
     */
    public void initData(String index){
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", time+"");
        map.put("videoRequiredNum","10");
        map.put("index",index);
        map.put("orderType","3");
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(),VideoInfo.class);
                        vi.setIsClick("0");
                        datalist.add(vi);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinished() {
                // Clears isLoading so the next bottom scroll can ask for another page.
                isLoading = false;
            }
        });
    }


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false at the bottom. The next page is asked there once the
            // page asked before has answered, so one page is asked once.
            boolean isBottom =!recyclerView.canScrollVertically(1);
            if (isBottom && !isLoading) {//滑到底部
                isLoading = true;
                // For example, after page 1 the first bottom scroll asks for page 2.
                loadindex+=1;
                initData(""+loadindex);
            }
        }
    };

    /**
     * A grid pick unmarks the old entry, marks the new one with isClick "1", plays it, and
     * refreshes the name, collect icon and view count. Setting scenepos to -1 detaches later
     * changes from the launching screen.
     */
    private void OnItemClick(){
        adapter.setOnlickLitener(new NewSceneListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(VideoInfo info, int position) {
                scenepos=-1;
                // Here videoInfo is the entry at pos, so it is unmarked and written back. pos is
                // checked against the size because the list may have shrunk.
                if (pos !=-1&&pos<datalist.size()){
                    videoInfo.setIsClick("0");
                    datalist.set(pos, videoInfo);
                    adapter.notifyItemChanged(pos);
                }
                pos = position;
                videoInfo = info;
                videoInfo.setIsClick("1");
                datalist.set(pos,videoInfo);
                adapter.notifyItemChanged(pos);
                mVideoPlay.setUp(info.getVideoPath(),0, "",info.getVideoId());
                Xutils3ImageView.getIntstance().bind(mVideoPlay.thumbImageView, info.getJpgFilePath());
                mVideoPlay.startButton.performClick();
                if (!Tool.isEmpty(videoInfo.getVideoLabel())){
                    mVideoName.setText(videoInfo.getVideoLabel());
                }else{
                    mVideoName.setText("未命名");
                }

                if ("1".equals(info.getLoveScore())){
                    mVideoEnShrine.setImageResource(R.drawable.video_collect_cancel);
                }else{
                    mVideoEnShrine.setImageResource(R.drawable.video_collect);
                }
                // As in handleIntent, one is added to the stored count; an empty count shows 0
                // here.
                if (!Tool.isEmpty(videoInfo.getViewCount())){
                    int watch = Integer.valueOf(videoInfo.getViewCount());
                    watch+=1;
                    mVideoWatch.setText(""+watch);
                }else{
                    mVideoWatch.setText("0");
                }
            }
        });
    }

    public void AlterNameDialog(){
        final EditText edt = new EditText(this);
        // This is a one-element array because the TimerTask and listeners can only capture
        // effectively final locals. It holds the manager from the start, so the dialog's buttons
        // can hide the keyboard before the timer has run.
        final InputMethodManager[] imm = {(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)};
        edt.requestFocus();
        final Timer timer = new Timer();
        // Runs 300 ms later on the Timer's background thread, after dialog.show() below has run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm[0] = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm[0].showSoftInput(edt, InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        }, 300);

        edt.setBackgroundResource(R.drawable.btn_shape);
        edt.setPadding(10,0,0,0);
        // The field starts with the current label, and the cursor is moved to its end once the
        // dialog is shown.
        if (!Tool.isEmpty(videoInfo.getVideoLabel())){
            edt.setText(videoInfo.getVideoLabel());
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("修改标签").setView(edt).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Empty input only shows a toast, and the button still closes the dialog.
                if (Tool.isEmpty(edt.getText().toString())){
                    showToast("请输入视频名称");
                }else{
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    map.put("user_id", userID);
                    map.put("videoId", videoInfo.getVideoId());
                    map.put("videoLabel", edt.getText().toString());
                    util3.HttpUtil3(map, Global.ChangeVideoLabel, new MyCallBack(VideoActivity.this) {
                        @Override
                        public void OnSuccess(String s) {
                            super.OnSuccess(s);
                            // The label changes locally only after the server answers.
                            videoInfo.setVideoLabel(edt.getText().toString());
                            mVideoName.setText(edt.getText().toString());
                            // From the launching screen, the new name is posted with scenepos.
                            // After a grid pick, the entry at pos is redrawn instead, since
                            // datalist holds the same videoInfo object.
                            if (scenepos!=-1){
                                BusEvenData data = new BusEvenData();
                                data.setArge(scenepos);
                                data.setParam(edt.getText().toString());
                                data.setContent("ChangeVideoName");
                                BusEven.getInstance().post(data);
                            }else{
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    });
                }
                // The keyboard is hidden on every press of the confirm button, empty input
                // included.
                imm[0].hideSoftInputFromWindow(edt.getWindowToken(), 0); //隐藏键盘
            }
        }).create();

        dialog.show();
        // Hides the keyboard when the dialog closes by back press or an outside touch too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imm[0].hideSoftInputFromWindow(edt.getWindowToken(), 0);
            }
        });

        edt.setSelection(edt.getText().length());
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        return super.onKeyDown(keyCode,event);

    }


    /**
     * Bound in onCreate by ButterKnife. While the shown video downloads, the icon gives way to
     * this progress ring.
     */
    @BindView(R.id.img_download)
    ImageView imgDownload;
    @BindView(R.id.progress2)
    CircleProgressBar progress2;


    /**
     * Null until onServiceConnected, and goToDown does nothing until then.
     */
    private DownloadService.MyBinder mBinder;

    private ArrayList<FileInfo> mFileList;
    private ServiceConnection mDownLoadConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName className) {

        }

        // Registers the progress listener, keeps the service's current list, then calls deleteAll
        // on the service.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBinder = (DownloadService.MyBinder) service;
            mBinder.registDownLoadListener(loadBackListener);
            mFileList = mBinder.getCurrentList();
            mBinder.deleteAll();
        }
    };
    /**
     * Finds entries whose URL is the shown video's path. The first match swaps the download icon
     * for the progress ring.
     */
    private OnDownLoadBackListener loadBackListener = new OnDownLoadBackListener() {
        @Override
        public void onDownloadSize(ArrayList<FileInfo> fullList) {

            if (fullList.size() > 0) {

                for (int i = 0; i < fullList.size(); i++) {
                    FileInfo fileInfo = fullList.get(i);
                    if (fileInfo != null&&videoInfo.getVideoPath().equals(fileInfo.getUrl())) {
                        if (progress2.getVisibility()==View.GONE){
                            imgDownload.setVisibility(View.GONE);
                            progress2.setVisibility(View.VISIBLE);
                        }
                        int length = fileInfo.getLength();
                        // A length of 0 is skipped, so no division by zero happens before the size
                        // is known.
                        if (length > 0) {
                            int downsize = fileInfo.getDownlenth();
                            // The ratio is rounded to two decimals, then scaled to percent. For
                            // example, 1024 of 4096 bytes gives "0.25" and a progress of 25.
                            String format = df.format((float) downsize / (float) length);

                            Float aFloat = Float.valueOf(format);
                            int s = (int)(aFloat*100f);

                            Log.e("fileInfo.getDownlenth()", format+"downsize"+downsize+"length"+length+"sssss"+s);
                            progress2.setProgress(s);
                        }
                    }
                }
            }

        }
    };
    private DecimalFormat df;
    /**
     * Passed as the last FileInfo argument, one higher after each download tap.
     */
    private int downloadpos=0;
    private void initService() {

        Intent mDownLoadService = new Intent(this, DownloadService.class);
        bindService(mDownLoadService, mDownLoadConnection, this.BIND_AUTO_CREATE);
        // Locale.US keeps "." as the decimal sign, so Float.valueOf can parse the formatted
        // progress.
        df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    }

    /**
     * Queues a FileInfo whose first value is the service list's current size, with its three
     * counters at 0. Taps before the service connects are dropped.
     */
    private void goToDown(String url,String name,int pos) {
        if (mBinder!=null){
            mBinder.appendToCurrentList( new FileInfo(mBinder.getCurrentListSize(), url,name, 0, 0, 0,pos));
        }
    }
    /**
     * The file is named label.mp4, or videoId.mp4 when the label is empty. The ring is reset to 0
     * before queueing.
     */
    @OnClick(R.id.img_download)
    public void onViewClicked() {
        String  name;
        if (Tool.isEmpty(videoInfo.getVideoLabel())){
            name = videoInfo.getVideoId()+".mp4";
        }else{
            name = videoInfo.getVideoLabel()+".mp4";
        }
        progress2.setProgress(0);
        goToDown(videoInfo.getVideoPath(),name,downloadpos);
        downloadpos++;
    }
}
