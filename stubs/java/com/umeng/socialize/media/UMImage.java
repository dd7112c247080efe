// Stand-in for UMeng share's UMImage: a share thumbnail given as a URL/path or a drawable resource (nothing is sent, so nothing is kept).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
