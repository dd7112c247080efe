/*
 * Single-method callback receiving a WheelView and two int arguments.
 */
package com.jalnorio.Wheel;

//滚轮监听
public interface OnWheelChangedListener
 {
   void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2);
}
