package org.jalrinix.util;

import org.jalrinix.video.FrameInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The video frames received from the relay, in arrival order, waiting for the decoder. When the
 * decoder falls behind by CAPACITY frames the oldest one is dropped, so the picture stays live.
 */
public class FrameInfoQueue {
    private static final int CAPACITY = 60;
    private final LinkedBlockingQueue<FrameInfo> mVideoFrames = new LinkedBlockingQueue<>(CAPACITY);

    public void put(FrameInfo info) throws InterruptedException {
        while (!mVideoFrames.offer(info)) {
            mVideoFrames.poll();
        }
    }

    /** Waits until a frame arrives. */
    public FrameInfo takeVideoFrame() throws InterruptedException {
        return mVideoFrames.take();
    }

    /** Waits at most ms milliseconds; null when no frame came. */
    public FrameInfo takeVideoFrame(long ms) throws InterruptedException {
        return mVideoFrames.poll(ms, TimeUnit.MILLISECONDS);
    }
}
