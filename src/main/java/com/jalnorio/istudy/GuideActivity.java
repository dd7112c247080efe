/*
 * Shows five swipeable intro pages, one full-screen image each, above a row of gray dots with a
 * red dot that slides along as the pages scroll. initViews builds the page images and the dots
 * before onCreate hands the images to GuideApdater. A one-shot layout listener measures the dot
 * spacing into width, which GuidePageListener uses to move the red dot. A tap on the last image
 * stores isFirstLaunch as false, opens LoginActivity and closes this screen.
 */
package com.jalnorio.istudy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnorio.application.NBActivity;
import com.jalnorio.utils.Util;

import java.util.ArrayList;

public class GuideActivity extends NBActivity {

	private static final int[] mImageIds = new int[] { R.drawable.ic_splash2,
			R.drawable.ic_splash3, R.drawable.ic_splash4,
			R.drawable.ic_splash5, R.drawable.ic_splash6 };
	private ViewPager vp_guide;
	private LinearLayout ll_point_group;

	private ArrayList<ImageView> mImageList;
	private View redPoint;
	private Button btn_start;
	protected static final String TAG = "GuideActivity";
	/** 两个圆点的距离 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题

		setContentView(R.layout.activity_guide);

		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		redPoint = (View) findViewById(R.id.view_red_point);

		// Runs before setAdapter because the adapter reads mImageList for its page count and its
		// pages.
		initViews();

		vp_guide.setAdapter(new GuideApdater());

		vp_guide.setOnPageChangeListener(new GuidePageListener());
	}

	/**
	 * 初始化数据
	 */
	private void initViews() {
		mImageList = new ArrayList<ImageView>();
		for (int i = 0; i < mImageIds.length; i++) {
			ImageView iv = new ImageView(this);
			// The image is set as the background, not as the ImageView source, so it stretches to
			// fill the page.
			iv.setBackgroundResource(mImageIds[i]);
			mImageList.add(iv);

			// 如果是最后一个图片
			if (i == (mImageIds.length - 1)) {
				// 给iv添加点击监听事件
				iv.setOnClickListener(new View.OnClickListener() {
					// Uses commit(), which writes synchronously, so the flag is saved before
					// LoginActivity starts and this screen finishes.
					@Override
					public void onClick(View v) {
						// 1:保存已经展示过引导页的标示.
						SharedPreferences sp = getSharedPreferences("config",
								Context.MODE_PRIVATE);

						// 2:更新sp中的 isFirsLaunch字段. false:已展示过 true: 未展示
						sp.edit().putBoolean("isFirstLaunch", false).commit();

						// 3:跳转到登录页面
						startActivity(new Intent(GuideActivity.this,
								LoginActivity.class));

						// 4:关闭当前页面
						finish();
					}
				});
			}

		}

		// 需循环添加多个圆点
		for (int i = 0; i < mImageIds.length; i++) {
			View view = new View(this); // 图片只是设置成背景图片,并没有解析图片
			// 这是一个固定宽高的view
			view.setBackgroundResource(R.drawable.shape_point_gray);

			// Dot size: 10 dp converted to pixels, used for both width and height.
			int px = (int) Util.dp2px((getApplicationContext().getResources()),
					10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);

			// 设置间隔
			if (i > 0) {
				// This margin is in raw pixels, not converted from dp, so the spacing measured
				// later is the dot size plus 10 px. The first dot gets no margin, so the row
				// starts flush.
				params.leftMargin = 10;
			}
			// 把params 设置给view
			view.setLayoutParams(params);
			
			// 将指定的View添加到布局中
			ll_point_group.addView(view);
		}

		// 将圆点之间的距离等于第0个到第1个圆点的距离
		// 给View添加其视图树的监听事件
		ll_point_group.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					/**
					 * 此方法回调是在layout方法执行结束之后执行的
					 */
					@Override
					public void onGlobalLayout() {
						/**
						 * 等到执行layout流程执行结束后, 再来获取圆点对应View间的距离
						 */
						width = (ll_point_group.getChildAt(1).getLeft() - ll_point_group
								.getChildAt(0).getLeft());

						// 执行后需要移除
						ll_point_group.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * 数据适配器 给 ViewPager 填充数据的
	 *
	 */
	class GuideApdater extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView, so an identity comparison is enough.
			return arg0 == arg1;
		}

		// 销毁条目
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the cached view, which stays in mImageList so instantiateItem can add the
			// same object again.
			container.removeView((View) object);
		}

		// 用来获取viewpager中的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImageList.get(position));
			return mImageList.get(position);
		}
	}

	/**
	 * viewpager的滑动监听, 监听滑动过程
	 *
	 */
	class GuidePageListener implements ViewPager.OnPageChangeListener {

		/**
		 * 当页面滑动的时候回调这个方法
		 * 
		 * @param position
		 *            当前滑动页面的位置
		 * @param positionOffset
		 *            滑动页面的偏移百分比 0~1
		 * @param positionOffsetPixels
		 *            移动的距离 px
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// Offset from the first dot is width times position plus fraction: width 30, position
			// 2, offset 0.5 gives 60 + 15 = 75 px. width stays 0 until the layout listener runs,
			// which leaves the red dot at the start.
			float len = (width * position) + (width * positionOffset);

			// 父窗体是什么? ,是什么窗体,你就需要用到什么LayoutParams.......
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPoint
					.getLayoutParams();

			// The cast above requires the red dot's parent to be a RelativeLayout, and the offset
			// is applied as its left margin.
			layoutParams.leftMargin = (int) len;

			redPoint.setLayoutParams(layoutParams);
		}

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
