// Stand-in for youth banner's Banner: a looping, self-scrolling ViewPager of images with dot indicators.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
	/** 自动翻页间隔(毫秒) */
	private static final long DELAY = 2000;

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final float mDensity;
	private ImageLoader mImageLoader;
	private List<?> mImages = new ArrayList<>();
	private boolean mStarted;
	private final Runnable mTask = new Runnable() {
		@Override
		public void run() {
			if (mImages.size() > 1) {
				// From the last page this jumps back to page 0, so the pager scrolls back across
				// every page; youth banner instead adds a copy of an image at each end of its
				// pages so that the loop keeps going in one direction.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
				mHandler.postDelayed(this, DELAY);
			}
		}
	};

	public Banner(Context context) {
		this(context, null, 0);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mDensity = context.getResources().getDisplayMetrics().density;
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = (int) (10 * mDensity);
		addView(mIndicator, params);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
		return this;
	}

	public Banner setImages(List<?> images) {
		mImages = images == null ? new ArrayList<>() : images;
		return this;
	}

	/** 按设好的图片建页，多于一张时自动循环翻页 */
	public Banner start() {
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = mImageLoader.createImageView(getContext());
				container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mIndicator.removeAllViews();
		int size = (int) (8 * mDensity), margin = (int) (3 * mDensity);
		for (int i = 0; mImages.size() > 1 && i < mImages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, 0, margin, 0);
			mIndicator.addView(dot, params);
		}
		updateIndicator(0);
		mStarted = true;
		mHandler.removeCallbacks(mTask);
		mHandler.postDelayed(mTask, DELAY);
		return this;
	}

	private void updateIndicator(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
			mIndicator.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停自动翻页，松开后继续
		if (mStarted) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mTask);
				mHandler.postDelayed(mTask, DELAY);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mStarted) {
			mHandler.removeCallbacks(mTask);
			mHandler.postDelayed(mTask, DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTask);
		super.onDetachedFromWindow();
	}
}
