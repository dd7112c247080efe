/*
 * Shows a two-column staggered grid of videos, filtered by values read from the launching Intent
 * and loaded page by page from Global.GetNVideos_URL. onRefresh goes back to page 1 and empties
 * the list the adapter draws from. The scroll listener asks for the next page at the bottom, but
 * only when every earlier page came back full. loadData appends each parsed page to that same
 * list. A pull-to-refresh or an "IsFanOfAuthorRefresh" string event on the Otto bus restarts from
 * page 1.
 */
package com.DalmeLix;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoTypeActivity extends NBActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeMenuRecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    private AttentionAdapter adapter;
    private int size = 20;
    /**
     * 1-based number of the last page requested; it is raised before the request goes out.
     */
    private int loadindex = 1;
    /**
     * Shared with the adapter, which holds this same instance, so it is only cleared and appended
     * in place, never replaced.
     */
    private ArrayList<TagVideoInfos> infoslist = new ArrayList<>();
    private String tagId;
    private TextView mUnSearch;
    private String authorUserName;
    private String province;
    private String city;
    private String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_tyoe_activity);       //设置加载的布局视图
        initViews();
    }

    /**
     * 初始化Views
     */
    public void initViews() {
        super.initView();

        // Any of these extras may be absent; loadData sends only those that Tool.isEmpty does not
        // reject.
        tagId = getIntent().getStringExtra("tagId");
        String tagName = getIntent().getStringExtra("tagName");
        authorUserName = getIntent().getStringExtra("authorUserName");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        label = getIntent().getStringExtra("label");

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);                                //添加刷新控件回调
        mRecycler = (SwipeMenuRecyclerView) findViewById(R.id.FindPlay_Recycler);
        TextView mBaseTitle = (TextView) findViewById(R.id.base_title);
        mUnSearch = (TextView) findViewById(R.id.unSearch);
        mBaseTitle.setText(tagName);
        mRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addOnScrollListener(mOnScrollListener);                   //瀑布流加载 需要有加载更多的监听
        // The screen size in pixels is handed to the adapter with the list.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        // The adapter must exist before the first onRefresh, because onRefresh notifies it.
        adapter = new AttentionAdapter(this, screenHeigh, screenWidth, infoslist);
        mRecycler.setAdapter(adapter);
        //为Recycle_View生成数据
        onRefresh();
    }

    @Override
    public void onRefresh() {              //刷新之后，重新请求数据
        loadindex = 1;
        // Clearing and notifying before the request removes stale rows at once and resets the size
        // check in the scroll listener to zero.
        infoslist.clear();
        adapter.notifyDataSetChanged();
        loadData("" + loadindex, tagId);
    }

    //加载更多数据的监听
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 如果手指不能向上滑动了
            if (!recyclerView.canScrollVertically(1)) {// 手指不能向上滑动了
                // A full page is 20 rows, the same as "num" in the request, so 20 rows for each
                // page asked means every page came back full. With 40 rows after two pages page 3
                // is requested; with 35 rows, or while page 3 is loading, nothing is.
                if (infoslist.size() == loadindex * 20) {
                    // 这里的作用是滑动到底部时只有list.size()是20 的倍数时才让它自动加载
                    // 目的是当你在强行进入这个界面时没有数据不会让它自动去加载
                    loadindex += 1;
                    loadData(loadindex + "", tagId);
                }

            }
        }
    };

    private void loadData(String index, String title2) {

        // The progress dialog is shown for every page, including refreshes.
        showProgressDialog("加载中...", true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // Each filter is added only when present, so an empty value never reaches the request.
        if (!Tool.isEmpty(authorUserName)) {
            map.put("authorUserName", authorUserName);
        }
        if (!Tool.isEmpty(label)) {
            map.put("label", label);
        }
        if (!Tool.isEmpty(province)) {
            map.put("province", province);
        }
        if (!Tool.isEmpty(city)) {
            map.put("city", city);
        }
        // Must match the page size of 20 used by the scroll listener, or paging stops or repeats.
        map.put("num", "20");
        map.put("pageIndex", index);
        map.put("orderType", "0");
        // title2 carries the tagId from the Intent.
        if (!Tool.isEmpty(title2)) {
            map.put("tagId", title2);
        }
        util3.HttpUtil3(map, Global.GetNVideos_URL, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray o) {
                super.OnSuccess(o);
                // Both the dialog and the pull-to-refresh spinner stop as soon as a response
                // arrives, before parsing.
                dismissProgressDialog();
                mRefresh.setRefreshing(false);
                for (int i = 0; i < o.length(); i++) {
                    JSONObject jsonObject = o.optJSONObject(i);
                    // Each array element is turned back into JSON text and mapped onto
                    // TagVideoInfos with Gson.
                    TagVideoInfos infos = new Gson().fromJson(jsonObject.toString(), TagVideoInfos.class);
                    infoslist.add(infos);
                }
                // The empty view replaces the grid only when the very first page is empty. An
                // empty later page, say page 3 with 40 rows held, changes nothing, and 40 ≠ 60
                // stops further loads.
                if (o.length() == 0 && infoslist.size() == 0) {
                    mRefresh.setVisibility(View.GONE);
                    mUnSearch.setVisibility(View.VISIBLE);
                } else if (o.length() != 0 && infoslist.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void HttpSuccess(String o) {
        // Only forwards to the parent.
        super.HttpSuccess(o);
    }

    @Subscribe
    public void IsFanOfAuthorRefresh(String str) {
        if ("IsFanOfAuthorRefresh".equals(str)) {
            onRefresh();
        }
    }
}
