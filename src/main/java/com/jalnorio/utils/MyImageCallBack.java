/*
 * Image-load callback bound to one ImageView. It ignores cached and successful results, and on a
 * load error it sets a default video-play drawable as the view's background.
 */
package com.jalnorio.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalnorio.istudy.R;

import org.xutils.common.Callback;

public class MyImageCallBack implements Callback.CacheCallback<Drawable> {

     public ImageView v;
     public MyImageCallBack(ImageView V){
         v = V;
     }

    @Override
    public boolean onCache(Drawable result) {
        return false;
    }

    @Override
    public void onSuccess(Drawable result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
                    // The fallback is set as the background, so any image already shown by the
                    // view stays drawn on top of it.
                    v.setBackgroundResource(R.drawable.def_videoplay);

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
