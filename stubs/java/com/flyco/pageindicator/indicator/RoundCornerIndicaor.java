// Stand-in for FlycoPageIndicator's RoundCornerIndicaor: a row of rounded marks, one per page, the current one filled.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerIndicaor extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mSize, mGap, mCornerRadius;
	private int mCount;
	private int mCurrentItem;

	public RoundCornerIndicaor(Context context) {
		this(context, null);
	}

	public RoundCornerIndicaor(Context context, AttributeSet attrs) {
		// attrs goes only to View, so the rci_ attributes are ignored and the 6dp size, 8dp gap,
		// 3dp radius and both colours are fixed.
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		mSize = 6 * d;
		mGap = 8 * d;
		mCornerRadius = 3 * d;
	}

	/** realCount 是真实页数，页号按它取余 */
	public void setViewPager(ViewPager vp, int realCount) {
		mCount = realCount;
		vp.removeOnPageChangeListener(this);
		vp.addOnPageChangeListener(this);
		mCurrentItem = mCount > 0 ? vp.getCurrentItem() % mCount : 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (getPaddingLeft() + getPaddingRight() + mCount * mSize + Math.max(0, mCount - 1) * mGap);
		int h = (int) (getPaddingTop() + getPaddingBottom() + mSize);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mSize) / 2;
		for (int i = 0; i < mCount; i++) {
			float left = getPaddingLeft() + i * (mSize + mGap);
			mRect.set(left, top, left + mSize, top + mSize);
			mPaint.setColor(i == mCurrentItem ? Color.WHITE : Color.parseColor("#88FFFFFF"));
			canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
		}
	}

	/**
	 * Empty, so the filled mark jumps on page selection as in the library's snap mode and never
	 * slides with the scroll.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (mCount == 0) return;
		mCurrentItem = position % mCount;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
