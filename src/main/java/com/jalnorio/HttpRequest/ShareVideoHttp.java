/*
 * Holds a context, a video id and its own HttpUtil3. The constructor only stores them and sends no
 * request.
 */
package com.jalnorio.HttpRequest;

import android.content.Context;

import com.jalnorio.utils.HttpUtil3;

/**
 * 视频http操作
 */

public class ShareVideoHttp {
    private Context mContext;
    private final HttpUtil3 util3;

    private String mVideoId;

    public ShareVideoHttp(Context mContext,String mVideoId) {
        this.mContext = mContext;
        this.mVideoId=mVideoId;
        util3=new HttpUtil3();
    }

}
