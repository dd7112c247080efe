/*
 * Shows a paged list of featured videos with swipe-to-refresh and load-more. Both gestures call
 * initData, which requests ten videos up to the current time, using a page index kept in
 * collectNum. Results arrive in HttpSuccessArray, where they are parsed with Gson, appended to
 * data and pushed to the adapter. refresh_collect and loadmore_collect record which gesture is
 * waiting, so the right spinner is stopped. MyHandler, handed to the adapter, turns message codes
 * into progress dialogs and toasts for delete, share and collect results.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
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
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.WXSendUtils;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
精品推送
 */
public class WonderfulVideosActivity extends NBActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PullDownView.OnLoadListener {
    private TextView mTitle;
    private PullDownView mListView_Pull;
    private SwipeRefreshLayout mRefreshView;
    /**
     * Backing list for the adapter. Only onRefresh clears it, and every successful response
     * appends to it.
     */
    private ArrayList<VideoInfo> data = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * Each is set to "1" by onRefresh or onLoad and reset to empty once a response arrives, so
     * only the spinner of the pending gesture is stopped.
     */
    private String refresh_collect,loadmore_collect;
    private WXSendUtils wxsendUtils;
    private ImageDownload imageDownload;
    /**
     * Page index sent as index. onRefresh resets it to 1 and every parsed response increments it,
     * so a refresh asks for page 1 and the next load asks for page 2.
     */
    private int collectNum;
    /**
     * These are the what codes MyHandler handles: delete result, progress start (arg1 picks the
     * action), share result and collect result.
     */
    private static final int VIDEOMSG = 1;
    private static final int POSTURL=2;
    private static final int VideoShair = 3;
    private static final int LoveScore = 4;
    private String mDevUid;
    private WXSharePopu sharePopu;
    private String userID;
    /**
     * Order sent by onLoad; onRefresh always sends "1" instead.
     */
    private String orderType = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonderful_videos);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        mTitle = (TextView) findViewById(R.id.base_title);
        mTitle.setText("精品推送");

        wxsendUtils = new WXSendUtils(this.getApplicationContext());
        imageDownload = new ImageDownload(this.getApplicationContext());
        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshView.setOnRefreshListener(this);
        // 上拉加载
        mListView_Pull = (PullDownView) findViewById(R.id.listView);
        mListView_Pull.setOnLoadListener(this);
        // myHandler is a field initializer, so it already exists when it is passed here.
        adapter = new VideoListAdapter(this, data, myHandler);
        adapter.GoneDel("1");
        mListView_Pull.setAdapter(adapter);
        // Loads the first page at startup.
        onRefresh();
        //分享

        sharePopu = new WXSharePopu(this);
    }

    /**
     * 请求视频列表
     *
     * @param paramme orderType
     * @param index
     */
    public void initData(String paramme, String index) {
        // Reads the user id on each call, so an unknown user sends an empty user_id.
        userID= SharedPrefereceHelper.getString("username", "");
        long time = System.currentTimeMillis() / 1000;
        // This local map shadows the video list field; only request parameters go in it.
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        // The window runs from 0 to now in seconds, with at most 10 videos per page.
        data.put("startTimeInSec", "0");
        data.put("endTimeInSec", "" + time);
        data.put("videoRequiredNum", "10");
        data.put("index", index);
        data.put("orderType", paramme);
        util3.HttpUtil3(data, Global.Get_NWonderfulVideoInfos_URl, callBack);
        ChangeParam(paramme);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoad() {
        loadmore_collect = "1";
        initData(orderType, "" + collectNum);
    }

    @Override
    public void onRefresh() {
        refresh_collect = "1";
        // Clearing before the request makes the new first page replace the old list instead of
        // being appended to it.
        data.clear();
        collectNum = 1;
        initData("1", "" + collectNum);

    }

    @Override
    public void HttpSuccessArray(JSONArray array) {
        super.HttpSuccessArray(array);
        try {
            Log.e("memorylist", "todaySize:" + array.length());
            // Each object is mapped to VideoInfo by Gson and appended; an empty array adds nothing
            // but still counts as a page.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                data.add(vi);
            }
            mListView_Pull.setResultSize(array.length());

            if ("1".equals(refresh_collect)) {
                refresh_collect = "";
                mRefreshView.setRefreshing(false);
            }

            if ("1".equals(loadmore_collect)) {
                loadmore_collect = "";
                mListView_Pull.onLoadComplete();
            }
            // Advances the page even when the array was empty. For example, a refresh followed by
            // two loads requests indexes 1, 2 and 3 and leaves collectNum at 4.
            collectNum++;
            adapter.changeData(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen only when the player did not consume the back press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    private MyHandler myHandler = new MyHandler(this);

    private class MyHandler extends Handler {
        private final WeakReference<WonderfulVideosActivity> mActivity;

        public MyHandler(WonderfulVideosActivity activity) {
            mActivity = new WeakReference<WonderfulVideosActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WonderfulVideosActivity activity = mActivity.get();

            switch (msg.what) {
                // Delete result: hides the dialog and shows a toast chosen by the server string.
                // notLoginYet and unknown strings show nothing.
                case VIDEOMSG:
                    activity.dismissProgressDialog();
                    String delete_msg = (String) msg.obj;
                    if ("ok".equals(delete_msg)) {
                        Toast.makeText(WonderfulVideosActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(delete_msg)) {

                    } else if ("videoNotBelongsToYou".equals(delete_msg)) {
                        Toast.makeText(WonderfulVideosActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    } else if ("videoNotFound".equals(delete_msg)) {
                        Toast.makeText(WonderfulVideosActivity.this, "视频未找到", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POSTURL:
                    VideoInfo coll_mem;
                    // arg1 picks the action: 1 is delete, 2 is share (obj is the VideoInfo handed
                    // to the share popup) and 3 is collect. Other values do nothing.
                    int pos = msg.arg1;
                    if (pos == 1) {
                        activity.showProgressDialog("删除视频中", true);
                    } else if (pos == 2) {
                        coll_mem = (VideoInfo) msg.obj;
                        sharePopu.showProgressDialog("请稍等", true);
                        sharePopu.ChangeVideoShair(coll_mem, mTitle);
                    } else if (pos == 3) {
                        activity.showProgressDialog("视频收藏中", true);
                    }
                    break;

                // Share result, handled with the same strings as delete except that videoNotFound
                // has no case.
                case VideoShair:
                    activity.dismissProgressDialog();
                    String shair = (String) msg.obj;
                    if ("ok".equals(shair)) {
                        Toast.makeText(WonderfulVideosActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(shair)) {

                    } else if ("videoNotBelongsToYou".equals(shair)) {
                        Toast.makeText(WonderfulVideosActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Collect result, handled like the share result.
                case LoveScore:
                    activity.dismissProgressDialog();
                    String score = (String) msg.obj;
                    if ("ok".equals(score)) {
                        Toast.makeText(WonderfulVideosActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else if ("notLoginYet".equals(score)) {

                    } else if ("videoNotBelongsToYou".equals(score)) {
                        Toast.makeText(WonderfulVideosActivity.this, "这个视频不属于您", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
