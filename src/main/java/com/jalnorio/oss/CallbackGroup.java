package com.jalnorio.oss;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组要在主线程上依次执行的回调。
 */
public class CallbackGroup implements Runnable {

    private final List<Runnable> mCallbacks = new ArrayList<>();

    public CallbackGroup add(Runnable run) {
        if (run != null) {
            mCallbacks.add(run);
        }
        return this;
    }

    @Override
    public void run() {
        for (Runnable run : mCallbacks) {
            run.run();
        }
    }
}
