/*
 * Two callbacks, each given the WheelView, for scrolling start and finish.
 */
package com.jalnorio.Wheel;

//滚动监听
public abstract interface OnWheelScrollListener
{
  public abstract void onScrollingFinished(WheelView paramWheelView);

  public abstract void onScrollingStarted(WheelView paramWheelView);
}
