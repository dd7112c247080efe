/*
 * Lists one device's videos up to the end of a chosen day, ten per page, with paging on scroll and
 * per-item results reported through a handler. A date arrives through ChangeDate, an Otto
 * @Subscribe method fed by CalendarSelecter, which opens on first window focus. ChangeDate,
 * onRefresh and onLoad each turn the date into an end time and call initLoad with the page index
 * loadNum. HttpSuccessArray appends the page to list, advances loadNum and pushes the list to the
 * adapter. myHandler is handed to VideoListAdapter, and its messages select progress dialogs and
 * result toasts.
 */
package com.Search;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.adapter.VideoListAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.ui.PullDownView;
import com.jalnorio.utils.CalendarSelecter;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.WXSendUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchActivity1 extends NBActivity implements View.OnClickListener,
        PullDownView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private PullDownView mListview;
    private WXSendUtils wxsendUtils;
    private VideoListAdapter adapter;
    private String userID;
    private TextView mTvDate;
    private CalendarSelecter selecter;
    private WXSharePopu sharePopu;
    private ImageView mToTop;
    private LinearLayout mRel;
    private ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
    private SwipeRefreshLayout mRefresh;
    /**
     * Page index sent as "index". It is reset to 1 for a new date or a refresh and incremented
     * after each page arrives. Example: a date is picked, page 1 is requested, loadNum becomes 2,
     * and the next scroll to the end asks for index 2.
     */
    private int loadNum = 1;
    private TextView mBaseTitle;
    /**
     * Equals 1 until the first time the window gains focus; the one-time setup in
     * onWindowFocusChanged runs only then.
     */
    private int isFirst = 1;
    private ImageView mImgRight;
    private ImageDownload imageDownload;
    /**
     * Set to "1" when a new date is chosen, so the next response scrolls the list to the top; it
     * is cleared right after.
     */
    private String isload = "";
    /**
     * Last date received from the bus; it is null until the first one arrives and is passed to the
     * picker as its starting value.
     */
    private String ChangeDate;
    private String mDevUid;
    /**
     * Values of msg.what handled by MyHandler: VIDEOMSG and VideoShair carry result strings,
     * POSTURL uses arg1 to choose what to start, and LoveScore carries a result plus arg1.
     */
    private static final int VIDEOMSG = 1;
    private static final int POSTURL = 2;
    private static final int VideoShair = 3;
    private static final int LoveScore = 4;
    private MyHandler myHandler = new MyHandler(VideoSearchActivity1.this);

    /**
     * Reaches the activity through a WeakReference taken at construction and uses it for dialogs
     * and toasts.
     */
    private class MyHandler extends Handler {

        private final WeakReference<VideoSearchActivity1> mActivity;

        public MyHandler(VideoSearchActivity1 activity) {
            this.mActivity = new WeakReference<VideoSearchActivity1>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoSearchActivity1 activity = mActivity.get();
            switch (msg.what) {
                case VIDEOMSG:
                    activity.dismissProgressDialog();
                    String result = (String) msg.obj;
                    if ("ok".equals(result)) {
                        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotBelongsToYou".equals(result)) {
                        Toast.makeText(activity, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotFound".equals(result)) {
                        Toast.makeText(activity, "视频未找到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POSTURL:
                    // arg1 1 and 3 only show a progress dialog, while 2 starts a share of the
                    // VideoInfo in msg.obj through sharePopu.
                    int arg1 = msg.arg1;
                    if (arg1 == 1) {
                        activity.showProgressDialog("删除视频中", true);
                    } else if (arg1 == 2) {
                        VideoInfo info = (VideoInfo) msg.obj;
                        sharePopu.showProgressDialog("请稍等", true);
                        sharePopu.ChangeVideoShair(info, mBaseTitle);
                    } else if (arg1 == 3) {
                        activity.showProgressDialog("视频收藏中", true);
                    }
                    break;
                case VideoShair:
                    activity.dismissProgressDialog();
                    String shair = (String) msg.obj;
                    if ("ok".equals(shair)) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(shair)) {
                        Toast.makeText(activity, "账号还未登录", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotBelongsToYou".equals(shair)) {
                        Toast.makeText(activity, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LoveScore:
                    activity.dismissProgressDialog();
                    String score = (String) msg.obj;
                    if ("ok".equals(score)) {
                        // For an "ok" favourite result, arg1 1 means the video was added and any
                        // other value means it was removed.
                        if (msg.arg1 == 1) {
                            Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "收藏删除成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("videoNotBelongsToYou".equals(score)) {
                        Toast.makeText(activity, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        userID = SharedPrefereceHelper.getString("username", "");
        mDevUid = getIntent().getStringExtra("MemoryDevUid");
        // Clears the saved ymd, hour and min values each time the screen opens.
        SharedPrefereceHelper.putString("ymd", "");
        SharedPrefereceHelper.putString("hour", "");
        SharedPrefereceHelper.putString("min", "");
        wxsendUtils = new WXSendUtils(this);
        imageDownload = new ImageDownload(this);
        mBaseTitle = (TextView) findViewById(R.id.base_title);
        mRel = (LinearLayout) findViewById(R.id.LinearLayout);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mListview = (PullDownView) findViewById(R.id.listView);
        mToTop = (ImageView) findViewById(R.id.to_top);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvDate.setText("设置时间");
        mBaseTitle.setText("视频搜索");
        mTvDate.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
        mListview.setOnLoadListener(VideoSearchActivity1.this);
        // Starts with the refresh spinner off and the list's loading state finished, because
        // nothing loads until a date is chosen.
        mRefresh.setRefreshing(false);
        mToTop.setOnClickListener(this);
        mListview.onLoadComplete();
        mListview.onGone();
        adapter = new VideoListAdapter(VideoSearchActivity1.this, list, myHandler);
        mListview.setAdapter(adapter);
        OnScrollListener listener = new OnScrollListener(mListview);
        mListview.setOnScrollListener(listener);
        selecter = new CalendarSelecter(this, mRel);
        sharePopu = new WXSharePopu(this);
    }

    /**
     * Shows a progress dialog, which HttpSuccessArray dismisses. It requests ten videos from time
     * 0 up to endTime for mDevUid, at page index, with orderType "2".
     */
    private void initLoad(String endTime, int index) {
        showProgressDialog("数据加载中", true);
        mListview.OnVISIBLE();
        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
        map.put("user_id", userID);
        map.put("devId", mDevUid);
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", endTime);
        map.put("videoRequiredNum", "10");
        map.put("index", index + "");
        map.put("orderType", "2");
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callBack);
    }

    /**
     * Otto calls this when the picker posts a map whose "ChangeDate" entry holds the chosen day.
     */
    @Subscribe
    public void ChangeDate(WeakHashMap<String, String> param) {
        isload = "1";
        loadNum = 1;
        ChangeDate = param.get("ChangeDate");
        mTvDate.setText(ChangeDate);
        // Appending " 23:59:59" makes the end time the last second of the chosen day, so the whole
        // day is included.
        String enddate = ChangeDate + " 23:59:59";
        long endTime = TimeUtils.getStringToDate(enddate);
        // The old date's videos are removed from the adapter before the request, so they do not
        // show while the new page loads.
        list.clear();
        adapter.changeData(list);
        initLoad(endTime + "", loadNum);

    }

    @Override
    public void onLoad() {
        String date = mTvDate.getText().toString();
        // "设置时间" is the placeholder set in onCreate; while it is still shown no date has been
        // chosen, so no request is made.
        if (!"设置时间".equals(date)) {
            String enddate = date + " 23:59:59";
            long endTime = TimeUtils.getStringToDate(enddate);
            initLoad(endTime + "", loadNum);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // isFirst is 1 only on the first focus gain; the increment below stops the padding
            // change and the picker from repeating on later focus changes.
            if (isFirst == 1) {
                if (Build.VERSION.SDK_INT < 19) {
                    LinearLayout mBase_title = (LinearLayout) findViewById(R.id.base_title_linear);
                    if (mBase_title != null) {
                        mBase_title.setPadding(0, 0, 0, 0);
                    }
                }
                isFirst++;
                // Opens the date picker right away, so the user chooses a day before anything
                // loads.
                selecter.showPop(ChangeDate);
            }
        }
    }

    @Override
    public void onRefresh() {
        String date = mTvDate.getText().toString();
        // With a date, a refresh restarts paging at 1 with an empty list; without one, it only
        // stops the spinner.
        if (!"设置时间".equals(date)) {
            list.clear();
            adapter.changeData(list);
            String enddate = date + " 23:59:59";
            long endTime = TimeUtils.getStringToDate(enddate);
            loadNum = 1;
            initLoad(endTime + "", loadNum);
        } else {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_top:
                mListview.smoothScrollToPosition(0);
                break;
            case R.id.tv_date:
                selecter.showPop(ChangeDate);
                break;
        }
    }

    @Override
    public void HttpSuccessArray(JSONArray array) {
        super.HttpSuccessArray(array);
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Gson maps each JSON object's fields onto a VideoInfo by name.
                VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                list.add(vi);
            }
            // Gives the list view the size of this page.
            mListview.setResultSize(array.length());
            mRefresh.setRefreshing(false);
            mListview.onLoadComplete();
            // The page counter advances after every response, including an empty one.
            loadNum = loadNum + 1;
            dismissProgressDialog();
            adapter.changeData(list);
            // Only the first response after a new date scrolls to the top; later pages keep the
            // position.
            if ("1".equals(isload)) {
                isload = "";
                mListview.smoothScrollToPosition(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class OnScrollListener implements AbsListView.OnScrollListener {
        ListView mListviews;

        public OnScrollListener(ListView listView) {
            mListviews = listView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The cases are AbsListView's scroll states: 0 idle, 1 touch scroll, 2 fling. The
            // to-top button is shown only while scrolling has stopped.
            switch (scrollState) {
                case 0:
                    mToTop.setVisibility(View.VISIBLE);
                    // When the list view reports isShows at idle, the next page is requested
                    // through onLoad.
                    if (mListview.isShows()) {
                        onLoad();
                    }
                    break;
                case 1:
                    mToTop.setVisibility(View.GONE);
                    break;
                case 2:
                    mToTop.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so playback does not go on
        // in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
