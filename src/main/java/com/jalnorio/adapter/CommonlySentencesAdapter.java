/*
 * Shows a list of stock sentences, each row with its text and a send button. Tapping send hands
 * the row's model and bound position to the listener set through setOnlickLitener. That listener
 * must be set before any tap, because the click handler calls it directly. The list is held by
 * reference, so changes to it appear after the adapter is notified.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.CommonlySentencesModel;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

public class CommonlySentencesAdapter extends RecyclerView.Adapter<CommonlySentencesAdapter.MyHolder> {
    private ArrayList<CommonlySentencesModel> mList;
    private final LayoutInflater mInflater;
    private IMyViewHolderClicks mOnItemClickLitener;

    public CommonlySentencesAdapter(Context context, ArrayList<CommonlySentencesModel> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.scene_audiolist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        if (mList.size() > 0) {
            final CommonlySentencesModel info = mList.get(position);
            holder.sentence.setText(info.getSentence());
            // The handler captures this row's model and position at bind time, and is replaced
            // each time the holder is rebound for another row.
            holder.mSend.setOnClickListener(new View.OnClickListener() {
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

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface IMyViewHolderClicks {
        public void onItemClick(CommonlySentencesModel info, int position);
    }

    /**
     * Reads views from the scene_audiolist_item layout; the sentence text goes into the view with
     * id audio_name.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgbackground;
        private final TextView sentence;
        private final Button mSend;

        public MyHolder(View itemView) {
            super(itemView);
            mImgbackground = (ImageView) itemView.findViewById(R.id.img_background);
            sentence = (TextView) itemView.findViewById(R.id.audio_name);
            mSend = (Button) itemView.findViewById(R.id.btn_send);
        }
    }
}
