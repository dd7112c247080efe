/*
 * Shows the accounts the logged-in user follows, as a paged list of 10 per request. Pull-down
 * refresh resets the page to 1, and the list's load-more callback requests the current page. Each
 * response clears the list on page 1, appends the rows, stops whichever loading indicator was
 * active and advances the page. Tapping a row opens the homepage of the followed user. The add
 * button opens user search.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Search.UserSearchActivity;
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

/**
 * 我的关注列表
 */
public class MyAttentionActivity extends NBActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,PullDownView.OnLoadListener{
    private SwipeRefreshLayout mRefreshView;
    private PullDownView mListView_Pull;
    private MyFansAdapter adapter;
    /**
     * Page number for the next request: set to 1 by onRefresh and increased by one after each
     * response.
     */
    private int index;
    private ArrayList<UserInfos> data = new ArrayList<>();
    /**
     * orderType "0" is sent with each request and also passed to ChangeParam as the tag.
     * refresh_flag and loadmore_flag are "1" while a refresh or a load-more is waiting for its
     * response.
     */
    private String userID,orderType="0",refresh_flag, loadmore_flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initView();
    }
    @Override
    public void initView() {
        super.initView();
        userID=SharedPrefereceHelper.getString("username","");
        TextView mTvTitle= (TextView) findViewById(R.id.base_title);
        mTvTitle.setText("我的关注");
        ImageView mBaseRight= (ImageView) findViewById(R.id.base_img_right);
        mBaseRight.setVisibility(View.VISIBLE);
        mBaseRight.setImageResource(R.drawable.btn_add);
        mBaseRight.setOnClickListener(this);
        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshView.setOnRefreshListener(this);
        adapter = new MyFansAdapter(this, data);
        mListView_Pull = (PullDownView) findViewById(R.id.listView);
        mListView_Pull.setOnLoadListener(this);
        mListView_Pull.setAdapter(adapter);
        mListView_Pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that report id -1 are ignored.
                if (id != -1) {
                    // The followed user's id is read from the tag on the row's tv_data view.
                    String uid = (String) view.findViewById(R.id.tv_data).getTag();
                    Intent intent = new Intent(MyAttentionActivity.this, HomepageActivity.class);
                    intent.putExtra("UserId", uid);
                    startActivity(intent);
                }
            }
        });
        onRefresh();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_img_right:
                Intent intent=new Intent(this, UserSearchActivity.class);
                intent.putExtra("tag", "add");
                startActivityForResult(intent, 1);
                break;
        }
    }
    //上拉加载监听
    @Override
    public void onLoad() {
        loadmore_flag = "1";
        // index was already advanced by the previous response, so this asks for the page after the
        // last one shown.
        initData(orderType, index + "");
    }
    //下啦刷新监听
    @Override
    public void onRefresh() {
        refresh_flag = "1";
        // Example: refresh sends page 1, the response clears and fills the list and sets index to
        // 2, and the next onLoad requests page 2.
        index = 1;
        initData(orderType, index + "");
    }
    public void initData(String orderType, String index)
    {
        // The time window runs from 0 to now, so the request covers every follow up to the moment
        // it is made.
        long time = System.currentTimeMillis();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeStamp", "0");
        map.put("endTimeStamp", time + "");
        // Page size; each response holds at most this many rows.
        map.put("num", "10");
        map.put("pageIndex", index);
        map.put("orderType", orderType);
        util3.HttpUtil3(map, Global.Get_IdolList_URl, callBack);
        ChangeParam(orderType);
    }
    @Override
    public void HttpSuccessArray(JSONArray array) {
        super.HttpSuccessArray(array);
        try {
            // The list is cleared only while index is still 1, which means the response is for the
            // first page.
            if (index == 1) {
                data.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                UserInfos ui=new UserInfos();
                ui.setUser_id(obj.optString("idolUserId"));
                ui.setFollowTimeStamp(obj.optString("followTimeStamp"));
                ui.setRemark(obj.optString("remark_idol"));
                ui.setHeadimgurl(obj.optString("headImgUrl_idol"));
                data.add(ui);
            }
            // Tells PullDownView how many rows this page returned.
            mListView_Pull.setResultSize(array.length());
            // The flags show which indicator started the request, so only that indicator is
            // stopped.
            if ("1".equals(refresh_flag)) {
                refresh_flag = "";
                mRefreshView.setRefreshing(false);
            }
            if ("1".equals(loadmore_flag)) {
                loadmore_flag = "";
                mListView_Pull.onLoadComplete();
            }
            // Advancing after parsing makes the next onLoad request the following page.
            index++;
            adapter.setData(data);
        }catch (JSONException e) {
        e.printStackTrace();
        }
    }
}
