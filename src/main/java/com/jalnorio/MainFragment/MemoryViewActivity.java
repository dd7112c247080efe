/*
 * Shows recorded camera videos in three swipeable tabs (newest, hottest and random) and lets the
 * user switch the device whose videos are listed. initView builds one PullDownView page per tab,
 * each with its own list, adapter and SwipeRefreshLayout, and then calls onRefresh for the current
 * tab. Each request goes out through util3 and is followed by ChangeParam with a tag ("2" for
 * newest, "1" for hottest, "3" for random). HttpSuccessArray reads that tag back through
 * MyUtil3CallBack.getArges() to decide which list receives the rows. currIndex, the per-tab page
 * counters and the refresh flags are shared by these methods. Otto events and the device popup
 * change mDevUid and trigger a refresh; MyHandler reports the results of list-item actions.
 */
package com.jalnorio.MainFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Search.VideoSearchActivity1;
import com.Tools.utils.ScreenUtils;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.UploadVideoActivity;
import com.jalnorio.adapter.MemoryDevPopuAdapter;
import com.jalnorio.adapter.VideoListAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.ui.PullDownView;
import com.jalnorio.utils.FileHelper;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for the title bar and tab labels, the load-more listener for every
 * PullDownView and the pull-to-refresh listener for every SwipeRefreshLayout. Each callback
 * therefore branches on currIndex to find the tab it should act on.
 */
public class MemoryViewActivity extends NBActivity implements View.OnClickListener, PullDownView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView mTvHot, mTvNews, mTvRandom;
    private ViewPager mViewPager;
    private PullDownView mListView_news, mListView_hot, mListView_random, mListView_collect;
    private SwipeRefreshLayout mRefresh_news, mRefresh_hot, mRefresh_random, mRefresh_collect;
    private ImageView mImgSearch, mUndline;
    private WXSendUtils wxsendUtils;
    /**
     * Wall-clock milliseconds captured when the activity is built and reset on each hot-tab
     * refresh. GetHots divides it by 1000 so every page of one hot listing shares the same end
     * time.
     */
    long time = System.currentTimeMillis();
    private static long startTime;
    private static long endTime;
    private static long newStartTime;
    //当前的页卡编号
    private int currIndex = 0;
    //各个页卡的一二三参数
    private int zero = 0, one, two, three;
    private TranslateAnimation animation = null;
    private ArrayList<VideoInfo> todayVideoList, hotVideoList, collectVideoList, randomVideoList;
    //各个刷新视频数
    private int TodayNum = 1, hotNum = 1, randomNum = 1, collectNum = 1;
    //区分最新，最热，全景
    private String TimeType = "2", HotType = "1", RandomType = "3";
    //下拉刷新标识
    private String refresh_new = "", refresh_hot = "", refresh_random = "", refresh_collect = "";
    /**
     * Page index sent by GetHots. It starts at 1, onRefresh resets it to 1 on the hot tab, and
     * onLoad increments it before each load-more, so the second hot page asks for index 2.
     */
    private int hotsIndex = 1;
    /**
     * Each adapter is built over its own list object and gets the list again through changeData
     * after every change. The lists are cleared and refilled in place, never replaced.
     */
    private VideoListAdapter adapter_news, adapter_hot, adapter_random, adapter_collcet;
    private ImageDownload imageDownload;
    private String userID;

    @BindView(R.id.video_play)
    JCVideoPlayerStandard videoPlay;
    @BindView(R.id.scene_quanxian)
    ImageView sceneQuanxian;
    @BindView(R.id.video_linear)
    LinearLayout videoLinear;

    /**
     * msg.what codes handled by MyHandler, one for each result kind posted through the handler
     * given to the adapters.
     */
    private static final int VIDEOMSG = 1;
    private static final int POSTURL = 2;
    private static final int VideoShair = 3;
    private static final int LoveScore = 4;

    /**
     * Passed to all four VideoListAdapters, so delete, share and favourite results from list items
     * reach MyHandler on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);
    private boolean scrollFlag;
    private String mDevUid;
    private TextView mTitle;
    private PopupWindow window;
    private MemoryDevPopuAdapter popuAdapter;
    /**
     * Devices shown in the device popup. Popup row 0 is the "all devices" entry, so row n maps to
     * mDatas index n-1.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private ArrayList<DeviceModel> mPhoneDatas = new ArrayList<>();
    private LinearLayout mTitleLinear;
    private ImageView mToTop;
    private WXSharePopu sharePopu;

    @BindView(R.id.no_dev_layout)
    ConstraintLayout noDevLayout;
    @BindView(R.id.how_sharedev)
    TextView howSharedev;
    @BindView(R.id.btn_add_dev)
    Button btnAddDev;

    /**
     * Request codes for picking a video from the gallery. onActivityResult treats both the same
     * way.
     */
    private static final int RESULT_UPLOAD = 1;
    private static final int RESULT_PAUSEABLEUPLOAD = 2;
    private IWXAPI api;
    /**
     * Real-time viewing permission of the selected device, read from preferences in initView and
     * from the device model in the popup. The value "0" hides the player and search and shows the
     * permission image.
     */
    private String isAllowedRealTimeView;

    /**
     * Shown when no device is bound. The positive button opens the camera list and then closes
     * this activity; the negative button only dismisses the dialog.
     */
    public void ShowDialog() {
        alertDialog = new android.app.AlertDialog.Builder(this).setMessage(R.string.No_device)
                .setPositiveButton("确定添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clickForm extra tells MainCameraListActivity where it was opened
                        // from. The activity is started before finish and applicationExit are
                        // called.
                        Intent intent = new Intent(MemoryViewActivity.this, MainCameraListActivity.class);
                        intent.putExtra("clickForm", "MemoryViewPager");
                        startActivity(intent);
                        finish();
                        AppApplication.getInstance().applicationExit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_memory_view_pager);
        // Must run before initView, because initView reads the ButterKnife-bound views
        // videoLinear, noDevLayout, sceneQuanxian and videoPlay.
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Reads the user and device from preferences, builds the pager pages and adapters, sizes the
     * tab underline, loads the first tab, requests the device list and then shows either the
     * no-device layout or the player area.
     */
    @Override
    public void initView() {
        wxsendUtils = new WXSendUtils(this);

        imageDownload = new ImageDownload(this);
        // userID and mDevUid are sent with every list request. An empty mDevUid means no device is
        // chosen.
        userID = SharedPrefereceHelper.getString("username", "");
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");

        String dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
        mTitle = (TextView) findViewById(R.id.base_title);
        mTitle.setVisibility(View.VISIBLE);
        // "1" in AllVideoChose means all devices. The title text "全部" is later checked by initData
        // to leave devId out of the request.
        if ("1".equals(SharedPrefereceHelper.getString("AllVideoChose", ""))) {
            mTitle.setText("全部");
        } else {
            mTitle.setText(dev_nickname + " ");
        }
        // The add-device dialog appears only when no device id is stored and the user has
        // explicitly chosen a single device ("0").
        if (Tool.isEmpty(mDevUid) && "0".equals(SharedPrefereceHelper.getString("AllVideoChose", ""))) {
            ShowDialog();
        }
        mTitle.setOnClickListener(this);
        mToTop = (ImageView) findViewById(R.id.to_top);
        mToTop.setOnClickListener(this);
        mTitleLinear = (LinearLayout) findViewById(R.id.base_title_linear);
        findViewById(R.id.base_back).setOnClickListener(this);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mImgSearch.setVisibility(View.VISIBLE);
        mImgSearch.setOnClickListener(this);

        findViewById(R.id.buyDevice);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        //获取ViewPager标签
        mTvHot = (TextView) findViewById(R.id.memory_tv_hot);
        mTvNews = (TextView) findViewById(R.id.memory_tv_news);
        mTvRandom = (TextView) findViewById(R.id.memory_tv_random);

        //获取底线集合界面
        mUndline = (ImageView) findViewById(R.id.memory_undline);
        // The newest tab starts selected, matching currIndex 0.
        mTvNews.setSelected(true);

        mTvNews.setOnClickListener(this);
        mTvHot.setOnClickListener(this);
        mTvRandom.setOnClickListener(this);
        //获取布局列表
        List<View> listViews = new ArrayList<View>();
        // The same layout is inflated separately for each tab, so each page has its own
        // refresh_layout and listView that are looked up within that page.
        LinearLayout memory_news = (LinearLayout) getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout memory_hot = (LinearLayout) getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout memory_collect = (LinearLayout) getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout memory_random = (LinearLayout) getLayoutInflater().inflate(R.layout.memory_fragment, null);

        //最新
        mRefresh_news = (SwipeRefreshLayout) memory_news.findViewById(R.id.refresh_layout);
        //最热
        mRefresh_hot = (SwipeRefreshLayout) memory_hot.findViewById(R.id.refresh_layout);
        //收藏
        mRefresh_collect = (SwipeRefreshLayout) memory_collect.findViewById(R.id.refresh_layout);
        //随机
        mRefresh_random = (SwipeRefreshLayout) memory_random.findViewById(R.id.refresh_layout);

        mRefresh_news.setOnRefreshListener(this);
        mRefresh_hot.setOnRefreshListener(this);
        mRefresh_collect.setOnRefreshListener(this);
        mRefresh_random.setOnRefreshListener(this);

        //列表视图
        mListView_news = (PullDownView) memory_news.findViewById(R.id.listView);
        mListView_hot = (PullDownView) memory_hot.findViewById(R.id.listView);
        mListView_random = (PullDownView) memory_random.findViewById(R.id.listView);
        mListView_collect = (PullDownView) memory_collect.findViewById(R.id.listView);

        mListView_news.setOnLoadListener(this);
        mListView_hot.setOnLoadListener(this);
        mListView_random.setOnLoadListener(this);
        mListView_collect.setOnLoadListener(this);

        //最新最热视频列表
        todayVideoList = new ArrayList<>();
        hotVideoList = new ArrayList<>();
        collectVideoList = new ArrayList<>();
        randomVideoList = new ArrayList<>();

        // Each adapter is given the handler so its item actions report back to MyHandler.
        adapter_news = new VideoListAdapter(this, todayVideoList, myHandler);
        adapter_hot = new VideoListAdapter(this, hotVideoList, myHandler);
        adapter_collcet = new VideoListAdapter(this, collectVideoList, myHandler);
        adapter_random = new VideoListAdapter(this, randomVideoList, myHandler);

        adapter_random.GoneDel("1");

        mListView_news.setAdapter(adapter_news);
        mListView_hot.setAdapter(adapter_hot);
        mListView_collect.setAdapter(adapter_collcet);
        mListView_random.setAdapter(adapter_random);

        // One scroll listener per list. Each one reads currIndex, not its own list, when deciding
        // which tab should load more.
        OnScrollListener newscroll = new OnScrollListener(mListView_news);
        mListView_news.setOnScrollListener(newscroll);
        OnScrollListener hotscroll = new OnScrollListener(mListView_hot);
        mListView_hot.setOnScrollListener(hotscroll);
        OnScrollListener randomscroll = new OnScrollListener(mListView_random);
        mListView_random.setOnScrollListener(randomscroll);
        OnScrollListener collectscroll = new OnScrollListener(mListView_collect);
        mListView_collect.setOnScrollListener(collectscroll);

        // Only these three pages go into the pager, so pager positions 0, 1 and 2 are newest,
        // hottest and random.
        listViews.add(memory_news);
        listViews.add(memory_hot);
        listViews.add(memory_random);
        //给viewpager设置适配器
        MyAdapter myAdapter = new MyAdapter(listViews);
        mViewPager.setAdapter(myAdapter);
        //按屏幕宽度计算各页卡下划线位置
        one = getWindowManager().getDefaultDisplay().getWidth() / 2 / 3;
        // Example: on a 1080-pixel-wide screen, one is 1080/2/3 = 180, so the underline is 180
        // wide and sits at x offsets 0, 180 and 360 for tabs 0, 1 and 2.
        two = one * 2;
        three = one * 3;
        ViewGroup.LayoutParams lp = mUndline.getLayoutParams();
        lp.width = one;
        // The underline is a 2-pixel bar sized to one tab slot.
        lp.height = 2;
        mUndline.setLayoutParams(lp);

        // The page listener is installed before onRefresh, so later tab changes fetch data only
        // for tabs whose list is still empty.
        ViewPagerChange();
        onRefresh();


        sharePopu = new WXSharePopu(this);

        // Fills mDatas for the device popup. It runs independently of the video requests.
        initDev();
        // With no device, the player, search and title are hidden and a demo video is loaded into
        // the player on the no-device page.
        if (Tool.isEmpty(mDevUid)) {
            videoLinear.setVisibility(View.GONE);
            mImgSearch.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            noDevLayout.setVisibility(View.VISIBLE);
            videoPlay.setUp("http://media.example/commFiles/userDemo.mp4", 0, "","");
        } else {

            videoLinear.setVisibility(View.VISIBLE);
            mImgSearch.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            noDevLayout.setVisibility(View.GONE);
            isAllowedRealTimeView = SharedPrefereceHelper.getString("isAllowedRealTimeView", "");
            // "0" means real-time viewing is not allowed. The player and search are hidden, and
            // the permission image is shown only in that case.
            if (isAllowedRealTimeView.equals("0")) {

                videoLinear.setVisibility(View.GONE);
                mImgSearch.setVisibility(View.GONE);
                sceneQuanxian.setVisibility(View.VISIBLE);
            } else {
                videoLinear.setVisibility(View.VISIBLE);
                mImgSearch.setVisibility(View.VISIBLE);
                sceneQuanxian.setVisibility(View.GONE);
            }
        }
    }

    private AlertDialog alertDialog;
    private ImageView img;
    private WindowManager windowManager;

    /**
     * Shows three full-screen guide images in turn as application windows, only on the first
     * visit, which is tracked by the isFirst_Memory preference.
     */
    public void initGudie() {

        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Memory", true);
        if (isFirst) {
            // 第一次
            SharedPrefereceHelper.putString("isFirst_Memory", false);
            windowManager = getWindowManager();
            img = new ImageView(this);
            img.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            img.setImageResource(R.drawable.guide_record_video);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The guide is added directly to the window manager at full screen size, so it covers
            // the whole activity until tapped.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            params.format = PixelFormat.RGBA_8888;

            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = ScreenUtils.getScreenHeight(this);
            if (windowManager != null) {
                windowManager.addView(img, params);
            }

            // Tapping a guide image removes it and adds the next one as a separate application
            // overlay window. The three guides appear in turn: record, upload/search, then
            // hottest. removeView always targets the image currently held in img.
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The field img is replaced with the next guide right after removal. onDestroy
                    // can therefore remove whichever guide is still attached.
                    windowManager.removeView(img);
                    img = new ImageView(MemoryViewActivity.this);
                    img.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageResource(R.drawable.guide_upload_search);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    params.format = PixelFormat.RGBA_8888;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.width = ScreenUtils.getScreenWidth(MemoryViewActivity.this);
                    params.height = ScreenUtils.getScreenHeight(MemoryViewActivity.this);
                    windowManager.addView(img, params);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            windowManager.removeView(img);
                            img = new ImageView(MemoryViewActivity.this);
                            img.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                            img.setImageResource(R.drawable.guide_hotest);
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                            params.format = PixelFormat.RGBA_8888;
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            params.width = ScreenUtils.getScreenWidth(MemoryViewActivity.this);
                            params.height = ScreenUtils.getScreenHeight(MemoryViewActivity.this);
                            windowManager.addView(img, params);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    windowManager.removeView(img);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * 加载页面监听
     */
    private void ViewPagerChange() {
        // Updates the tab labels, slides the underline from the old tab's offset to the new one,
        // and loads the new tab only if its list is empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops any playing video, since its player row belongs to the page being left.
                JCVideoPlayer.releaseAllVideos();

                switch (i) {

                    case 0:
                        mTvNews.setSelected(true);
                        mTvHot.setSelected(false);
                        mTvRandom.setSelected(false);
                        // The start x comes from the previous currIndex, so the animation must be
                        // built before currIndex is updated. Example: going from tab 2 to tab 0
                        // animates from two (360 on a 1080-pixel screen) to 0.
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        } else {
                            animation = new TranslateAnimation(zero, zero, 0, 0);
                        }
                        currIndex = 0;
                        // A tab that already has rows is kept as it is. Only an empty tab triggers
                        // onRefresh, which uses the currIndex set just above.
                        if (todayVideoList.size() == 0) {
                            onRefresh();
                        }
                        break;
                    case 1:
                        mTvNews.setSelected(false);
                        mTvHot.setSelected(true);
                        mTvRandom.setSelected(false);
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        } else {
                            animation = new TranslateAnimation(one, one, 0, 0);
                        }
                        currIndex = 1;
                        if (hotVideoList.size() == 0) {
                            onRefresh();
                        }
                        break;
                    case 2:
                        mTvNews.setSelected(false);
                        mTvHot.setSelected(false);
                        mTvRandom.setSelected(true);
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, two, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        } else {
                            animation = new TranslateAnimation(two, two, 0, 0);
                        }
                        currIndex = 2;
                        if (randomVideoList.size() == 0) {
                            onRefresh();
                        }
                        break;
                }
                animation.setFillAfter(true);//true:图片停在动画结束位置
                animation.setDuration(150);
                mUndline.startAnimation(animation);


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


        });
    }


    /**
     * Requests one page of 10 videos ordered by param for the newest tab (TimeType "2").
     * ChangeParam receives the same param, which HttpSuccessArray later matches to pick the list.
     */
    public void initData(String param, String index) {
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        // When the title shows all devices, devId is left out so the server returns videos from
        // every device.
        if (!mTitle.getText().toString().equals("全部")) {
            map.put("devId", mDevUid);
        }
        map.put("startTimeInSec", "0");
        // The upper bound is the request time in seconds, sent as a decimal string.
        map.put("endTimeInSec", "" + time);
        // Page size is 10, while the hot tab requests 20 per page.
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("orderType", param);
        // The request is sent before ChangeParam is called. HttpSuccessArray relies on the tag set
        // here to route the response.
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
        ChangeParam(param);

    }

    /**
     * 精彩瞬间
     *
     * @param index
     */
    public void Collcet(String index) {
        // Fills the random tab from the GetNVideoInfosUserCherish endpoint, with the index as page
        // number. Its result is tagged "3", so it lands in randomVideoList. Unlike initData, no
        // devId is sent.
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", "" + time);
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("videoType", "1");
        map.put("orderType", "0");
        map.put("contentType", "0");
        util3.HttpUtil3(map, Global.GetNVideoInfosUserCherish, callBack);
        // Tag "3" makes HttpSuccessArray treat the response as the random tab's data.
        ChangeParam("3");
    }

    /**
     * Requests one page of 20 hot videos with the page number taken from hotsIndex. The caller
     * must set hotsIndex first: onRefresh sets it to 1 and onLoad increments it.
     */
    public void GetHots() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        // devId is sent whenever a device id exists, whatever the title shows.
        if (!Tool.isEmpty(mDevUid)) {
            map.put("devId", mDevUid);
        }
        map.put("startTimeInSec", "0");
        // Unlike initData, this uses the field time captured when the hot list was last refreshed.
        // Every hot page therefore shares the same upper bound.
        map.put("endTimeInSec", "" + time / 1000);
        map.put("videoRequiredNum", "20");
        map.put("index", "" + hotsIndex);
        map.put("orderType", "1");
        startTime = newStartTime;
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
        // Tag "1" routes the response into hotVideoList.
        ChangeParam("1");
    }


    /**
     * Tab labels only move the pager; the actual loading happens in onPageSelected. The to-top
     * button reloads the current tab, and the reload scrolls the list back to position 0 when it
     * arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.base_title:
                // The title opens the device switcher popup below itself.
                showDevPopu();
                break;
            case R.id.img_search:
                startActivity(new Intent(this, VideoSearchActivity1.class));
                break;
            case R.id.memory_tv_hot:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.memory_tv_news:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.memory_tv_random:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.to_top:
                onRefresh();
                break;

        }
    }

    /**
     * Folder for recorded videos under the external storage root. videoRename creates it on
     * demand.
     */
    private static final String FILE_PATH2 = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Video/";

    /**
     * Returns the external storage root path when storage is mounted; otherwise it shows a toast
     * with the current storage state.
     */
    public String getSDPath() {
            File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        } else {
            Toast.makeText(this, "msgSD卡不可用"
                    + Environment.getExternalStorageState(), Toast.LENGTH_SHORT)
                    .show();
        }
        return sdDir.toString();
    }

    /**
     * Builds a file in FILE_PATH2 named from the current time in yyyyMMddHHmmss format plus
     * ".mp4", so names sort by creation time. It creates the folder first if needed, but not the
     * file.
     */
    protected File videoRename() {
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
        File out = new File(FILE_PATH2);
        if (!out.exists()) {
            out.mkdirs();
        }
        return new File(FILE_PATH2 + fileName);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {//下拉加载更多的数据
        // Fetches the next page for the current tab. The page counters were already advanced by
        // the previous successful response, except hotsIndex, which advances here.
        JCVideoPlayer.releaseAllVideos();
        if (currIndex == 0) {
            initData(TimeType, "" + TodayNum);
        } else if (currIndex == 1) {
            // hotsIndex is incremented before the request, so after a refresh (index 1) the first
            // load-more asks for index 2.
            hotsIndex++;
            GetHots();
        } else if (currIndex == 2) {
            // randomNum starts at 1 and goes up after each successful random response, so
            // load-more continues from the next page.
            Collcet("" + randomNum);
        } else if (currIndex == 3) {
            Collcet("" + collectNum);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Restarts the current tab from page 1. The list is cleared, the adapter emptied, the page
        // counter reset and the refresh flag set, so the response replaces rows instead of
        // appending them.
        JCVideoPlayer.releaseAllVideos();
        if (currIndex == 0) {

            mRefresh_news.setRefreshing(true);
            todayVideoList.clear();
            mListView_news.onGone();
            adapter_news.changeData(todayVideoList);
            TodayNum = 1;
            refresh_new = "1";
            initData(TimeType, "" + TodayNum);

        } else if (currIndex == 1) {
            mRefresh_hot.setRefreshing(true);

            hotVideoList.clear();
            mListView_hot.onGone();
            adapter_hot.changeData(hotVideoList);
            hotsIndex = 1;
            // A new time anchor for the hot listing. All following hot pages use this end time
            // until the next refresh.
            time = System.currentTimeMillis();
            refresh_hot = "1";
            GetHots();

        } else if (currIndex == 2) {
            mRefresh_random.setRefreshing(true);

            randomVideoList.clear();
            mListView_random.onGone();
            adapter_random.changeData(randomVideoList);
            randomNum = 1;
            refresh_random = "1";
            Collcet("1");
        } else if (currIndex == 3) {
            // currIndex 3 refreshes the collect list, which clears nothing here; the matching
            // collect branch in HttpSuccessArray clears it only when refresh_collect is "1".
            mListView_collect.onGone();

            collectNum = 1;
            refresh_collect = "1";
            Collcet("1");
        }
    }

    /**
     * Handles every list response. When the matching refresh flag is "1" the target list is
     * cleared first, the rows are appended, and the tab's counter is advanced. The flag is then
     * cleared and the list scrolled to the top.
     */
    @Override
    public void HttpSuccessArray(JSONArray array) {
        super.HttpSuccessArray(array);
        //数据获取成功时，界面操作
        try {
            // The tag set by the most recent ChangeParam decides which list this response belongs
            // to. Example: after GetHots the tag is "1", so the rows go to hotVideoList.
            String arges = MyUtil3CallBack.getArges();
            // Clearing again here covers rows added by a load-more response that arrived between
            // the refresh call and this reply.
            if ("1".equals(arges) && "1".equals(refresh_hot)) {
                hotVideoList.clear();

            } else if ("2".equals(arges) && "1".equals(refresh_new)) {
                todayVideoList.clear();

            } else if ("3".equals(arges) && "1".equals(refresh_random)) {
                randomVideoList.clear();

            } else if ("GetNVideoInfosUserCherish".equals(arges) && "1".equals(refresh_collect)) {
                collectVideoList.clear();

            }
            Log.e("memorylist", "todaySize:" + array.length());
            // Each JSON object is turned into a VideoInfo by Gson. A JSONException stops the loop
            // and skips the UI update below.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                if ("1".equals(arges)) {
                    hotVideoList.add(vi);
                } else if ("2".equals(arges)) {
                    todayVideoList.add(vi);
                } else if ("3".equals(arges)) {
                    randomVideoList.add(vi);
                } else if ("GetNVideoInfosUserCherish".equals(arges)) {
                    collectVideoList.add(vi);
                }
            }
            //接口判断
            if ("1".equals(arges)) {
                // The row count of this page is passed to the PullDownView, together with the
                // load-complete signal and the end of the refresh spinner, on every hot response.
                mListView_hot.setResultSize(array.length());
                mListView_hot.OnVISIBLE();
                mRefresh_hot.setRefreshing(false);
                mListView_hot.onLoadComplete();
                hotNum++;
                adapter_hot.changeData(hotVideoList);
                // Only the first response after a pull-to-refresh scrolls to the top. Load-more
                // responses keep the scroll position.
                if ("1".equals(refresh_hot)) {
                    refresh_hot = "";
                    mListView_hot.smoothScrollToPosition(0);
                }
            } else if ("2".equals(arges)) {

                mListView_news.setResultSize(array.length());
                mListView_news.OnVISIBLE();
                mRefresh_news.setRefreshing(false);
                mListView_news.onLoadComplete();
                // Advancing TodayNum here, and not in onLoad, means a failed request repeats the
                // same page on the next load-more.
                TodayNum++;
                adapter_news.changeData(todayVideoList);
                if ("1".equals(refresh_new)) {
                    refresh_new = "";
                    mListView_news.smoothScrollToPosition(0);
                }
            } else if ("3".equals(arges)) {

                mListView_random.setResultSize(array.length());
                mListView_random.OnVISIBLE();
                mRefresh_random.setRefreshing(false);
                mListView_random.onLoadComplete();
                randomNum++;
                adapter_random.changeData(randomVideoList);
                if ("1".equals(refresh_random)) {
                    refresh_random = "";
                    mListView_random.smoothScrollToPosition(0);
                }
            } else if ("GetNVideoInfosUserCherish".equals(arges)) {

                mListView_collect.setResultSize(array.length());
                mRefresh_collect.setRefreshing(false);
                mListView_collect.OnVISIBLE();
                mListView_collect.onLoadComplete();
                collectNum++;
                adapter_collcet.changeData(collectVideoList);
                if ("1".equals(refresh_collect)) {
                    refresh_collect = "";
                    mListView_collect.smoothScrollToPosition(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes a guide window that is still showing, so it does not outlive the activity.
        if (img != null && img.getParent() != null) {
            windowManager.removeView(img);
        }
        super.onDestroy();

        // Written after the activity closes, so the next visit opens in all-devices mode.
        SharedPrefereceHelper.putString("AllVideoChose", "1");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases all players, so audio does not continue in the background.
        JCVideoPlayer.releaseAllVideos();
    }


    /**
     * Otto subscriber for string events. Device changes and push refreshes re-read user and device
     * from preferences and reload the current tab only.
     */
    @Subscribe
    public void BusEvens(String param) {
        if (param.equals("Scene_change_devices")) {
            userID = SharedPrefereceHelper.getString("username", "");
            mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
            String dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
            mTitle.setText(dev_nickname + " ");
            onRefresh();
        } else if (param.equals("StopVideo")) {
            JCVideoPlayer.releaseAllVideos();
        } else if (param.equals("ChangeDevName")) {
            initDev();
        } else if (param.equals("VideoUploadSuccess")) {
            // After an upload, the list shows the phone's own device id. The newest tab is
            // rebuilt, and the hot and random lists are emptied so they reload when selected.
            mDevUid = SharedPrefereceHelper.getString("PhoneDevId", "");
            todayVideoList.clear();
            hotVideoList.clear();
            randomVideoList.clear();
            mTitle.setText("我的手机");
            mTvNews.setSelected(true);
            mTvHot.setSelected(false);
            mTvRandom.setSelected(false);
            adapter_hot.changeData(hotVideoList);
            adapter_random.changeData(randomVideoList);
            // The newest tab becomes selected again. todayVideoList was just cleared, so a
            // refresh always runs, through onPageSelected when the pager moves, now using the
            // phone's device id.
            if (currIndex == 1) {
                animation = new TranslateAnimation(one, 0, 0, 0);
            } else if (currIndex == 2) {
                animation = new TranslateAnimation(two, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(zero, zero, 0, 0);
            }
            // If the pager is already on tab 0, onPageSelected will not fire, so the reload is
            // started here.
            if (currIndex != 0) {
                mViewPager.setCurrentItem(0);
            } else if (todayVideoList.size() == 0) {
                onRefresh();
            }
            currIndex = 0;
        } else if (param.equals("devShair")) {
            videoLinear.setVisibility(View.VISIBLE);
            mImgSearch.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            noDevLayout.setVisibility(View.GONE);
            onRefresh();
        }
    }

    /**
     * A pushRefresh event re-reads the user and device from preferences and reloads the current
     * tab, the same way as Scene_change_devices.
     */
    @Subscribe
    public void BusData(BusEvenData data) {
        if (data.getContent().equals("pushRefresh")) {
            userID = SharedPrefereceHelper.getString("username", "");
            mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
            String dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
            mTitle.setText(dev_nickname + " ");
            onRefresh();
        }

    }

    /**
     * Shows a dropdown under the title whose search and upload entries send their clicks to this
     * activity's onClick.
     */
    public void showPopu() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.memory_more_popu, null);
        window = new PopupWindow(inflate, -2, -2);

        // A fully transparent background. PopupWindow needs a background set for outside touches
        // to dismiss it.
        ColorDrawable dw = new ColorDrawable(0x0000);

        window.setBackgroundDrawable(dw);

        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mTitle);
        //初始化
        TextView tv_search, tv_upload_video;
        tv_search = (TextView) inflate.findViewById(R.id.tv_search);
        tv_upload_video = (TextView) inflate.findViewById(R.id.tv_upload_video);
        tv_search.setOnClickListener(this);
        tv_upload_video.setOnClickListener(this);
    }

    /**
     * Shows the device list under the title. Picking a row clears all three tabs, sets the device
     * filter and reloads the current tab; the other tabs reload when selected because their lists
     * are now empty.
     */
    public void showDevPopu() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.memory_dev_popu, null);
        window = new PopupWindow(inflate, -2, -2);
        ColorDrawable dw = new ColorDrawable(0x0000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mTitle);

        RecyclerView mRecyclerView = (RecyclerView) inflate.findViewById(R.id.memory_RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        popuAdapter = new MemoryDevPopuAdapter(this, mDatas);
        mRecyclerView.setAdapter(popuAdapter);
        // Sets the player's global user-action listener each time the popup opens.
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        //设置设备
        popuAdapter.setOnlickLitener(new MemoryDevPopuAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int pos) {
                //设备切换
                if (pos == 0) {
                    // Row 0 means all devices. The title is set to "全部" before onRefresh, because
                    // initData checks that title to decide whether to send devId.
                    todayVideoList.clear();
                    adapter_news.changeData(todayVideoList);
                    hotVideoList.clear();
                    adapter_hot.changeData(hotVideoList);
                    randomVideoList.clear();
                    adapter_random.changeData(randomVideoList);
                    mTitle.setText("全部");
                    onRefresh();
                    window.dismiss();

                    // Saved so the next visit keeps all-devices mode.
                    SharedPrefereceHelper.putString("AllVideoChose", "1");
                } else {
                    SharedPrefereceHelper.putString("AllVideoChose", "0");
                    todayVideoList.clear();
                    adapter_news.changeData(todayVideoList);
                    hotVideoList.clear();
                    adapter_hot.changeData(hotVideoList);
                    randomVideoList.clear();
                    adapter_random.changeData(randomVideoList);
                    // Rows after 0 are shifted by one relative to mDatas. Example: row 2 selects
                    // mDatas.get(1).
                    DeviceModel model = mDatas.get(pos - 1);
                    mDevUid = model.getIPC_id();
                    mTitle.setText(model.getIPC_name());
                    onRefresh();
                    window.dismiss();
                    // Records the chosen device as the user's default through DefaultDevice.
                    DefaultDevice defaultDevice = new DefaultDevice();
                    defaultDevice.init(MemoryViewActivity.this, userID, model.getIPC_id());
                    if (!model.getDevType().equals("99")) {
                    }
                    isAllowedRealTimeView = model.getIsAllowedRealTimeView();
                    // The chosen device's permission decides whether the player and search or the
                    // permission image are visible.
                    if (isAllowedRealTimeView.equals("0")) {

                        videoLinear.setVisibility(View.GONE);
                        mImgSearch.setVisibility(View.GONE);
                        sceneQuanxian.setVisibility(View.VISIBLE);
                    } else {
                        videoLinear.setVisibility(View.VISIBLE);
                        mImgSearch.setVisibility(View.VISIBLE);
                        sceneQuanxian.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Loads the user's devices into mDatas, leaving out devType "99", and refreshes the popup if
     * it has already been built.
     */
    protected void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        // A local HttpUtil3 with its own callback, so this response never goes through
        // HttpSuccessArray and never touches the video lists.
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    mDatas.clear();
                    mPhoneDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);

                        // Devices of type "99" are not listed in the popup.
                        if (!model.getDevType().equals("99") ) {
                            mDatas.add(model);
                        }
                    }
                    // mPhoneDatas is added after the listed devices, so its entries would follow
                    // the cameras in the popup.
                    mDatas.addAll(mPhoneDatas);
                    // 设备弹窗可能尚未打开
                    if (popuAdapter != null) {
                        popuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                }

            }
        });

    }

    /**
     * Buttons on the no-device layout: one adds a device, the other opens AboutActivity with flag
     * 5.
     */
    @OnClick({R.id.btn_add_dev, R.id.how_sharedev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_dev:
                startActivity(new Intent(this, DeviceSettingActivity.class));
                break;
            case R.id.how_sharedev:
                Intent intent4 = new Intent(this, AboutActivity.class);
                intent4.putExtra("flag", 5);
                startActivity(intent4);
                break;
        }
    }



    /**
     * Receives results of list-item actions posted through the handler given to the adapters.
     * Progress dialogs are shown on POSTURL messages and dismissed when the matching result
     * arrives.
     */
    private class MyHandler extends Handler {

        /**
         * The activity is held weakly, so a pending message does not keep it strongly reachable.
         */
        private final WeakReference<MemoryViewActivity> mActivity;

        public MyHandler(MemoryViewActivity activity) {
            mActivity = new WeakReference<MemoryViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MemoryViewActivity activity = mActivity.get();

            switch (msg.what) {
                // Delete result. "ok" and known error strings get a toast; "notLoginYet" only
                // closes the progress dialog.
                case VIDEOMSG:
                    activity.dismissProgressDialog();
                    String result = (String) msg.obj;
                    if ("ok".equals(result)) {
                        Toast.makeText(MemoryViewActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(result)) {
                    } else if ("videoNotBelongsToYou".equals(result)) {
                        Toast.makeText(MemoryViewActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotFound".equals(result)) {
                        Toast.makeText(MemoryViewActivity.this, "视频未找到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // arg1 chooses the action: 1 shows the delete progress, 2 opens the share popup
                // for the VideoInfo in obj, and 3 shows a general progress dialog.
                case POSTURL:
                    int arg1 = msg.arg1;
                    if (arg1 == 1) {
                        activity.showProgressDialog("删除视频中", true);
                    } else if (arg1 == 2) {
                        // The share popup is anchored to the title and given the video to share.
                        VideoInfo info = (VideoInfo) msg.obj;
                        sharePopu.ChangeVideoShair(info, mTitle);

                    } else if (arg1 == 3) {
                        activity.showProgressDialog("操作进行中", true);
                    } else if (arg1 == 4) {
                        int arg2 = msg.arg2;
                    }
                    break;
                case VideoShair:
                    activity.dismissProgressDialog();
                    String shair = (String) msg.obj;
                    if ("ok".equals(shair)) {
                        Toast.makeText(MemoryViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(shair)) {
                    } else if ("videoNotBelongsToYou".equals(shair)) {
                        Toast.makeText(MemoryViewActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Favourite result. arg1 1 means added and may show the collection guide the first
                // time; any other value means removed.
                case LoveScore:
                    activity.dismissProgressDialog();
                    String score = (String) msg.obj;
                    if ("ok".equals(score)) {
                        if (msg.arg1 == 1) {
                            Toast.makeText(MemoryViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            initGudie2();
                        }
                        else {
                            Toast.makeText(MemoryViewActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("notLoginYet".equals(score)) {
                    } else if ("videoNotBelongsToYou".equals(score)) {
                        Toast.makeText(MemoryViewActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 收藏引导图
     */
    public void initGudie2() {

        // Shows the collection guide once, tracked by its own preference, the first time a
        // favourite succeeds.
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Memory_collection", true);
        if (isFirst) {
            // 第一次
            SharedPrefereceHelper.putString("isFirst_Memory_collection", false);
            windowManager = getWindowManager();
            img = new ImageView(this);
            img.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            // Unlike the first-visit guides, this image keeps its aspect ratio inside the
            // screen-sized window.
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);

            img.setImageResource(R.drawable.guide_my_collection);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = ScreenUtils.getScreenHeight(this);
            windowManager.addView(img, params);


            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    windowManager.removeView(img);
                }
            });
        }

    }

    /**
     * Shows the to-top button while a list is at rest and hides it during scrolling. When
     * scrolling stops on the current tab and its PullDownView reports isShows(), a page is loaded.
     */
    class OnScrollListener implements AbsListView.OnScrollListener {
        ListView mListview;

        public OnScrollListener(ListView listView) {
            mListview = listView;
        }


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Load-more checks the tab selected by currIndex, not the list that sent this
                // event.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    mToTop.setVisibility(View.VISIBLE);
                    if (currIndex == 0) {
                        if (mListView_news.isShows()) {
                            onLoad();
                        }
                    } else if (currIndex == 1) {
                        if (mListView_hot.isShows()) {
                            onLoad();
                        }
                    } else if (currIndex == 2) {
                        if (mListView_random.isShows()) {
                            onLoad();
                        }
                    } else if (currIndex == 3) {
                        if (mListView_collect.isShows()) {
                            onLoad();
                        }
                    }

                    break;
                // scrollFlag is true while the finger drags the list and false once it flings.
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mToTop.setVisibility(View.GONE);
                    scrollFlag = true;
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mToTop.setVisibility(View.GONE);
                    scrollFlag = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // At the first row, the to-top button is hidden because the list is already at the
            // top.
            if (firstVisibleItem == 0) {
                mToTop.setVisibility(View.GONE);
            } else {
                mToTop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pager adapter over prebuilt page views. Each page view serves as its own key object.
     */
    public class MyAdapter extends PagerAdapter {
        List<View> viewLists;

        public MyAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works as the test because instantiateItem returns the page view itself.
            return arg0 == arg1;
        }

        /**
         * Removes the page view from the pager when it drops out of the kept range; the view stays
         * in viewLists for reuse.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(viewLists.get(position));

        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(viewLists.get(position), 0);
            // The same view object is returned, and isViewFromObject compares it by identity.
            return viewLists.get(position);
        }

    }

    /**
     * Routes a picked or recorded video to UploadVideoActivity with its local path and size.
     * Gallery picks must end in ".mp4".
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否是从图库返回的
        if ((requestCode == RESULT_UPLOAD || requestCode == RESULT_PAUSEABLEUPLOAD) && resultCode == RESULT_OK && null != data) {
            // The gallery returns a content Uri, which is resolved to a file path through the
            // MediaStore DATA column.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String videoPath = cursor.getString(columnIndex);
            cursor.close();
            // 返回映像video的绝对路径
            if(videoPath != null && videoPath.trim().toLowerCase().endsWith(".mp4")) {
                // The "upload" tag marks a gallery pick; request 11 below uses "recorder".
                Intent it = new Intent(this, UploadVideoActivity.class);
                it.putExtra("tag", "upload");
                it.putExtra("videoLocalPath", videoPath);
                it.putExtra("videoFileSize",""+ FileHelper.getFileSize(videoPath));
                startActivity(it);
            }  else {
                Toast.makeText(this, "请选择MP4格式的视频文件！", Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 11 && data != null) {
            // For request 11 the Uri path is used directly as the local file path, without a
            // MediaStore query.
            Log.i("test", "默认content地址：" + data.getData().getPath());
            Intent it = new Intent(this, UploadVideoActivity.class);
            it.putExtra("tag", "recorder");
            it.putExtra("videoLocalPath", data.getData().getPath());
            it.putExtra("videoFileSize", "" + FileHelper.getFileSize(data.getData().getPath()));
            startActivity(it);
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, for example to leave full screen. The activity handles it
        // only when the player does not.
        if(!JCVideoPlayer.backPress()){
            super.onBackPressed();
        }
    }
}
