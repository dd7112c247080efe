/*
 * Paints the latest video frame from Util onto the surface from a pooled background loop and
 * reports the scene stream's frame width to a handler. init must run first: it registers the
 * surface callback, stores the handler, creates the render task and starts it. The running flag
 * and the handler are static, so every instance shares them, and one view's stopVideo ends any
 * instance's loop.
 */
package com.ValreVex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Tools.log.Log;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;

public class MyVideoView extends SurfaceView implements SurfaceHolder.Callback {


    public Context mContext;

    SurfaceHolder holder;
    public static Handler mHandler;
    /**
     * Loop condition for RenderThread; volatile because it is written on the caller's thread and
     * read on the pool thread.
     */
    public static volatile boolean running = false;
    private RenderThread renderThread;

    public int mWidth;
    public int mHeight;
    /**
     * Target height for frames that are not 1280 wide: four thirds of the surface height, e.g. 480
     * gives 640, so such frames are drawn taller than the surface.
     */
    public int m640Height;
    private ThreadPool threadPoolImpl;

    public MyVideoView(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A frame exactly 1280 wide fills the surface; any other width is stretched to the full
        // width and to m640Height.
        Bitmap bitmap = Util.setOrgetBitmap(1, null);
        RectF videomRectF;
        if (bitmap.getWidth() == 1280) {
            videomRectF = new RectF(0, 0, mWidth, mHeight);
        } else {
            videomRectF = new RectF(0, 0, mWidth, m640Height);
        }
        canvas.drawBitmap(bitmap, null, videomRectF, null);
    }

    public void init(Handler handler) {
        holder = getHolder();
        holder.addCallback(this);
        mHandler = handler;
        running = false;
        renderThread = new RenderThread(holder);
        ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
        threadPoolImpl = tpm.getThreadPool();
        startThread();
    }

    public void ChangeRunning(boolean r) {
        running = r;
    }

    public void startThread() {
        // The flag stops the render task from being submitted a second time while it is still
        // looping.
        if (running == false) {
            running = true;
            threadPoolImpl.submit(renderThread);
        }
    }

    public void stopVideo() {
        running = false;
        renderThread.interrupt();
        Log.e("eeeeeeee", running);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mWidth = width;
        mHeight = height;
        // The sizes are only known here, so a frame drawn before the first surfaceChanged gets
        // zero dimensions.
        m640Height = height * 4 / 3;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    class RenderThread extends Thread {
        SurfaceHolder surfaceHolder;

        public RenderThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }


        @Override
        public void run() {
            super.run();
            while (running) {
                // Frames are drawn only while Util.list has entries; lockCanvas can return null
                // when the surface is not ready, and then that pass is skipped.
                if (Util.list.size() > 0) {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        onDraw(canvas);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                // tell the handler which frame width the scene stream currently uses
                int mv_wide = SceneSocketService.getIntstance(mContext).getSceneWide();
                if (mv_wide == 1280) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (mv_wide == 640) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
                try {
                    // Even with this one-millisecond pause, the loop polls the frame list and the
                    // scene width about a thousand times a second.
                    Thread.sleep(1);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
