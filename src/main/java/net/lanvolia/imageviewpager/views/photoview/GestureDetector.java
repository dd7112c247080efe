/*
 * The same contract, but it notifies this package's drag, fling and scale listener instead of the
 * framework's.
 */
package net.lanvolia.imageviewpager.views.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();

	public abstract void setOnGestureListener(OnGestureListener onGestureListener);
}
