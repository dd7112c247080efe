/*
 * Hosts three video tabs in one container and slides an underline beneath the chosen tab. initView
 * shows a one-time full-screen guide image, creates the three tab fragments and shows the hot tab.
 * onClick then swaps fragments through switchContent, which hides the current fragment and adds or
 * shows the target. currIndex, mContent and currentButton all describe the current tab and are
 * updated together. A separate search button opens another screen.
 */
package com.DalmeLix;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.Search.TasteSearch;
import com.Tools.utils.ScreenUtils;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DalmeLix extends FragmentActivity implements View.OnClickListener {
	//default  selected postion
	private int zero=0;
	private int currIndex=0;//currunt page
	private View currentButton;  //record selected button,for change bg color
	private LinearLayout ll_community,ll_store,ll_square;
	private Fragment mContent;
	private TextView mHotPlay,mFindPlay,mAttentionPlay;
	private ImageView mUndline;
	private android.support.v4.app.Fragment mHotPlayFragment,mFindPlayVideoFramgent,mAttentionPlayFragment;
	private List<android.support.v4.app.Fragment> mFragmentlist = new ArrayList<android.support.v4.app.Fragment>();
	private TranslateAnimation animation = null;
	private int one,two,three;
	private FrameLayout fragment_container;
	private WindowManager windowManager;
	private ImageView img;

	@Override
	protected void onCreate(Bundle arg0) {
		// Passing null rather than arg0 gives the framework no saved state, so no fragments are
		// restored and initView adds fresh ones on every creation.
		super.onCreate(null);
		setContentView(R.layout.fragment_taste_view_pager);
		ButterKnife.bind(this);
		initView();
	}



	public void initView() {
		initGudie();
		mHotPlay = (TextView) findViewById(R.id.taste_hotplay);
		mFindPlay = (TextView) findViewById(R.id.taste_findplay);
		mAttentionPlay = (TextView) findViewById(R.id.taste_attentionplay);
		mUndline = (ImageView) findViewById(R.id.memory_undline);
		findViewById(R.id.taste_search).setOnClickListener(this);
		fragment_container = (FrameLayout)findViewById(R.id.fragment_containers);

		mHotPlay.setOnClickListener(this);
		mFindPlay.setOnClickListener(this);
		mAttentionPlay.setOnClickListener(this);
		// addFragment calls setButton(mHotPlay), so the tab views must be looked up before it
		// runs.
		addFragment();
		OnSelected(true, false, false);

		Display currDisplay = getWindowManager().getDefaultDisplay();
		int dispalyWidth = currDisplay.getWidth() / 2;

		// The tabs span half the screen width, one third of that half each, and tab i's underline
		// offset is i times that third. On a 1080px display the half is 540, so one is 180, two is
		// 360 and the underline is 180px wide.
		one = (dispalyWidth / 3);
		two =  (dispalyWidth / 3) * 2;
		three = (dispalyWidth / 3) * 3;
		ViewGroup.LayoutParams lp = mUndline.getLayoutParams();
		lp.width = (currDisplay.getWidth() / 2) / 3;
		lp.height = 2;
		mUndline.setLayoutParams(lp);

	}

	public void initGudie() {
		// When nothing is stored under this key the default true applies and the guide is shown.
		Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Taste",true);
		if (isFirst) {
			SharedPrefereceHelper.putString("isFirst_Taste",false);
			 // windowManager is assigned only on this path, which is why onDestroy uses it only
			 // while img is non-null.
			 windowManager = getWindowManager();
			img = new ImageView(this);
			img.setLayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(R.drawable.guide_search);
			// The overlay is sized to the full screen in pixels and anchored top-left, so it
			// covers the activity until it is tapped.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width =  ScreenUtils.getScreenWidth(this);
			params.height = ScreenUtils.getScreenHeight(this);
			windowManager.addView(img, params);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping removes the overlay; otherwise it is removed at destroy.
					windowManager.removeView(img);
					img = null;
				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		// Each tab case animates the underline from the old tab's offset, chosen by currIndex, to
		// the new tab's offset, and then stores the new index. For example, going from find (1) to
		// attention uses TranslateAnimation(one, two), which slides from 180 to 360 on a 1080px
		// screen.
		switch (v.getId()) {
			case R.id.taste_hotplay:
				OnSelected(true, false, false);
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else {
					animation = new TranslateAnimation(zero, zero, 0, 0);
				}
				currIndex = 0;
				switchContent(mContent, mHotPlayFragment);
				setButton(mHotPlay);
				// A TranslateAnimation moves only the drawing, so fillAfter keeps the underline
				// drawn at its end offset, which is the start point the next switch assumes.
				animation.setFillAfter(true);
				animation.setDuration(150);
				mUndline.startAnimation(animation);
				break;
			case R.id.taste_attentionplay:
				JCVideoPlayer.releaseAllVideos();
				OnSelected(false, false, true);
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else {
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				currIndex = 2;
				switchContent(mContent, mAttentionPlayFragment);
				setButton(mAttentionPlay);
				animation.setFillAfter(true);
				animation.setDuration(150);
				mUndline.startAnimation(animation);
				break;
			case R.id.taste_findplay:
				JCVideoPlayer.releaseAllVideos();
				OnSelected(false, true, false);
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else {
					animation = new TranslateAnimation(one, one, 0, 0);
				}
				currIndex = 1;
				switchContent(mContent, mFindPlayVideoFramgent);
				setButton(mFindPlay);
				animation.setFillAfter(true);
				animation.setDuration(150);
				mUndline.startAnimation(animation);
				break;
			case R.id.taste_search:
				// Search opens a new activity and leaves the tab state unchanged.
				startActivity(new Intent(DalmeLix.this,TasteSearch.class));
				break;

		}
	}

	/**
	 *selected Taste
	 * @param one
	 * @param two
	 * @param three
	 */
	public void OnSelected(boolean one, boolean two, boolean three) {
		// Every caller passes exactly one true, so only the current tab shows as selected.
		mHotPlay.setSelected(one);
		mFindPlay.setSelected(two);
		mAttentionPlay.setSelected(three);
	}

	private void addFragment() {
		mHotPlayFragment = new HotPlayFragment();
		mFindPlayVideoFramgent = new FindPlayVideoFragment();
		mAttentionPlayFragment = new AttentionPlayFragment();
		// The three tab fragments are created once but added to the container only on their first
		// switch. mContent starts as a bare, never-added Fragment that serves only as the "from"
		// of the first switch.
		mContent = new android.support.v4.app.Fragment();
		switchContent(mContent, mHotPlayFragment);
		setButton(mHotPlay);
	}

	public void switchContent(android.support.v4.app.Fragment from, android.support.v4.app.Fragment to) {
		// Switching to the fragment already shown does nothing. mContent is updated before the
		// transaction, and callers pass the old mContent as from.
		if (to != mContent) {
			mContent = to;
			FragmentManager fm = getSupportFragmentManager();
			// Pops inclusively from the bottom entry, so the back stack is empty before the tab
			// changes.
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// A fragment is added on its first visit and only shown afterwards, so each tab keeps
			// its views while hidden.
			if (!to.isAdded()) {
				transaction.hide(from)
						.add(R.id.fragment_containers, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * @param v
	 *            :user here to change current bg selected!
	 */
	private void setButton(View v) {
		// The previous tab is re-enabled unless it is the same view. The new tab is disabled, and
		// since a disabled view does not dispatch clicks, tapping the current tab does nothing.
		if (null != currentButton && (currentButton.getId() != v.getId())) {
			currentButton.setEnabled(true);
		}
		v.setEnabled(false);
		currentButton = v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// img is non-null only when the guide was shown and never tapped. Removing it before super
		// keeps the overlay window from outliving the activity.
		if (img != null) {
			windowManager.removeView(img);
			img = null;
		}
		super.onDestroy();
		// 清空fragment备份数据
		mFragmentlist.removeAll(mFragmentlist);

	}


}
