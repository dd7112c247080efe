/*
 * Touch-gesture contract: takes MotionEvents, reports active scaling, and notifies the framework's
 * OnGestureListener.
 */
package net.lanvolia.imageviewpager.views;

import android.view.MotionEvent;

public interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();

	public abstract void setOnGestureListener(android.view.GestureDetector.OnGestureListener onGestureListener);
}
