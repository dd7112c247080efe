/*
 * Shows a two-column staggered grid of videos fetched from the server. initView sets up the list,
 * adapter, HTTP helper and one reusable callback, then requests index "1" with orderType "1".
 * Pull-to-refresh empties the data and repeats that request. The callback appends each parsed
 * VideoInfo to the data list it shares with the adapter, pushes it to the adapter and ends the
 * load-more state, while onFinished stops the refresh spinner.
 */
package com.jalnorio.MainFragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.RecyclerView.LoadMoreRecyclerView;
import com.jalnorio.adapter.ShowVideoAdapter;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ShowVideoFragment extends SuperFragment {

    private LoadMoreRecyclerView mListView;
    private ShowVideoAdapter adapter;
    private String userID;
    private String mDevUid;
    private com.jalnorio.utils.HttpUtil3 util3;
    /**
     * Shared with the adapter and appended to by every successful reply. Only a refresh clears it.
     */
    private ArrayList<VideoInfo> data = new ArrayList<>();
    /**
     * One instance serves every request made by this fragment.
     */
    private MyCallBack callback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_show_video;
    }

    @Override
    public void initData() {
        super.initData();



    }

    @Override
    public void initView() {
        super.initView();
        mListView = mBaseView.findViewById(R.id.show_listview);
        mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mListView.setHasFixedSize(true);
        mListView.setAutoLoadMoreEnable(true);
        SwipeRefreshLayout mRefreshView = mBaseView.findViewById(R.id.refresh_layout);
        mBaseView.findViewById(R.id.base_back).setVisibility(View.GONE);
        ((TextView) mBaseView.findViewById(R.id.base_title)).setText("经典视频");
        adapter = new ShowVideoAdapter(getActivity(), data);
//adapter填充
        mListView.setAdapter(adapter);
        // The helper and callback are created before the first initData call, which uses both.
        util3 = new HttpUtil3();
        callback = new MyCallBack();
        initData("1", "1");
//下拉刷新监听
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before reloading so a refresh replaces the list instead of adding to it.
                data.clear();
                initData("1", "1");
            }
        });
    }

    /**
     * 请求视频列表
     *
     * @param Orientation 作为 orderType 发送
     */
    public void initData(String Orientation, String index) {
        // Read again on each call so a request uses the currently stored user and device.
        userID = SharedPrefereceHelper.getString("username", "");
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
        long time = System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", mDevUid);
        map.put("startTimeInSec", "0");
        // The window runs from 0 to the current time in seconds.
        map.put("endTimeInSec", time + "");
        // Asks for at most ten videos per request.
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("orderType", Orientation);
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, callback);
        callback.ChangeArges(Orientation);
    }

    class MyCallBack extends MyUtil3CallBack {

        @Override
        public void onSuccess(String s) {

            Log.e("GetNVideoInfos_URl", s);
            try {
                // getJSONArray throws when "data" is missing. The catch still ends the load-more
                // state, so the list does not stay stuck loading.
                JSONArray array = new JSONObject(s).getJSONArray("data");
                Log.e("memorylist", "todaySize:" + array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Each array element is mapped to VideoInfo by Gson field names.
                    VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                    data.add(vi);
                }
                adapter.ChangeData(data);
                mListView.notifyMoreFinish(true);//通知完成
            } catch (JSONException e) {
                e.printStackTrace();
                mListView.notifyMoreFinish(true);
            }
        }

        /**
         * Errors and cancellations add nothing. xUtils still calls onFinished afterwards, so the
         * spinner stops.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
            ((SwipeRefreshLayout) mBaseView.findViewById(R.id.refresh_layout)).setRefreshing(false);
        }
    }

}
