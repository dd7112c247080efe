/*
 * Single-method callback receiving a WheelView and one int, named for item clicks.
 */
package com.jalnorio.Wheel;

//选择监听
public abstract interface OnWheelClickedListener
{
  public abstract void onItemClicked(WheelView paramWheelView, int paramInt);
}
