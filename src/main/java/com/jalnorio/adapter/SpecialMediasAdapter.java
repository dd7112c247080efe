/*
 * Shows SpecialMediasModel names in the same row layout as the audio lists. A button press only
 * hands the model's path and name to the listener set through setOnlickLitener. The adapter plays
 * nothing itself. The listener is called without a null check, so it must be set before any button
 * is pressed.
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

import com.jalnorio.Model.SpecialMediasModel;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

public class SpecialMediasAdapter extends RecyclerView.Adapter<SpecialMediasAdapter.MyHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<SpecialMediasModel> mList;

    public SpecialMediasAdapter(Context context, ArrayList<SpecialMediasModel> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.scene_audiolist_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        if (mList.size() > 0) {
            final SpecialMediasModel model = mList.get(position);
            holder.sentence.setText(model.getName());
            holder.mImgbackground.setVisibility(View.VISIBLE);
            // The listener field is read when the click happens, not when the row is bound.
            // Setting it after binding therefore still takes effect.
            holder.mSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(model.getPath(),model.getName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        private final TextView sentence;
        private final Button mSend;
        private final ImageView mImgbackground;

        public MyHolder(View itemView) {
            super(itemView);
            mImgbackground = (ImageView) itemView.findViewById(R.id.img_background);
            sentence = (TextView) itemView.findViewById(R.id.audio_name);
            mSend = (Button) itemView.findViewById(R.id.btn_send);
        }
    }

    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface IMyViewHolderClicks {
        void onItemClick(String path, String name);
    }
}
