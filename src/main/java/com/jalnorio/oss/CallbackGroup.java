/*
 * Runs the stored runnables in insertion order on the thread that calls run. The copy-on-write
 * list lets other threads add during a run, which iterates a snapshot.
 */
package com.jalnorio.oss;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一组要在主线程上依次执行的回调。
 */
public class CallbackGroup implements Runnable {

    private final List<Runnable> mCallbacks = new CopyOnWriteArrayList<>();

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
