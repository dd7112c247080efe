/*
 * Wraps xUtils3 image loading behind a lazily created shared instance; both bind methods load the
 * url into the view with fade-in and memory caching and differ only in the drawable shown when
 * loading fails.
 */
package com.jalnorio.utils;

import android.widget.ImageView;

import com.jalnorio.istudy.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Xutils3ImageView {
    private static Xutils3ImageView xImage = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Xutils3ImageView getIntstance() {
        if (xImage == null) {
            xImage = new Xutils3ImageView();
        }
        return xImage;
    }

    private Xutils3ImageView() {
    }

    public void bind(ImageView imageView, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setFadeIn(true)
                .setFailureDrawableId(R.drawable.def_videoplay)
                .setUseMemCache(true)
                .build();
        x.image().bind(imageView, url, options);
    }

    public void binds(ImageView imageView, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setFadeIn(true)
                .setFailureDrawableId(R.drawable.audioplay_bg)
                .setUseMemCache(true)
                .build();
        x.image().bind(imageView, url, options);
    }
}
