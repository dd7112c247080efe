/*
 * Draws a circular progress gauge: a translucent track arc with a white arc over it, whose sweep
 * is the progress share of 270 degrees, fitted into the largest square inside the padding and with
 * the percentage centred in it. setProgress clamps and redraws, and onDraw recomputes all geometry
 * on every pass.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc that fills with the progress (0..100), with the percentage in its middle.
 */
public class ArcProgress extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so a 270-degree sweep from 135 ends at 45 and
     * leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float ARC_ANGLE = 270;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(6 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 draws as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Inset by half the stroke so the thick line stays inside the square.
        mRect.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);

        mArcPaint.setColor(0x55FFFFFF);
        canvas.drawArc(mRect, START_ANGLE, ARC_ANGLE, false, mArcPaint);
        mArcPaint.setColor(Color.WHITE);
        // Example: progress 40 sweeps 270 * 40 / 100 = 108 degrees.
        canvas.drawArc(mRect, START_ANGLE, ARC_ANGLE * mProgress / 100f, false, mArcPaint);

        mTextPaint.setTextSize(size / 4);
        // Ascent is negative, so this shift puts the middle of the text on the arc's centre.
        float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", mRect.centerX(), y, mTextPaint);
    }
}
