// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrolling strip of the ViewPager's page titles with a sliding indicator.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int TEXT_SELECT_COLOR = Color.WHITE;
	private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#AAFFFFFF");

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private ViewPager mViewPager;
	private int mCurrentTab;
	private float mCurrentPositionOffset;

	public SlidingTabLayout(Context context) {
		this(context, null, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		// attrs goes only to HorizontalScrollView, so the tl_ attributes are ignored and the
		// colours, the 2dp indicator and the 10dp tab padding are fixed.
		super(context, attrs, defStyleAttr);
		mDensity = context.getResources().getDisplayMetrics().density;
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicatorPaint.setColor(Color.WHITE);
	}

	/** 按 ViewPager 适配器的页标题建立标签，点标签切页，翻页时指示条跟随 */
	public void setViewPager(ViewPager vp) {
		if (vp == null || vp.getAdapter() == null) {
			throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
		}
		mViewPager = vp;
		vp.removeOnPageChangeListener(this);
		vp.addOnPageChangeListener(this);
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = vp.getAdapter();
		int padding = (int) (10 * mDensity);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			final int position = i;
			// A click only switches pages; there is no tab-select listener, so clicking the
			// current tab does nothing further.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mCurrentTab = vp.getCurrentItem();
		mCurrentPositionOffset = 0;
		updateTabStyles(mCurrentTab);
		invalidate();
	}

	private void updateTabStyles(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentTab = position;
		mCurrentPositionOffset = positionOffset;
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			int offset = (int) (positionOffset * tab.getWidth());
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		updateTabStyles(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mCurrentTab);
		if (tab == null) return;
		float left = tab.getLeft(), right = tab.getRight();
		View next = mTabsContainer.getChildAt(mCurrentTab + 1);
		if (next != null && mCurrentPositionOffset > 0) {
			left += mCurrentPositionOffset * (next.getLeft() - left);
			right += mCurrentPositionOffset * (next.getRight() - right);
		}
		float height = 2 * mDensity;
		canvas.drawRect(left, getHeight() - height, right, getHeight(), mIndicatorPaint);
	}
}
