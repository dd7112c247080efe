// Stand-in for UMeng share's ShareAction: no share service exists here, so share() reports start and then an error to the listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity mActivity;
	private BaseMediaObject mMedia;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction withMedia(UMVideo video) {
		mMedia = video;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		mMedia = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Nothing is shared: the listener gets onStart and onError, never the onResult that UMeng
	 * gives on success.
	 */
	public void share() {
		if (mListener == null) return;
		mListener.onStart(mPlatform);
		mListener.onError(mPlatform, new UnsupportedOperationException("no share service available for " + mPlatform));
	}
}
