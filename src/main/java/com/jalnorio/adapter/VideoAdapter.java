/*
 * Binds a list of videos into a swipe-menu RecyclerView, showing a thumbnail, a label and a
 * formatted creation date for each row. onCreateContentView inflates the row, and
 * onCompatCreateViewHolder builds the holder from the view it is handed. A tap on a row reports
 * that row's VideoInfo and position to the listener.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

/**
 * 功能：视频列表适配器
 */
public class VideoAdapter extends SwipeMenuAdapter<VideoAdapter.MyViewHolder> {
    private final LayoutInflater mInflater;
    private ArrayList<VideoInfo> mList;

    public VideoAdapter(Context context, ArrayList<VideoInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.video_list_item, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The holder looks up its children in realContentView, so the ids it uses must exist in
        // that view.
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (mList.size() > 0) {

            final VideoInfo videoInfo = mList.get(position);

            Xutils3ImageView.getIntstance().bind(holder.mVideoImg, videoInfo.getJpgFilePath());
            holder.mVideoName.setText(videoInfo.getVideoLabel());

            // An empty label shows the placeholder "命名" instead.
            if (!Tool.isEmpty(videoInfo.getVideoLabel())) {
                holder.mVideoName.setText(videoInfo.getVideoLabel());
            } else {
                holder.mVideoName.setText("命名");
            }

            // The creation time is a string of epoch milliseconds; a non-numeric value throws
            // NumberFormatException from Long.valueOf. When it is empty, the date view is
            // cleared.
            if (!Tool.isEmpty(videoInfo.getCreateTimeInMilSec())) {
                holder.mVideoDate.setText(TimeUtils.getDateToStrings(Long.valueOf(videoInfo.getCreateTimeInMilSec())));
            } else {
                holder.mVideoDate.setText("");
            }
            // position is captured at bind time. The listener must be set before a tap, since it
            // is called without a null check.
            holder.mVideoListLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOnItemClickLitener.onItemClick(videoInfo, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mVideoImg;
        private final TextView mVideoName;
        private final TextView mVideoDate;
        private final LinearLayout mVideoListLinear;

        public MyViewHolder(View itemView) {
            super(itemView);
            mVideoImg = (ImageView) itemView.findViewById(R.id.video_img);
            mVideoName = (TextView) itemView.findViewById(R.id.video_name);
            mVideoDate = (TextView) itemView.findViewById(R.id.video_date);
            mVideoListLinear = (LinearLayout) itemView.findViewById(R.id.videolist_linear);
        }
    }

    /**
     * Callback for row taps, receiving the bound VideoInfo and its adapter position.
     */
    public interface IMyViewHolderClicks {
        void onItemClick(VideoInfo videoInfo, int position);
    }

    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
