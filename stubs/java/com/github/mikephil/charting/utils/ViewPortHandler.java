// Stand-in for MPAndroidChart's ViewPortHandler: the chart's content area inside the view.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
	private final RectF mContentRect = new RectF();

	public void restrainViewPort(float left, float top, float right, float bottom) {
		mContentRect.set(left, top, right, bottom);
	}

	public RectF getContentRect() {
		return mContentRect;
	}
}
