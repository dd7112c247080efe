/*
 * Turns each OSS progress event into a message with what code 1, carrying one CallbackGroup of
 * added Runnables, and sends it through a UIDispatcher.
 */
package com.jalnorio.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class UIProgressCallback<T> implements OSSProgressCallback<T> {

    private UIDispatcher UIDispatcher;
    private CallbackGroup callback = new CallbackGroup();

    public UIProgressCallback(UIDispatcher UIDispatcher) {
        this.UIDispatcher = UIDispatcher;
    }

    /**
     * Returns this, so several Runnables can be added in one chained expression.
     */
    public UIProgressCallback<T> addCallback(Runnable run) {
        callback.add(run);
        return this;
    }

    @Override
    public void onProgress(T request, long currentSize, long totalSize) {
        Log.d("UIProgressCallback", "Run");
        // The progress numbers are dropped, and the same group object goes out on every event.
        UIDispatcher.obtainMessage(1, callback).sendToTarget();
    }
}
