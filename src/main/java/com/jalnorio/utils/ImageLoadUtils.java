/*
 * Displays images through Universal Image Loader with one option set, built lazily on the first
 * load: loading and failure drawables, memory and disk caching, and EXIF orientation. Callers
 * share the instance returned by getIntstance.
 */
package com.jalnorio.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalnorio.istudy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadUtils {

    private DisplayImageOptions options;
    private static ImageLoadUtils imageload=null;
    public static ImageLoadUtils getIntstance(){
        if(null==imageload){
            imageload=new ImageLoadUtils();
        }
        return imageload;
    }

    public void option(){
        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, which halves
        // bitmap memory but drops transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loadfail)
                .showImageOnFail(R.drawable.img_loadfail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void load(String url, ImageView imageView) {
        // options stays null until the first load, so option() runs once unless it is called
        // directly to rebuild the options.
        if(null == options){
            option();
        }
        ImageLoader.getInstance().displayImage(url, imageView,options);// 显示图片及缓存到磁盘,
    }

}
