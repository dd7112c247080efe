/*
 * Runs a chat between the user and the robot: the presenter loads pages of messages, which are
 * reversed so older ones sit above newer ones, and a pull-down loads the next older page and puts
 * it in front. mCurrentPager is the page being requested and mWillLoadingPager the next older one;
 * page 1 always replaces the list. Text goes out from the edit box, voice from a hold-to-talk
 * button that records an MP3 into the cache directory, and each successful send reloads page 1.
 * Tapping an item plays its content as audio and, for unheard robot messages, asks the presenter
 * to mark it read, which then calls onSetRead.
 */
package com.jalnorio.twicedeveloper.studypart;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.mp3recorder.MP3Recorder;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.StudyMessageRecordListInfo;
import com.jalnorio.twicedeveloper.studypart.contract.MessageContract;
import com.jalnorio.twicedeveloper.studypart.presenter.MessagePresenter;
import com.jalnorio.utils.Tool;
import com.shuyu.waveview.AudioPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习阶段：和机器人之间的留言对话。每页 10 条，最新一页在最下面，下拉加载更早的一页。
 * 可以发文字，也可以按住说话发语音；点语音条播放，机器人发来的未听语音播放后标为已听。
 */
public class StudyPartActivity extends BaseOtherActivity<MessagePresenter> implements MessageContract.View,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, View.OnTouchListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private EditText mEdtMessage;
    private TextView mTvSpeak;
    private ImageView mImgSwitch;
    /**
     * The adapter's backing list, newest last; every change to it must be followed by a notify
     * call.
     */
    private final List<StudyMutiItem> mData = new ArrayList<>();
    private StudyMessageListAdapter mAdapter;
    private AudioPlayer mAudioPlayer;
    private MP3Recorder mRecorder;
    /**
     * The recording in progress or waiting to upload; it is deleted and cleared once the send
     * succeeds, is cancelled or is too short.
     */
    private File mAudioFile;
    /**
     * Start time in milliseconds, from which stopRecord works out the length sent with the voice
     * message.
     */
    private long mRecordStart;

    @Override
    public int setLayout() {
        return R.layout.activity_study_part;
    }

    @Override
    public void initToolbar() {
        setToolbar("学习阶段");
    }

    @Override
    public void init() {
        mPresenter = new MessagePresenter(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.study_refresh);
        mRecycler = (RecyclerView) findViewById(R.id.study_recycler);
        mEdtMessage = (EditText) findViewById(R.id.edt_study_message);
        mTvSpeak = (TextView) findViewById(R.id.tv_study_speak);
        mImgSwitch = (ImageView) findViewById(R.id.img_study_switch);
        mRefreshLayout.setOnRefreshListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StudyMessageListAdapter(mData);
        mAdapter.setOnItemChildClickListener(this);
        mRecycler.setAdapter(mAdapter);
        // Toggles between the text box and the hold-to-talk button, so exactly one of them is
        // visible after each tap.
        mImgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = mTvSpeak.getVisibility() != View.VISIBLE;
                mTvSpeak.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                mEdtMessage.setVisibility(toVoice ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.tv_study_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mTvSpeak.setOnTouchListener(this);
        mAudioPlayer = new AudioPlayer(this, new Handler());
        // The first load is page 1 at the current time.
        mCurrentPager = 1;
        mPresenter.getMessageRecordList(mCurrentPager, System.currentTimeMillis());
    }

    @Override
    public void onRefresh() {
        // mWillLoadingPager moves on only after a non-empty page, so pulling again after an empty
        // reply asks for the same page.
        mCurrentPager = mWillLoadingPager;
        mPresenter.getMessageRecordList(mCurrentPager, System.currentTimeMillis());
    }

    @Override
    public void setMessageRecordList(StudyMessageRecordListInfo info, long time) {
        // Stop the spinner first so it ends whatever the reply contains.
        mRefreshLayout.setRefreshing(false);
        List<StudyMutiItem> page = new ArrayList<>();
        if (info != null && info.data != null) {
            for (StudyMessageRecordListInfo.RecordList record : info.data) {
                page.add(new StudyMutiItem(itemType(record.messageFrom), record));
            }
        }
        // 服务器按时间倒序给出，显示时旧的在上
        Collections.reverse(page);
        // Page 1 replaces the list and scrolls to the newest message at the bottom.
        if (mCurrentPager == 1) {
            mData.clear();
            mData.addAll(page);
            mWillLoadingPager = 2;
            mAdapter.notifyDataSetChanged();
            if (!mData.isEmpty()) {
                mRecycler.scrollToPosition(mData.size() - 1);
            }
        } else {
            if (!page.isEmpty()) {
                // Example: 10 messages are shown and an older page of 10 arrives, so mData grows
                // to 20 and the view scrolls to index 9, the newest of the older page, just above
                // what was at the top.
                mData.addAll(0, page);
                mWillLoadingPager = mCurrentPager + 1;
                mAdapter.notifyDataSetChanged();
                mRecycler.scrollToPosition(page.size() - 1);
            } else {
                // An empty older page leaves the list and both page counters as they were.
                showToast("没有更早的消息了");
            }
        }
    }

    /**
     * messageFrom 和条目类型同一套取值，不认识的当作机器人消息。
     */
    private int itemType(int messageFrom) {
        // Any code from USER_MESSAGE through ROBOT_MESSAGE_TO_USER is used unchanged as the item
        // type; a code outside that range shows as a robot message.
        if (messageFrom >= StudyMutiItem.USER_MESSAGE && messageFrom <= StudyMutiItem.ROBOT_MESSAGE_TO_USER) {
            return messageFrom;
        }
        return StudyMutiItem.ROBOT_MESSAGE;
    }

    @Override
    public void onErrorLoading(Throwable e) {
        mRefreshLayout.setRefreshing(false);
        showToast(e);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes mData directly because the adapter was built on that same list.
        StudyMutiItem item = mData.get(position);
        StudyMessageRecordListInfo.RecordList data = item.getData();
        mAudioPlayer.playUrl(data.messageContent);
        boolean fromRobot = item.getItemType() == StudyMutiItem.ROBOT_MESSAGE
                || item.getItemType() == StudyMutiItem.ROBOT_MESSAGE_TO_USER;
        // Only robot messages not yet marked 1 are reported, and the position travels with the
        // request so the reply can update that row.
        if (fromRobot && data.isRead != 1) {
            mPresenter.setRead(data.id, position);
        }
    }

    @Override
    public void onSetRead(int position) {
        // A reload between the request and its reply can leave fewer rows, so an out-of-range
        // position is ignored.
        if (position < mData.size()) {
            mData.get(position).getData().isRead = 1;
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSucceedRead() {
    }

    @Override
    public void onSucceedPush() {
        dismissProgressDialog();
        mEdtMessage.setText("");
        // A voice send leaves mAudioFile set until this point; the uploaded file is removed here.
        if (mAudioFile != null) {
            mAudioFile.delete();
            mAudioFile = null;
        }
        // Reload page 1 so the message just sent shows at the bottom.
        mCurrentPager = 1;
        mPresenter.getMessageRecordList(mCurrentPager, System.currentTimeMillis());
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mRefreshLayout.setRefreshing(false);
    }

    private void sendText() {
        String text = mEdtMessage.getText().toString().trim();
        // Input made only of spaces trims to empty and is not sent.
        if (Tool.isEmpty(text)) {
            showToast("请输入内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Type 0 marks text; the content goes in the map and no file is attached.
        params.put("messageType", "0");
        params.put("messageContent", text);
        showProgressDialog("发送中…", false);
        mPresenter.pushMessageToRobot(params, null);
    }

    /**
     * 按住录音，松开发送；上滑超过按钮高度松开则取消。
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
                mTvSpeak.setText("按住 说话");
                // getY is relative to the button, so a negative value lies above it. Example: a
                // 100-pixel button released at y = -120 cancels and at y = -50 sends;
                // ACTION_CANCEL always discards.
                boolean cancel = event.getY() < -v.getHeight() || event.getAction() == MotionEvent.ACTION_CANCEL;
                stopRecord(!cancel);
                break;
        }
        // Returning true consumes the down event, so the up and cancel events that follow still
        // arrive here.
        return true;
    }

    private void startRecord() {
        // The millisecond timestamp gives each recording its own file name.
        mAudioFile = new File(getExternalCacheDir(), "study" + System.currentTimeMillis() + ".mp3");
        mRecorder = new MP3Recorder(mAudioFile);
        // A recorder error is shown as missing microphone permission, and the recording is
        // discarded.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
            // With mRecorder null, the stopRecord that follows on release returns at once.
            mRecorder = null;
        }
    }

    private void stopRecord(boolean send) {
        if (mRecorder == null) {
            return;
        }
        if (mRecorder.isRecording()) {
            mRecorder.stop();
        }
        // Clearing the recorder before the branches makes a second stop, from the error handler or
        // a later touch event, return early.
        mRecorder = null;
        // Whole seconds by integer division: 900 ms gives 0 and is rejected as too short, while
        // 2500 ms gives 2.
        long seconds = (System.currentTimeMillis() - mRecordStart) / 1000;
        if (!send) {
            mAudioFile.delete();
            mAudioFile = null;
            return;
        }
        if (seconds < 1) {
            showToast("说话时间太短");
            mAudioFile.delete();
            mAudioFile = null;
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Type 1 marks voice; the length in seconds goes with the file.
        params.put("messageType", "1");
        params.put("timeLength", String.valueOf(seconds));
        showProgressDialog("发送中…", false);
        mPresenter.pushMessageToRobot(params, mAudioFile);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground.
        mAudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (mPresenter != null) {
            // Lets the presenter release its work when the screen is destroyed.
            mPresenter.onDestory();
        }
    }
}
