/*
 * Binds scene videos into a list, each row showing a rounded cover, a creation date, a short
 * duration and a label. Every value comes from a VideoInfo in mList, and an empty field hides or
 * clears its view so recycled rows carry nothing over. Rows whose isClick is "1" show the date and
 * duration in red, and the rest in grey. A tap on the cover passes the VideoInfo and its position
 * to the callback set through setOnlickLitener.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.GlideLoader;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 场景集合列表适配器
 */
public class NewSceneListAdapter extends SwipeMenuAdapter<NewSceneListAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * 加载的数据源
     */
    private ArrayList<VideoInfo> mList;
    /**
     * Used for Glide loading and for looking up the row text colours.
     */
    private Context mContext;
    private IMyViewHolderClicks mOnItemClickLitener;

    public interface IMyViewHolderClicks {
        void onItemClick(VideoInfo info, int position);
    }

    /**
     * The list is held by reference, so changes the caller makes appear once a notify call rebinds
     * the rows.
     */
    public NewSceneListAdapter(Context context, ArrayList<VideoInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.new_scene_adapter_item, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // An empty list binds nothing; otherwise position indexes mList directly.
        if (mList.size() > 0) {
            final VideoInfo info = mList.get(position);
            // The image is drawn into the cover view with corners rounded at radius 20 and margin
            // 0.
            GlideLoader.load(mContext, info.getJpgFilePath()).bitmapTransform(new RoundedCornersTransformation(mContext, 20, 0)).
                    into(holder.mValreVexImg);


            // The creation value goes to TimeUtils without scaling. An empty value clears the
            // field, and non-numeric text makes Long.valueOf throw.
            if (Tool.isEmpty(info.getCreateTimeInMilSec())) {
                holder.mVideoTranscribeTime.setText("");
            } else {
                long CreateTime = Long.valueOf(info.getCreateTimeInMilSec());
                String creatrDate = TimeUtils.getDateToStringse(CreateTime);
                holder.mVideoTranscribeTime.setText(creatrDate);
            }
            long videoTime;
            // The duration is hidden when empty or above 30 * 1000 = 30000. Otherwise it is split
            // by 60 into minutes and seconds: 125 gives 2分5秒, and 45 has zero minutes so it shows
            // just 45秒.
            if (Tool.isEmpty(info.getVideoTimeLength()) || Long.valueOf(info.getVideoTimeLength()) > 30 * 1000) {
                holder.mVideoTime.setVisibility(View.GONE);
            } else {
                holder.mVideoTime.setVisibility(View.VISIBLE);
                videoTime = Long.valueOf(info.getVideoTimeLength());
                long min = videoTime / 60;
                long ss = videoTime % 60;
                if (0 == min) {
                    holder.mVideoTime.setText(ss + "秒");
                } else {
                    holder.mVideoTime.setText(min + "分" + ss + "秒");
                }
            }
            // The label text is set in both branches; only its container's visibility depends on
            // whether the label is empty.
            if (!Tool.isEmpty(info.getVideoLabel())) {
                holder.mVideoName.setText(info.getVideoLabel());
                holder.mRelative.setVisibility(View.VISIBLE);
            } else {
                holder.mVideoName.setText(info.getVideoLabel());
                holder.mRelative.setVisibility(View.GONE);
            }
            // Only the exact string "1" picks red; null or any other value picks grey.
            if ("1".equals(info.getIsClick())) {
                holder.mVideoTranscribeTime.setTextColor(mContext.getResources().getColor(R.color.define_red));
                holder.mVideoTime.setTextColor(mContext.getResources().getColor(R.color.define_red));
            } else {
                holder.mVideoTranscribeTime.setTextColor(mContext.getResources().getColor(R.color.define_grey));
                holder.mVideoTime.setTextColor(mContext.getResources().getColor(R.color.define_grey));
            }

                // Attached on every bind with no null check, so the callback must be set before a
                // cover can be tapped. The listener captures this row's info and position.
                holder.mValreVexImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(info, position);
                    }
                });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the single callback that all cover taps go to.
     */
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Non-static inner holder, so each instance keeps a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mValreVexImg;
        private final TextView mVideoTranscribeTime;
        private final TextView mVideoTime;
        private final TextView mVideoName;
        private final RelativeLayout mRelative;

        public MyViewHolder(View itemView) {
            super(itemView);
            mValreVexImg = (ImageView) itemView.findViewById(R.id.scene_video_img);
            mVideoTranscribeTime = (TextView) itemView.findViewById(R.id.video_transcribe_time);
            mVideoTime = (TextView) itemView.findViewById(R.id.video_time);
            mVideoName = (TextView) itemView.findViewById(R.id.video_name);
            mRelative = (RelativeLayout) itemView.findViewById(R.id.relative);
        }
    }

}
