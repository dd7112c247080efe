// Stand-in for threadpool4j's ThreadPool, over java.util.concurrent: tasks run on a growing pool of daemon threads, so long-running loops do not block each other.
package com.threadpool4j;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "threadpool4j-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    ThreadPool() {
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
