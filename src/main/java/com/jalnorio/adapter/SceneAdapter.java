/*
 * Shows the home page's scene covers, one image per VideoInfo, loaded by file path through
 * Xutils3ImageView. A tap on a cover reports the image view, the VideoInfo and its position to the
 * callback set by setOnItemClickLitener. changeData swaps in a new list and rebinds every row.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

/**
 * 主页中场景封面
 */
public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<VideoInfo> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, VideoInfo info, int position);
    }

    public SceneAdapter(Context context, ArrayList<VideoInfo> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(R.layout.scene_item, viewGroup, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        // An empty list binds nothing; otherwise i indexes mDatas directly.
        if (mDatas.size() > 0) {
            final VideoInfo videoInfo = mDatas.get(i);
            Xutils3ImageView.getIntstance().bind(myViewHolder.mSceneImg, videoInfo.getJpgFilePath());
            //将创建的View注册点击事件
            if (mOnItemClickLitener != null) {
                // Only rows bound while a callback is set get a listener, so set the callback
                // before the list is shown. Each listener keeps the info and index it was bound
                // with.
                myViewHolder.mSceneImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(myViewHolder.mSceneImg, videoInfo, i);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mSceneImg;

        public MyViewHolder(View view) {
            super(view);
            mSceneImg = (ImageView) view.findViewById(R.id.scene_img);
        }
    }

    /**
     * Replaces the list reference and then refreshes every row. A null list would make
     * getItemCount throw.
     */
    public void changeData(ArrayList<VideoInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Reaches only rows bound after this call.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
