// Stand-in for threadpool4j's ThreadPoolManager: one process-wide ThreadPool.
package com.threadpool4j;

public class ThreadPoolManager {
    private static final ThreadPoolManager SINGLETON = new ThreadPoolManager();

    private final ThreadPool threadPool = new ThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getSingleton() {
        return SINGLETON;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }
}
