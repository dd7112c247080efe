/*
 * Lists the signed-in user's fans page by page, ten per request, in a pull-down list with
 * swipe-to-refresh. A refresh resets index to 1 and a load-more reuses the current index; both go
 * through initData with orderType. HttpSuccessArray receives the JSON array, clears data when
 * index is 1, appends the new users, stops whichever indicator its flag marks and advances index
 * for the next page. Tapping a row opens HomepageActivity for that fan.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnorio.Model.UserInfos;
import com.jalnorio.adapter.MyFansAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.PullDownView;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends NBActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PullDownView.OnLoadListener {
    private String userID;
    /**
     * Backing list shared with MyFansAdapter; HttpSuccessArray clears it for page 1, appends
     * otherwise, then hands it back through adapter.setData.
     */
    private ArrayList<UserInfos> data = new ArrayList<>();
    private String orderType = "0";//排序
    /**
     * Page number for the next request. onRefresh sets it to 1 and each successful response adds
     * 1, so after a refresh has loaded page 1, onLoad asks for page 2.
     */
    private int index;
    private PullDownView mListView_Pull;
    /**
     * Set to "1" by onLoad, as refresh_flag is by onRefresh; HttpSuccessArray checks each, stops
     * the load-more footer or the swipe spinner respectively, and clears the flag.
     */
    private String loadmore_flag;
    private String refresh_flag;
    private SwipeRefreshLayout mRefreshView;
    private MyFansAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The stored user name is sent as user_id in every fans request; it is an empty string
        // when nothing is stored.
        userID = SharedPrefereceHelper.getString("username", "");
        //初始化
        TextView tv_base_title = (TextView) findViewById(R.id.base_title);
        tv_base_title.setText("我的粉丝");
        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshView.setOnRefreshListener(this);
        adapter = new MyFansAdapter(this, data);
        mListView_Pull = (PullDownView) findViewById(R.id.listView);
        mListView_Pull.setOnLoadListener(this);
        mListView_Pull.setAdapter(adapter);
        mListView_Pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Rows with id -1 are skipped. The fan's user id is kept as the tag of the row's
                // tv_data view and passed on as the UserId extra.
                if (rowId != -1) {
                    String id = (String) view.findViewById(R.id.tv_data).getTag();
                    Intent intent = new Intent(MyFansActivity.this, HomepageActivity.class);
                    intent.putExtra("UserId", id);
                    startActivity(intent);
                }
            }
        });
        // Loads the first page as soon as the views are set up.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public void onLoad() {
        loadmore_flag = "1";
        // Requests the page that index currently points at, which the last successful response has
        // already advanced.
        initData(orderType, index + "");
    }

    @Override
    public void onRefresh() {
        refresh_flag = "1";
        index = 1;
        initData(orderType, index + "");

    }

    public void initData(String orderType, String index) {
        long time = System.currentTimeMillis();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        // The time window runs from 0 to the moment of the call, and num asks for ten fans per
        // page.
        map.put("startTimeStamp", "0");
        map.put("endTimeStamp", time + "");
        map.put("num", "10");
        map.put("pageIndex", index);
        map.put("orderType", orderType);
        util3.HttpUtil3(map, Global.Get_FansList_URl, callBack);
        ChangeParam(orderType);
    }

    @Override
    public void HttpSuccessArray(JSONArray jsonArray) {
        super.HttpSuccessArray(jsonArray);
        try {
            // index is still 1 only for the response to a refresh, because it is advanced at the
            // end of this method. Example: refresh sends page 1, the reply clears the list, adds
            // 10 fans and makes index 2; onLoad then sends page 2 and its fans are appended.
            if (index == 1) {
                data.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                UserInfos ui = new UserInfos();
                // Values are read with optString, so a missing key gives an empty string instead
                // of an exception.
                ui.setUser_id(obj.optString("fansUserId"));
                ui.setFollowTimeStamp(obj.optString("followTimeStamp"));
                ui.setRemark(obj.optString("remark_fan"));
                ui.setHeadimgurl(obj.optString("headImgUrl_fan"));
                data.add(ui);
            }
            // The size of this page, zero included, is passed to PullDownView.
            mListView_Pull.setResultSize(jsonArray.length());
            if ("1".equals(refresh_flag)) {
                refresh_flag = "";
                mRefreshView.setRefreshing(false);
            }
            if ("1".equals(loadmore_flag)) {
                loadmore_flag = "";
                mListView_Pull.onLoadComplete();
            }
            // Advanced on every successful response, even when the page came back empty.
            index++;
            adapter.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
