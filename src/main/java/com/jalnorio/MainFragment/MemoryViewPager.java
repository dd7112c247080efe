/*
 * Shows three swipeable video lists for the selected device: newest, hottest, and a third list
 * that is filled from the collection endpoint. Each page pairs a SwipeRefreshLayout with a
 * PullDownView. onRefresh resets the current page's list and counter, and onLoad fetches the next
 * page. HttpSuccess routes each reply into one list by the tag that MyUtil3CallBack.getArges()
 * returns. currIndex is set by the pager listener and decides which list every refresh, load and
 * scroll callback works on. The device comes from shared preferences, the device popup or bus
 * events, and first-run guide images are added straight to the window manager.
 */
package com.jalnorio.MainFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Search.VideoSearchActivity1;
import com.Tools.utils.ScreenUtils;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.UploadVideoActivity;
import com.jalnorio.activity.YWRecordVideoActivity;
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
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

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
 * Implements the click, PullDownView load-more and swipe-refresh callbacks itself, so one instance
 * serves every tab, popup item and list; each callback dispatches on the view id or on currIndex.
 */
public class MemoryViewPager extends SuperFragment implements View.OnClickListener, PullDownView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message.what codes read by MyHandler; POSTURL below shares the value 2 with
     * RESULT_PAUSEABLEUPLOAD, but the two are compared in different places, so they never meet.
     */
    private static final int VIDEOMSG = 1;//关于视频的消息
    private static final int VideoShair = 3;//关于视频的消息
    private static final int LoveScore = 4;//关于视频的消息
    /**
     * Folder used by videoRename; being static final, it is computed once when the class loads.
     */
    private static final String FILE_PATH2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video/";
    /**
     * Captured when the fragment object is created and not reassigned in the shown code; GetHots
     * divides it by 1000 to get the end time in seconds, so hot requests stop at that moment.
     */
    long time = System.currentTimeMillis();
    private TextView mTitle, mTvHot, mTvNews, mTvRandom;
    private ImageView mUndline, mToTop, img;
    /**
     * Underline x offsets in pixels for tabs 0, 1 and 2, set in initView; currIndex is the
     * selected tab and steers every refresh, load and scroll callback.
     */
    private int zero = 0, one, two, three, currIndex = 0;
    private ViewPager mViewPager;
    private TranslateAnimation animation = null;
    /**
     * Created with the fragment and passed to all four list adapters, so messages they post reach
     * MyHandler below.
     */
    private MyHandler myHandler = new MyHandler(this);
    private boolean scrollFlag = false;
    /**
     * Each list is handed to its adapter and reused; HttpSuccess appends to it, while onRefresh,
     * device changes and upload events clear it.
     */
    private ArrayList<VideoInfo> todayVideoList = new ArrayList<>();
    private ArrayList<VideoInfo> hotVideoList = new ArrayList<>();
    private ArrayList<VideoInfo> randomVideoList = new ArrayList<>();
    private ArrayList<VideoInfo> collectVideoList = new ArrayList<>();
    private VideoListAdapter adapter_news, adapter_hot, adapter_random, adapter_collcet;
    private PullDownView mListView_news, mListView_hot, mListView_random, mListView_collect;
    /**
     * Next page number per list, reset to 1 on refresh and incremented after each successful reply
     * in HttpSuccess; the hot list is paged by hotsIndex instead.
     */
    private int TodayNum = 1, hotNum = 1, randomNum = 1, collectNum = 1;
    /**
     * orderType values sent to the server; HttpSuccess compares the reply tag against the same
     * strings to pick a list.
     */
    private String TimeType = "2", HotType = "1", RandomType = "3";
    private SwipeRefreshLayout mRefresh_news, mRefresh_hot, mRefresh_random, mRefresh_collect;
    /**
     * Set to "1" by onRefresh; while set, the matching reply clears its list first and scrolls it
     * to the top, and then the flag goes back to empty.
     */
    private String refresh_new = "", refresh_hot = "", refresh_random = "", refresh_collect = "";
    private WindowManager windowManager;
    /**
     * Page number for the hot list: onRefresh sets it to 1, and each onLoad on tab 1 adds 1 before
     * calling GetHots.
     */
    private int hotsIndex = 1;
    /**
     * Static, so shared by every instance; GetHots copies newStartTime into startTime, and
     * StartTime derives newStartTime from startTime.
     */
    private static long startTime, newStartTime, endTime;
    /**
     * Built at the end of initView; MyHandler opens it for POSTURL messages with arg1 2.
     */
    private WXSharePopu sharePopu;
    private ImageView mBaseImgRight, mBaseImgVideo;
    private AlertDialog alertDialog;
    private RelativeLayout mRelativeImgRight, relative_img_video;
    /**
     * Selected device id; an empty value means the all-devices choice, and then initData and
     * GetHots send no request.
     */
    private String mDevUid;
    private PopupWindow window;
    private MemoryDevPopuAdapter popuAdapter;
    private ImageView mImgSearch;
    private WXSendUtils wxsendUtils;
    private String userID;
    private ImageDownload imageDownload;
    private LinearLayout mTitleLinear;
    private IWXAPI api;
    private SensorManager sensorManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    private RelativeLayout relative_img_right;
    /**
     * Request codes for the video picker; onActivityResult accepts both of them the same way.
     */
    private static final int RESULT_UPLOAD = 1;
    private static final int RESULT_PAUSEABLEUPLOAD = 2;
    private static final int POSTURL = 2;

	private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
	private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
	private static final String endpoint = "oss-cn-shenzhen.aliyuncs.com";
    /**
     * Backs the device popup: non-phone devices come first, then the phone devices gathered in
     * mPhoneDatas, both built by initDev.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private ArrayList<DeviceModel> mPhoneDatas = new ArrayList<>();
    private String bucket = "bucket--test-001";
    private File file = null;

    @Override
    public void initView() {
        super.initView();
        // The guide overlays are shown only while the isFirst_Memory flag is still true, before
        // the rest of the screen is wired.
        initGudie();
        wxsendUtils = new WXSendUtils(getActivity());
        imageDownload = new ImageDownload(getActivity());
        // User and device come from preferences written by the device popup and other screens; an
        // empty dev_uid means no device request is sent.
        userID = SharedPrefereceHelper.getString("username", "");
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
        String dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
        mTitle = (TextView) mBaseView.findViewById(R.id.base_leftTitle);
        mRelativeImgRight = (RelativeLayout) mBaseView.findViewById(R.id.relative_img_right);
        mTitle.setVisibility(View.VISIBLE);
        // AllVideoChose "1" means the all-devices entry was last chosen, so the stored device id
        // is ignored for this screen.
        if ("1".equals(SharedPrefereceHelper.getString("AllVideoChose", ""))){
            mDevUid = "";
            mTitle.setText("全部");
        }else {
            mTitle.setText(dev_nickname+" ");
        }
        // The no-device dialog needs AllVideoChose to be exactly "0"; when the key was never
        // written it reads "", and the dialog is skipped even with no device.
        if (Tool.isEmpty(mDevUid)&&"0".equals(SharedPrefereceHelper.getString("AllVideoChose", ""))) {
            ShowDialog();
        }
        mTitle.setOnClickListener(this);
        mToTop = (ImageView) mBaseView.findViewById(R.id.to_top);
        mToTop.setOnClickListener(this);
        mTitleLinear = (LinearLayout) mBaseView.findViewById(R.id.base_title_linear);
        mBaseView.findViewById(R.id.base_back).setVisibility(View.GONE);
        mBaseImgRight = (ImageView) mBaseView.findViewById(R.id.base_img_right);//更多
        mBaseImgRight.setVisibility(View.VISIBLE);
        mBaseImgRight.setImageResource(R.drawable.xianchang_gengduo);
        relative_img_right = (RelativeLayout) mBaseView.findViewById(R.id.relative_img_right);
        relative_img_right.setOnClickListener(this);
        relative_img_video = (RelativeLayout) mBaseView.findViewById(R.id.relative_img_video);
        relative_img_video.setOnClickListener(this);
        mBaseImgVideo = (ImageView) mBaseView.findViewById(R.id.base_img_video);//录像
        mBaseImgVideo.setVisibility(View.VISIBLE);
        mBaseView.findViewById(R.id.buyDevice);
        mViewPager = (ViewPager) mBaseView.findViewById(R.id.viewPager);
        mTvHot = (TextView) mBaseView.findViewById(R.id.memory_tv_hot);
        mTvNews = (TextView) mBaseView.findViewById(R.id.memory_tv_news);
        mTvRandom = (TextView) mBaseView.findViewById(R.id.memory_tv_random);
        mUndline = (ImageView) mBaseView.findViewById(R.id.memory_undline);
        // Tab 0 starts highlighted to match the initial currIndex of 0.
        mTvNews.setSelected(true);
        mTvNews.setOnClickListener(this);
        mTvHot.setOnClickListener(this);
        mTvRandom.setOnClickListener(this);
        // Each page inflates its own copy of memory_fragment, so every tab has its own
        // SwipeRefreshLayout and PullDownView while sharing this fragment as listener.
        List<View> listViews = new ArrayList<>();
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
        // Each adapter wraps the same ArrayList that HttpSuccess fills, and changeData is called
        // after every change to it.
        adapter_news = new VideoListAdapter(getActivity(), todayVideoList, myHandler);
        adapter_hot = new VideoListAdapter(getActivity(), hotVideoList, myHandler);
        adapter_random = new VideoListAdapter(getActivity(), randomVideoList, myHandler);
        adapter_collcet = new VideoListAdapter(getActivity(), collectVideoList, myHandler);
        mListView_news.setAdapter(adapter_news);
        mListView_hot.setAdapter(adapter_hot);
        mListView_random.setAdapter(adapter_random);
        mListView_collect.setAdapter(adapter_collcet);
        // One scroll listener per list; each still reads currIndex, not its own list, to decide
        // which tab to page.
        OnScrollListener newscroll = new OnScrollListener(mListView_news);
        mListView_news.setOnScrollListener(newscroll);
        OnScrollListener hotscroll = new OnScrollListener(mListView_hot);
        mListView_hot.setOnScrollListener(hotscroll);
        OnScrollListener randomscroll = new OnScrollListener(mListView_random);
        mListView_random.setOnScrollListener(randomscroll);
        OnScrollListener collectscroll = new OnScrollListener(mListView_collect);
        mListView_collect.setOnScrollListener(collectscroll);
        // Only these three views go into the pager, so positions 0, 1 and 2 map to news, hot and
        // random, matching currIndex.
        listViews.add(memory_news);
        listViews.add(memory_hot);
        listViews.add(memory_random);
        MyAdapter myAdapter = new MyAdapter(listViews);
        mViewPager.setAdapter(myAdapter);
        Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // Offsets split half the display width into three; with a display 1080 pixels wide,
        // displayWidth is 540, one is 180, two is 360 and three is 540.
        int displayWidth = currDisplay.getWidth() / 2;
        one = displayWidth / 3;
        two = one * 2;
        three = one * 3;
        ViewGroup.LayoutParams lp = mUndline.getLayoutParams();
        // The underline is one tab wide (one pixels) and 2 pixels tall.
        lp.width = one;
        lp.height = 2;
        mUndline.setLayoutParams(lp);
        // The page listener is attached before the first refresh; onRefresh then loads the today
        // list because currIndex is still 0.
        ViewPagerChange();
        onRefresh();
        sharePopu = new WXSharePopu(getActivity());
        // Requests the device list whose reply fills mDatas for the device popup.
        initDev();
    }

    /**
     * Shows three full-screen guide images one after another, only on the first visit. Each tap
     * removes the current image and adds the next, and the last tap only removes it.
     */
    public void initGudie() {
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Memory", true);
        if (isFirst) {
            // The flag is written before the overlay is added, so the guide is not shown again on
            // a later visit even if this one is left early.
            SharedPrefereceHelper.putString("isFirst_Memory", false);
            // The overlay goes into the activity's window manager instead of the layout, so it
            // sits above the fragment's views.
            windowManager = (WindowManager) getActivity().getWindowManager();
            img = new ImageView(getActivity());
            img.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.guide_record_video);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // TYPE_APPLICATION is an ordinary app window type; it needs no special permission.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;   // 应用窗口类型
            params.format = 1;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Width and height come from ScreenUtils, and FIT_XY stretches the image to that size.
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());
            if (windowManager != null) {
                // Only this first add checks for a window manager; the later steps add without
                // that check.
                windowManager.addView(img, params);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // img is replaced by a new view at each step, so onDestroy only has to remove
                    // whichever one is still attached.
                    windowManager.removeView(img);
                    img = new ImageView(getActivity());
                    img.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageResource(R.drawable.guide_upload_search);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;   // 应用窗口类型
                    params.format = 1;
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    params.width = ScreenUtils.getScreenWidth(getActivity());
                    params.height = ScreenUtils.getScreenHeight(getActivity());
                    windowManager.addView(img, params);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            windowManager.removeView(img);
                            img = new ImageView(getActivity());
                            img.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                            img.setImageResource(R.drawable.guide_hotest);
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;   // 应用窗口类型
                            params.format = 1;
                            params.gravity = Gravity.TOP | Gravity.LEFT;
                            params.width = ScreenUtils.getScreenWidth(getActivity());
                            params.height = ScreenUtils.getScreenHeight(getActivity());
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
     * Asks the user to add a device when none is selected. Confirming opens the camera list,
     * marked as coming from this screen, then finishes the host activity and calls
     * applicationExit; cancelling only closes the dialog.
     */
    public void ShowDialog() {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.No_device)
                .setPositiveButton("确定添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到设备列表
                        Intent intent = new Intent(getActivity(), MainCameraListActivity.class);
                        intent.putExtra("clickForm", "MemoryViewPager");
                        startActivity(intent);
                        getActivity().finish();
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
    public int getLayoutId() {
        return R.layout.fragment_memory_view_pager;
    }

    /**
     * Keeps the tab highlights, the underline and currIndex in step with the pager, and loads a
     * tab's list the first time it is shown.
     */
    private void ViewPagerChange() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //视频播放切换
                JCVideoPlayer.releaseAllVideos();
                // Any playing video has just been released. Each case builds a slide from the old
                // tab's offset to the new one; going from tab 2 to tab 0 slides from two (360 in
                // the 1080-pixel example) to 0.
                switch (i) {
                    case 0:
                        mTvNews.setSelected(true);
                        mTvHot.setSelected(false);
                        mTvRandom.setSelected(false);
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        } else {
                            animation = new TranslateAnimation(zero, zero, 0, 0);
                        }
                        // currIndex changes before onRefresh, so the refresh works on the newly
                        // selected list.
                        currIndex = 0;
                        // A list is fetched here only when it is empty; a list already loaded
                        // keeps its items and its page counter.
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
                    default:
                        break;
                }
                animation.setFillAfter(true);// True:图片停在动画结束位置
                // The slide lasts 150 ms.
                animation.setDuration(150);
                mUndline.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    /**
     * Requests one page of 10 videos for the selected device, ordered by param, from start time 0
     * up to now in seconds. Does nothing when mDevUid is empty.
     */
    public void initData(final String param, String index) {
        if (!Tool.isEmpty(mDevUid)) {
            // This local value hides the field; unlike GetHots, it uses the current moment.
            long time = System.currentTimeMillis() / 1000;
            WeakHashMap<String, String> map = new WeakHashMap<>();
            map.put("user_id", userID);
            map.put("devId", mDevUid);
            map.put("startTimeInSec", "0");
            map.put("endTimeInSec", time + "");
            map.put("videoRequiredNum", "10");
            map.put("index", index);
            map.put("orderType", param);
            util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
            // ChangeParam gets the same order type that HttpSuccess later compares with
            // MyUtil3CallBack.getArges() to pick the list.
            ChangeParam(param);
        }
    }

    /**
     * Requests 10 of the user's collected videos from the collection endpoint with no device id,
     * so it runs even when mDevUid is empty.
     */
    public void Collcet(String index) {
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", time + "");
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("videoType", "1");
        map.put("orderType", "0");
        util3.HttpUtil3(map, Global.GetNVideoInfosUserCherish, callBack);
        // The tag passed here is "3", the string HttpSuccess matches to randomVideoList, so this
        // reply fills the random tab's list.
        ChangeParam("3");
    }

    /**
     * Requests 20 hot videos (orderType 1) at page hotsIndex for the selected device; the end time
     * is the field time in seconds, fixed when the fragment was created. Does nothing with an
     * empty mDevUid.
     */
    public void GetHots() {
        if (!Tool.isEmpty(mDevUid)) {
            WeakHashMap<String, String> map = new WeakHashMap<>();
            map.put("user_id", userID);
            map.put("devId", mDevUid);
            map.put("startTimeInSec", "0");
            map.put("endTimeInSec", time / 1000 + "");
            map.put("videoRequiredNum", "20");
            map.put("index", hotsIndex + "");
            map.put("orderType", "1");
            // Copies the shared static value; StartTime is the only shown method that assigns
            // newStartTime.
            startTime = newStartTime;
            util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
            ChangeParam("1");
        }
    }

    /**
     * Sets newStartTime to one day (86,400,000 ms) before startTime and returns "0"; for example,
     * startTime 100,000,000 gives 13,600,000.
     */
    public String StartTime() {
        newStartTime = startTime - 24 * 60 * 60 * 1000l;
        return "0";
    }

    /**
     * Returns "0" and changes no state.
     */
    public String EndTime() {
        return "0";
    }

    /**
     * Handles the messages posted to myHandler on the thread that created it. The fragment is held
     * through a WeakReference, while sharePopu and mTitle are read from the enclosing instance.
     */
    private class MyHandler extends Handler {
        private final WeakReference<MemoryViewPager> mFragment;

        public MyHandler(MemoryViewPager fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SuperFragment fragment = mFragment.get();
            String result;
            // Message codes: VIDEOMSG carries a delete result, VideoShair a share result, and
            // LoveScore a collect result. POSTURL is a UI request whose arg1 picks the
            // action: 1 shows the delete progress, 2 opens the share popup for msg.obj, and 3
            // shows a generic progress dialog.
            switch (msg.what) {
                case VIDEOMSG://删除时
                    // Each result message first closes the progress dialog that a POSTURL message
                    // opened.
                    fragment.dismissProgressDialog();
                    result = (String) msg.obj;
                    // Result strings arrive in msg.obj; "notLoginYet" is matched but shows
                    // nothing, and any unmatched string is ignored.
                    if ("ok".equals(result)) {
                        Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                    } else if ("notLoginYet".equals(result)) {

                    } else if ("videoNotBelongsToYou".equals(result)) {
                        Toast.makeText(fragment.getActivity(), "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotFound".equals(result)) {
                        Toast.makeText(fragment.getActivity(), "视频未找到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POSTURL:
                    int arg = msg.arg1;
                    // When arg1 is 4, the code reads arg2 and takes no further action.
                    if (arg == 1) {
                        fragment.showProgressDialog("删除视频中", true);
                    } else if (arg == 2) {
                        VideoInfo info = (VideoInfo) msg.obj;
                        // The share popup is given the title view along with the video.
                        sharePopu.ChangeVideoShair(info, mTitle);

                    } else if (arg == 3) {
                        fragment.showProgressDialog("操作进行中", true);
                    } else if (arg == 4) {
                        int arg2 = msg.arg2;

                    }
                    break;
                case VideoShair:
                    fragment.dismissProgressDialog();
                    String shair = (String) msg.obj;
                    if ("ok".equals(shair)) {
                        Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(shair)) {

                    } else if ("videoNotBelongsToYou".equals(shair)) {
                        Toast.makeText(fragment.getActivity(), "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LoveScore:
                    fragment.dismissProgressDialog();
                    String score = (String) msg.obj;
                    if ("ok".equals(score)) {
                        // arg1 1 reports a new collect and may trigger the one-time collection
                        // guide; any other value is reported as a removal.
                        if (msg.arg1 == 1) {
                            Toast.makeText(fragment.getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                            initGudie2();
                        } else {
                            Toast.makeText(fragment.getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("notLoginYet".equals(score)) {

                    } else if ("videoNotBelongsToYou".equals(score)) {
                        Toast.makeText(fragment.getActivity(), "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Tabs only move the pager, and onPageSelected does the rest; tv_search and tv_upload_video
     * live in the more popup, where showPopu sets this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_tv_news:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.memory_tv_hot:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.memory_tv_random:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.base_leftTitle:
                showDevPopu();
                break;
            case R.id.relative_img_right:
                showPopu();
                break;
            case R.id.relative_img_video:
                startActivity(new Intent(getActivity(), YWRecordVideoActivity.class));
                break;
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), VideoSearchActivity1.class));
                break;
            case R.id.to_top:
                // The top button reloads the current tab; the reply scrolls the list to position 0
                // because onRefresh sets the refresh flag.
                onRefresh();
                break;
            case R.id.tv_upload_video:
                // Opens a picker over external video media; the choice returns to onActivityResult
                // under RESULT_UPLOAD.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_UPLOAD);
                break;
            default:
                break;
        }
    }

    /**
     * 获取SD path
     */
    public String getSDPath() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED; in any other
        // state it shows that state in a toast and sdDir stays null.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        } else {
            Toast.makeText(getActivity(), "msgSD卡不可用" + Environment.getExternalStorageState(), Toast.LENGTH_SHORT).show();
        }
        return sdDir.toString();
    }

    /**
     * 文件重命名
     */
    protected File videoRename() {
        //用当前的时间给挑选或录制的视频重命名
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
        // The name is the current time as 14 digits plus .mp4, so two calls within the same second
        // give the same name; the folder is created if missing, but the returned File itself is
        // not created.
        File out = new File(FILE_PATH2);
        if (!out.exists()) {
            out.mkdirs();
        }
        return new File(FILE_PATH2 + fileName);
    }

    @Override
    public void onLoad() {
        // Releases playing videos, then fetches the next page of the current tab: today uses
        // TodayNum, hot raises hotsIndex first, and tab 2 pages the collection request by
        // randomNum.
        JCVideoPlayer.releaseAllVideos();
        if (currIndex == 0) {
            initData(TimeType, TodayNum + "");
        } else if (currIndex == 1) {
            hotsIndex++;
            GetHots();
        } else if (currIndex == 2) {
            Collcet(randomNum + "");
        } else if (currIndex == 3) {
            Collcet(collectNum + "");
        }

    }

    @Override
    public void onRefresh() {
        // For the current tab, this shows the spinner and empties the list and its adapter. It
        // then hides the footer with onGone, resets the page counter to 1, sets the refresh flag
        // and requests page 1.
        JCVideoPlayer.releaseAllVideos();
        if (currIndex == 0) {
            mRefresh_news.setRefreshing(true);
            todayVideoList.clear();
            mListView_news.onGone();
            adapter_news.changeData(todayVideoList);
            TodayNum = 1;
            refresh_new = "1";
            initData(TimeType, TodayNum + "");
        } else if (currIndex == 1) {
            mRefresh_hot.setRefreshing(true);
            hotVideoList.clear();
            mListView_hot.onGone();
            adapter_hot.changeData(hotVideoList);
            hotsIndex = 1;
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
            // This branch leaves collectVideoList and its spinner as they are and relies on
            // refresh_collect, so HttpSuccess clears the list when the reply arrives.
            mListView_collect.onGone();
            collectNum = 1;
            refresh_collect = "1";
            Collcet("1");
        }

    }

    @Override
    public void HttpSuccess(JSONArray array) {
        super.HttpSuccess(array);
        try {
            String arges = MyUtil3CallBack.getArges();
            // A pending refresh clears the list again, dropping anything appended since onRefresh;
            // at most one branch matches per reply.
            if ("1".equals(arges) && "1".equals(refresh_hot)) {//刷新最热
                hotVideoList.clear();
            } else if ("2".equals(arges) && "1".equals(refresh_new)) {//刷新今日新增
                todayVideoList.clear();
            } else if ("3".equals(arges) && "1".equals(refresh_random)) {//刷新随机
                randomVideoList.clear();
            } else if ("GetNVideoInfosUserCherish".equals(arges) && "1".equals(refresh_collect)) {//刷新我的收藏
                collectVideoList.clear();
            }
            Log.e("memorylist", "todaySize:" + array.length());
            // Each element is turned into a VideoInfo with Gson and appended; an empty array adds
            // nothing but still completes the load below.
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
            // The footer gets the reply size, the spinner stops, the counter advances and the
            // adapter gets the list. For example, refreshing hot with 20 items clears the list,
            // adds 20, scrolls to 0 and clears refresh_hot, so the next onLoad asks for hotsIndex
            // 2 and appends.
            if ("1".equals(arges)) {
                mListView_hot.setResultSize(array.length());
                mListView_hot.OnVISIBLE();
                mRefresh_hot.setRefreshing(false);
                mListView_hot.onLoadComplete();
                // hotNum grows here, but hot pages are requested by hotsIndex.
                hotNum++;
                adapter_hot.changeData(hotVideoList);
                if ("1".equals(refresh_hot)) {
                    refresh_hot = "";
                    mListView_hot.smoothScrollToPosition(0);
                }
            } else if ("2".equals(arges)) {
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
        } catch (JSONException e1) {
            // A parse error partway through keeps the items already added but skips the spinner,
            // counter and adapter updates above.
            e1.printStackTrace();
        }
    }


    /**
     * 获取OnScrollListener监听
     */
    class OnScrollListener implements AbsListView.OnScrollListener {
        /**
         * The list is stored here, but the callbacks below find the tab through currIndex.
         */
        ListView mListview;

        public OnScrollListener(ListView listView) {
            mListview = listView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, the top button shows, and if the current tab's list reports
            // isShows(), the next page loads automatically.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    /**
                     * onScrollStateChanged AbsListView.OnScrollListener.SCROLL_STATE_IDLE 滚动结束
                     * 当前视图已经停止滚动
                     * */
                    /**
                     * 每次滚动结尾时都去判断界面上是否绘制完，在自动重复调用onLoad否则隐藏textview
                     */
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
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    /**
                     * SCROLL_STATE_TOUCH_SCROLL:用户手指触摸停靠在屏幕上且屏幕正在滚动的状态
                     *
                     */
                    mToTop.setVisibility(View.GONE);
                    // scrollFlag is true while a finger drags the list and false during a fling.
                    scrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    /**
                     * SCROLL_STATE_FLING:用户手指离开后屏幕保持运动的状态
                     * */
                    mToTop.setVisibility(View.GONE);
                    scrollFlag = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The top button is hidden while the first row is in view and shown otherwise.
            if (firstVisibleItem == 0) {
                //该页面是第一条
                mToTop.setVisibility(View.GONE);
            } else {
                mToTop.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDestroy() {
        // getParent() is non-null only while the overlay is attached, so a guide already tapped
        // away is not removed a second time.
        if (img != null && img.getParent() != null) {
            windowManager.removeView(img);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops video playback whenever the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Otto handler for string events. A device change reloads user and device from preferences and
     * refreshes; StopVideo releases players; ChangeDevName reloads the device list;
     * VideoUploadSuccess switches to the phone device.
     */
    @Subscribe
    public void BusEvens(String param) {
        if (param.equals("Scene_change_devices")) {
            userID = SharedPrefereceHelper.getString("username", "");
            mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
            String dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
            mTitle.setText(dev_nickname+" ");
            onRefresh();
        } else if (param.equals("StopVideo")) {
            JCVideoPlayer.releaseAllVideos();
        }else if (param.equals("ChangeDevName")){
            initDev();
        }else if (param.equals("VideoUploadSuccess")){
            // After an upload, the view switches to the phone device and clears all three lists.
            // Because of that, the today list is always reloaded.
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
            if (mViewPager.getCurrentItem() != 0) {
                // The page listener slides the underline and reloads the emptied today list.
                mViewPager.setCurrentItem(0);
                return;
            }
            // When page 0 is already showing, setCurrentItem would not call onPageSelected, so the
            // same steps are repeated here before refreshing the emptied today list.
            if (currIndex == 1) {
                animation = new TranslateAnimation(one, 0, 0, 0);
            } else if (currIndex == 2) {
                animation = new TranslateAnimation(two, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(zero, zero, 0, 0);
            }
            currIndex = 0;
            if (todayVideoList.size() == 0) {
                onRefresh();
            }
        }
    }

    /**
     * Handles a "pushRefresh" bus event the same way as a device change: reads user and device
     * from preferences, retitles the screen and refreshes the current tab.
     */
    @Subscribe
    public void BusData(BusEvenData data){
        if (data.getContent().equals("pushRefresh")){
            userID = SharedPrefereceHelper.getString("username", "");
            mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
            String dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
            mTitle.setText(dev_nickname+" ");
            onRefresh();
        }
    }

    /**
     * Opens the more menu below the right title icon. A transparent background, together with
     * focusable and outside-touchable, lets a tap outside close it; each call builds a new window
     * and stores it in window.
     */
    public void showPopu() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.memory_more_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(mRelativeImgRight);
        TextView tv_search = (TextView) inflate.findViewById(R.id.tv_search);
        TextView tv_upload_video = (TextView) inflate.findViewById(R.id.tv_upload_video);
        tv_search.setOnClickListener(this);
        tv_upload_video.setOnClickListener(this);
    }

    /**
     * Opens the device list under the title. Position 0 is treated as all devices, and any other
     * position p maps to mDatas entry p - 1; for example, position 3 selects mDatas.get(2).
     */
    public void showDevPopu() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.memory_dev_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00);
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
            public void onItemClick(int pos) {
                // All devices clears the three lists, empties mDevUid and stores AllVideoChose "1"
                // so initView keeps this choice later; the refresh then sends no request on the
                // today or hot tab.
                if (pos==0){
                    todayVideoList.clear();
                    adapter_news.changeData(todayVideoList);
                    hotVideoList.clear();
                    adapter_hot.changeData(hotVideoList);
                    randomVideoList.clear();
                    adapter_random.changeData(randomVideoList);
                    mDevUid = "";
                    mTitle.setText("全部");
                    onRefresh();
                    window.dismiss();
                    SharedPrefereceHelper.putString("AllVideoChose", "1");
                }else {
                    SharedPrefereceHelper.putString("AllVideoChose", "0");
                    todayVideoList.clear();
                    adapter_news.changeData(todayVideoList);
                    hotVideoList.clear();
                    adapter_hot.changeData(hotVideoList);
                    randomVideoList.clear();
                    adapter_random.changeData(randomVideoList);
                    DeviceModel model = mDatas.get(pos - 1);
                    mDevUid = model.getIPC_id();
                    mTitle.setText(model.getIPC_name());
                    onRefresh();
                    window.dismiss();
                    // The chosen device's details are saved so that initView, BusEvens and other
                    // screens read the same device next time.
                    SharedPrefereceHelper.putString("dev_uid", model.getIPC_id());
                    SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
                    SharedPrefereceHelper.putString("relayServerIpAddr", model.getRelayServerIpAddr());
                    SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());
                    SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
                    SharedPrefereceHelper.putString("videoScoreReference", model.getVideoScoreReference());
                    SharedPrefereceHelper.putString("wxShairTitle", model.getWxShairTitle());
                    SharedPrefereceHelper.putString("wxShairDesc", model.getWxShairDesc());
                    SharedPrefereceHelper.putString("isOwner", model.getIsOwner());
                    SharedPrefereceHelper.putString("devType", model.getDevType());
                    DefaultDevice defaultDevice = new DefaultDevice();
                    defaultDevice.init(getActivity(), userID, model.getIPC_id());
                    if (!model.getDevType().equals("99")) {
                    }
                }
            }

        });


    }

    /**
     * Fetches the user's devices and rebuilds mDatas: type "99" devices are phones, the others
     * come first in reply order, and the phones follow. For example, camera A, owned phone P1,
     * phone P2 with isOwner "0" and camera B give A, B, P2, P1, with P1's id stored as PhoneDevId.
     */
    protected void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // Both lists are cleared first, so repeated calls do not duplicate entries;
                    // with several owned phones, the last one's id stays in PhoneDevId.
                    mDatas.clear();
                    mPhoneDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                        if (model.getDevType().equals("99")) {
                            if (model.getIsOwner().equals("0")) {
                                mPhoneDatas.add(0, model);
                            } else {
                                mPhoneDatas.add(model);
                                SharedPrefereceHelper.putString("PhoneDevId", model.getIPC_id());
                            }
                        } else {
                            mDatas.add(model);
                        }
                    }
                    mDatas.addAll(mPhoneDatas);
                    // The popup adapter exists only after showDevPopu has run once; it wraps
                    // mDatas, so notifying it is enough to show the new list.
                    if (popuAdapter != null) {
                        popuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                }

            }
        });
    }

    /**
     * Shows the collection guide once, after the first successful collect, and a tap removes it;
     * like initGudie, it keeps the overlay in img so onDestroy can remove it.
     */
    public void initGudie2() {
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Memory_collection", true);
        if (isFirst) {
            SharedPrefereceHelper.putString("isFirst_Memory_collection", false);
            windowManager = (WindowManager) getActivity().getWindowManager();
            img = new ImageView(getActivity());
            img.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setImageResource(R.drawable.guide_my_collection);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;   // 应用窗口类型
            params.format = 1;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());
            windowManager.addView(img, params);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    windowManager.removeView(img);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are resolved to a file path and sent to UploadVideoActivity with tag
        // "upload"; request code 11 instead sends the Uri's own path with tag "recorder".
        if (requestCode == RESULT_UPLOAD || requestCode == RESULT_PAUSEABLEUPLOAD) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // MediaStore.Images.Media.DATA is the shared _data column, so it also holds the
                // file path of a video row.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // A null cursor means the Uri could not be queried, and nothing further happens.
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String videoPath = cursor.getString(columnIndex);
                cursor.close();
                // Only paths ending in .mp4 pass, after trimming and lower-casing;
                // "/sdcard/DCIM/CLIP.MP4" passes, while "clip.3gp" gets the toast.
                if (videoPath != null && videoPath.trim().toLowerCase().endsWith(".mp4")) {
                    Intent it = new Intent(getActivity(), UploadVideoActivity.class);
                    it.putExtra("tag", "upload");
                    it.putExtra("videoLocalPath", videoPath);
                    // The file size travels as a string extra.
                    it.putExtra("videoFileSize", "" + FileHelper.getFileSize(videoPath));
                    startActivity(it);
                } else {
                    Toast.makeText(getActivity(), "请选择MP4格式的视频文件！", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 11) {
            Log.i("test", "默认content地址：" + data.getData().getPath());
            Intent it = new Intent(getActivity(), UploadVideoActivity.class);
            it.putExtra("tag", "recorder");
            it.putExtra("videoLocalPath", data.getData().getPath());
            it.putExtra("videoFileSize", "" + FileHelper.getFileSize(data.getData().getPath()));
            startActivity(it);
        }
    }


    /**
     * Pager adapter over a fixed list of prebuilt views. instantiateItem adds the view and returns
     * it as the page key, so isViewFromObject compares by identity and destroyItem removes that
     * same view.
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
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(viewLists.get(position), 0);

            return viewLists.get(position);
        }
    }
}
