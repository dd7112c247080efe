/*
 * Binds albums from the audio SDK to rows of item_audio_list, one row per Album in the list given
 * to the constructor.
 */
package com.jalnorio.twicedeveloper.servicecenter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.GlideLoader;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AudioListAdapter extends BaseQuickAdapter<Album,BaseViewHolder> {
    public AudioListAdapter(@Nullable List<Album> data) {
        super(R.layout.item_audio_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        // Loads the album's small cover image through GlideLoader into the row's iv view, then
        // shows the album title beside it.
        GlideLoader.load(mContext,item.getCoverUrlSmall(),(ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv_audio_name,item.getAlbumTitle());
    }
}
