/*
 * Draws a circular sitting-posture report centred in the view: a faint white ring, three coloured
 * sets of inner arcs, a study-minutes line, a percentage with a caption, and a progress arc.
 * setStyduMin scales the sitting value to a 0–1 fraction and starts a ValueAnimator from the last
 * finished fraction to the new one. Each animator update rewrites the sweep angle and the shown
 * percentage, and onDraw keeps invalidating while isDrawingState is set. Values passed in
 * mid-animation are dropped, and the listener is told about that and about taps on the centre.
 */
package com.jalnorio.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.Tools.utils.DisplayUtil;
import com.jalnorio.istudy.R;

public class ReportCircleView extends View{
    private Paint mPaint = new Paint();
    private int mWidth,mHeight;
    private float mOutCircleRadius ;
    private Context mContext;
    private int mInCircleDistance = 25;
    private float mShowSitMins = 0;
    //预定好的最大坐姿分钟值
    private float MAX_SIT_MINS = 1F;
    private float mShowProgress = 0;
    private float mCurrentProgress = 0;
    /**
     * Fraction the next animation starts from; it becomes the target once an animation finishes,
     * and is 0 before the first one.
     */
    private float mBeginProgress = 0;
    private Paint mProgressPaint = new Paint();
    /**
     * Canvas angles grow clockwise from three o'clock, so 180 starts the progress arc at nine
     * o'clock.
     */
    private float mStartAngle = 180;
    private float mSweepAngle = 0;
    private float mStudyMins = 0;
    private static final String TAG = "ReportCircleView";
    private OnCircleViewListener mListener;
    public String fristArcColor = "#f8c5c7";
    public String secondArcColor = "#77ffb1";
    public String thridArcColor = "#a8bcff";
    private ValueAnimator mDrawAnimator;
    private long ANIMATOR_TIME = 2000 ;
    /**
     * True from an accepted setStyduMin call until the animator's final update; while it is true,
     * further values are rejected.
     */
    private boolean isDrawingState = false;
    public ReportCircleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ReportCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.x25));
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(getResources().getDimension(R.dimen.x18));
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        initAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre; every helper below draws in centre-relative
        // coordinates.
        canvas.translate(mWidth/2,mHeight/2);
        // Must run first, since it sets mOutCircleRadius, which the inner arcs, the text and the
        // progress arc all read.
        drawOutCircle(canvas);
        drawInAre(canvas);
        drawTopText(canvas);
        drawProgress(canvas);
        if (isDrawingState){
            invalidate();
        }
    }

    private void drawProgress(Canvas canvas) {
        float left = -mOutCircleRadius;
        float top = -mOutCircleRadius;
        float right = mOutCircleRadius;
        float bottom = mOutCircleRadius;
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawArc(rectF,mStartAngle,mSweepAngle,false,mProgressPaint);
    }

    private void drawOutCircle(Canvas canvas) {
        int px = DisplayUtil.getDisplayMetrics(mContext).widthPixels;
        mOutCircleRadius = getResources().getDimension(R.dimen.x250);
        // Alpha 40 of 255 leaves the white ring faint beneath the opaque progress arc.
        mPaint.setAlpha(40);
        canvas.drawCircle(0,0,mOutCircleRadius,mPaint);
    }

    private void drawInAre(Canvas canvas) {
        Paint inPaint = new Paint();;
        inPaint.setStrokeWidth(4);
        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.STROKE);
        float angle = 0;
        // Ring i picks a start angle and a colour: 80, 120 and 100 degrees for rings 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            if (i == 0){
                angle = 80;
                inPaint.setColor(Color.parseColor(fristArcColor));
            }else if (i == 1){
                angle = 120;
                inPaint.setColor(Color.parseColor(secondArcColor));
            }else if (i==2){
                angle = 100;
                inPaint.setColor(Color.parseColor(thridArcColor));
            }
            // Save and restore keep this ring's three 120-degree rotations from carrying over into
            // the next ring.
            canvas.save();
            // Each ring is three 90-degree arcs rotated 120 degrees apart, leaving three 30-degree
            // gaps.
            for (int j = 0; j < 3; j++) {
                float roateAngle = 120;
                // The rect is v wide, so the arc radius is v/2; with an outer radius of 250 px,
                // rings 0, 1 and 2 get radii 125, 112.5 and 100.
                float v = mOutCircleRadius - mInCircleDistance*i;
                RectF inAreaRect = new RectF(-v / 2, -v / 2, v / 2, v / 2);
                canvas.drawArc(inAreaRect,angle,90,false,inPaint);
                canvas.rotate(roateAngle);
            }
            canvas.restore();
        }
    }

    private void drawTopText(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.x24));
        textPaint.setColor(Color.WHITE);
        String text = "学习了"+(int)mStudyMins+"分钟";
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This line sits above the centre by half the radius plus 40 px; the percentage baseline
        // is the centre, and the caption is 62 px below it.
        canvas.drawText(text,0,-mOutCircleRadius/2-40,textPaint);
        textPaint.setTextSize(getResources().getDimension(R.dimen.x54));
        String progressText = (int)mShowProgress+"%";
        canvas.drawText(progressText,0,0,textPaint);
        textPaint.setTextSize(getResources().getDimension(R.dimen.x28));
        textPaint.setColor(Color.parseColor("#e4f7ff"));
        canvas.drawText("坐姿达标率",0,62,textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The hit area is a square of half-side (radius - 25)/2 centred at (width/2,
                // height/2) in view coordinates. The radius stays 0 until the first draw, and until
                // then no touch can land in the square.
                float v1 = (mOutCircleRadius - mInCircleDistance) / 2;
                float centerX = mWidth/2;
                float centerY = mHeight/2;
                // The bounds are strict, and a tap is consumed only when a listener is set;
                // otherwise it falls through to super.
                if (x>centerX-v1&&x<centerX+v1&&y>centerY-v1&&y<centerY+v1&&mListener!=null){
                    mListener.onCircelCenterClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "onTouchEvent:up " );
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setStyduMin(float sitMins, float studyMins) {
        // The sitting value is divided by 10000 and then clamped to 1; for 5000 the fraction is
        // 0.5, giving a 180-degree sweep and 50% once the animation ends.
        sitMins/=10000;
        mStudyMins = studyMins;
        if (!isDrawingState){
            if (sitMins> MAX_SIT_MINS){
                sitMins = MAX_SIT_MINS;
            }
            float v = sitMins / MAX_SIT_MINS;
            if (v!=mCurrentProgress){
                // The sweep jumps to the target here; animator updates then rewrite it from
                // mBeginProgress toward the target.
                mSweepAngle = v*360;
                isDrawingState = true;
                mCurrentProgress = v;
                invalidate();
                startAnimator();
            }

        }else if (mListener!=null){
            mListener.onWaitDrawCircle();
        }

    }

    private void initAnimator() {
        mDrawAnimator = new ValueAnimator();
        mDrawAnimator.setInterpolator(new AccelerateInterpolator());
        mDrawAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                mSweepAngle = value*360;
                mShowProgress = value*100;
                mShowSitMins = value*MAX_SIT_MINS;
                Log.e(TAG, "onAnimationUpdate:value "+value );
                Log.e(TAG, "onAnimationUpdate: "+mSweepAngle );
                // isDrawingState clears only when the animation reaches its end.
                // mBeginProgress then keeps the target as the start of the next animation.
                if (valueAnimator.getAnimatedFraction() >= 1f){
                    isDrawingState = false;
                    Log.e(TAG, "onAnimationUpdate: complete");
                    mBeginProgress = mCurrentProgress;
                }
            }

        });
    }

    private void startAnimator() {
        mDrawAnimator.setDuration(ANIMATOR_TIME);
        // Animates from the last finished target to the new one, so the first run starts at 0.
        mDrawAnimator.setFloatValues(mBeginProgress,mCurrentProgress);
        mDrawAnimator.start();
    }

    public void setCirviewClickListner(OnCircleViewListener listner){
        mListener = listner;
    }
    /**
     * Callbacks for a tap inside the centre square and for a value rejected while animating.
     */
    public interface  OnCircleViewListener {
        void onCircelCenterClick();
        void onWaitDrawCircle();
    }
}
