/*
 * Binds a horizontal strip of VideoInfo items. Position 0 is labelled "全部"; the others show their
 * capture time, formatted from milliseconds. mSelected marks the one highlighted cell. A tap moves
 * the highlight, redraws the old and new cells and reports the position to the listener. A long
 * press goes to the listener's onItemLongClick and is consumed only if that returns true.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

/**
 * 每日动态的横向缩略图条。第 0 格是幻灯片封面（"全部"），后面每格一个视频，显示缩略图和拍摄时间；
 * 点中的一格加边框。
 */
public class DailyDynamicAdapter extends RecyclerView.Adapter<DailyDynamicAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<VideoInfo> mDatas = new ArrayList<>();
    private RecycleViewItemListener mItemListener;
    /**
     * Starts at 0, the "全部" cell.
     */
    private int mSelected = 0;

    public DailyDynamicAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setItemListener(RecycleViewItemListener listener) {
        mItemListener = listener;
    }

    public void setDatas(ArrayList<VideoInfo> datas) {
        mDatas = datas;
        // Keeps the selection in range: with 3 items and mSelected 5 it resets to 0, and an empty
        // list also resets it to 0. No change notice is sent here.
        if (mSelected >= datas.size()) {
            mSelected = 0;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_daily_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        VideoInfo info = mDatas.get(position);
        Xutils3ImageView.getIntstance().bind(holder.mImg, info.getJpgFilePath());
        // Position 0 always reads "全部", whatever its time field holds.
        if (position == 0) {
            holder.mTime.setText("全部");
        } else if (!Tool.isEmpty(info.getCreateTimeInMilSec())) {
            // The time field is a millisecond count stored as text and parsed with Long.valueOf.
            holder.mTime.setText(TimeUtils.getTime(Long.valueOf(info.getCreateTimeInMilSec())));
        } else {
            holder.mTime.setText("");
        }
        // Only the selected cell gets the coloured background; every other cell is set to
        // transparent, because recycled views would otherwise keep an old colour.
        holder.itemView.setBackgroundColor(position == mSelected ? Color.parseColor("#FFFF6061") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position goes stale when
                // items move; NO_POSITION means the item is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = mSelected;
                mSelected = pos;
                // Both the old and the new cell are rebound so the highlight moves; tapping 3
                // while 1 is selected refreshes cells 1 and 3.
                notifyItemChanged(old);
                notifyItemChanged(pos);
                if (mItemListener != null) {
                    mItemListener.onItemClick(pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return mItemListener != null && pos != RecyclerView.NO_POSITION && mItemListener.onItemLongClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTime;

        MyViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.daily_item_img);
            mTime = (TextView) itemView.findViewById(R.id.daily_item_time);
        }
    }
}
