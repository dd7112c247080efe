// Stand-in for lsjwzh's material CircleProgressBar: a ring that fills with the progress (0-100) and shows the percentage.
package com.lsjwzh.widget.materialloadingprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub ignores XML attributes: it always draws the percentage, uses fixed ring colours and
 * caps the ring at 48dp, whereas the library reads its radius, colours and whether to show the
 * progress text from layout attributes.
 */
public class CircleProgressBar extends View {
	private static final int MAX = 100;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mDensity;
	private int mProgress;

	public CircleProgressBar(Context context) {
		this(context, null, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = 3 * mDensity;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		size = Math.min(size, 48 * mDensity);
		if (size <= stroke) return;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float r = (size - stroke) / 2;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.parseColor("#33FFFFFF"));
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(Color.parseColor("#FF3F51B5"));
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(r * 0.7f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
