/*
 * Adapts a list of VideoInfo entries to a Gallery as prebuilt thumbnail views. The constructor
 * sizes an ImageView array to the list, and createReflectedImages fills it with one 280x157 view
 * per entry, each bound to that entry's JPG path. getView and getItem then return those stored
 * views unchanged, so convertView is never reused.
 */
package com.jalnorio.MainFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    // Member Variables
    private int[] mImageIds = null;

    private int[] imageIds = {
            R.drawable.baiyang,
            R.drawable.chunv,
            R.drawable.baiyang,
            R.drawable.chunv,
            R.drawable.baiyang,
            R.drawable.chunv,
            R.drawable.baiyang,
            R.drawable.chunv,
            R.drawable.baiyang,
            R.drawable.chunv,
            R.drawable.baiyang,
            R.drawable.chunv
    };
    private ImageView[] mImages;

    private Context mContext;
    private ArrayList<VideoInfo> list;

    // Constructor
    public ImageAdapter(Context context, ArrayList<VideoInfo> todayVideoList) {
        mContext = context;
        list=todayVideoList;
        // Sized to the list when the adapter is built; every slot is null until
        // createReflectedImages runs.
        mImages=new ImageView[list.size()];
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the prebuilt view rather than the VideoInfo entry.
        return mImages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each position always maps to the same stored view.
        return mImages[position];
    }


    /**
     * Fills mImages in list order, loading each thumbnail into its own ImageView. It returns true
     * in every case.
     */
    public boolean createReflectedImages() {
        int i = 0;
        for (VideoInfo info : list) {
            final ImageView imageView = new ImageView(mContext);
            Xutils3ImageView.getIntstance().bind(imageView,info.getJpgFilePath());
            imageView.setLayoutParams(new Gallery.LayoutParams(280, 157));
            mImages[i++]=imageView;
        }
        return true;
    }

}
