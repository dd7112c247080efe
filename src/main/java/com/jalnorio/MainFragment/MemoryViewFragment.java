/*
 * Shows a user's recorded videos in a three-page ViewPager (newest, hot, random), each page a
 * PullDownView list inside a SwipeRefreshLayout, with a popup for choosing the device whose videos
 * are listed. initView builds the pages and hands each VideoListAdapter a list field that later
 * code mutates in place. onRefresh and onLoad pick the request for the page in currIndex, and
 * initData, GetHots or Collcet post it. HttpSuccess files the parsed VideoInfo items into the list
 * that matches the request tag and updates that page. The page counters, refresh flags, currIndex
 * and mMemoryDevUid are shared across these calls, so their order matters.
 */
package com.jalnorio.MainFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.view.Display;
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
import butterknife.OnClick;

import com.Search.VideoSearchActivity1;
import com.Tools.utils.ScreenUtils;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.UploadVideoActivity;
import com.jalnorio.adapter.MemoryDevPopuAdapter;
import com.jalnorio.adapter.VideoListAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.ui.PullDownView;
import com.jalnorio.utils.FileHelper;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance of this fragment listens for clicks on the header, the tabs and the to-top
 * button, for load-more on all four PullDownViews and for pull-to-refresh on all four
 * SwipeRefreshLayouts. Because one callback serves every page, onLoad and onRefresh never look at
 * which view fired them. They branch on currIndex instead.
 */
public class MemoryViewFragment extends SuperFragment implements View.OnClickListener, PullDownView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView mTitle;
    private SwipeRefreshLayout mRefresh_news;
    private SwipeRefreshLayout mRefresh_hot;
    private SwipeRefreshLayout mRefresh_random;
    private SwipeRefreshLayout mRefresh_collect;
    private PullDownView mListView_news;
    private PullDownView mListView_hot;
    private PullDownView mListView_random;
    private PullDownView mListView_collect;
    private VideoListAdapter adapter_news;
    private VideoListAdapter adapter_hot;
    private VideoListAdapter adapter_random;
    private VideoListAdapter adapter_collcet;
    private TextView mTvHot;
    private TextView mTvNews;
    private TextView mTvRandom;
    private ImageView mUndline;
    private ImageView mImgSearch;
    private ImageView mToTop;
    private IWXAPI api;
    private WXSharePopu sharePopu;
    private WXSendUtils wxsendUtils;
    private WindowManager windowManager;
    /**
     * Set from the "isAllowedRealTimeView" preference in initView, and from the chosen DeviceModel
     * in showDevPopu.
     */
    private String isAllowedRealTimeView;

    private ViewPager mViewPager;
    /**
     * Underline offsets in pixels, computed in initView: one is a third of half the display width,
     * two and three are its multiples. onPageSelected animates between 0, one and two.
     */
    private int one, two, three;
    private int zero = 0;
    /**
     * Index of the selected pager page, written in onPageSelected. onLoad, onRefresh and the
     * idle-scroll handler read it to decide which list and request to use.
     */
    private int currIndex = 0;
    /**
     * Taken once when the fragment object is built, in milliseconds. GetHots divides it by 1000,
     * so every hot request uses the same end time no matter when it is sent.
     */
    long time = System.currentTimeMillis();
    private TranslateAnimation animation = null;
    /**
     * Each list is the same object held by its adapter. HttpSuccess appends to it, onRefresh
     * clears it, and changeData is called afterwards to redraw the page.
     */
    private ArrayList<VideoInfo> todayVideoList = new ArrayList<>();
    private ArrayList<VideoInfo> hotVideoList = new ArrayList<>();
    private ArrayList<VideoInfo> randomVideoList = new ArrayList<>();
    private ArrayList<VideoInfo> collectVideoList = new ArrayList<>();
    /**
     * Next page index for the newest, random and collect requests. Each starts at 1, onRefresh
     * sets it back to 1, and HttpSuccess increments it after every reply for its tag.
     */
    private int TodayNum = 1;
    private int hotNum = 1;
    private int randomNum = 1;
    private int collectNum = 1;
    /**
     * Sent as orderType. The same strings come back as the request tag that HttpSuccess compares:
     * "2" feeds the newest list, "1" the hot list and "3" the random list.
     */
    private String TimeType = "2";
    private String HotType = "1";
    private String RandomType = "3";
    /**
     * Holds "1" from onRefresh until the matching reply arrives. While set, HttpSuccess clears the
     * list before appending and then scrolls the page back to the top; afterwards it is reset to
     * "".
     */
    private String refresh_new = "";
    private String refresh_hot = "";
    private String refresh_random = "";
    private String refresh_collect = "";
    /**
     * Index sent by GetHots. onLoad increments it before each hot request, and onRefresh sets it
     * back to 1.
     */
    private int hotsIndex = 1;
    private String userID;
    /**
     * POSTURL is a Message.what code for MyHandler. RESULT_UPLOAD and RESULT_PAUSEABLEUPLOAD are
     * request codes for onActivityResult. POSTURL and RESULT_PAUSEABLEUPLOAD are both 2 but are
     * never compared with each other.
     */
    private static final int POSTURL = 2;
    private static final int RESULT_UPLOAD = 1;
    private static final int RESULT_PAUSEABLEUPLOAD = 2;

    /**
     * Message.what codes that MyHandler switches on.
     */
    private static final int VIDEOMSG = 1;
    private static final int VideoShair = 3;
    private static final int LoveScore = 4;
    private ImageDownload imageDownload;
    private AlertDialog alertDialog;
    /**
     * Passed to every VideoListAdapter in initView, so actions on list rows come back to this
     * fragment as Messages.
     */
    private MyHandler myHandler = new MyHandler(this);
    private static long startTime, endTime, newStartTime;
    private ImageView img;
    private boolean scrollFlag = false;
//    polwindow
    private PopupWindow window;
    private MemoryDevPopuAdapter popuAdapter;
    /**
     * Devices shown in the device popup, rebuilt by initDev. Popup row i, for i ≥ 1, maps to
     * mDatas.get(i - 1).
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private ArrayList<DeviceModel> mPhoneDatas = new ArrayList<>();
    private LinearLayout mTitleLinear;
    /**
     * Empty means all devices. When set, it is sent as devId by GetHots, and by initData unless
     * the title reads "全部".
     */
    private String mMemoryDevUid = "";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_memory_view_pager;
    }

    /**
     * Wires the header, builds the pager pages and adapters, sizes the tab underline, starts the
     * first refresh and the device-list request, then picks which UI to show from the stored
     * dev_uid and permission preferences.
     */
    @Override
    public void initView() {
        super.initView();
        wxsendUtils = new WXSendUtils(getActivity());
        imageDownload = new ImageDownload(getActivity());
        // Sent as user_id in every request this fragment makes.
        userID = SharedPrefereceHelper.getString("username", "");
        String devName = SharedPrefereceHelper.getString("dev_nickname", "");

        mTitle = (TextView) mBaseView.findViewById(R.id.base_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("全部");
        // The no-device dialog appears only when no dev_uid is stored and AllVideoChose is "0".
        // showDevPopu writes that flag.
        if (Tool.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
            if ("0".equals(SharedPrefereceHelper.getString("AllVideoChose", ""))) {
                ShowDialog();
            }
        }
        mTitle.setOnClickListener(this);
        mToTop = (ImageView) mBaseView.findViewById(R.id.to_top);
        mToTop.setOnClickListener(this);
        mTitleLinear = (LinearLayout) mBaseView.findViewById(R.id.base_title_linear);
        mBaseView.findViewById(R.id.base_back).setOnClickListener(this);
        mImgSearch = (ImageView) mBaseView.findViewById(R.id.img_search);
        mImgSearch.setVisibility(View.VISIBLE);
        mImgSearch.setOnClickListener(this);
        View buyDevice = mBaseView.findViewById(R.id.buyDevice);

        mViewPager = (ViewPager) mBaseView.findViewById(R.id.viewPager);
        mTvHot = (TextView) mBaseView.findViewById(R.id.memory_tv_hot);
        mTvNews = (TextView) mBaseView.findViewById(R.id.memory_tv_news);
        mTvRandom = (TextView) mBaseView.findViewById(R.id.memory_tv_random);
        mUndline = (ImageView) mBaseView.findViewById(R.id.memory_undline);
        mTvNews.setSelected(true);
        mTvNews.setOnClickListener(this);
        mTvHot.setOnClickListener(this);
        mTvRandom.setOnClickListener(this);
        List<View> listViews = new ArrayList<>();
        // Inflating the same layout four times gives four separate view trees. Each findViewById
        // below therefore returns that page's own refresh layout and list, even though the ids are
        // the same.
        LinearLayout memory_news = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout memory_hot = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout memory_random = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout memory_collect = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_fragment, null);

        mRefresh_news = (SwipeRefreshLayout) memory_news.findViewById(R.id.refresh_layout);
        mRefresh_hot = (SwipeRefreshLayout) memory_hot.findViewById(R.id.refresh_layout);
        mRefresh_random = (SwipeRefreshLayout) memory_random.findViewById(R.id.refresh_layout);
        mRefresh_collect = (SwipeRefreshLayout) memory_collect.findViewById(R.id.refresh_layout);

        mRefresh_news.setOnRefreshListener(this);
        mRefresh_hot.setOnRefreshListener(this);
        mRefresh_random.setOnRefreshListener(this);
        mRefresh_collect.setOnRefreshListener(this);

        mListView_news = (PullDownView) memory_news.findViewById(R.id.listView);
        mListView_hot = (PullDownView) memory_hot.findViewById(R.id.listView);
        mListView_random = (PullDownView) memory_random.findViewById(R.id.listView);
        mListView_collect = (PullDownView) memory_collect.findViewById(R.id.listView);

        mListView_news.setOnLoadListener(this);
        mListView_hot.setOnLoadListener(this);
        mListView_random.setOnLoadListener(this);
        mListView_collect.setOnLoadListener(this);

        // Every adapter gets the live list field, not a copy of it, so clearing or appending the
        // field followed by changeData is all that is needed to redraw a page.
        adapter_news = new VideoListAdapter(getActivity(), todayVideoList, myHandler);
        adapter_hot = new VideoListAdapter(getActivity(), hotVideoList, myHandler);
        adapter_random = new VideoListAdapter(getActivity(), randomVideoList, myHandler);
        adapter_collcet = new VideoListAdapter(getActivity(), collectVideoList, myHandler);
        adapter_random.GoneDel("1");

        mListView_news.setAdapter(adapter_news);
        mListView_hot.setAdapter(adapter_hot);
        mListView_random.setAdapter(adapter_random);
        mListView_collect.setAdapter(adapter_collcet);

        // Each list gets its own listener instance, but the handlers decide what to load from
        // currIndex, not from the list they were built with.
        OnScrollListener newscroll = new OnScrollListener(mListView_news);
        mListView_news.setOnScrollListener(newscroll);
        OnScrollListener hotscroll = new OnScrollListener(mListView_hot);
        mListView_hot.setOnScrollListener(hotscroll);
        OnScrollListener randomscroll = new OnScrollListener(mListView_random);
        mListView_random.setOnScrollListener(randomscroll);
        OnScrollListener collectscroll = new OnScrollListener(mListView_collect);
        mListView_collect.setOnScrollListener(collectscroll);

        // The pager holds three pages at positions 0, 1 and 2 (newest, hot, random), matching the
        // currIndex values set in onPageSelected.
        listViews.add(memory_news);
        listViews.add(memory_hot);
        listViews.add(memory_random);
        MyAdapter myAdapter = new MyAdapter(listViews);
        mViewPager.setAdapter(myAdapter);

        // Example with a 1080 px wide display: displayWidth is 540, so one = 180, two = 360 and
        // three = 540, and the underline becomes 180 × 2 px.
        Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth() / 2;
        one = displayWidth / 3;
        two = one * 2;
        three = one * 3;
        ViewGroup.LayoutParams lp = mUndline.getLayoutParams();
        lp.width = one;
        lp.height = 2;
        mUndline.setLayoutParams(lp);

        // The page listener is installed before the first onRefresh. currIndex is still 0 at that
        // point, so the first load fills the newest page.
        ViewPagerChange();
        onRefresh();
        sharePopu = new WXSharePopu(getActivity());
        // Loads the device list asynchronously, so mDatas may still be empty if the popup is
        // opened right away.
        initDev();
        // With no stored device, the video list, search and title are hidden and the placeholder
        // layout with a demo video in videoPlay is shown instead.
        if (Tool.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
            videoLinear.setVisibility(View.GONE);
            mImgSearch.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            noDevLayout.setVisibility(View.VISIBLE);
            videoPlay.setUp("http://videos.example/commFiles/userDemo.mp4", 0, "", "");
        } else {
            videoLinear.setVisibility(View.VISIBLE);
            mImgSearch.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            noDevLayout.setVisibility(View.GONE);
            isAllowedRealTimeView = SharedPrefereceHelper.getString("isAllowedRealTimeView", "");
            // "0" hides the video list and search for this device. The scene_quanxian image is
            // made visible only in that case.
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

//    引导

    public void initGudie() {
        // Shows three full-screen guide images one after another, once per install. Each tap
        // removes the current overlay and adds the next one. Every overlay is kept in the img
        // field, so onDestroy can remove whichever one is still attached.
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Memory", true);
        if (isFirst) {
            // The flag is written before any overlay appears, so leaving part way through the
            // sequence still keeps it from showing again.
            SharedPrefereceHelper.putString("isFirst_Memory", false);//第一次进入
            windowManager = getActivity().getWindowManager();
            img = new ImageView(getActivity());
            img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.guide_record_video);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Each overlay is added straight to the window manager, with an application window type
            // and sized to the full screen.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());
            if (windowManager != null) {
                windowManager.addView(img, params);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The attached view is removed through the field before the field is pointed
                    // at the next image. Reassigning first would lose the handle to the overlay
                    // that is still on screen.
                    windowManager.removeView(img);
                    img = new ImageView(getActivity());
                    img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageResource(R.drawable.guide_upload_search);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    params.format = PixelFormat.RGBA_8888;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.width = ScreenUtils.getScreenWidth(getActivity());
                    params.height = ScreenUtils.getScreenHeight(getActivity());
                    windowManager.addView(img, params);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            windowManager.removeView(img);
                            img = new ImageView(getActivity());
                            img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                            img.setImageResource(R.drawable.guide_hotest);
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                            params.format = PixelFormat.RGBA_8888;
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            params.width = ScreenUtils.getScreenWidth(getActivity());
                            params.height = ScreenUtils.getScreenHeight(getActivity());
                            windowManager.addView(img, params);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
     * The positive button opens MainCameraListActivity with a clickForm extra, then finishes the
     * host activity and calls applicationExit. The negative button dismisses the dialog held in
     * alertDialog, which is assigned from show() before any click can happen.
     */
    public void ShowDialog() {//暂无设备  弹出对话框
        alertDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.No_device).setPositiveButton("确定添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), MainCameraListActivity.class);
                intent.putExtra("clickForm", "MemoryViewPager");
                startActivity(intent);
                getActivity().finish();
                AppApplication.getInstance().applicationExit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * On each page change: stops playback, marks the selected tab text, slides the underline from
     * the old page's offset to the new one, and loads the page if its list is empty.
     */
    private void ViewPagerChange() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops any video still playing in the page being left.
                JCVideoPlayer.releaseAllVideos();
                switch (position) {
                    case 0:
                        mTvNews.setSelected(true);
                        mTvHot.setSelected(false);
                        mTvRandom.setSelected(false);
                        // The start offset depends on the page being left. Example: going from hot
                        // (currIndex 1) to newest animates from one to 0, so 180 px to 0 with the
                        // sizes from initView. The else branch covers reselecting the same page,
                        // which produces no movement.
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        } else {
                            animation = new TranslateAnimation(zero, zero, 0, 0);
                        }
                        currIndex = 0;
                        // currIndex is updated before this check, so onRefresh loads the newly
                        // shown page. A page is fetched here only while its list is empty, for
                        // example on its first visit or after the device popup has cleared the
                        // lists.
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
                // A TranslateAnimation only moves the drawing, not the layout. setFillAfter keeps
                // the underline at its end offset; without it the underline would jump back to x =
                // 0.
                animation.setFillAfter(true);
                animation.setDuration(150);
                mUndline.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds the list request for the given orderType and page index: the whole time range from 0
     * up to the current time in seconds, 10 videos per page. onLoad and onRefresh call it for the
     * newest page with TimeType.
     */
    public void initData(final String orderType, String index) {
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        // devId is added only when the title is not "全部" and a device uid is set. After choosing
        // popup row 0, the title is "全部" and the uid is "", so the request covers all devices.
        if (!mTitle.getText().toString().equals("全部") && !Tool.isEmpty(mMemoryDevUid)) {
            map.put("devId", mMemoryDevUid);
        }
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", "" + time);
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("orderType", orderType);
        // ChangeParam receives the same orderType that HttpSuccess later compares with the request
        // tag.
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
        ChangeParam(orderType);
    }

    /**
     * Requests the user's collected videos from GetNVideoInfosUserCherish, 10 per page with no
     * devId. The random page uses it for both refresh and load-more, and ChangeParam is called
     * with "3", the value HttpSuccess maps to the random list.
     */
    public void Collcet(String index) {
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
        ChangeParam("3");
    }

    /**
     * Requests hot videos, 20 per page, at page hotsIndex, with devId whenever a device uid is
     * set. Example: time = 1600000000500 ms gives endTimeInSec "1600000000".
     */
    public void GetHots() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        if (!Tool.isEmpty(mMemoryDevUid)) {
            map.put("devId", mMemoryDevUid);
        }
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", "" + time / 1000);
        map.put("videoRequiredNum", "20");
        map.put("index", "" + hotsIndex);
        map.put("orderType", "1");
        startTime = newStartTime;
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
        ChangeParam("1");
    }

    /**
     * The tab texts only change the pager item; the tab highlight, underline and loading all
     * happen in onPageSelected. to_top reloads the current page from index 1, and the reply
     * scrolls it back to the top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title:
                showDevPopu();
                break;
            case R.id.memory_tv_news:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.memory_tv_hot:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.memory_tv_random:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.to_top:
                onRefresh();
                break;
            case R.id.img_search://跳转到视频搜索界面
                Intent intent = new Intent(getActivity(), VideoSearchActivity1.class);
                // Passes the current device uid, which is empty when all devices are selected.
                intent.putExtra("MemoryDevUid",mMemoryDevUid);
                startActivity(intent);
                break;
            case R.id.base_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Requests the next page of the current tab. The hot tab increments hotsIndex before asking,
     * while the other tabs send a counter that HttpSuccess has already moved forward. Example:
     * after the first newest reply TodayNum is 2, so this asks for index "2".
     */
    @Override
    public void onLoad() {
        JCVideoPlayer.releaseAllVideos();
        if (currIndex == 0) {//最新
            initData(TimeType, TodayNum + "");
        } else if (currIndex == 1) {//热门
            hotsIndex++;
            GetHots();
        } else if (currIndex == 2) {//随机
            Collcet(randomNum + "");
        } else if (currIndex == 3) {//收藏
            Collcet(collectNum + "");
        }

    }

    /**
     * Resets the current page to its first index. For the newest, hot and random pages it shows
     * the spinner, empties the list and pushes it to the adapter so old rows vanish at once,
     * resets the counter and sets the refresh flag. The collect branch leaves its list in place;
     * HttpSuccess clears it when the reply arrives because refresh_collect is "1".
     */
    @Override
    public void onRefresh() {
        JCVideoPlayer.releaseAllVideos();
        if (currIndex == 0) {//最新
            mRefresh_news.setRefreshing(true);
            todayVideoList.clear();
            mListView_news.onGone();
            adapter_news.changeData(todayVideoList);
            TodayNum = 1;
            refresh_new = "1";
            initData(TimeType, TodayNum + "");
        } else if (currIndex == 1) {//热门
            mRefresh_hot.setRefreshing(true);
            hotVideoList.clear();
            mListView_hot.onGone();
            adapter_hot.changeData(hotVideoList);
            hotsIndex = 1;
            refresh_hot = "1";
            GetHots();
        } else if (currIndex == 2) {//随机
            mRefresh_random.setRefreshing(true);
            randomVideoList.clear();
            mListView_random.onGone();
            adapter_random.changeData(randomVideoList);
            randomNum = 1;
            refresh_random = "1";
            Collcet("1");
        } else if (currIndex == 3) {//收藏
            mListView_collect.onGone();
            collectNum = 1;
            refresh_collect = "1";
            Collcet("1");
        }
    }

    /**
     * Routes a reply by the request tag from MyUtil3CallBack.getArges(). Any tag other than "1",
     * "2", "3" and "GetNVideoInfosUserCherish" adds nothing and updates nothing.
     */
    @Override
    public void HttpSuccess(JSONArray array) {
        super.HttpSuccess(array);
        try {
            String requestTag = MyUtil3CallBack.getArges();
            // If the tag's refresh flag is still "1", the list is emptied first, so a refresh
            // reply replaces the page instead of extending it.
            if ("1".equals(requestTag) && ("1".equals(refresh_hot))) {
                hotVideoList.clear();
            } else if ("2".equals(requestTag) && ("1".equals(refresh_new))) {
                todayVideoList.clear();
            } else if ("3".equals(requestTag) && ("1".equals(refresh_random))) {
                randomVideoList.clear();
            } else if ("GetNVideoInfosUserCherish".equals(requestTag) && ("1".equals(refresh_collect))) {
                collectVideoList.clear();
            }
            Log.e("memorylist", "todaySize:" + array.length());
            // Each element is mapped to VideoInfo with Gson. A JSONException stops the loop: items
            // already appended stay in the list, but the page updates below are skipped for this
            // reply.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                if ("1".equals(requestTag)) {
                    hotVideoList.add(vi);
                } else if ("2".equals(requestTag)) {
                    todayVideoList.add(vi);
                } else if ("3".equals(requestTag)) {
                    randomVideoList.add(vi);
                } else if ("GetNVideoInfosUserCherish".equals(requestTag)) {//获取个人收藏信息
                    collectVideoList.add(vi);
                }
            }
            // Example for a newest refresh: tag "2", refresh_new "1", 10 items. The list is
            // cleared and refilled with 10 items, TodayNum goes from 1 to 2, the list scrolls to
            // position 0, and refresh_new becomes "".
            if ("1".equals(requestTag)) {//重新给adapter赋值
                // setResultSize gets this reply's item count, and the spinner is stopped before
                // the adapter receives the new data.
                mListView_hot.setResultSize(array.length());
                mListView_hot.OnVISIBLE();
                mRefresh_hot.setRefreshing(false);
                mListView_hot.onLoadComplete();
                hotNum++;
                adapter_hot.changeData(hotVideoList);
                if ("1".equals(refresh_hot)) {
                    refresh_hot = "";
                    mListView_hot.smoothScrollToPosition(0);
                }
            } else if ("2".equals(requestTag)) {
                mListView_news.setResultSize(array.length());
                mListView_news.OnVISIBLE();
                mRefresh_news.setRefreshing(false);
                mListView_news.onLoadComplete();
                TodayNum++;
                adapter_news.changeData(todayVideoList);
                if ("1".equals(refresh_new)) {
                    refresh_new = "";
                    mListView_news.smoothScrollToPosition(0);
                }
            } else if ("3".equals(requestTag)) {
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
            } else if ("GetNVideoInfosUserCherish".equals(requestTag)) {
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

    /**
     * Scroll listener shared by the four lists. An idle state shows the to-top button and may
     * trigger onLoad; a touch scroll or fling hides the button.
     */
    class OnScrollListener implements AbsListView.OnScrollListener {
        ListView mListview;

        public OnScrollListener(ListView listView) {
            mListview = listView;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            switch (i) {
                // Loads more only when the PullDownView of the current page reports isShows().
                case SCROLL_STATE_IDLE://空闲状态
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
                case SCROLL_STATE_FLING://滑动状态
                    mToTop.setVisibility(View.GONE);
                    scrollFlag = false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL://触摸后滚动
                    mToTop.setVisibility(View.GONE);
                    scrollFlag = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // i is the first visible item position, so the to-top button is hidden while the
            // list's first row is showing.
            if (i == 0) {
                mToTop.setVisibility(View.GONE);
            } else {
                mToTop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The guide overlays are added to the activity's WindowManager, not to this fragment's view
     * tree, so any overlay still attached is removed here. getParent() is non-null only while it
     * is attached.
     */
    @Override
    public void onDestroy() {
        if (img != null && img.getParent() != null) {
            windowManager.removeView(img);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releasing here stops playback when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Otto subscriber for String events. "StopVideo" stops playback, "ChangeDevName" reloads the
     * device list, and "devShair" switches from the no-device layout to the video UI and refreshes
     * the current page.
     */
    @Subscribe
    public void BusEvens(String param) {
        if (param.equals("Scene_change_devices")) {
        } else if (param.equals("StopVideo")) {
            JCVideoPlayer.releaseAllVideos();
        } else if (param.equals("ChangeDevName")) {
            initDev();
        } else if (param.equals("devShair")) {
            videoLinear.setVisibility(View.VISIBLE);
            mImgSearch.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            noDevLayout.setVisibility(View.GONE);
            onRefresh();
        }
    }

    /**
     * Pager adapter over a fixed list of views. instantiateItem returns the view itself, so
     * isViewFromObject compares by identity. destroyItem only detaches the view; the list keeps
     * it, so a page comes back with its adapter and scroll position intact.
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
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {//销毁Item
            ((ViewPager) view).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View view, int position) {//实例化Item
            ((ViewPager) view).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }
    }

    /**
     * Handles Messages sent by the list adapters. VIDEOMSG reports a delete result, VideoShair a
     * share result and LoveScore a collect or uncollect result. POSTURL uses arg1 to choose an
     * action: 1 and 3 show a progress dialog, and 2 opens the share popup for the VideoInfo in
     * obj, anchored at the title.
     */
    private class MyHandler extends Handler {

        /**
         * A weak reference, so a Message still queued does not keep the fragment strongly
         * reachable through this field.
         */
        private final WeakReference<MemoryViewFragment> mFragment;

        public MyHandler(MemoryViewFragment fragment) {
            mFragment = new WeakReference<MemoryViewFragment>(fragment);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MemoryViewFragment fragment = mFragment.get();
            switch (msg.what) {
                case VIDEOMSG:
                    fragment.dismissProgressDialog();
                    String result = (String) msg.obj;
                    if ("ok".equals(result)) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(result)) {

                    } else if ("videoNotBelongsToYou".equals(result)) {
                        Toast.makeText(getActivity(), "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotFound".equals(result)) {
                        Toast.makeText(getActivity(), "视频未找到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POSTURL:
                    int action = msg.arg1;
                    if (action == 1) {
                        fragment.showProgressDialog("删除视频中", true);
                    } else if (action == 2) {
                        VideoInfo info = (VideoInfo) msg.obj;
                        sharePopu.ChangeVideoShair(info, mTitle);
                    } else if (action == 3) {
                        fragment.showProgressDialog("操作进行中", true);
                    } else if (action == 4) {
                        int value = msg.arg2;
                    }
                    break;
                case VideoShair:
                    fragment.dismissProgressDialog();
                    String shair = (String) msg.obj;
                    if ("ok".equals(shair)) {
                        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(shair)) {

                    } else if ("videoNotBelongsToYou".equals(shair)) {
                        Toast.makeText(getActivity(), "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LoveScore:
                    fragment.dismissProgressDialog();
                    String score = (String) msg.obj;
                    if ("ok".equals(score)) {
                        // arg1 == 1 means a collect rather than an uncollect. Only a successful
                        // collect can trigger the one-time collection guide.
                        if (msg.arg1 == 1) {
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                            initGudie2();
                        } else {
                            Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("notLoginYet".equals(score)) {

                    } else if ("videoNotBelongsToYou".equals(score)) {
                        Toast.makeText(getActivity(), "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the search and upload entries as a drop-down below the title. Their clicks go to
     * onClick. The transparent background together with outside-touch lets a tap outside the popup
     * dismiss it.
     */
    public void showPopu() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.memory_more_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mTitle);
        TextView tv_search = (TextView) inflate.findViewById(R.id.tv_search);
        TextView tv_upload_video = (TextView) inflate.findViewById(R.id.tv_upload_video);
        tv_search.setOnClickListener(this);
        tv_upload_video.setOnClickListener(this);
    }

    /**
     * Request code for a recorded video. Unlike the picker codes, its result is sent on without
     * checking the extension.
     */
    private static final int RESULT_UPLOAD2 = 11;

    /**
     * For codes 1 and 2 with RESULT_OK, the content Uri is resolved to a file path through the
     * MediaStore DATA column. Only paths ending in .mp4, after trimming and lowercasing, go on to
     * UploadVideoActivity with tag "upload" and the file size as a string. Example: "a.MP4 " is
     * accepted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == RESULT_UPLOAD) || (requestCode == RESULT_PAUSEABLEUPLOAD)) {
            if ((resultCode == getActivity().RESULT_OK) && (data != null)) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                // Reads the first row of the query result, then closes the cursor before starting
                // the next activity.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String videoPath = cursor.getString(columnIndex);
                cursor.close();
                if (videoPath != null && videoPath.trim().toLowerCase().endsWith(".mp4")) {
                    Intent it = new Intent(getActivity(), UploadVideoActivity.class);
                    it.putExtra("tag", "upload");
                    it.putExtra("videoLocalPath", videoPath);
                    it.putExtra("videoFileSize", FileHelper.getFileSize(videoPath) + "");
                    startActivity(it);
                } else {
                    Toast.makeText(getActivity(), "请选择MP4格式的视频文件！", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == RESULT_UPLOAD2 && data != null && data.getData() != null) {
            Log.i("test", "默认content地址：" + data.getData().getPath());
            Intent it = new Intent(getActivity(), UploadVideoActivity.class);
            it.putExtra("tag", "recorder");
            it.putExtra("videoLocalPath", data.getData().getPath());
            it.putExtra("videoFileSize", FileHelper.getFileSize(data.getData().getPath()) + "");
            startActivity(it);
        }
    }

    /**
     * Lists mDatas in a RecyclerView popup under the title. The popup adapter wraps the same
     * mDatas list, so initDev's notifyDataSetChanged also refreshes an open popup.
     */
    public void showDevPopu() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.memory_dev_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mTitle);
        RecyclerView mRecyclerView = (RecyclerView) inflate.findViewById(R.id.memory_RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        popuAdapter = new MemoryDevPopuAdapter(getActivity(), mDatas);
        mRecyclerView.setAdapter(popuAdapter);
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        popuAdapter.setOnlickLitener(new MemoryDevPopuAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int i) {
                // Row 0 selects all devices; row i ≥ 1 selects mDatas.get(i - 1), so row 2 picks
                // the second device. Either choice clears the three page lists, updates the title
                // and uid, refreshes the current page and closes the popup.
                if (i == 0) {
                    todayVideoList.clear();
                    adapter_news.changeData(todayVideoList);
                    hotVideoList.clear();
                    adapter_hot.changeData(hotVideoList);
                    randomVideoList.clear();
                    adapter_random.changeData(randomVideoList);
                    mTitle.setText("全部");
                    mMemoryDevUid = "";
                    onRefresh();
                    window.dismiss();
                    // Storing "1" keeps ShowDialog from appearing on later launches without a
                    // stored device.
                    SharedPrefereceHelper.putString("AllVideoChose", "1");
                } else {
                    SharedPrefereceHelper.putString("AllVideoChose", "0");
                    todayVideoList.clear();
                    adapter_news.changeData(todayVideoList);
                    hotVideoList.clear();
                    adapter_hot.changeData(hotVideoList);
                    randomVideoList.clear();
                    adapter_random.changeData(randomVideoList);
                    DeviceModel model = mDatas.get(i - 1);
                    mMemoryDevUid = model.getIPC_id();
                    mTitle.setText(model.getIPC_name());
                    // Saves the choice so initView can restore the device and its permission state
                    // on the next start.
                    SharedPrefereceHelper.putString("dev_uid", mMemoryDevUid);
                    SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
                    onRefresh();
                    window.dismiss();

                    // Applies the selected device's permission straight away, with the same
                    // visibility rules initView uses.
                    isAllowedRealTimeView = model.getIsAllowedRealTimeView();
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
                // Posted after either choice so other bus subscribers learn that the selection
                // changed.
                BusEven.getInstance().post("memorychange");
            }
        });
    }

    /**
     * Fetches the user's devices and rebuilds mDatas, skipping any device whose type is "99". A
     * JSONException ends the loop silently, leaving only the devices added so far.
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
                    mDatas.clear();
                    mPhoneDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                        if (!model.getDevType().equals("99"))
                            mDatas.add(model);
                    }
                    if (popuAdapter != null) {
                        popuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
    /**
     * initView and showDevPopu toggle these views to switch between the video list, the no-device
     * placeholder and the sceneQuanxian image.
     */
    @BindView(R.id.no_dev_layout)
    ConstraintLayout noDevLayout;
    @BindView(R.id.btn_add_dev)
    Button btnAddDev;
    @BindView(R.id.how_sharedev)
    TextView howSharedev;
    @BindView(R.id.video_play)
    JCVideoPlayerStandard videoPlay;
    @BindView(R.id.video_linear)
    LinearLayout videoLinear;
    @BindView(R.id.scene_quanxian)
    ImageView sceneQuanxian;

    /**
     * The add button opens DeviceSettingActivity. The share-help text opens AboutActivity with
     * flag 5.
     */
    @OnClick({R.id.btn_add_dev, R.id.how_sharedev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_dev:
                startActivity(new Intent(getActivity(), DeviceSettingActivity.class));
                break;
            case R.id.how_sharedev:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("flag", 5);
                startActivity(intent);
                break;
        }
    }

    //        个人收藏的引导
    public void initGudie2() {
        // Shows the collection guide once, after the first successful collect. It reuses the img
        // and windowManager fields, so onDestroy can remove it, and scales with FIT_CENTER rather
        // than FIT_XY.
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Memory_collection", true);
        if (isFirst) {
            SharedPrefereceHelper.putString("isFirst_Memory_collection", false);//第一次进入
            windowManager = getActivity().getWindowManager();
            img = new ImageView(getActivity());
            img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setImageResource(R.drawable.guide_my_collection);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());
            windowManager.addView(img, params);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    windowManager.removeView(img);
                }
            });
        }
    }
}
