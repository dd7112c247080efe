/*
 * Shows the user's collected and shared videos as two swipeable pages in a ViewPager, each with
 * pull-down refresh and pull-up paging. onRefresh and onLoad pick the list from currIndex and call
 * initData to request a page. HttpSuccessArray parses the returned JSON array into VideoInfo
 * objects and appends them to the collect or share list, chosen by the value from
 * MyUtil3CallBack.getArges(). It then clears that list's pending refresh or load flag and advances
 * its page counter. Changing pages stops playing videos, slides the underline and fetches page 1
 * when the target list is empty, while MyHandler turns messages posted to the handler given to
 * both adapters into progress dialogs, the share popup or result toasts.
 */
package com.Search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.adapter.VideoListAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.ui.PullDownView;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.WXSendUtils;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏和分享
 */
public class CollectAndShareActivity extends NBActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PullDownView.OnLoadListener {
    /**
     * Values matched against msg.what in MyHandler.handleMessage.
     */
    private static final int VIDEOMSG = 1;
    private static final int POSTURL = 2;
    private static final int VideoShair = 3;
    private static final int LoveScore = 4;
    private ViewPager mViewPager;
    private TextView mTitle, mCollectTv, mShareTv;
    private ImageView mUndline;//TextView下划线
    /**
     * Half the display width, set in onCreate: with a 1080 px wide display, one is 540, so the
     * underline is 540 px wide and slides 540 px between the two tabs.
     */
    private int one;//TextView下划线的水平移动距离
    private ImageDownload imageDownload;
    private PullDownView mListView_collcet, mListView_share;
    private SwipeRefreshLayout mRefresh_collect, mRefresh_share;
    private WXSendUtils wxsendUtils;
    private String userID, mDevUid;
    /**
     * Both lists are handed to their adapters in onCreate, emptied by onRefresh and appended to in
     * HttpSuccessArray, so the adapters see every change once changeData is called.
     */
    private ArrayList<VideoInfo> collectlist = new ArrayList<>();
    private ArrayList<VideoInfo> sharelist = new ArrayList<>();
    private VideoListAdapter adapter_collcet;
    private VideoListAdapter adapter_share;

    /**
     * 0 means the collect page and 1 the share page; onRefresh and onLoad use it to pick which
     * list, counter and flags to touch.
     */
    private int zero = 0, currIndex = 0;//当前页
    private TranslateAnimation animation = null;
    /**
     * collectType and shareType are sent as videoType; the refresh flags hold "1" while a refresh
     * waits for its response and are emptied when HttpSuccessArray handles it.
     */
    private String collectType = "1", shareType = "0", refresh_collect, refresh_share;
    /**
     * Next 1-based page index to request for each list: reset to 1 by onRefresh and incremented
     * after each successful response.
     */
    private int collectNum, shareNum;
    /**
     * Hold "1" while a pull-up load waits for its response, so HttpSuccessArray knows to call
     * onLoadComplete.
     */
    private String loadmore_collect, loadmore_share;
    private MyHandler myHandler = new MyHandler(this);
    private WXSharePopu sharePopu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_and_share);
        wxsendUtils = new WXSendUtils(getApplicationContext());
        imageDownload = new ImageDownload(getApplicationContext());
        userID = SharedPrefereceHelper.getString("username", "");
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
        mTitle = (TextView) findViewById(R.id.base_title);
        mTitle.setText("我的收藏");
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mCollectTv = (TextView) findViewById(R.id.collect_tv);
        mShareTv = (TextView) findViewById(R.id.share_tv);
        mUndline = (ImageView) findViewById(R.id.memory_undline);

        // The collect tab starts selected to match currIndex 0 and page 0 of the pager.
        mCollectTv.setSelected(true);
        mCollectTv.setOnClickListener(this);
        mShareTv.setOnClickListener(this);

        List<View> listViews = new ArrayList<>();
        // The same layout is inflated twice, so R.id.refresh_layout and R.id.listView are looked
        // up within each root separately.
        LinearLayout collcet_linear = (LinearLayout) getLayoutInflater().inflate(R.layout.memory_fragment, null);
        LinearLayout share_linear = (LinearLayout) getLayoutInflater().inflate(R.layout.memory_fragment, null);

        mRefresh_collect = (SwipeRefreshLayout) collcet_linear.findViewById(R.id.refresh_layout);
        mRefresh_share = (SwipeRefreshLayout) share_linear.findViewById(R.id.refresh_layout);
        mRefresh_collect.setOnRefreshListener(this);
        mRefresh_share.setOnRefreshListener(this);

        mListView_collcet = (PullDownView) collcet_linear.findViewById(R.id.listView);
        mListView_share = (PullDownView) share_linear.findViewById(R.id.listView);
        mListView_collcet.setOnLoadListener(this);
        mListView_share.setOnLoadListener(this);

        adapter_collcet = new VideoListAdapter(this, collectlist, myHandler);
        adapter_share = new VideoListAdapter(this, sharelist, myHandler);

        //我的收藏
        adapter_collcet.GoneDel("1");
        //我的分享
        adapter_share.GoneDel("0");

        mListView_collcet.setAdapter(adapter_collcet);
        mListView_share.setAdapter(adapter_share);

        // Order fixes the page indexes: 0 is collect and 1 is share, matching onClick and
        // onPageSelected.
        listViews.add(collcet_linear);
        listViews.add(share_linear);
        MyAdapter myAdapter = new MyAdapter(listViews);
        mViewPager.setAdapter(myAdapter);

        Display currDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth();
        one = displayWidth / 2;

        ViewGroup.LayoutParams lp = mUndline.getLayoutParams();
        lp.width = one;
        // The underline is drawn 2 px high.
        lp.height = 2;
        mUndline.setLayoutParams(lp);
        // The page listener is registered before the first load; onRefresh then fetches page 1 of
        // the collect list because currIndex is still 0.
        ViewPagerChange();
        onRefresh();
        sharePopu = new WXSharePopu(this);

        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
    }

    /**
     * Asks for up to 10 videos, from time 0 to the current time in seconds; param picks the
     * list ("1" collect, "0" share) and index is the 1-based page number.
     */
    public void initData(String param, String index) {
        // The request window runs from 0 up to the current time in seconds.
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", "" + time);
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("videoType", param);
        map.put("orderType", "0");
        // The list type is not passed back here; HttpSuccessArray decides which list receives the
        // results by the value of MyUtil3CallBack.getArges().
        util3.HttpUtil3(map, Global.GetNVideoInfosUserCherish, callBack);
        ChangeParam(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_tv:
                // Changing the page triggers onPageSelected, which updates the tabs, underline and
                // data.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.share_tv:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh empties the list and restarts at page 1 before requesting.
        if (currIndex == 0) {
            refresh_collect = "1";
            collectlist.clear();
            collectNum = 1;
            initData(collectType, collectNum + "");
        } else if (currIndex == 1) {
            refresh_share = "1";
            sharelist.clear();
            shareNum = 1;
            initData(shareType, shareNum + "");
        }
    }

    @Override
    public void onLoad() {
        // Nothing is cleared here; the counter already points at the next page because
        // HttpSuccessArray increments it. After the first response collectNum is 2, so a pull-up
        // asks for index "2".
        if (currIndex == 0) {
            loadmore_collect = "1";
            initData(collectType, collectNum + "");
        } else if (currIndex == 1) {
            loadmore_share = "1";
            initData(shareType, shareNum + "");
        }
    }

    @Override
    public void HttpSuccessArray(JSONArray weatherInfo) {
        super.HttpSuccessArray(weatherInfo);
        try {
            // If arges is neither "1" nor "0", nothing is added and no flag or counter changes.
            String arges = MyUtil3CallBack.getArges();
            Log.e("memorylist", "todaySize:" + weatherInfo.length());
            for (int i = 0; i < weatherInfo.length(); i++) {
                JSONObject obj = weatherInfo.getJSONObject(i);
                VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                if ("1".equals(arges)) {
                    collectlist.add(vi);
                } else if ("0".equals(arges)) {
                    sharelist.add(vi);
                }
            }
            if ("1".equals(arges)) {
                // Receives the item count of this page, from 0 to the 10 requested.
                mListView_collcet.setResultSize(weatherInfo.length());
                if ("1".equals(refresh_collect)) {
                    refresh_collect = "";
                    mRefresh_collect.setRefreshing(false);
                }
                if ("1".equals(loadmore_collect)) {
                    loadmore_collect = "";
                    mListView_collcet.onLoadComplete();
                }
                // The counter only advances after a parsed response, so a request whose JSON fails
                // to parse leaves it, along with the flags, unchanged; items already added before
                // the failure stay in the list.
                collectNum++;
                adapter_collcet.changeData(collectlist);
            } else if ("0".equals(arges)) {
                mListView_share.setResultSize(weatherInfo.length());
                if ("1".equals(refresh_share)) {
                    refresh_share = "";
                    mRefresh_share.setRefreshing(false);
                }
                if ("1".equals(loadmore_share)) {
                    loadmore_share = "";
                    mListView_share.onLoadComplete();
                }
                shareNum++;
                adapter_share.changeData(sharelist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ViewPagerChange() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops any video playing on the page being left and installs a fresh user-action
                // listener.
                JCVideoPlayer.releaseAllVideos();
                JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
                switch (i) {
                    case 0:
                        mCollectTv.setSelected(true);
                        mShareTv.setSelected(false);

                        // The animation starts from where the underline was: coming from share it
                        // runs from one to 0, otherwise it stays at 0.
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else {
                            animation = new TranslateAnimation(zero, zero, 0, 0);
                        }
                        currIndex = 0;
                        // Data for a page is fetched on selection only while its list is empty, so
                        // returning to a loaded page keeps its content.
                        if (collectlist.size() == 0) {
                            collectNum = 1;
                            initData(collectType, "1");
                        }
                        break;
                    case 1:
                        mCollectTv.setSelected(false);
                        mShareTv.setSelected(true);

                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                        } else {
                            // Already on share, so the underline stays at one.
                            animation = new TranslateAnimation(one, one, 0, 0);
                        }
                        currIndex = 1;
                        if (sharelist.size() == 0) {
                            shareNum = 1;
                            initData(shareType, shareNum + "");
                        }
                        break;
                    default:
                        break;
                }
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(150);
                mUndline.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press (for example by leaving full screen), the
        // activity is not finished.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Serves a fixed list of pre-inflated pages; each view is also its own key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyAdapter extends PagerAdapter {
        List<View> viewLists;

        public MyAdapter(List<View> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * The view is only detached from the pager; it stays in viewLists so instantiateItem can
         * add it back later.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(viewLists.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(viewLists.get(arg1), 0);
            return viewLists.get(arg1);
        }
    }

    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly so a pending message does not keep it alive.
         */
        private final WeakReference<CollectAndShareActivity> mActivity;

        public MyHandler(CollectAndShareActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CollectAndShareActivity activity = mActivity.get();
            switch (msg.what) {
                // obj holds the server status string; arg1 of 1 reports a collect and any other
                // value an uncollect.
                case LoveScore:
                    activity.dismissProgressDialog();
                    String score = (String) msg.obj;
                    if ("ok".equals(score)) {
                        JCVideoPlayer.releaseAllVideos();
                        if (msg.arg1 == 1) {
                            Toast.makeText(CollectAndShareActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CollectAndShareActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("notLoginYet".equals(score)) {

                    } else if ("videoNotBelongsToYou".equals(score)) {
                        Toast.makeText(CollectAndShareActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case VideoShair:
                    activity.dismissProgressDialog();
                    String shair = (String) msg.obj;
                    if ("ok".equals(shair)) {
                        Toast.makeText(CollectAndShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(shair)) {

                    } else if ("videoNotBelongsToYou".equals(shair)) {
                        Toast.makeText(CollectAndShareActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case VIDEOMSG:
                    activity.dismissProgressDialog();
                    String vid = (String) msg.obj;
                    if ("ok".equals(vid)) {
                        Toast.makeText(CollectAndShareActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(vid)) {
                    } else if ("videoNotBelongsToYou".equals(vid)) {
                        Toast.makeText(CollectAndShareActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotFound".equals(vid)) {
                        Toast.makeText(CollectAndShareActivity.this, "视频未找到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // arg1 picks the pending action: 1 shows the delete progress dialog, 2 opens the
                // share popup for the VideoInfo in obj, and 3 shows a general progress dialog.
                case POSTURL:
                    int arg1 = msg.arg1;
                    if (arg1 == 1) {
                        activity.showProgressDialog("删除视频中", true);
                    } else if (arg1 == 2) {
                        VideoInfo info = (VideoInfo) msg.obj;
                        sharePopu.showProgressDialog("请稍等", true);
                        sharePopu.ChangeVideoShair(info, mTitle);
                    } else if (arg1 == 3) {
                        activity.showProgressDialog("操作进行中", true);
                    }
                    break;
            }
        }
    }
}
