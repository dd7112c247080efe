/*
 * Binds VideoInfo records to RecyclerView rows, each with a JCVideoPlayerStandard player, name,
 * time, view count, a star rating and delete, collect, share, rename and download controls. A full
 * bind (empty payload list) rebuilds every view and listener of the row. A partial bind with an
 * int payload only switches the row between its download icon and its circular progress bar.
 * setData stores FileInfo download snapshots in mFilelist and requests payload 1 for each listed
 * position, and the partial bind reads progress from that shared list. Delete and rename post to
 * the server through HttpUtil3, change mData only in the success callback, then redraw the whole
 * list.
 */
package com.jalnorio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.HttpRequest.VideoHttp;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.FileInfo;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class MemoryVideoAdapter extends RecyclerView.Adapter<MemoryVideoAdapter.MyViewHolder> {

    private Context mContext;

    private ArrayList<VideoInfo> mData;

    private  final LayoutInflater mInflater;
    private String mNum = "1";
    private  final WXSharePopu wxSharePopu;
    private  final HttpUtil3 utils3;
    private  final String userID;
    private  final VideoHttp videoHttp;
    /**
     * Uses US symbols so the formatted fraction always has a dot, which Float.valueOf in the
     * progress bind needs to parse it back.
     */
    private  final  DecimalFormat df;
    /**
     * "1" hides the delete icon on every row at the next full bind; any other value shows it. Set
     * through GoneDel.
     */
    private String mDel = "0";

    /**
     * Shared by all rows; each full bind overwrites it before use, so it only holds the creation
     * time of the row being bound.
     */
    private String currentTime;
    /**
     * Reference score from preferences; stays null when the stored string is empty, which hides
     * the rating bar on every row.
     */
    private  Float videoScore;
    private ArrayList<String> imgUrl = new ArrayList<>();


    public MemoryVideoAdapter(Context mContext, ArrayList<VideoInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater=LayoutInflater.from(mContext);
        wxSharePopu = new WXSharePopu(mContext);
        utils3 = new HttpUtil3();
        userID = SharedPrefereceHelper.getString("username", "");
        String videoScoreReference = SharedPrefereceHelper.getString("videoScoreReference", "");
        // A stored value that is not numeric makes Float.valueOf throw NumberFormatException here,
        // during construction.
        if(!Tool.isEmpty(videoScoreReference)){
            videoScore = Float.valueOf(videoScoreReference);
        }
        videoHttp = new VideoHttp(mContext);
        df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    }

    /**
     * Latest download snapshots from setData; each call replaces the list rather than merging, so
     * rows missing from a later list stop getting progress.
     */
    private ArrayList<FileInfo> mFilelist = new ArrayList<>();

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.memory_item,parent,false));
    }

    /**
     * Left empty because RecyclerView calls the payload overload below whenever it is overridden,
     * and that overload does all the binding.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position, List payloads) {
        // When mData is null or empty, nothing is bound.
        if(mData!=null&&mData.size()>0){
            final VideoInfo videoInfo=mData.get(position);
            // An empty payload list means a full rebind; notifyItemChanged(pos, 1) from setData
            // arrives with a non-empty list and takes the else branch.
            if(payloads.isEmpty()) {
                if (!Tool.isEmpty(videoInfo.getCreateTimeInMilSec())) {
                    // The creation time string is parsed as epoch milliseconds; a non-numeric
                    // value throws NumberFormatException.
                    Long time = Long.valueOf(videoInfo.getCreateTimeInMilSec());
                    currentTime = TimeUtils.getDateToStrings(time);
                } else {
                    currentTime = "";
                }
                Log.e("MemoryVideoAdapter1111", position + "");
                String str = videoInfo.getViewCount();
                // Strips leading zeros, e.g. "0042" becomes "42" and "000" becomes "", and the
                // empty case puts only the time in the builder.
                String newStr = str.replaceAll("^(0+)", "");
                StringBuilder builder=new StringBuilder();
                if("".equals(newStr)){
                    builder.append(currentTime);
                }else {
                    builder.append(currentTime).append("  观看次数：").append(newStr);
                }


                // Media types "0" and "2" get a playable source and a visible start button; any
                // other type gets an empty source, a hidden start button and only the thumbnail.
                if("0".equals(videoInfo.getMediaType())||"2".equals(videoInfo.getMediaType())){
                    holder.jcVideoPlayer.startButton.setVisibility(View.VISIBLE);
                    if(!Tool.isEmpty(videoInfo.getVideoId())){
                        holder.jcVideoPlayer.setUp(videoInfo.getVideoPath(), 1, "", videoInfo.getVideoId());
                    }else {
                        holder.jcVideoPlayer.setUp(videoInfo.getVideoPath(), 1, "","");
                    }
                    Xutils3ImageView.getIntstance().bind(holder.jcVideoPlayer.thumbImageView, videoInfo.getJpgFilePath());
                }else {
                    holder.jcVideoPlayer.setUp("", 1, "");
                    Xutils3ImageView.getIntstance().bind(holder.jcVideoPlayer.thumbImageView, videoInfo.getJpgFilePath());
                    holder.jcVideoPlayer.startButton.setVisibility(View.GONE);
                }

                holder.VideoDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext).setTitle("删除").setMessage("是否删除该视频").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WeakHashMap<String,String> map = new WeakHashMap<>();
                                map.put("user_id", userID);
                                map.put("videoId", videoInfo.getVideoId());
                                // On success the entry at the position captured when this row was
                                // bound is removed and every row is redrawn; the list stays
                                // unchanged if the request fails.
                                utils3.HttpUtil3(map, Global.RemoveVideo_URL, new MyCallBack(mContext) {
                                    @Override
                                    public void OnSuccess(String result) {
                                        super.OnSuccess(result);
                                        mData.remove(position);
                                       notifyDataSetChanged();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });

                holder.VideoEnshrine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoHttp.CollectVideo(videoInfo,position);
                    }
                });

                holder.VideoShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The waiting dialog is shown before ChangeVideoShair, which receives the
                        // share icon as its anchor view.
                        wxSharePopu.showProgressDialog("请稍等",true);
                        wxSharePopu.ChangeVideoShair(videoInfo, holder.VideoShare);
                    }
                });

                holder.LinearAlterName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlterNameDialog(position);
                    }
                });

                if(!Tool.isEmpty(videoInfo.getVideoLabel())){
                    holder.VideoName.setText(videoInfo.getVideoLabel());
                }else {
                    // Rows without a label show a placeholder name.
                    holder.VideoName.setText("命名");
                }

                if(!Tool.isEmpty(videoInfo.getCreateTimeInMilSec())){
                    holder.VideoTime.setText(TimeUtils.getDateToStrings(Long.valueOf(videoInfo.getCreateTimeInMilSec())));
                }else {
                    holder.VideoTime.setText("");
                }

                if(!Tool.isEmpty(videoInfo.getViewCount())){
                    // Integer.valueOf drops leading zeros, e.g. "007" shows as 7; a non-numeric
                    // count throws NumberFormatException.
                    holder.VideoWatch.setText(""+ Integer.valueOf(videoInfo.getViewCount()));
                }else {
                    holder.VideoWatch.setText("");
                }

                // A love score of "1" shows the cancel-collect icon; any other value, including
                // null, shows the collect icon.
                if("1".equals(videoInfo.getLoveScore())){
                    holder.VideoEnshrine.setImageResource(R.drawable.video_collect_cancel);
                }else {
                    holder.VideoEnshrine.setImageResource(R.drawable.video_collect);
                }

                if(!Tool.isEmpty(videoInfo.getVideoScoreFinal())){
                    // Made visible first because recycled rows may carry an earlier GONE; the
                    // branches below can hide it again.
                    holder.VideoScore.setVisibility(View.VISIBLE);
                    Float videoScoreFinal = Float.valueOf(videoInfo.getVideoScoreFinal());
                    // A missing or zero reference score hides the bar instead of dividing by it.
                    if(videoScore==null||0.0f==videoScore){
                        holder.VideoScore.setVisibility(View.GONE);
                    }else {
                        // Stars come from the ratio of this video's final score to the reference:
                        // at least 1 gives 5, 0.95 gives 4, 0.9 gives 3, 0.85 gives 2, 0.8 gives
                        // 1, and below that the bar is hidden. For example 8.8 / 10 = 0.88 gives 2
                        // stars.
                        float score = videoScoreFinal / videoScore;
                        if(score>=1.0f){
                            holder.VideoScore.setRating(5.0f);
                        }else if(score>=0.95f){
                            holder.VideoScore.setRating(4.0f);
                        }else if(score>=0.9f){
                            holder.VideoScore.setRating(3.0f);
                        }else if(score>=0.85f){
                            holder.VideoScore.setRating(2.0f);
                        }else if(score>=0.8f){
                            holder.VideoScore.setRating(1.0f);
                        }else {
                            holder.VideoScore.setVisibility(View.GONE);
                        }
                    }
                }else {
                    holder.VideoScore.setVisibility(View.GONE);
                }

                if("1".equals(mDel)){
                    holder.VideoDel.setVisibility(View.GONE);
                }else {
                    holder.VideoDel.setVisibility(View.VISIBLE);
                }

                // A full rebind returns a recycled row that was showing progress to the download
                // icon; progress reappears with the next payload-1 update.
                if(holder.progress.getVisibility()==View.VISIBLE) {
                    holder.mImgDownLoad.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                }

                holder.mImgDownLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the icon for a progress bar reset to 0 before posting the download
                        // request.
                        holder.mImgDownLoad.setVisibility(View.GONE);
                        holder.progress.setVisibility(View.VISIBLE);
                        holder.progress.setProgress(0);
                        BusEvenData data = new BusEvenData();
                        // The file name is the label plus ".mp4", or the video id plus ".mp4" when
                        // there is no label.
                        if(Tool.isEmpty(videoInfo.getVideoLabel())){
                            data.setTag(videoInfo.getVideoId() + ".mp4");
                        }else {
                            data.setTag(videoInfo.getVideoLabel()+ ".mp4");
                        }
                        data.setContent(videoInfo.getVideoPath());
                        // The row position travels in the event, alongside the video URL in
                        // content and the "downVideoUrl" param.
                        data.setArge(position);
                        data.setParam("downVideoUrl");
                        BusEven.getInstance().post(data);
                    }
                });

                // setJcUserAction is a static setting of JCVideoPlayer, so each full bind replaces
                // the one listener shared by all players.
                JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());

            }else {
                // Only the first payload is read, and it must be an Integer or the cast throws.
                int type = (int) payloads.get(0);
                switch (type){
                    case 0:
                        // Payload 0 puts the row back to its download icon.
                        holder.mImgDownLoad.setVisibility(View.VISIBLE);
                        holder.progress.setVisibility(View.GONE);
                        break;
                    case 1:
                        if(mFilelist.size()>0){
                            // Scans every snapshot and updates this row from each one whose URL
                            // equals the video path.
                            for(int i=0;i<mFilelist.size();i++){
                                FileInfo fileInfo = mFilelist.get(i);
                                if(fileInfo!=null&&videoInfo.getVideoPath().equals(fileInfo.getUrl())){
                                    // The icon is swapped only when the bar is hidden, so repeated
                                    // updates leave visibility alone.
                                    if(holder.progress.getVisibility()==View.GONE) {
                                        holder.mImgDownLoad.setVisibility(View.GONE);
                                        holder.progress.setVisibility(View.VISIBLE);
                                    }
                                    int length = fileInfo.getLength();
                                    // A non-positive length leaves the bar unchanged.
                                    if(length>0){
                                        int downsize = fileInfo.getDownlenth();
                                        // The fraction is rounded to two decimals then scaled to
                                        // 0–100, e.g. 512 of 2048 bytes gives "0.25" and progress
                                        // 25.
                                        String format = df.format((float) downsize / length);
                                        int s = (int) (Float.valueOf(format) * 100);
                                        Log.e("fileInfo.getDownlenth()",format+"downsize"+downsize+"length"+length+"sssss"+s);
                                        holder.progress.setProgress(s);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Caches the view lookups of one memory_item row so binds do not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        JCVideoPlayerStandard jcVideoPlayer;
        ImageView VideoDel;
        ImageView VideoEnshrine;
        ImageView VideoShare;
        ImageView VideoChangeName;
        TextView VideoName;
        TextView VideoTime;
        TextView VideoWatch;
        RatingBar VideoScore;
        LinearLayout LinearAlterName;
        CircleProgressBar progress;
        ImageView mImgDownLoad;

        public MyViewHolder(View itemView) {
            super(itemView);
            jcVideoPlayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.video_play);
            VideoDel = (ImageView) itemView.findViewById(R.id.video_del);
            VideoEnshrine = (ImageView) itemView.findViewById(R.id.video_enshrine);
            VideoShare = (ImageView) itemView.findViewById(R.id.video_share);
            VideoChangeName = (ImageView) itemView.findViewById(R.id.memory_alter_name);
            VideoName = (TextView) itemView.findViewById(R.id.video_name);
            VideoTime = (TextView) itemView.findViewById(R.id.video_time);
            VideoWatch = (TextView) itemView.findViewById(R.id.video_watch);
            VideoScore = (RatingBar) itemView.findViewById(R.id.video_Score);
            LinearAlterName = (LinearLayout) itemView.findViewById(R.id.linear_alter_name);
            progress = (CircleProgressBar) itemView.findViewById(R.id.progress2);
            mImgDownLoad = (ImageView) itemView.findViewById(R.id.img_download);
        }

    }


    public interface IMyViewHolderClicks {
        public void onItemClick(VideoInfo position, int layPosition);
    }

    private IMyViewHolderClicks mOnItemClickLitener;


    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only stores the flag; no notify is issued, so rows change at their next full bind.
     */
    public void GoneDel(String mParam) {
        this.mDel = mParam;
    }

    public void unregisterReceiver(String un) {
        this.mNum = un;
    }

    /**
     * Opens a rename dialog prefilled with the current label; confirming posts the new label, and
     * the local VideoInfo is updated only on server success.
     */
    public void AlterNameDialog(final int pos){
        final VideoInfo info = mData.get(pos);
        final EditText edt = new EditText(mContext);
        // A one-element array lets the TimerTask store the manager and the confirm callback read
        // it later.
        final InputMethodManager imm[]=new InputMethodManager[1];
        edt.requestFocus();
        // 显示软键盘
        final Timer timer=new Timer();
        // Asks for the soft keyboard 300 ms after scheduling, giving the dialog time to appear;
        // the task runs on the Timer's thread and cancels the timer after its one run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm[0] = (InputMethodManager)edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm[0] !=null){
                    imm[0].showSoftInput(edt,InputMethodManager.SHOW_FORCED);
                }
                timer.cancel();
            }
        },300);
        edt.setBackgroundResource(R.drawable.btn_shape);
        edt.setPadding(10,0,0,0);
        edt.setText(info.getVideoLabel());
        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("修改标签").setView(edt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
                        map.put("user_id", userID);
                        map.put("videoId", info.getVideoId());
                        map.put("videoLabel", edt.getText().toString());
                        utils3.HttpUtil3(map, Global.ChangeVideoLabel, new MyCallBack(mContext) {
                            @Override
                            public void OnSuccess(String result) {
                                super.OnSuccess(result);
                                // Reads the entry again by pos at callback time and sets the text
                                // still in the edit box, then redraws every row.
                                VideoInfo info = mData.get(pos);
                                info.setVideoLabel(edt.getText().toString());
                               notifyDataSetChanged();
                            }
                        });
                        // The keyboard is hidden only if the timer already ran and found the input
                        // manager.
                        if(imm[0] !=null){
                            imm[0].hideSoftInputFromWindow(edt.getWindowToken(),0);
                        }
                    }
                }).create();
        dialog.show();
        // Called after show so the cursor sits at the end of the prefilled label.
        edt.setSelection(edt.getText().length());
    }

    public void setData(ArrayList<FileInfo> list) {
        if(list!=null){
            Log.e("MemoryVideoAdapter22222",mFilelist.size() + "");
            // The new list replaces the old one; the log above prints the old list's size.
            mFilelist = list;
            for(int i=0;i<mFilelist.size();i++){
                // Each snapshot's pos gets a payload-1 change, which takes the partial-bind
                // branch; duplicate positions are notified once per entry.
                notifyItemChanged(mFilelist.get(i).getPos(),1);
            }
        }
    }
}
