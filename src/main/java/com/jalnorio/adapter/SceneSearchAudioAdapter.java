/*
 * Shows a list of Track search results in the same row layout, with a button that starts or stops
 * a track through Intelligent_CS. The playing state is not stored on the tracks. It lives in the
 * single field playUrl, and a row shows the stop label when its 32 play URL equals that field.
 * Each press updates playUrl and redraws all rows. Unlike ScenePlayAudioAdapter, a press posts no
 * bus event and sends no operation record.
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

import com.jalnorio.istudy.R;
import com.jalnorio.utils.Intelligent_CS;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class SceneSearchAudioAdapter extends RecyclerView.Adapter<SceneSearchAudioAdapter.MyHolder> {

    private final LayoutInflater mInflater;
    private List<Track> mList;
    private Context mContext;
    /**
     * Play URL of the track this adapter last started, reset to "" when that track is stopped. It
     * is shared by all rows.
     */
    String playUrl ="";

    public SceneSearchAudioAdapter(Context context, List<Track> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.scene_audiolist_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        if (mList.size() > 0) {
            final Track model = mList.get(position);
            holder.sentence.setText(model.getTrackTitle());
            holder.mImgbackground.setVisibility(View.VISIBLE);
            // The state comes from a URL comparison. Any rows whose tracks have the same URL
            // therefore show the same label.
            if(playUrl.equals(model.getPlayUrl32())){
                holder.mSend.setText("停播");
                holder.mSend.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mSend.setBackgroundResource(R.drawable.red_edt_back);
            }else {
                holder.mSend.setText("点播");
                holder.mSend.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.mSend.setBackgroundResource(R.drawable.red_edt_backs);
            }
            holder.mSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing the playing row stops it and clears playUrl. Pressing any other row
                    // starts that track and replaces playUrl. Example: A is playing and B is
                    // pressed, so playUrl becomes B's URL and A's row falls back to the play
                    // label.
                    if(playUrl.equals(model.getPlayUrl32())){
                        Intelligent_CS.getIntstance().StopDianbo(mContext);
                        playUrl ="";
                    }else {
                        Intelligent_CS.getIntstance().Intelligent(mContext,"5",model.getPlayUrl32(),"1200");
                        playUrl = model.getPlayUrl32();
                    }
                    // Every row is redrawn, because the row that was playing before must change
                    // its label too.
                    notifyDataSetChanged();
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
