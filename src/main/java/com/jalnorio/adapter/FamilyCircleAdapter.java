/*
 * Binds each FamilyCircleModel post to a RecyclerView row: author name and avatar, a relative
 * publish time, text, an image or a playable video, an expand toggle, a reply box and the post's
 * comment list. onCreateViewHolder inflates family_circle_item, and MyViewHolder looks up its
 * views once. onBindViewHolder fills those views from mlist and sends every click to the one
 * IMyViewHolderClicks listener. setOnlickLitener has to be called before any row is tapped,
 * because each handler calls the listener directly. The expand flag on each model is shared state:
 * the toggle writes it and every bind reads it back.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorio.Model.FamilyCircleModel;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CommentListView;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public class FamilyCircleAdapter extends BaseRecycleViewAdapter {

    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * This is the same list passed to setDatas in the constructor. getItemCount and binding read
     * it, so changes to it reach the rows only once the adapter is notified.
     */
    private ArrayList<FamilyCircleModel> mlist;
    /**
     * Receives every click from every row. It is set through setOnlickLitener.
     */
    private IMyViewHolderClicks mOnItemClickLitener;
    private PopupWindow window;


    /**
     * Keeps the list in mlist and also hands it to the base class through setDatas.
     */
    public FamilyCircleAdapter(Context context, ArrayList<FamilyCircleModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mlist = list;
        setDatas(list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.family_circle_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // getItemCount is mlist.size(), so a bind is not requested while the list is empty.
        if (mlist.size() > 0) {
            final FamilyCircleModel model = mlist.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.mTvNikeName.setText(model.getShairUserFamilyName());
            Xutils3ImageView.getIntstance().binds(viewHolder.mImgHead, model.getShairUserHeadImg());

            // The current time is the fallback text, so a reused row never keeps an earlier post's
            // time when this post has no timestamp.
            viewHolder.mTvPublishTime.setText(TimeUtils.getCurrentTime());
            if (!Tool.isEmpty(model.getTimeStamp())) {
                // The stamp is treated as seconds: "1500000000" becomes 1500000000000 ms below.
                // getDateToString formats that, and getInterval turns the result into the shown
                // text.
                Long time = Long.valueOf(model.getTimeStamp());

                String dateString = TimeUtils.getDateToString(Long.valueOf(time * 1000));

                viewHolder.mTvPublishTime.setText(TimeUtils.getInterval(dateString));

            }

            //设置视频播放
            int videoState = viewHolder.mVideoPlay.currentState;
            // A recycled holder may still have its player preparing, playing, buffering or paused
            // from an earlier row. releaseAllVideos runs before the player is set up for this
            // post.
            if (videoState == JCVideoPlayer.CURRENT_STATE_PREPARING
                    || videoState == JCVideoPlayer.CURRENT_STATE_PLAYING
                    || videoState == JCVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
                    || videoState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
                JCVideoPlayer.releaseAllVideos();
            }
            // Content types "0" and "2" are played as video. Any other type is shown as a still
            // image, with the start button hidden and thumbnail taps passed to onImgClick.
            if (!model.getContentType().equals("0") && !model.getContentType().equals("2")) {
                //设置图片
                Xutils3ImageView.getIntstance().bind(viewHolder.mVideoPlay.thumbImageView, model.getContentJpgPath());
                viewHolder.mVideoPlay.startButton.setVisibility(View.GONE);
                viewHolder.mVideoPlay.thumbImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound.
                        mOnItemClickLitener.onImgClick(model, position);
                    }
                });
            } else {
                // Visibility is restored here because the start button may have been hidden while
                // this holder showed an image post.
                viewHolder.mVideoPlay.startButton.setVisibility(View.VISIBLE);
                if (!Tool.isEmpty(model.getVideoId())) {
                    // Uses screen mode 1 and an empty title. The video id is passed as the extra
                    // argument when present, and an empty string otherwise.
                    viewHolder.mVideoPlay.setUp(model.getContentPath(), 1, "", model.getVideoId());
                } else {
                    viewHolder.mVideoPlay.setUp(model.getContentPath(), 1, "", "");
                }
                //设置图片
                Xutils3ImageView.getIntstance().bind(viewHolder.mVideoPlay.thumbImageView, model.getContentJpgPath());

                //点击图片开始播放视频
                viewHolder.mVideoPlay.thumbImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail acts like tapping the start button, so the whole
                        // preview starts playback.
                        viewHolder.mVideoPlay.startButton.performClick();
                    }
                });
            }

            //判断内容是否存在
            if (Tool.isEmpty(model.getLabel())) {
                // Both branches set visibility because holders are reused across posts with and
                // without a label.
                viewHolder.mTvContent.setVisibility(View.GONE);
            } else {
                viewHolder.mTvContent.setVisibility(View.VISIBLE);
                viewHolder.mTvContent.setText(model.getLabel());

            }
            //点击发送按钮触发接口发送信息
            viewHolder.mTvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank input is ignored. Once a non-empty comment has been handed to the
                    // listener, the box is cleared.
                    if (!Tool.isEmpty(viewHolder.mEdtPlay.getText().toString())) {
                        mOnItemClickLitener.onItemClickSendComment(model, viewHolder.mEdtPlay.getText().toString(), position);
                        viewHolder.mEdtPlay.setText("");
                    }
                }
            });


            //判断状态
            boolean expand = model.isExpand();
            // The icon's selected state mirrors model.isExpand, so a reused holder shows this
            // post's state.
            if (expand) {
                viewHolder.mImgChangeRecord.setSelected(true);
            } else {
                viewHolder.mImgChangeRecord.setSelected(false);
            }
            viewHolder.mImgChangeRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean expand = model.isExpand();
                    // Only expanding notifies the listener through onItemClick; collapsing just
                    // flips the flag and the icon. The flag lives on the model, so it outlasts
                    // recycling of the holder.
                    if (!expand) {//如果是没有展开的状态
                        model.setExpand(true);
                        viewHolder.mImgChangeRecord.setSelected(true);
                        mOnItemClickLitener.onItemClick(model, position);

                    } else {
                        model.setExpand(false);
                        viewHolder.mImgChangeRecord.setSelected(false);
                    }
                }
            });


            //设置评论列表

            if (model.getComments().size() > 0) {
                // The comment list is shown only when the post has at least one comment. A tap on
                // a comment sends the post position, the comment position and the list view to
                // onItemSpeakClick.
                viewHolder.mComment.setVisibility(View.VISIBLE);
                viewHolder.mComment.setDatas(model.getComments());
                //回复评论
                viewHolder.mComment.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        mOnItemClickLitener.onItemSpeakClick(position, commentPosition, viewHolder.mComment);
                    }
                });
            } else {
                viewHolder.mComment.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).mImgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped icon, the post and its position go to onMoreClick.
                    mOnItemClickLitener.onMoreClick(((MyViewHolder) holder).mImgMore, model, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mlist.size();
    }



    /**
     * Callbacks for every row action. The host implements them and registers through
     * setOnlickLitener.
     */
    public interface IMyViewHolderClicks {
        void onItemSpeakClick(int position, int commentPosition, CommentListView view);

        void onItemClickSendComment(FamilyCircleModel model, String content, int position);

        void onItemClick(FamilyCircleModel model, int position);

        void onImgClick(FamilyCircleModel model, int position); //点击图片的相关处理

        void onMoreClick(View view, FamilyCircleModel model, int position);
    }



    /**
     * Holds one row's views. They are looked up once per inflated row and reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgHead;
        private final TextView mTvNikeName;
        private final TextView mTvPublishTime;
        private final TextView mTvContent;
        private final JCVideoPlayerStandard mVideoPlay;
        private final ImageView mImgChangeRecord;
        private final EditText mEdtPlay;
        private final TextView mBtnSpeak;
        private final TextView mTvSend;
        private final CommentListView mComment;
        private final ImageView mImgMore;


        public MyViewHolder(View itemView) {
            super(itemView);
            mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
            mTvNikeName = (TextView) itemView.findViewById(R.id.tv_nikename);
            mTvPublishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mVideoPlay = (JCVideoPlayerStandard) itemView.findViewById(R.id.video_play);
            mImgChangeRecord = (ImageView) itemView.findViewById(R.id.img_change_record);
            mEdtPlay = (EditText) itemView.findViewById(R.id.edt_play);
            mBtnSpeak = (TextView) itemView.findViewById(R.id.tv_speak);
            mTvSend = (TextView) itemView.findViewById(R.id.tv_send);
            mComment = (CommentListView) itemView.findViewById(R.id.comment);
            mImgMore = (ImageView) itemView.findViewById(R.id.img_more);
        }
    }


    /**
     * Replaces any earlier listener. Handlers read the field at click time, so rows bound before
     * this call also use the new listener.
     */
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
