// Stand-in for FlycoBanner's BaseBanner: a ViewPager of subclass-made pages that scrolls by itself, with a title/indicator bar.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
	/** 自动翻页间隔(毫秒) */
	private static final long PERIOD = 5000;

	protected Context context;
	protected DisplayMetrics dm;
	protected List<E> list = new ArrayList<>();
	private final ViewPager mViewPager;
	private final LinearLayout mBottomBar;
	private final TextView mTitle;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mScrolling;
	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (list.size() > 1) {
				// From the last page this jumps back to page 0, where the library's looping pager
				// keeps going forward; the period is fixed at PERIOD and cannot be set.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % list.size());
				mHandler.postDelayed(this, PERIOD);
			}
		}
	};

	public BaseBanner(Context context) {
		this(context, null, 0);
	}

	public BaseBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		// attrs goes only to RelativeLayout, so the bb_ attributes the library reads from it, such
		// as period, scale and bar colour, have no effect here.
		super(context, attrs, defStyleAttr);
		this.context = context;
		dm = context.getResources().getDisplayMetrics();
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mBottomBar = new LinearLayout(context);
		mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (10 * dm.density);
		mBottomBar.setPadding(padding, padding / 2, padding, padding / 2);
		mTitle = new TextView(context);
		mBottomBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mBottomBar, barParams);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onTitleSlect(mTitle, position);
				setCurrentIndicator(position);
			}
		});
	}

	/** 显示第 position 页时设置标题 */
	public abstract void onTitleSlect(TextView tv, int position);

	/** 创建第 position 页 */
	public abstract View onCreateItemView(int position);

	/** 创建指示器，返回 null 表示不要指示器 */
	public abstract View onCreateIndicator();

	/** 切到第 position 页时更新指示器 */
	public abstract void setCurrentIndicator(int position);

	@SuppressWarnings("unchecked")
	public T setSource(List<E> list) {
		this.list = list == null ? new ArrayList<E>() : list;
		return (T) this;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** 按当前数据建页，从第一页开始，多于一页时自动翻页 */
	public void startScroll() {
		if (mBottomBar.getChildCount() > 1) mBottomBar.removeViewAt(1);
		View indicator = onCreateIndicator();
		if (indicator != null) mBottomBar.addView(indicator);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = onCreateItemView(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (list.size() > 0) {
			onTitleSlect(mTitle, 0);
			setCurrentIndicator(0);
		}
		mScrolling = true;
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, PERIOD);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停自动翻页，松开后继续
		if (mScrolling) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mScrollTask);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mScrollTask);
				mHandler.postDelayed(mScrollTask, PERIOD);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mScrolling) {
			mHandler.removeCallbacks(mScrollTask);
			mHandler.postDelayed(mScrollTask, PERIOD);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不定时取页面自身的高度(ViewPager 本身不随内容定高)
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mViewPager.getChildCount() > 0) {
			View page = mViewPager.getChildAt(0);
			page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}
}
