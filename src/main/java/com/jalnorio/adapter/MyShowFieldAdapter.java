/*
 * Shows a user's published videos as a list of cover images, each with a view count, a label, a
 * publish time and a delete overlay. The constructor works out one cover size from the width it is
 * given, and every bind applies that size to both the cover and the overlay. setIsDel turns the
 * overlay on or off for every row at once. Taps go to the callback set through setOnlickLitener.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

/**
 * 个人空间发布字信息的封装类
 */
public class MyShowFieldAdapter extends SwipeMenuAdapter<MyShowFieldAdapter.AttentionHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<TagVideoInfos> mList;
    private int Height;
    private int Width;
    /**
     * Width of each cover and of its delete overlay: half of what remains after 10 px is taken
     * from the given width.
     */
    private final int w;
    /**
     * Cover height, kept at a 16:9 ratio to w and truncated to an int.
     */
    private final int h;
    private Context mContext;
    private IMyViewHolderClicks mOnItemClickLitener;
    private boolean isDel;

    public interface IMyViewHolderClicks {
        void onItemClick(View view, int position);

        void onDelClick(View delView, int position);
    }

    /**
     * The w argument goes to Width and h goes to Height. The item size is fixed here, so a
     * different width needs a new adapter.
     */
    public MyShowFieldAdapter(Context context, int h, int w, ArrayList<TagVideoInfos> list) {
        mInflater = LayoutInflater.from(context);
        Height = h;
        Width = w;
        this.w=(Width-10)/2;
        // For a width of 1080, w is (1080 - 10) / 2 = 535, and h is 535 * 9 / 16 = 300.94, cast
        // down to 300.
        this.h=(int) (this.w * 9 * 1.0f / 16);
        mList = list;
        mContext = context;
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.my_showfield_item, parent, false);
    }

    @Override
    public AttentionHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new AttentionHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(AttentionHolder holder, final int position) {
        // An empty list binds nothing; otherwise position indexes mList directly.
        if (mList.size() > 0) {
            final TagVideoInfos infos = mList.get(position);
            // New FrameLayout params on every bind force each recycled row to the computed size,
            // whatever the layout file gives it.
            holder.mVideoImg.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            Xutils3ImageView.getIntstance().bind(holder.mVideoImg, infos.getJpgFilePath());
            holder.iv_del_video_img.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            holder.iv_del_video_img.setImageResource(R.drawable.del_video_bg);
            // Raised above its siblings so that, when shown, the overlay sits over the cover
            // image.
            holder.iv_del_video_img.bringToFront();
            // Visibility is set on every bind so that recycled rows follow the current isDel flag.
            if (isDel) {
                holder.iv_del_video_img.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del_video_img.setVisibility(View.GONE);
            }
            holder.mViewCount.setText(infos.getViewCount());//已播放总次数
            holder.mVideoDesc.setText(infos.getVideoLabel());//话题描述
            if (!Tool.isEmpty(infos.getShairTimeStamp())) {
                // The stored value must be numeric text, or Long.valueOf throws. It is then
                // multiplied by 1000 before formatting, so 60 becomes 60000.
                long time = Long.valueOf(infos.getShairTimeStamp());//获取发布时间
                time = time * 1000;
                holder.mShairTimeStamp.setText(TimeUtils.getDateToStrings(time));
            } else {
                // An empty timestamp clears the field, so a recycled row does not keep an old
                // time.
                holder.mShairTimeStamp.setText("");
            }
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // Listeners are attached only when a callback exists at bind time, and a callback
                // set later reaches only rows that are bound again. Each listener keeps the
                // position it was bound with.
                holder.mShowFieldLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.mShowFieldLinear, position);
                    }
                });
                holder.iv_del_video_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onDelClick(holder.iv_del_video_img, position);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Set this before the list is shown, because only rows bound afterwards get click listeners.
     */
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Switches delete mode and rebinds every row so that each overlay's visibility matches.
     */
    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is made, so each bind only sets data on them.
     */
    static class AttentionHolder extends RecyclerView.ViewHolder {
        private final ImageView mVideoImg;
        private final ImageView iv_del_video_img;
        private final TextView mViewCount;
        private final TextView mShairTimeStamp;
        private final TextView mVideoDesc;
        private final RelativeLayout mShowFieldLinear;

        public AttentionHolder(View itemView) {
            super(itemView);
            mVideoImg = (ImageView) itemView.findViewById(R.id.attention_video_img);
            iv_del_video_img = (ImageView) itemView.findViewById(R.id.iv_del_video_img);
            mViewCount = (TextView) itemView.findViewById(R.id.viewCount);
            mShairTimeStamp = (TextView) itemView.findViewById(R.id.shairTimeStamp);
            mVideoDesc = (TextView) itemView.findViewById(R.id.videoDesc);
            mShowFieldLinear = (RelativeLayout) itemView.findViewById(R.id.showfield_linear);
        }
    }

}
