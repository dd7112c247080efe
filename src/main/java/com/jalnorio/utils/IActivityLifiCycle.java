package com.jalnorio.utils;

/**
 * The methods mirror the Activity callbacks of the same name. onStart comes before onStop.
 */
public interface IActivityLifiCycle {
    /**
     * 生命周期方法
     * {@link android.app.Activity#onStart()}
     */
    void onStart();
     /**
     * 生命周期方法
     * {@link android.app.Activity#onStop()}
     */
  public void onStop();
}
