/*
 * Shows one device's videos for a time range, a family love-value board and life-value figures,
 * starting with the device passed in the intent or saved in preferences. Three requests read the
 * shared fields mDevUid, userID, startTime and endTime: initData pages videos into datalist,
 * GetFamilyLoveBoard fills loveList, and GetDayLifeValues fills the life-value views. Picking a
 * device in the title popup, pull-to-refresh, a date from the event bus and the scene-change event
 * each set Index back to 1, clear the lists and send the requests again. Slot 0 of datalist is a
 * cover: a background thread cycles thumbnails there every 500 ms, and every other slot plays in
 * the embedded player.
 */
package com.jalnorio.MainFragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.Model.DayLifeValuesModel;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.Model.FamilyLoveBoardModel;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.adapter.DailyDynamicAdapter;
import com.jalnorio.adapter.FamilyDevPopuAdapter;
import com.jalnorio.adapter.RecycleViewItemListener;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.ui.DailyLoveBoardView;
import com.jalnorio.ui.DayLifeView;
import com.jalnorio.ui.MyRecyclerView;
import com.jalnorio.utils.CalendarSelecter;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyGson;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyDynamicActivity extends NBActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.no_dev_layout)
    ConstraintLayout noDevLayout;
    @BindView(R.id.btn_add_dev)
    Button btnAddDev;
    @BindView(R.id.Img_video)
    ImageView ImgVideo;
    @BindView(R.id.MyRecyclerView)
    MyRecyclerView MyRecyclerView;
    @BindView(R.id.choose_date)
    ImageView chooseDate;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.daily_life_linear)
    LinearLayout dailyLifeLinear;
    @BindView(R.id.DailyLoveBoardView)
    DailyLoveBoardView DailyLoveBoardView;
    @BindView(R.id.DayLifeView)
    DayLifeView DayLifeView;
    @BindView(R.id.tv_lifeOneSentence)
    TextView tvLifeOneSentence;
    @BindView(R.id.tv_lifeValueMax)
    TextView tvLifeValueMax;
    @BindView(R.id.tv_lifeValueAverage)
    TextView tvLifeValueAverage;
    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.video_plays)
    JCVideoPlayerStandard videoPlays;
    @BindView(R.id.img_video_play)
    ImageView imgVideoPlay;
    @BindView(R.id.video_img_back)
    RelativeLayout videoImgBack;
    @BindView(R.id.video_relative)
    RelativeLayout videoRelative;
    @BindView(R.id.video_play)
    JCVideoPlayerStandard videoPlay;
    @BindView(R.id.video_frame)
    FrameLayout videoFrame;
    @BindView(R.id.how_sharedev)
    TextView howSharedev;
    @BindView(R.id.img_NoVideo)
    ImageView imgNoVideo;

    private String userID;
    private DailyDynamicAdapter mAdapter;
    private HttpUtil3 util3 = new HttpUtil3();
    /**
     * Videos for the current device and range. Once filled, index 0 is a second copy of the first
     * video that serves as the cover slot, so real videos start at index 1, and each initData
     * reply appends one page.
     */
    private ArrayList<VideoInfo> datalist = new ArrayList<>();
    /**
     * Range bounds are decimal strings. They default to TimeUtils.getTimesmorning() divided by
     * 1000 and to the current time in seconds, and every request sends them unchanged.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Page number sent as "index", starting at 1. initData only appends, so any caller that
     * restarts the list sets this to 1 and clears datalist.
     */
    private int Index = 1;
    private ArrayList<FamilyLoveBoardModel> loveList = new ArrayList<>();
    /**
     * Date last chosen through the bus event, handed back to the calendar popup; it stays empty
     * until a date is picked.
     */
    private String ChangeDate = "";
    /**
     * Devices offered in the title popup. The popup adapter wraps this same list, so initDev
     * refills it in place instead of replacing it.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private FamilyDevPopuAdapter popuAdapter;
    private PopupWindow window;
    private List<DayLifeValuesModel> daylist = new ArrayList<>();
    private ThreadPool threadPool;
    private String dev_nickname;
    private CalendarSelecter selecter;
    /**
     * Slideshow loop flag. StartThread sets it, and StopThread or the loop itself clears it when
     * the list is empty.
     */
    private boolean running = false;
    /**
     * Index in datalist of the thumbnail the slideshow last showed. It starts at the first real
     * video, and tapping the cover plays this entry.
     */
    private int videopos = 1;
    /**
     * Slideshow worker. StartThread creates a new one only when this is null or has finished.
     */
    private Thread mythread;
    private String mDevUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_daily_dynamic);
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        // An id passed in the intent wins over the saved one, and an empty extra counts as absent.
        if (!Tool.isEmpty( getIntent().getStringExtra("devId"))){
            mDevUid = getIntent().getStringExtra("devId");
        }else {
            mDevUid= SharedPrefereceHelper.getString("dev_uid","");
        }

        // With no device, the content and date picker are hidden and the demo video goes into the
        // no-device player. The requests below still run.
        if (Tool.isEmpty(mDevUid)) {
            noDevLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            chooseDate.setVisibility(View.GONE);
            videoPlay.setUp("http://memory100.oss-cn-qingdao.aliyuncs.com/commFiles/userDemo.mp4",
                    0, "", "");
        } else {
            noDevLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            chooseDate.setVisibility(View.VISIBLE);
        }
        dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
        baseTitle.setText(dev_nickname);
        ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
        threadPool = tpm.getThreadPool();

        userID = SharedPrefereceHelper.getString("username", "");
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //线性展示
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        MyRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) MyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//item动画效果
        mAdapter = new DailyDynamicAdapter(this);
        //为MyRecyclerView设置mAdapter
        MyRecyclerView.setAdapter(mAdapter);

        // Each bound falls back on its own when its extra is empty, so a caller may pass just one
        // of them.
        if (Tool.isEmpty(getIntent().getStringExtra("startTimeStamp"))) {
            long StartTime = TimeUtils.getTimesmorning() / 1000;
            startTime = StartTime + "";//获取当天0点的时间戳,String类型
        } else {
            startTime = getIntent().getStringExtra("startTimeStamp");
        }

        if (Tool.isEmpty(getIntent().getStringExtra("endTimeStamp"))) {
            long time = System.currentTimeMillis() / 1000;
            endTime = time + "";
        } else {
            endTime = getIntent().getStringExtra("endTimeStamp");
        }
        DailyLoveBoardView.setOrientation(LinearLayout.VERTICAL);
        refreshLayout.setOnRefreshListener(this);
        selecter = new CalendarSelecter(this, refreshLayout);
        // The four requests are independent. Each callback writes its own list or views, so their
        // replies may arrive in any order; only initData's reply also stops the refresh spinner.
        OnItemListener();
        GetFamilyLoveBoard();
        GetDayLifeValues();
        initData();
        initDev();
    }

    protected void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<String, String>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        // Rebuilds mDatas from the user's device list and skips any device whose devType is "99".
        // Only JSONException is caught here.
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    mDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = (JSONObject) array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                        if (!model.getDevType().equals("99")) {
                            mDatas.add(model);
                        }
                    }
                    // 弹窗未打开过时适配器尚未创建
                    if (popuAdapter != null) {
                        popuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void ShowDevPopu() {
        // Every title tap builds a new window and adapter, both over the shared mDatas list.
        View inflate = LayoutInflater.from(this).inflate(R.layout.memory_dev_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);// 透明背景
        window.setBackgroundDrawable(dw);
        // Being focusable and outside-touchable with a non-null background lets a tap outside the
        // popup or Back close it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(baseTitle, 0, 20);// 显示在标题正下方,向下偏移20
        RecyclerView mRecyclerView = (RecyclerView) inflate.findViewById(R.id.memory_RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DailyDynamicActivity.this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        popuAdapter = new FamilyDevPopuAdapter(this, mDatas);
        mRecyclerView.setAdapter(popuAdapter);
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        popuAdapter.setOnlickLitener(new FamilyDevPopuAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int pos) {
                SharedPrefereceHelper.putString("AllVideoChose", "0");//清空全家视频选中状态
                // Choosing a device resets everything tied to the old one: the range goes back to
                // today's midnight until now, the page to 1 and both lists to empty. The three
                // content requests then reload for the new id.
                DeviceModel model = mDatas.get(pos);
                mDevUid=model.getIPC_id();
                baseTitle.setText(model.getIPC_name());
                long time = System.currentTimeMillis() / 1000;
                endTime = time + "";
                long StartTime = TimeUtils.getTimesmorning() / 1000;
                startTime = StartTime + "";//获取当天0点的时间戳,String类型
                Index = 1;
                datalist.clear();
                loveList.clear();
                initData();//视频图片
                GetFamilyLoveBoard();
                GetDayLifeValues();
                window.dismiss();
            }
        });
    }

    public void OnItemListener() {
        //滑到中间
        MyRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                // A position of -1 is ignored. Position 0 is the cover, shown as a still image
                // that the slideshow advances. Any other position loads that video into the player
                // without starting it.
                if (position == -1) {

                } else if (position == 0) {
                    ImgVideo.setVisibility(View.VISIBLE);
                    JCVideoPlayerManager.completeAll();
                    videoPlays.setVisibility(View.GONE);
                    // The running check keeps repeated scroll events from restarting the loop, and
                    // StartThread also refuses to start a second live thread.
                    if (!running) {
                        StartThread();
                    }
                    Xutils3ImageView.getIntstance().bind(ImgVideo, datalist.get(position).getJpgFilePath());//加载图片
                } else {
                    // Leaving the cover stops the slideshow, so it no longer overwrites ImgVideo
                    // and videopos.
                    StopThread();
                    ImgVideo.setVisibility(View.GONE);
                    videoPlays.setVisibility(View.VISIBLE);
                    VideoInfo info = datalist.get(position);
                    videoPlays.setUp(info.getVideoPath(), 0, "", info.getVideoId());
                    Xutils3ImageView.getIntstance().bind(videoPlays.thumbImageView, info.getJpgFilePath());//加载图片
                }
            }
        });

        //滑动监听
        MyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑到末尾时加载下一页
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollHorizontally(1) is false once the list cannot move further right.
                // Example: a first page of 20 gives 21 items, and 21 - 1 == 1 * 20, so Index
                // becomes 2. A second page of 7 gives 28 items, which is not 40, so loading stops.
                if (!MyRecyclerView.canScrollHorizontally(1)) {
                    // Paging only continues while every page so far came back full, 20 each
                    // (videoRequiredNum in initData, so change both together) plus the cover slot
                    // 0. Index is raised before the reply, so one scroll end asks once, and a
                    // short page stops further loading.
                    if (mAdapter.getItemCount() - 1 == Index * 20) {
                        Index += 1;
                        initData();
                    }
                }
            }
        });

        mAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {

                // Tapping mirrors the scroll handler, except that a tapped video also starts
                // playing through a simulated click on the player's start button.
                if (position == 0) {
                    ImgVideo.setVisibility(View.VISIBLE);
                    JCVideoPlayer.releaseAllVideos();
                    videoPlays.setVisibility(View.GONE);
                    if (!running) {
                        StartThread();
                    }
                } else {
                    StopThread();
                    ImgVideo.setVisibility(View.GONE);
                    videoPlays.setVisibility(View.VISIBLE);
                    VideoInfo info = datalist.get(position);
                    videoPlays.setUp(info.getVideoPath(), 0, "", info.getVideoId());
                    Xutils3ImageView.getIntstance().bind(videoPlays.thumbImageView, info.getJpgFilePath());//加载图片
                    videoPlays.startButton.performClick();
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }

    //获取数据
    public void initData() {

        // INVISIBLE keeps the video area's space while the request is pending; the reply then sets
        // VISIBLE or GONE.
        imgNoVideo.setVisibility(View.GONE);
        videoFrame.setVisibility(View.INVISIBLE);
        videoRelative.setVisibility(View.INVISIBLE);

        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);//用户的id
        map.put("startTimeInSec", startTime);//开始时间
        map.put("endTimeInSec", endTime);//结束时间
        map.put("videoRequiredNum", "20");//每次请求的视频数量，依赖分页接口
        map.put("index", Index + "");//请求的页码
        map.put("orderType", "2");
        map.put("devId",mDevUid);
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // The spinner is stopped before parsing, so it also ends when a later step
                    // throws into the catch below.
                    refreshLayout.setRefreshing(false);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        // When the list is empty, the first video is added twice: one copy becomes
                        // cover slot 0 and the other its normal entry. A first page of 20
                        // therefore yields 21 items, and later pages append with no extra cover.
                        if (i == 0 && datalist.size() == 0) {
                            datalist.add(vi);
                        }
                        datalist.add(vi);
                    }
                    // An empty first page leaves datalist empty and shows the no-video image. An
                    // empty later page keeps the earlier videos visible.
                    if (datalist.size() > 0) {
                        imgNoVideo.setVisibility(View.GONE);
                        videoFrame.setVisibility(View.VISIBLE);
                        videoRelative.setVisibility(View.VISIBLE);
                    } else {
                        videoFrame.setVisibility(View.GONE);
                        videoRelative.setVisibility(View.GONE);
                        imgNoVideo.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setDatas(datalist);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing fails partway, the entries added before the failure are still
                    // published.
                    mAdapter.setDatas(datalist);
                    mAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    //获取家庭爱之榜
    private void GetFamilyLoveBoard() {
        // The board stays hidden until a reply parses completely. Any exception leaves it hidden
        // and not updated, even if some entries were added.
        DailyLoveBoardView.setVisibility(View.INVISIBLE);
        loveList.clear();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userId", userID);//用户的id
        map.put("startTimeStamp", startTime);//开始时间
        map.put("endTimeStamp", endTime);//结束时间
        map.put("devId",mDevUid);
        util3.HttpUtil3(map, Global.GetFamilyLoveBoard, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        FamilyLoveBoardModel model = MyGson.getIntstance().fromJson(obj.toString(), FamilyLoveBoardModel.class);
                        loveList.add(model);
                    }
                    // Entries are sorted with the highest current love value first before display.
                    Collections.sort(loveList, new SortByAge());
                    DailyLoveBoardView.setVisibility(View.VISIBLE);
                    DailyLoveBoardView.setDatas(loveList);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Pull-to-refresh keeps the current device and range and reloads from page 1. endTime keeps
     * the value set the last time the range changed.
     */
    @Override
    public void onRefresh() {
        datalist.clear();
        loveList.clear();
        GetFamilyLoveBoard();
        GetDayLifeValues();
        Index = 1;
        initData();
    }

    //获取数据
    private void GetDayLifeValues() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userId", userID);//用户的id
        map.put("startTimeStamp", startTime);//开始时间
        map.put("endTimeStamp", endTime);//结束时间
        map.put("devId",mDevUid);
        util3.HttpUtil3(map, Global.GetDayLifeValues, new MyCallBack(this) {
            @Override
            public void OnSuccess(String s) {
                super.OnSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    DayLifeValuesModel model = MyGson.getIntstance().fromJson(object.toString(), DayLifeValuesModel.class);
                    DayLifeView.setDatas(model);
                    DayLifeView.notifyDataSetChanged();
                    tvLifeOneSentence.setText(model.getLifeOneSentence());
                    // roundHalfUp returns a double, so the text keeps a trailing .0; for example,
                    // "3.5" is shown as "4.0".
                    tvLifeValueMax.setText(roundHalfUp(model.getLifeValueMax()) + "");
                    tvLifeValueAverage.setText(roundHalfUp(model.getLifeValueAverage()) + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses with Double.valueOf, which throws NumberFormatException on non-numeric text, then
     * adds 0.5 and floors. So 3.5 gives 4.0, 3.49 gives 3.0, and -2.5 gives -2.0, because halves
     * move toward positive infinity.
     */
    private double roundHalfUp(String s) {
        double f = Double.valueOf(s);
        return Math.floor(f + 0.5);
    }

    @OnClick({R.id.base_back, R.id.base_title, R.id.video_img_back, R.id.btn_add_dev, R.id.how_sharedev, R.id.Img_video, R.id.choose_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_date:
                // Opens the calendar at the date last picked, or with an empty string before any
                // pick.
                selecter.showPop(ChangeDate);
                break;
            case R.id.base_back:
                finish();
                break;
            case R.id.base_title:
                ShowDevPopu();
                break;
            case R.id.video_img_back:
                // Going back from the player to the cover releases playback, shows the still image
                // and resumes the slideshow if it had stopped.
                ImgVideo.setVisibility(View.VISIBLE);
                JCVideoPlayer.releaseAllVideos();
                videoPlays.setVisibility(View.GONE);
                if (!running) {
                    StartThread();
                }
                break;
            case R.id.btn_add_dev:
                startActivity(new Intent(this, DeviceSettingActivity.class));
                break;
            case R.id.how_sharedev:
                Intent intent = new Intent(this, AboutActivity.class);
                intent.putExtra("flag", 5);
                startActivity(intent);
                break;
            case R.id.Img_video:
                // Tapping the cover plays the video whose thumbnail the slideshow last showed, at
                // videopos, and scrolls the list to it. On a fresh screen that is index 1, the
                // first real video.
                StopThread();
                ImgVideo.setVisibility(View.GONE);
                videoPlays.setVisibility(View.VISIBLE);
                VideoInfo info = datalist.get(videopos);
                videoPlays.setUp(info.getVideoPath(), 0, "", info.getVideoId());
                Xutils3ImageView.getIntstance().bind(videoPlays.thumbImageView, info.getJpgFilePath());//加载图片
                MyRecyclerView.smoothScrollToPosition(videopos);
                videoPlays.startButton.performClick();
                break;
        }
    }

    /**
     * The flag is set before the alive check. So a loop still finishing its pass after StopThread
     * carries on, rather than a second thread being created.
     */
    private void StartThread() {
        running = true;
        if (mythread == null || !mythread.isAlive()) {
            mythread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        // An empty list ends the loop after this pass, and the for loop below then
                        // does nothing.
                        if (datalist.size() == 0) {
                            running = false;
                        }
                        // Each pass walks the real videos from index 1, skipping the cover, and
                        // shows one thumbnail every 500 ms. With 21 entries, a pass shows 20
                        // thumbnails over about 10 seconds.
                        for (int i = 1; i < datalist.size(); i++) {
                            final int pos = i;
                            DailyDynamicActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list may be cleared or shortened on the UI thread before
                                    // this runs, so the index is checked again here.
                                    if (pos < datalist.size()) {
                                        videopos = pos;
                                        VideoInfo info = datalist.get(pos);
                                        Xutils3ImageView.getIntstance().binds(ImgVideo, info.getJpgFilePath());
                                    }
                                }
                            });
                            try {
                                // sleep is static, so this pauses the worker thread itself, not
                                // the UI thread.
                                mythread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mythread.start();
        }
    }

    /**
     * Does not interrupt the worker. running is read only between full passes, so the loop ends
     * when its current pass is done.
     */
    private void StopThread() {
        running = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any playing video is released whenever the screen leaves the foreground, but the
        // slideshow flag is left as it is.
        JCVideoPlayer.releaseAllVideos();
    }

    //按当前爱心值降序排序
    class SortByAge implements Comparator {
        /**
         * Sorts in descending order of getLoveValueCur: a larger value returns -1 so it comes
         * first. Collections.sort is stable, so equal values keep their order.
         */
        public int compare(Object o1, Object o2) {
            FamilyLoveBoardModel s1 = (FamilyLoveBoardModel) o1;
            FamilyLoveBoardModel s2 = (FamilyLoveBoardModel) o2;
            if (s1.getLoveValueCur() > s2.getLoveValueCur())
                return -1;
            else if (s1.getLoveValueCur() < s2.getLoveValueCur())
                return 1;
            else
                return 0;
        }
    }

    //参数传递
    @Subscribe
    public void BusEvenData(WeakHashMap<String, String> param) {
        // ChangeDate is joined with fixed clock times to mark the first and last second of that
        // day, and TimeUtils converts each one into a stored bound.
        ChangeDate = param.get("ChangeDate");
        datalist.clear();
        loveList.clear();
        String enddate = ChangeDate + " 23:59:59";
        long endTimes = TimeUtils.getStringToDate(enddate);
        String startdate = ChangeDate + " 00:00:00";
        long startTimes = TimeUtils.getStringToDate(startdate);
        endTime = endTimes + "";
        startTime = startTimes + "";
        // Same reset as a device change, followed by closing the calendar popup.
        Index = 1;
        initData();
        GetFamilyLoveBoard();
        GetDayLifeValues();
        selecter.Dismiss();
    }

    //接口回调
    @Subscribe
    public void BusEven(String data) {
        // Events are matched by exact string, and any other string is ignored.
        if (data.equals("StopVideo")) {
            JCVideoPlayer.releaseAllVideos();
        } else if (data.equals("Scene_change_devices")) {
            long time = System.currentTimeMillis() / 1000;
            endTime = time + "";
            long StartTime = TimeUtils.getTimesmorning() / 1000;
            startTime = StartTime + "";//获取当天0点的时间戳,String类型
            Index = 1;
            datalist.clear();
            loveList.clear();
            initData();
            GetFamilyLoveBoard();
            GetDayLifeValues();
        } else if (data.equals("devShair")) {
            noDevLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            chooseDate.setVisibility(View.VISIBLE);
            GetFamilyLoveBoard();
            GetDayLifeValues();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag here lets the worker finish after its current pass instead of looping
        // on.
        StopThread();
        super.onDestroy();
    }
}
