/*
 * Shows one day of device activity: a horizontal strip of video thumbnails with an inline player,
 * a board of FamilyLoveBoardModel entries ranked by current love value, and a panel of daily life
 * values. initView sets the range from midnight to now and starts the board and life-value
 * requests. initData pages videos into datalist, whose item 0 repeats the first video as a
 * rotating-thumbnail slot. While that slot is shown, a background thread changes its image every
 * 500 ms; scrolling or tapping to another item stops the thread and loads the player. A pull to
 * refresh, a date chosen through the bus, or a device change clears the lists and reloads all
 * three requests.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.Model.DayLifeValuesModel;
import com.jalnorio.Model.FamilyLoveBoardModel;
import com.jalnorio.adapter.DailyDynamicAdapter;
import com.jalnorio.adapter.RecycleViewItemListener;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.ui.DailyLoveBoardView;
import com.jalnorio.ui.DayLifeView;
import com.jalnorio.ui.MyRecyclerView;
import com.jalnorio.utils.CalendarSelecter;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyGson;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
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

/**
 * ClassName:日常动态
 */
public class DailyDynamicFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.Img_video)
    ImageView ImgVideo;
    @BindView(R.id.video_play)
    JCVideoPlayerStandard videoPlay;
    @BindView(R.id.MyRecyclerView)
    MyRecyclerView MyRecyclerView;
    @BindView(R.id.img_video_play)
    ImageView imgVideoPlay;
    @BindView(R.id.video_img_back)
    RelativeLayout videoImgBack;
    @BindView(R.id.tv_lifeOneSentence)
    TextView tvLifeOneSentence;
    @BindView(R.id.tv_lifeValueMax)
    TextView tvLifeValueMax;
    @BindView(R.id.tv_lifeValueAverage)
    TextView tvLifeValueAverage;
    @BindView(R.id.DailyLoveBoardView)
    DailyLoveBoardView DailyLoveBoardView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.choose_date)
    ImageView chooseDate;
    @BindView(R.id.video_frame)
    FrameLayout videoFrame;
    @BindView(R.id.video_relative)
    RelativeLayout videoRelative;
    @BindView(R.id.daily_life_linear)
    LinearLayout dailyLifeLinear;
    @BindView(R.id.DayLifeView)
    DayLifeView DayLifeView;
    @BindView(R.id.img_NoVideo)
    ImageView imgNoVideo;
    private DailyDynamicAdapter mAdapter;
    /**
     * Video list shown by the adapter. Item 0 is a copy of the first video fetched and acts as the
     * rotating-thumbnail slot, so real videos start at index 1. The carousel thread reads this
     * list while the UI thread appends to it and clears it.
     */
    private ArrayList<VideoInfo> datalist = new ArrayList<>();
    /**
     * Request range as strings. initView and the device-change event set them to Unix seconds, and
     * every request sends the same pair.
     */
    private String startTime = "", endTime = "";
    /**
     * 1-based page number sent as "index". It goes back to 1 whenever datalist is cleared, and the
     * scroll listener advances it.
     */
    private int Index = 1;
    private ArrayList<FamilyLoveBoardModel> loveList = new ArrayList<>();
    /**
     * Day picked through the bus, passed back to the calendar popup; it is empty until the first
     * pick.
     */
    private String ChangeDate = "";
    private CalendarSelecter selecter;
    private String userID;
    private List<DayLifeValuesModel> daylist = new ArrayList<>();
    /**
     * Carousel on/off flag. It is volatile because the worker thread polls it while the UI thread
     * sets it.
     */
    private volatile boolean running = false;
    private Thread mythread;
    private ThreadPool threadPool;
    /**
     * Index of the video whose thumbnail the carousel showed last; tapping the slot image plays
     * this one. It starts at 1, the first real video.
     */
    private int videopos = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_dynamic;
    }

    @Override
    public void initView() {
        super.initView();
        // 第1步:创建线程池管理器
        ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
        // 第2步:获取默认的线程池
        threadPool = tpm.getThreadPool();
        // Read once here, and every request below sends it.
        userID = SharedPrefereceHelper.getString("username", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MyRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) MyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new DailyDynamicAdapter(getActivity());
        MyRecyclerView.setAdapter(mAdapter);
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        endTime = String.valueOf(time);
        long StartTime = TimeUtils.getTimesmorning() / 1000;//获取当天零点的10位的时间戳
        startTime = String.valueOf(StartTime);
        DailyLoveBoardView.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setOnRefreshListener(this);
        selecter = new CalendarSelecter(getActivity(), refreshLayout);
        // Listeners are set up before any reply arrives. initData is not called from here, so this
        // method starts only the board and life-value requests.
        OnItemListener();
        GetFamilyLoveBoard();
        GetDayLifeValues();


    }

    /**
     * Wires the three ways the user moves between the carousel slot and a video: settling on an
     * item by scrolling, reaching the end of the strip, and tapping an item.
     */
    public void OnItemListener() {
        MyRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                // -1 means no item has settled and is ignored. Position 0 returns to the carousel
                // and restarts the thread only if it is stopped. Any other position stops the
                // carousel and loads that video into the player without starting playback.
                if (position != -1) {
                    if (position == 0) {
                        ImgVideo.setVisibility(View.VISIBLE);
                        JCVideoPlayerManager.completeAll();
                        videoPlay.setVisibility(View.GONE);
                        if (!running) {
                            StartThread();
                        }
                        // Item 0's cover is the same image as item 1's, which is the first one the
                        // thread binds.
                        Xutils3ImageView.getIntstance().bind(ImgVideo, datalist.get(position).getJpgFilePath());
                    } else {
                        StopThread();
                        ImgVideo.setVisibility(View.GONE);
                        videoPlay.setVisibility(View.VISIBLE);
                        VideoInfo info = datalist.get(position);
                        videoPlay.setUp(info.getVideoPath(), 0, "", info.getVideoId());
                        Xutils3ImageView.getIntstance().bind(videoPlay.thumbImageView, info.getJpgFilePath());
                    }

                }
            }
        });
        MyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when the list can't scroll further right and every page so
                // far came back full, 20 items each (the videoRequiredNum sent in initData) plus
                // the slot. Results are appended, so datalist must not be cleared between pages.
                if (MyRecyclerView.canScrollHorizontally(1) == false && mAdapter.getItemCount() - 1 == Index * 20) {
                    Index += 1;
                    initData();
                }
            }
        });
        mAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                // Same split as the scroll handler, except that a tap on a video also presses the
                // player's start button, so playback begins at once.
                if (position == 0) {
                    ImgVideo.setVisibility(View.VISIBLE);
                    JCVideoPlayer.releaseAllVideos();
                    videoPlay.setVisibility(View.GONE);
                    if (!running) {
                        StartThread();
                    }
                } else {
                    StopThread();
                    ImgVideo.setVisibility(View.GONE);
                    videoPlay.setVisibility(View.VISIBLE);
                    VideoInfo info = datalist.get(position);
                    videoPlay.setUp(info.getVideoPath(), 0, "", info.getVideoId());
                    Xutils3ImageView.getIntstance().bind(videoPlay.thumbImageView, info.getJpgFilePath());
                    videoPlay.startButton.performClick();
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }

    /**
     * Item条目初始化信息
     */
    @Override
    public void initData() {
        // Hides the video area while the request is in flight. The success callback then shows
        // either the player area or the no-video image.
        imgNoVideo.setVisibility(View.GONE);
        videoFrame.setVisibility(View.INVISIBLE);
        videoRelative.setVisibility(View.INVISIBLE);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", startTime);
        map.put("endTimeInSec", endTime);
        map.put("videoRequiredNum", "20");
        map.put("index", "" + Index);
        map.put("orderType", "2");
        // The device id is read fresh on each call, so after a device switch the next request uses
        // the new id.
        map.put("devId", SharedPrefereceHelper.getString("dev_uid", ""));
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // Stops the pull-to-refresh spinner before parsing, so it stops even if
                    // parsing fails.
                    refreshLayout.setRefreshing(false);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        // 第0项为缩略图轮播位,复用第一条视频
                        if (i == 0) {
                            if (datalist.size() == 0) {
                                datalist.add(vi);
                            }

                        }
                        datalist.add(vi);
                    }
                    // Decided on the whole list, so an empty later page still leaves the player
                    // shown.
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
                    if (datalist.size() > 0) {
                        mAdapter.setDatas(datalist);
                        mAdapter.notifyDataSetChanged();
                        videoFrame.setVisibility(View.VISIBLE);
                        videoRelative.setVisibility(View.VISIBLE);
                    } else {
                        imgNoVideo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Hides the board and starts from an empty list. The reply is sorted before it is displayed.
     */
    private void GetFamilyLoveBoard() {
        DailyLoveBoardView.setVisibility(View.INVISIBLE);
        loveList.clear();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userId", userID);
        map.put("startTimeStamp", startTime);
        map.put("endTimeStamp", endTime);
        map.put("devId", SharedPrefereceHelper.getString("dev_uid", ""));
        util3.HttpUtil3(map, Global.GetFamilyLoveBoard, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        FamilyLoveBoardModel model = MyGson.getIntstance().fromJson(obj.toString(), FamilyLoveBoardModel.class);
                        loveList.add(model);
                    }
                    // Highest getLoveValueCur first; see SortByAge.
                    Collections.sort(loveList, new SortByAge());
                    DailyLoveBoardView.setVisibility(View.VISIBLE);
                    DailyLoveBoardView.setDatas(loveList);


                } catch (Exception e) {
                    // On a bad reply the board is shown empty rather than left hidden.
                    e.printStackTrace();
                    loveList.clear();
                    DailyLoveBoardView.setVisibility(View.VISIBLE);
                    DailyLoveBoardView.setDatas(loveList);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // startTime and endTime are kept, so a refresh reloads the day currently shown instead of
        // jumping back to today. Index returns to 1 before initData, so page 1 is requested into
        // the emptied list and its first result adds the slot copy again.
        datalist.clear();
        loveList.clear();
        GetFamilyLoveBoard();
        GetDayLifeValues();
        Index = 1;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this runs on the inflated root.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the flag so the carousel thread stops binding images into this view. The thread
        // exits after finishing its current pass through the list.
        StopThread();
        super.onDestroyView();
    }

    /**
     * 获取每天的生命值信息
     */
    private void GetDayLifeValues() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userId", userID);
        map.put("startTimeStamp", startTime);
        map.put("endTimeStamp", endTime);
        map.put("devId", SharedPrefereceHelper.getString("dev_uid", ""));
        util3.HttpUtil3(map, Global.GetDayLifeValues, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(String s) {
                super.OnSuccess(s);
                try {
                    // The reply is a single object. It is parsed and turned back into a string so
                    // Gson can map it to DayLifeValuesModel. Only JSONException is caught.
                    JSONObject object = new JSONObject(s);
                    DayLifeValuesModel model = MyGson.getIntstance().fromJson(object.toString(), DayLifeValuesModel.class);
                    DayLifeView.setDatas(model);
                    DayLifeView.notifyDataSetChanged();
                    tvLifeOneSentence.setText(model.getLifeOneSentence());
                    // Max and average arrive as numeric strings and are rounded to whole numbers,
                    // but the text shows the double, for example "73.0".
                    tvLifeValueMax.setText(roundHalfUp(model.getLifeValueMax()) + "");
                    tvLifeValueAverage.setText(roundHalfUp(model.getLifeValueAverage()) + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * 小数点四舍五入算法
     */
    private double roundHalfUp(String s) {
        // Adds 0.5, then floors: 72.5 gives 73.0, 72.49 gives 72.0, and -2.5 gives -2.0, because
        // halves round toward positive infinity. s must be numeric text, or Double.valueOf throws
        // NumberFormatException.
        double f = Double.valueOf(s);
        return Math.floor(f + 0.5);
    }

    /**
     * Orders FamilyLoveBoardModel items by getLoveValueCur, largest first: values 5, 9, 7 sort to
     * 9, 7, 5. Equal values compare as 0, and Collections.sort is stable, so ties keep their order
     * from the reply.
     */
    class SortByAge implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            FamilyLoveBoardModel s1 = (FamilyLoveBoardModel) o1;
            FamilyLoveBoardModel s2 = (FamilyLoveBoardModel) o2;
            if (s1.getLoveValueCur() > s2.getLoveValueCur())
                return -1;
            else if (s1.getLoveValueCur() < s2.getLoveValueCur())
                return 1;
            return 0;
        }
    }

    @OnClick({R.id.Img_video, R.id.video_img_back, R.id.choose_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the rotating cover plays the video it showed last (videopos) and scrolls the
            // strip to that item, so the selection matches what plays.
            case R.id.Img_video:
                StopThread();
                ImgVideo.setVisibility(View.GONE);
                videoPlay.setVisibility(View.VISIBLE);
                VideoInfo info = datalist.get(videopos);
                videoPlay.setUp(info.getVideoPath(), 0, "", info.getVideoId());
                Xutils3ImageView.getIntstance().bind(videoPlay.thumbImageView, info.getJpgFilePath());
                MyRecyclerView.smoothScrollToPosition(videopos);
                videoPlay.startButton.performClick();
                break;
            case R.id.video_img_back:
                // Leaves the player and returns to the carousel, restarting the thread only if it
                // is stopped.
                ImgVideo.setVisibility(View.VISIBLE);
                JCVideoPlayer.releaseAllVideos();
                videoPlay.setVisibility(View.GONE);
                if (!running) {
                    StartThread();
                }
                break;
            case R.id.choose_date:
                // Passes the last chosen day so the popup can open on it; it is empty before the
                // first choice.
                selecter.showPop(ChangeDate);
                break;
        }
    }

    // 每500毫秒轮播一张视频缩略图
    private void StartThread() {
        // The flag is set before the alive check. If the old thread is still in its pass, the flag
        // keeps it looping and no second thread is started.
        running = true;
        if (mythread == null || !mythread.isAlive()) {
            mythread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        // An empty list clears the flag, so the thread ends after this pass
                        // instead of looping over nothing.
                        if (datalist.size() == 0) {
                            running = false;
                        }
                        // Starts at 1 to skip the slot copy. The flag is checked only between full
                        // passes.
                        for (int i = 1; i < datalist.size(); i++) {
                            VideoInfo info;
                            try {
                                // The list can shrink on the UI thread between the size check and
                                // get(). The catch then ends the pass instead of ending the thread
                                // with an exception.
                                info = datalist.get(i);
                            } catch (IndexOutOfBoundsException e) {
                                break;
                            }
                            // clear() empties the slots before the size, so a cleared list can
                            // also give null.
                            if (info == null) {
                                break;
                            }
                            // Recorded before the bind, so a tap on the cover plays the video
                            // whose image is now shown.
                            videopos = i;
                            Xutils3ImageView.getIntstance().binds(ImgVideo, info.getJpgFilePath());
                            try {
                                Thread.sleep(500);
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

    private void StopThread() {
        // Only clears the flag; the worker sees it once its current pass ends.
        running = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment pauses; the carousel flag is not touched here.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * The Otto bus calls this with the chosen day under "ChangeDate". The day becomes a range from
     * 00:00:00 to 23:59:59 of that date.
     */
    @Subscribe
    public void BusEvenData(WeakHashMap<String, String> param) {
        ChangeDate = param.get("ChangeDate");
        datalist.clear();
        loveList.clear();
        String enddate = ChangeDate + " 23:59:59";
        long endTimes = TimeUtils.getStringToDate(enddate);
        String startdate = ChangeDate + " 00:00:00";
        long startTimes = TimeUtils.getStringToDate(startdate);
        endTime = endTimes + "";
        startTime = startTimes + "";
        // The lists are cleared and Index reset before the requests, so each reply fills a fresh
        // page 1.
        Index = 1;
        initData();
        GetFamilyLoveBoard();
        GetDayLifeValues();
        // Closes the date popup once the reload has been started.
        selecter.Dismiss();
    }

    /**
     * Bus strings: "StopVideo" only stops playback, and "Scene_change_devices" moves the range
     * back to midnight-to-now and reloads all three panels. Any other string is ignored.
     */
    @Subscribe
    public void BusEven(String data) {
        if (data.equals("StopVideo")) {
            JCVideoPlayer.releaseAllVideos();
        } else if (data.equals("Scene_change_devices")) {
            long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
            endTime = String.valueOf(time);
            long StartTime = TimeUtils.getTimesmorning() / 1000;//获取当天零点的10位的时间戳
            startTime = String.valueOf(StartTime);
            Index = 1;
            datalist.clear();
            loveList.clear();
            initData();
            GetFamilyLoveBoard();
            GetDayLifeValues();
        }
    }

}
