/*
 * Records its surface size when the texture becomes available and clears its running flag when the
 * texture is destroyed; its polling thread marks isPlaying while frames wait in Util.list.
 */
package com.ValreVex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;

import com.Tools.log.Log;

public class MyView extends TextureView implements TextureView.SurfaceTextureListener {

    private int mWidth;
    private int mHeight;
    private int m640Height;
    public Handler mHandler;

    private boolean running;
    private boolean isPlaying = true;

    public MyView(Context context) {
        super(context);
        setOpaque(false);
    }

    public void init(Handler handler) {
        mHandler = handler;
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mWidth = width;
        mHeight = height;
        // Same four-thirds rule as MyVideoView: a height of 480 gives 640.
        m640Height = height * 4 / 3;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        running = false;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    Thread mythread = new Thread(new Runnable() {
        @Override
        @SuppressLint("WrongCall")
        public void run() {
            Log.e("ddddddddd", running);
            // The loop runs only while running is true and ends once the texture is destroyed.
            while (running) {
                if (Util.list.size() > 0) {
                    isPlaying = true;
                }
                try {
                    Thread.sleep(1);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    });
}
