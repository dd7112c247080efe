/*
 * Shows videos for the signed-in user, sent as attentionUserId, in a two-column staggered grid
 * with pull-to-refresh and pages of 20. onRefresh resets the page to 1 and raises a flag, so the
 * next successful reply clears the list before adding rows. The scroll listener requests further
 * pages into the same list. infoslist is shared with AttentionAdapter, and each reply is handled
 * by its own anonymous MyCallBack rather than the HttpSuccess overrides. An Otto string event can
 * also trigger a refresh.
 */
package com.DalmeLix;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionPlayFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeMenuRecyclerView mRecycler;
	private SwipeRefreshLayout mRefresh;
	private int size = 20;
	/**
	 * Last page number requested; onRefresh sets it back to 1.
	 */
	private int loadindex = 1;
	/**
	 * Handed to AttentionAdapter by reference and cleared only when a refresh reply arrives.
	 */
	private ArrayList<TagVideoInfos> infoslist = new ArrayList<>();
	private AttentionAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_attentionplay_mainview;
	}

	@Override
	public void initView() {
		super.initView();
		mRefresh = (SwipeRefreshLayout) mBaseView.findViewById(R.id.refresh_layout);
		mRefresh.setOnRefreshListener(this);
		mRecycler = (SwipeMenuRecyclerView) mBaseView.findViewById(R.id.FindPlay_Recycler);
		mRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecycler.addOnScrollListener(mOnScrollListener);
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size in pixels, passed on so the adapter can size each thumbnail to half the
		// width.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		// The adapter is attached over the still-empty list before the first request, so replies
		// only need to notify it.
		adapter = new AttentionAdapter(getActivity(),screenHeigh,screenWidth,infoslist);
		mRecycler.setAdapter(adapter);
		// The first load takes the refresh path, so its reply also goes through the clearing step.
		onRefresh();
	}

	/**
	 * "1" while a refresh reply is awaited and "0" once that reply has cleared the list.
	 */
	private String onRefresh;

	@Override
	public void onRefresh() {
		loadindex = 1;
		onRefresh = "1";
		loadData(loadindex + "");
	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (!recyclerView.canScrollVertically(1)) {
				// 20 must match the "num" sent in loadData. The next page is asked only when every
				// page asked so far came back full, so not while one is loading or after a short
				// or empty page.
				if (infoslist.size() == loadindex * 20) {
					// Example: after two full pages there are 40 rows, 40 == 2*20, so loadindex
					// becomes 3 and page 3 is requested.
					loadindex = loadindex + 1;
					loadData(loadindex + "");
				}
			}
		}
	};


	private void loadData(String index) {
		showProgressDialog("加载中...", true);
		WeakHashMap<String, String> map = new WeakHashMap<String, String>();
		// Read again on each call, so the current stored user is used, with "" when none is
		// stored.
		String user_id = SharedPrefereceHelper.getString("username", "");
		map.put("attentionUserId", user_id);
		map.put("num", "20");
		map.put("pageIndex", index);
		map.put("orderType", "0");
		util3.HttpUtil3(map, Global.GetNVideos_URL,new MyCallBack(getActivity()) {
				@Override
				public void OnSuccess(JSONArray jsonArray) {
					super.OnSuccess(jsonArray);
					// Any successful reply stops the pull-to-refresh spinner, including replies to
					// scroll-triggered pages.
					mRefresh.setRefreshing(false);
					if("1".equals(onRefresh)){
						onRefresh = "0";
						// Clearing here, not in onRefresh, keeps the old rows visible until fresh
						// data arrives.
						infoslist.clear();
					}
					for(int i = 0; i <jsonArray.length() ; i++){
						JSONObject optJSONObject = jsonArray.optJSONObject(i);
						TagVideoInfos infos = new Gson().fromJson(optJSONObject.toString(), TagVideoInfos.class);
						infoslist.add(infos);
					}
					AttentionPlayFragment.this.dismissProgressDialog();
					// An empty reply to a paging request changes nothing, so no refresh is issued.
					// An empty reply to a refresh leaves an empty list, which still has to be
					// redrawn.
					if(jsonArray.length() > 0 || infoslist.isEmpty()) {
						adapter.notifyDataSetChanged();
					}
				}
		});
	}


	@Override
	public void HttpSuccess(JSONArray jsonArray) {
		super.HttpSuccess(jsonArray);

	}

	@Override
	public void HttpSuccess(String s) {
		super.HttpSuccess(s);
	}

	@Subscribe
	public void IsFanOfAuthorRefresh(String isFanOfAuthorRefresh){
		if("IsFanOfAuthorRefresh".equals(isFanOfAuthorRefresh)){
			onRefresh();
		}
	}
}
