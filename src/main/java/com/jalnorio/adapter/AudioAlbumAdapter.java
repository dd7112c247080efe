/*
 * Shows Ximalaya SDK albums as rows with cover, title, intro and track count, and reports a tap on
 * a row with its Album and position. Covers are loaded through the xUtils image loader from the
 * album's small cover URL. ChangeList swaps the backing list, and taps go to the listener
 * registered with setOnlickLitener.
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
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

import org.xutils.x;

public class AudioAlbumAdapter extends RecyclerView.Adapter<AudioAlbumAdapter.MyViewHolder> {
    private final LayoutInflater mInflater;
    List<Album> albumList ;
    private IMyViewHolderClicks mOnItemClickLitener;

    public AudioAlbumAdapter(Context context, List<Album> albumList) {
        mInflater = LayoutInflater.from(context);
        this.albumList = albumList;
    }
    
    /**
     * Only swaps the list reference; getItemCount and binding use the new list at once, but rows
     * already on screen are not redrawn until the caller notifies the adapter.
     */
    public void ChangeList(List<Album> albumList){
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
               R.layout.audio_album_adapter_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (albumList.size()>0) {
            final Album   album = albumList.get(position);
            x.image().bind(holder.mAlbumImg,album.getCoverUrlSmall());
            holder.mAlbumTitle.setText(album.getAlbumTitle());
            holder.mAlbumMsg.setText(album.getAlbumIntro());
            // The track count is an int, so appending the empty string turns it into text; passing
            // the int straight to setText would make Android treat it as a string resource id.
            holder.mAlbumSize.setText(album.getIncludeTrackCount()+"");
            // The click listener is replaced on every bind, so a recycled holder always reports
            // the album and position it was last bound to; a listener must be registered before
            // the first tap.
            holder.mAudioAlbumLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(album,position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return albumList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mAudioAlbumLinear;
        private final ImageView mAlbumImg;
        private final TextView mAlbumTitle;
        private final TextView mAlbumMsg;
        private final TextView mAlbumSize;

        public MyViewHolder(View itemView) {
            super(itemView);
            mAudioAlbumLinear = (LinearLayout) itemView.findViewById(R.id.audio_album_linear);
            mAlbumImg = (ImageView) itemView.findViewById(R.id.album_img);
            mAlbumTitle = (TextView) itemView.findViewById(R.id.album_title);
            mAlbumMsg = (TextView) itemView.findViewById(R.id.album_msg);
            mAlbumSize = (TextView) itemView.findViewById(R.id.album_size);
        }
    }


    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface IMyViewHolderClicks{
        void onItemClick(Album album, int position);

    }
}
