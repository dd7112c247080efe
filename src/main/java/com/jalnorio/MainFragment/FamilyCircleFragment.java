/*
 * Shows a paged feed of family posts in a pull-to-refresh list, with text comments, voice-message
 * comments and playback of voice comments. initDatas fetches ten posts per page into the list that
 * is shared with FamilyCircleAdapter, and adapter callbacks drive commenting, image viewing and
 * voice playback. Holding the speak button in the popup records an MP3 whose file name goes into a
 * FIFO queue. On release the file is uploaded to object storage, and the returned object key is
 * posted as a type "1" comment on the post stored in popupPos. deflistpos and defcompos track
 * which voice comment is playing, so that only one is marked as speaking at a time.
 */
package com.jalnorio.MainFragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.Tools.assist.TimeCounter;
import com.Tools.log.Log;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.CommentItem;
import com.jalnorio.Model.FamilyCircleModel;
import com.jalnorio.adapter.FamilyCircleAdapter;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.oss.OssService;
import com.jalnorio.oss.UICallback;
import com.jalnorio.oss.UIDispatcher;
import com.jalnorio.oss.UIProgressCallback;
import com.jalnorio.ui.CommentListView;
import com.jalnorio.ui.DivItemDecoration;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyGson;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.lanvolia.imageviewpager.activity.ImagePagerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyCircleFragment extends SuperFragment implements View.OnTouchListener {
    private String userId;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent as pageIndex; every full reload resets it to 1 and each load-more
     * increments it.
     */
    private int index = 1;
    /**
     * The same instance is handed to the adapter, so code here mutates it and then calls notify on
     * the adapter instead of giving it a new list.
     */
    private ArrayList<FamilyCircleModel> list = new ArrayList<>();
    private FamilyCircleAdapter mAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclervie;
    private InputMethodManager imm;
    //语音留言
    private TextView speakText;
    private RelativeLayout relativeSpeak;
    private PopupWindow window;
    @BindView(R.id.relative_toast)
    RelativeLayout relativeToast;

    boolean mIsRecord = false;//是否录音
    private MP3Recorder mRecorder;
    /**
     * Y of the ACTION_DOWN on the speak button, compared on release to tell a cancel swipe from a
     * normal release.
     */
    private float DownY;
    private int height;
    private String filePath;
    private OssService ossService;
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String endpoint = "oss-cn-qingdao.aliyuncs.com";
    // bucket名称
    private String bucket = "memory100";
    private UIDispatcher UIDispatcher;
    private AudioPlayer audioPlayer;
    private TimeCounter timeCounter;
    private String audioname;
    private String videoOSSPath;
    private boolean mIsPlay = false;
    /**
     * FIFO of recorded file names, filled and drained only through setData.
     */
    private ArrayList<String> audiopathlist = new ArrayList<>();
    /**
     * Row and comment index of the voice comment last started; -1 in both means none.
     */
    private int deflistpos = -1;
    private int defcompos = -1;
    /**
     * Post the speak popup was last opened for; an upload started on release is posted as a
     * comment on this post.
     */
    private int popupPos;
    private ArrayList<String> imgUrl = new ArrayList<>();
    /**
     * Remembers across onPause/onResume whether voice playback should continue.
     */
    private boolean mResumePlay = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_circle;
    }

    @Override
    public void initView() {
        super.initView();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        userId = SharedPrefereceHelper.getString("username", "");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclervie.setLayoutManager(layoutManager);
        recyclervie.addItemDecoration(new DivItemDecoration(2, true));
        // Widens the load-more progress view to the full width of the list.
        recyclervie.getMoreProgressView().getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        mAdapter=new FamilyCircleAdapter(getActivity(),list);
        recyclervie.setAdapter(mAdapter);
        // Returns false, so touches on the list are not consumed and scrolling and item clicks
        // still work.
        recyclervie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // A full reload empties the list and refreshes the adapter before fetching page 1, so
        // stale rows are never shown with new ones.
        refreshListener=new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                list.clear();
                mAdapter.notifyDataSetChanged();
                index=1;
                initDatas();
            }
        };
        recyclervie.setRefreshListener(refreshListener);
        recyclervie.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide loads images only while the list is idle and pauses while it scrolls or
                // flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });
        // Posted to the swipe layout so the spinner and the first load start after the view is
        // laid out.
        recyclervie.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclervie.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        OnItemClick();
        timeCounter=new TimeCounter();
        UIDispatcher = new UIDispatcher(Looper.getMainLooper());
        ossService = initOSS(endpoint, bucket);
        // Messages from the player report playback state; what 0 means playback ended, which
        // clears the speaking flag of the tracked comment and resets the indices.
        audioPlayer = new AudioPlayer(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://停止播放
                        mIsPlay=false;
                        // The indices can outlive a refresh, so they are checked against the
                        // current list before indexing.
                        if(hasPlayedComment()) {
                            CommentItem commentItem=list.get(deflistpos).getComments().get(defcompos);
                            commentItem.setSpeak(false);
                            mAdapter.notifyItemChanged(deflistpos);
                        }
                        deflistpos = -1;
                        defcompos = -1;

                        break;
                }
            }
        });

    }

    public void initDatas(){
        // The request sends the user, the selected device, the page number and a page size of 10.
        final WeakHashMap<String, String> map=new WeakHashMap<String, String>();
        map.put("userId",userId);
        map.put("devId",SharedPrefereceHelper.getString("dev_uid",""));
        map.put("pageIndex",index+"");
        map.put("count","10");
        util3.HttpUtil3(map,Global.GetContents,new MyCallBack(getActivity()){
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                recyclervie.setRefreshing(false);
                try {
                    for(int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                       FamilyCircleModel model=MyGson.getIntstance().fromJson(object.toString(),FamilyCircleModel.class);
                        // Every post starts collapsed, whatever the server sent.
                        model.setExpand(false);
                        list.add(model);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The old load-more listener is removed first, so at most one is active and it
                    // exists only if the new total qualifies.
                    recyclervie.removeMoreListener();
                    recyclervie.hideMoreProgress();
                    // A total that is a multiple of 10 is treated as "more may follow". For
                    // example, 20 items installs the listener, while 25 means the last page was
                    // short and none is installed. An empty result also gives 0 % 10 == 0.
                    if (mAdapter.getDatas().size() % 10 == 0) {
                        recyclervie.setupMoreListener(new OnMoreListener() {
                            @Override
                            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                                // With 20 rows, index goes from 2 to 3 and the next page is
                                // appended. The threshold of 1 asks for more when the user is
                                // within one item of the end.
                                if (overallItemsCount % 10 == 0) {
                                    index++;
                                    initDatas();
                                } else {
                                    recyclervie.setRefreshing(false);
                                }

                            }
                        }, 1);
                    }
                } catch (JSONException e) {
                    Log.e("initDatas", e.toString());
                    mAdapter.notifyDataSetChanged();
                    recyclervie.hideMoreProgress();
                }

            }
        });
    }

  public void OnItemClick(){
    mAdapter.setOnlickLitener(new FamilyCircleAdapter.IMyViewHolderClicks() {
        @Override
        public void onItemClickSendComment(FamilyCircleModel model,String Comment, int pos) {
           // The keyboard is hidden before the request, because the text was already taken from
           // the row.
           imm.hideSoftInputFromWindow(recyclervie.getWindowToken(), 0);
            CommentForContent("0",Comment,pos);
        }

        @Override
        public void onItemClick(FamilyCircleModel model, int pos) {
           ShowPopu(pos);//展示popu
        }

        @Override
        public void onItemSpeakClick(int listpos, int compos, CommentListView commentListView) {
            /**
             * 1.改变状态
             * 2.刷新
             * 3.播放
             * 4.停止
             */
            CommentItem commentItem=list.get(listpos).getComments().get(compos);
            if(commentItem.isSpeak()){
               commentItem.setSpeak(false);
               resolveResetPlay();
            }else{
                commentItem.setSpeak(true);
                // This re-reads the same comment, so the comment text is the audio URL passed to
                // the player.
                resolvePlayRecord(list.get(listpos).getComments().get(compos).getComment());
            }
            mAdapter.notifyItemChanged(listpos);
            // Runs after the new comment is updated but before the indices move. For example, if
            // (2,0) was playing and (3,1) is tapped, (3,1) starts, (2,0) is cleared and row 2 is
            // redrawn, then the indices become (3,1). Tapping (3,1) again stops it, and this
            // branch is skipped because the indices match.
            if((listpos!=deflistpos||compos!=defcompos)&&hasPlayedComment()){
                CommentItem commentItems=list.get(deflistpos).getComments().get(defcompos);
                commentItems.setSpeak(false);
                mAdapter.notifyItemChanged(deflistpos);
            }
            deflistpos=listpos;
            defcompos=compos;
        }

        @Override
        public void onMoreClick(View view, FamilyCircleModel model, int pos) {

        }

        @Override
        public void onImgClick(FamilyCircleModel model, int pos) {
                // imgUrl is reused for each click and holds only this post's single image, opened
                // at position 0.
                imgUrl.clear();
                imgUrl.add(model.getContentJpgPath());
                ImagePagerActivity.startActivity(getActivity(),0,imgUrl);
        }
    });
  }
    //点击提交留言和语音输入
  private void CommentForContent(String type, String comment, int pos){
      // The post object is captured now, so the new comment is added to this object even if the
      // list changes before the reply arrives.
      final FamilyCircleModel model1=list.get(pos);
      WeakHashMap<String, String> map=new WeakHashMap<>();
      map.put("userId", userId);
      map.put("contentId", model1.getId());
      map.put("type", type);
      map.put("comment", comment);
      util3.HttpUtil3(map, Global.CommentForContent, new MyCallBack(getActivity()) {
          @Override
          public void OnSuccess(String s) {
              super.OnSuccess(s);
              // On success the server reply is not read. A local CommentItem authored by the
              // current user is added to the post and its row is redrawn.
              List<CommentItem> list = model1.getComments();
              CommentItem item = new CommentItem();
              item.setComment(comment);
              item.setCommentType(type);
              item.setCommentUserId(userId);
              item.setCommentUserName("我");
              list.add(item);
              mAdapter.notifyItemChanged(pos);
          }
      });
  }
    //弹出语音留言框
  public void ShowPopu(final int pos){
      // Stored before the popup shows so that a release of the speak button uploads against this
      // post.
      popupPos=pos;
      // Tells subscribers on the bus to hide their linear layout while the popup is up; the
      // dismiss listener posts the matching "showLinear".
      BusEven.getInstance().post("GoneLinear");
      final View inflate = LayoutInflater.from(mContext).inflate(R.layout.family_speak_popu, null);
       window = new PopupWindow(inflate, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      //点击外部popueWindow消失
       ColorDrawable dw = new ColorDrawable(0x00000000);
       window.setBackgroundDrawable(dw);
      window.setFocusable(true);
      window.setOutsideTouchable(true);
      window.showAtLocation(recyclervie, Gravity.BOTTOM, 0, 0);
      relativeSpeak = (RelativeLayout) inflate.findViewById(R.id.relative_speak);
      speakText = (TextView) inflate.findViewById(R.id.speak_text);
      // The fragment itself handles press, release and cancel on the speak button via onTouch.
      relativeSpeak.setOnTouchListener(this);
      window.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
              BusEven.getInstance().post("showLinear");
              // Dismissing collapses the post that opened the popup and redraws its row.
              list.get(pos).setExpand(false);
              mAdapter.notifyItemChanged(pos);
          }
      });
  }
//对留言按钮添加触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                relativeSpeak.setBackgroundResource(R.drawable.backgound_press_speak_pressed);
                speakText.setTextColor(getResources().getColor(R.color.white));
                relativeToast.setVisibility(View.VISIBLE);
                // Recording and the timer start at press; all the rest happens on release or
                // cancel.
                DownY = event.getY();
                resolveRecord();
                timeCounter.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP://抬起
                relativeSpeak.setBackgroundResource(R.drawable.grey_text_back);
                speakText.setTextColor(getResources().getColor(R.color.define_grey));
                relativeToast.setVisibility(View.GONE);
                // A vertical move larger than the button's height discards the recording. For
                // example, with a height of 120, a press at y=50 and a release at y=200 give 150 >
                // 120, so the file is deleted and nothing is uploaded.
                float moveY = Math.abs(event.getY() - DownY);
                height = relativeSpeak.getHeight();
                if (moveY > height || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The oldest queued name is dequeued so the queue stays in step with
                    // recordings even when one is thrown away.
                    String path = setData(0,"");
                    File file=new File(Environment.getExternalStorageDirectory() +
                            "/bwjy/LeaveMessage/"+path);
                    if(file.exists()){
                        file.delete();
                    }
                    if (mRecorder != null && mRecorder.isRecording()) {
                        mRecorder.setPause(false);
                        mRecorder.stop();
                    }
                    mIsRecord = false;
                } else {
                    resolveStopRecord();
                }
                break;
        }
        // Returning true consumes the gesture, so the button keeps receiving the move, up and
        // cancel events after the down.
        return true;
    }
    //初始化OSS
    public OssService initOSS(String endpoint, String bucket) {
        OSSCredentialProvider credentialProvider;
        OSSPlainTextAKSKCredentialProvider plainTextAKSKCredentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        credentialProvider = plainTextAKSKCredentialProvider;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        // A failed request is retried up to 2 more times.
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getActivity(),endpoint , credentialProvider, conf);
        return new OssService(oss, bucket);
    }
    // 异步put
    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        // popupPos is copied when the callback is built, at release time, so opening another popup
        // during the upload does not move the comment to a different post.
        final int pos = popupPos;
        return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                // The runnable is handed to the UI dispatcher, so the deletion and the comment
                // request run on the main thread.
                addCallback(new Runnable() {
                    public void run() {
                        Log.e("OSSSUCCESS", "1");
                        // Once uploaded, the local MP3 is deleted and the public URL built from
                        // the object key is posted as a voice comment.
                        FileUtils.deleteFile(request.getUploadFilePath());
                        filePath = "";
                        CommentForContent("1",
                                "http://memory100.oss-cn-qingdao.aliyuncs.com/" + request.getObjectKey(), pos);
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // A failure is only logged; the local file stays on disk and no comment is posted.
                addCallback(null, new Runnable() {
                    public void run() {
                        Log.e("onFailure", "1");
                    }
                });
                super.onFailure(request, clientExcepion, serviceException);
            }
        };
    }
    @Subscribe
    public void BusEven(String data){
                if (data.equals("StopVideo")) {
                    JCVideoPlayer.releaseAllVideos();
                }else if(data.equals("Scene_change_devices")){
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    index=1;
                    initDatas();
                }else if(data.equals("Phpto_Video_Send")){
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    index=1;
                    initDatas();
                }
    }
    //开始录音
    private void resolveRecord() {
        filePath = Environment.getExternalStorageDirectory() +
                "/bwjy/LeaveMessage/";
        File targetDir = new File(filePath);
        // When the folder is missing and cannot be created, a toast is shown and nothing is
        // recorded or queued.
        if (!targetDir.exists() && !targetDir.mkdirs()) {//如果文件夹不存在，并且没有权限建立文件夹
            Toast.makeText(getActivity(), "创建文件失败", Toast.LENGTH_SHORT).show();
        } else {
            // The file is named "vm" plus the current timestamp plus ".mp3". The name is queued
            // before recording starts, so the release handler can always dequeue it.
            audioname = "vm".concat(TimeUtils.getCurrentYMDHMS().concat(".mp3"));
            filePath = Environment.getExternalStorageDirectory() + "/bwjy/LeaveMessage/" + audioname;
            setData(1,audioname);
            mRecorder = new MP3Recorder(new File(filePath));
            mRecorder.setErrorHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Code 22 from the recorder's error handler is shown as a missing microphone
                    // permission and triggers error cleanup.
                    if (msg.what == 22) {
                        Toast.makeText(getActivity(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                        resolveError();
                    }
                }
            });
            try {
                mRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "录音出现异常", Toast.LENGTH_SHORT).show();
                // If start throws, the file is cleaned up and mIsRecord stays false. The queued
                // name is still dequeued on the following release.
                resolveError();
                return;
            }
            mIsRecord = true;
        }
    }

    //停止录音
    private void resolveStopRecord() {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        mIsRecord = false;
        // Takes the oldest queued name, which is normally the file just recorded, and uploads that
        // file.
        String path=setData(0,"");
        videoOSSPath = "voiceMessage/" + userId
                + "/" + SharedPrefereceHelper.getString("dev_uid", "") + "/" +
                TimeUtils.getCurrentYYMD()+"/"+path;
        ossService.asyncPutImage(videoOSSPath, Environment.getExternalStorageDirectory() +
                        "/bwjy/LeaveMessage/" + path, getPutCallback(),
                new ProgressCallbackFactory<PutObjectRequest>().get());
    }


    /**
     * Builds progress callbacks bound to the UI dispatcher; the percentage is integer math, so 512
     * of 2048 bytes gives 25.
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(UIDispatcher) {
                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    int progress = (int) (currentSize * 100 / totalSize);
                    addCallback(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }
    //当录音中途出现错误的时候，首先删除这个文件，然后停止录音
    private void resolveError() {
        // Removes the partial file at filePath and clears the path before stopping the recorder.
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }
    //开始播放录音
    private void resolvePlayRecord(String filePath) {
        mIsPlay = true;
        audioPlayer.playUrl(filePath);
    }
    /**
     * The last played comment is still in the list: a refresh can clear or shorten it while the
     * indices stay set.
     */
    private boolean hasPlayedComment() {
        return deflistpos!=-1&&defcompos!=-1&&deflistpos<list.size()
                &&defcompos<list.get(deflistpos).getComments().size();
    }

    //停止播放录音
    private void resolveResetPlay() {
        // Pauses only when a clip is marked as playing, so calling this while idle does nothing.
        if(mIsPlay) {
            mIsPlay = false;
            audioPlayer.pause();
        }
    }

    //添加(type 1)或取出最早的(type 0)录音文件名
    public synchronized String setData(int type,String data) {
        String path = null;
        switch (type) {
            case 1:
                audiopathlist.add(data);
                break;
            case 0:
                if (audiopathlist.size() > 0) {
                    path=audiopathlist.get(0);
                    audiopathlist.remove(0);
                }
                break;
        }
        return path;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video players are released whenever the fragment leaves the foreground; voice playback
        // is paused and continued on return.
        JCVideoPlayer.releaseAllVideos();
        // The flag is saved before resolveResetPlay clears mIsPlay.
        mResumePlay = mIsPlay;
        resolveResetPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumePlay) {
            mResumePlay = false;
            mIsPlay = true;
            // play() continues the paused clip rather than loading a new URL.
            audioPlayer.play();
        }
    }

    @Override
    public void onDestroy() {
        if (audioPlayer != null) {
            // The player is stopped before the superclass teardown; the null check covers a
            // destroy without initView.
            audioPlayer.stop();
        }
        super.onDestroy();
    }
}
