/*
 * Builds Glide requests for strings and local files that show the same loading drawable as both
 * placeholder and error image. The ImageView overload picks the file or URL form from the string
 * and starts the load. The other overloads return builders, so callers can add options before
 * into().
 */
package com.jalnorio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.jalnorio.istudy.R;

import java.io.File;

public class GlideLoader {

    public static DrawableTypeRequest<String> load(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            return (DrawableTypeRequest) Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.drawable.bg_img_loading)
                    .error(R.drawable.bg_img_loading);
        } else {
            // An empty URL still yields a request against a fixed address, so a chained into()
            // call never receives null.
            return (DrawableTypeRequest) Glide.with(context)
                    .load("www.baidu.com")
                    .placeholder(R.drawable.bg_img_loading)
                    .dontAnimate()
                    .error(R.drawable.bg_img_loading);
        }
    }

    public static DrawableRequestBuilder<File> load(Context context, File file) {
        return Glide.with(context)
                .load(file)
                .placeholder(R.drawable.bg_img_loading)
                .error(R.drawable.bg_img_loading);
    }

    public static void load(Context context, String uri, ImageView view) {
        // A null or empty uri loads nothing and leaves the view's current image in place.
        if (!TextUtils.isEmpty(uri)) {
            // Any value containing "storage" and no "://" scheme is read as a local file path.
            // Everything else is loaded as a URL.
            if (uri.contains("storage") && !uri.contains("://")) {
                load(context, new File(uri)).into(view);
            } else {
                load(context, uri).into(view);
            }
        }
    }

}
