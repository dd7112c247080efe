/*
 * loadMessages fetches one page and either replaces the list (page 1) or puts older messages in
 * front. onCreate, the bus event and a successful send all reload page 1, while pull-down asks for
 * the page after mPageIndex. Touches on the speak button drive startRecord and stopRecord, which
 * record an MP3 into the external cache; upload posts it as multipart and then deletes the file.
 * mPlayingPos ties playback to a list row so that row's animation can be reset.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.jalnorio.Model.LeaveMessageModel;
import com.jalnorio.adapter.LeaveMessageAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.shuyu.waveview.AudioPlayer;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 设备语音留言（extra devId，缺省为当前设备）：设备和家人的语音留言按时间排列，最新的在下面，
 * 下拉加载更早的一页；点语音条播放，按住底部按钮录音，松开发给设备。
 * 在本页时收到新留言推送会直接刷新（"inLeaveMessage" 置为 "1"）。
 */
public class LeaveMessageActivity extends NBActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {

    /**
     * Number of messages per request, sent as "num".
     */
    private static final int PAGE_SIZE = 20;
    private String mUserId, mDevId;
    /**
     * Highest page shown so far. It advances only when an older page arrives non-empty, so after
     * an empty or failed pull the next pull asks for the same page.
     */
    private int mPageIndex = 1;
    /**
     * Kept oldest first; each change is followed by a notify call on the adapter.
     */
    private final ArrayList<LeaveMessageModel> mList = new ArrayList<>();
    private LeaveMessageAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private TextView mTvSpeak;
    private AudioPlayer mAudioPlayer;
    /**
     * Row whose voice is playing, or -1. It is checked against the list size before use, because a
     * reload can shrink the list while audio plays.
     */
    private int mPlayingPos = -1;
    private MP3Recorder mRecorder;
    private File mAudioFile;
    /**
     * Set once the recorder has started; stopRecord measures the length of the take from it.
     */
    private long mRecordStart;
    private final HttpUtil3 mHttp = new HttpUtil3();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        mUserId = SharedPrefereceHelper.getString("username", "");
        mDevId = getIntent().getStringExtra("devId");
        // Without a devId extra, the stored current device is used.
        if (Tool.isEmpty(mDevId)) {
            mDevId = SharedPrefereceHelper.getString("dev_uid", "");
        }
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("语音留言");
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.leave_refresh);
        mRecycler = (RecyclerView) findViewById(R.id.leave_recycler);
        mTvSpeak = (TextView) findViewById(R.id.leave_speak);
        mRefreshLayout.setOnRefreshListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LeaveMessageAdapter(this, mList);
        mAdapter.setOnlickLitener(new LeaveMessageAdapter.IMyViewHolderClicks() {
            @Override
            public void onLeftItemClick(String path, int position, ImageView ImgAudio) {
                play(path, position);
            }

            @Override
            public void onRightItemClick(String path, int position, ImageView ImgAudio) {
                play(path, position);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mTvSpeak.setOnTouchListener(this);
        mAudioPlayer = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 播放结束：重绘该条，停掉播放动画
                if (msg.what == 0 && mPlayingPos >= 0 && mPlayingPos < mList.size()) {
                    mAdapter.notifyItemChanged(mPlayingPos);
                    mPlayingPos = -1;
                }
            }
        });
        loadMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, it marks itself open for this device and clears
        // the unread flag.
        SharedPrefereceHelper.putString("inLeaveMessage", "1");
        SharedPrefereceHelper.putString("devId", mDevId);
        SharedPrefereceHelper.putString("hasLeaveMsg", "0");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPrefereceHelper.putString("inLeaveMessage", "0");
        mAudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        mAudioPlayer.stop();
        super.onDestroy();
    }

    @Subscribe
    public void BusEven(String param) {
        if ("RefreshLeaveMessage".equals(param)) {
            loadMessages(1);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down asks for the next older page.
        loadMessages(mPageIndex + 1);
    }

    /**
     * Page 1 replaces the list and scrolls to the newest message at the bottom. A later page is
     * put in front only if it is non-empty, and the scroll goes to the last item of the new block
     * so the view stays near where it was. Example: with 20 shown, page 2 brings 20 older; the
     * list becomes 40 and the scroll goes to index 19, just above the previous first message.
     */
    private void loadMessages(final int pageIndex) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", mUserId);
        map.put("devId", mDevId);
        map.put("num", PAGE_SIZE + "");
        map.put("pageIndex", pageIndex + "");
        mHttp.HttpUtil3(map, Global.GetVoicemessages, new MyCallBack(this) {
            @Override
            public void onFinished() {
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void OnSuccess(JSONArray array) {
                // 服务器按时间倒序给出，倒过来让旧的在上
                ArrayList<LeaveMessageModel> page = new ArrayList<>();
                Gson gson = new Gson();
                // Example: a reply [c, b, a] becomes the page [a, b, c].
                for (int i = array.length() - 1; i >= 0; i--) {
                    JSONObject obj = array.optJSONObject(i);
                    page.add(gson.fromJson(obj.toString(), LeaveMessageModel.class));
                }
                if (pageIndex == 1) {
                    mList.clear();
                    mList.addAll(page);
                    // Resets paging so the next pull asks for page 2 again.
                    mPageIndex = 1;
                    mAdapter.notifyDataSetChanged();
                    if (!mList.isEmpty()) {
                        mRecycler.scrollToPosition(mList.size() - 1);
                    }
                } else if (!page.isEmpty()) {
                    mList.addAll(0, page);
                    mPageIndex = pageIndex;
                    mAdapter.notifyDataSetChanged();
                    mRecycler.scrollToPosition(page.size() - 1);
                } else {
                    showToast("没有更早的留言了");
                }
            }
        });
    }

    private void play(String path, int position) {
        // The previous row is redrawn so its animation stops; the size check covers a list that a
        // reload has shortened. Tapping the row that is already playing skips the redraw.
        if (mPlayingPos >= 0 && mPlayingPos != position && mPlayingPos < mList.size()) {
            mAdapter.notifyItemChanged(mPlayingPos);
        }
        mPlayingPos = position;
        mAudioPlayer.playUrl(path);
    }

    /**
     * 按住录音，松开发送；手指上滑出按钮再松开则取消。
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTvSpeak.setText("松开 发送");
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTvSpeak.setText("按住 留言");
                // Cancels when the finger lifts more than one button height above the button's top
                // edge, or when the system cancels the gesture. getY is relative to the view, so
                // points above it are negative. Example: for a 100 px button, a release at y =
                // -150 cancels and one at y = -50 sends.
                boolean cancel = event.getY() < -v.getHeight() || event.getAction() == MotionEvent.ACTION_CANCEL;
                stopRecord(!cancel);
                break;
        }
        // Returning true on ACTION_DOWN is what keeps UP and CANCEL coming to this listener.
        return true;
    }

    private void startRecord() {
        // Pauses playback so it does not run during the recording.
        mAudioPlayer.pause();
        // Each take gets a new timestamped file. stopRecord deletes it on cancel or when the take
        // is too short, and upload deletes it once the request ends.
        mAudioFile = new File(getExternalCacheDir(), "vm" + System.currentTimeMillis() + ".mp3");
        mRecorder = new MP3Recorder(mAudioFile);
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A recorder error drops the take without the too-short toast, since send is
                // false.
                if (msg.what == MP3Recorder.ERROR_TYPE) {
                    showToast("没有麦克风权限");
                    stopRecord(false);
                }
            }
        });
        try {
            mRecorder.start();
            mRecordStart = System.currentTimeMillis();
        } catch (IOException e) {
            showToast("录音出现异常");
            // With mRecorder null, stopRecord ignores the release that follows.
            mRecorder = null;
        }
    }

    private void stopRecord(boolean send) {
        // No recorder means the start failed or an error already stopped this take.
        if (mRecorder == null) {
            return;
        }
        if (mRecorder.isRecording()) {
            mRecorder.stop();
        }
        mRecorder = null;
        // Counts whole seconds, truncated: a 1.9 s press counts as 1, and a 0.8 s press counts as
        // 0 and is discarded.
        long seconds = (System.currentTimeMillis() - mRecordStart) / 1000;
        if (!send || seconds < 1) {
            // Only a send that was too short gets a toast; a cancel is silent.
            if (send) {
                showToast("说话时间太短");
            }
            mAudioFile.delete();
            return;
        }
        upload(mAudioFile, seconds);
    }

    private void upload(final File file, long seconds) {
        RequestParams params = new RequestParams(Global.IssueVoiceMessage);
        // Multipart, so the audio goes as a file part beside the user, device and length fields.
        params.setMultipart(true);
        params.addBodyParameter("user_id", mUserId);
        params.addBodyParameter("devId", mDevId);
        params.addBodyParameter("timeLength", String.valueOf(seconds));
        params.addBodyParameter("file", file);
        showProgressDialog("发送中…", false);
        x.http().post(params, new MyCallBack(this) {
            @Override
            public void OnSuccess(String result) {
                loadMessages(1);
            }

            @Override
            public void OnFail() {
                showToast("发送失败，请检查网络");
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                // The local file is deleted whatever the result, so a failed send cannot be
                // retried from it.
                file.delete();
            }
        });
    }
}
