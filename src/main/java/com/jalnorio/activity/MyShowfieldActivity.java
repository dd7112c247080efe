/*
 * Shows the user's own uploaded videos in a two-column staggered grid, fifty per page, with
 * swipe-to-refresh, paging when the bottom is reached, playback on tap and deletion in a toggled
 * delete mode. onRefresh and the scroll listener both call loadData, whose callback clears
 * infoslist only after a refresh and otherwise appends. The title-bar button flips isDel and
 * passes it to the adapter; a delete click asks for confirmation, then deleteData sends the
 * request tagged "delete", and HttpSuccess reports the server's answer and reloads from page 1 on
 * success.
 */
package com.jalnorio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.DalmeLix.VideoPlayActivity;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.adapter.MyShowFieldAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShowfieldActivity extends NBActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView mTvRight;
    private SwipeMenuRecyclerView mRecycler;
    private MyShowFieldAdapter adapter;
    /**
     * Same list object the adapter was built with; positions from adapter clicks index straight
     * into it.
     */
    private ArrayList<TagVideoInfos> infoslist = new ArrayList<>();
    private int size = 20;
    private String userID;
    private SwipeRefreshLayout mRefresh;
    private String onRefresh;
    /**
     * Page last requested; together with the page size of 50 it decides whether another page may
     * exist.
     */
    private int loadindex = 1;
    /**
     * True while delete mode is on; the title button then reads 取消, otherwise 删除.
     */
    private boolean isDel;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_showfield);
        initViews();
    }

    public void initViews() {
        super.initView();
        userID = SharedPrefereceHelper.getString("username", "");
        TextView mBaseTitle = (TextView) findViewById(R.id.base_title);
        mBaseTitle.setText("我的秀场");
        mTvRight = (TextView) findViewById(R.id.base_tv_right);
        mTvRight.setText("删除");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRecycler = (SwipeMenuRecyclerView) findViewById(R.id.FindPlay_Recycler);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(staggeredGridLayoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addOnScrollListener(mOnScrollListener);
        /**获取分辨率*/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 屏幕宽度
        int screenHeigh = dm.heightPixels;
        // The screen height and width from the display metrics go to the adapter together with the
        // list.
        adapter = new MyShowFieldAdapter(this, screenHeigh, screenWidth, infoslist);
        mRecycler.setAdapter(adapter);
        // Loads page 1 before the item click listeners are attached.
        onRefresh();
        onRecylerClick();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // canScrollVertically(1) is false once the list cannot move further down, meaning the
            // bottom has been reached.
            if (!recyclerView.canScrollVertically(1)) {
                // Another page is requested only when every page so far came back full. Example:
                // page 1 returns 50, 50 == 1*50, so loadindex becomes 2 and page 2 is sent; if
                // page 2 returns 30 the size is 80 and 80 != 100, so no page 3. Since loadindex
                // rises before the reply, further scroll events while page 2 is pending see 50 !=
                // 100 and send nothing.
                if (infoslist.size() == loadindex * 50) {
                    loadindex = loadindex + 1;
                    loadData(loadindex + "");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_tv_right:
                if (isDel) {
                    mTvRight.setText("删除");
                    isDel = false;
                } else {
                    mTvRight.setText("取消");
                    isDel = true;
                }
                // The adapter receives the new mode on every toggle.
                adapter.setIsDel(isDel);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadindex = 1;
        // Marks the next response as a refresh so the callback empties the list before adding page
        // 1.
        onRefresh = "1";
        loadData(loadindex + "");
    }

    private void loadData(String index) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("authorUserId", userID);
        // Fifty per page, the same 50 used in the scroll listener's check.
        map.put("num", "50");
        map.put("pageIndex", index);
        map.put("orderType", "0");
        util3.HttpUtil3(map, Global.GetNVideos_URL, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray jsonArray) {
                super.OnSuccess(jsonArray);
                // Every successful response stops the swipe spinner, whether it came from a
                // refresh or a scroll load.
                mRefresh.setRefreshing(false);
                if ("1".equals(onRefresh)) {
                    // Reset so responses for later pages append instead of clearing.
                    onRefresh = "0";
                    infoslist.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Each element is mapped onto TagVideoInfos by Gson from its JSON text.
                    TagVideoInfos infos = new Gson().fromJson(object.toString(), TagVideoInfos.class);
                    infoslist.add(infos);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * RecyclerView 点击和删除事件
     */
    private void onRecylerClick() {
        adapter.setOnlickLitener(new MyShowFieldAdapter.IMyViewHolderClicks() {

            public void onItemClick(View v, int pos) {
                TagVideoInfos model = infoslist.get(pos);
                Intent intent = new Intent(MyShowfieldActivity.this,
                        VideoPlayActivity.class);
                // The whole TagVideoInfos object is passed as the tagInfos extra.
                intent.putExtra("tagInfos", model);
                startActivity(intent);
            }

            public void onUpdateClick(View view, int pos) {
            }

            @Override
            public void onDelClick(View view, final int pos) {
                // pos is final so the positive-button listener can hand it to deleteData; the
                // message names the video by getVideoLabel().
                final TagVideoInfos model = infoslist.get(pos);
                alertDialog = new AlertDialog.Builder(MyShowfieldActivity.this)
                        .setTitle("删除")
                        .setMessage("是否删除" + model.getVideoLabel() + "这个视频？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                alertDialog.dismiss();
                                deleteData(pos);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                alertDialog.dismiss();
                            }
                        }).show();
            }
        });

    }

    /**
     * 删除列表数据
     *
     * @param pos
     */
    public void deleteData(int pos) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        // The item is looked up by pos when the request is built, so pos must still be a valid
        // index into infoslist at that point.
        map.put("videoId", infoslist.get(pos).getVideoId());
        util3.HttpUtil3(map, Global.Delete_Video_URl, callBack);
        // The "delete" passed here matches the check on MyUtil3CallBack.getArges() in HttpSuccess.
        ChangeParam("delete");
    }

    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        try {
            String arges = MyUtil3CallBack.getArges();
            // Only responses whose argument is "delete" are handled; anything else ends after the
            // super call.
            if ("delete".equals(arges)) {

                String rest = new JSONObject(result).optString("result");
                // On "ok" the list is reloaded from page 1 so the removed video disappears; the
                // two other known results only show a message, and any other value shows nothing.
                if ("ok".equals(rest)) {
                    showToast("删除成功！");
                    onRefresh();
                } else if ("notLoginYet".equals(rest)) {
                    showToast("账号尚未登录，请先登录！");
                } else if ("notYourVideo".equals(rest)) {
                    showToast("该视频不是您分享的视频，不具备删除权限！");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
