/*
 * Searches for users by id or name, lists the matches, opens a user's homepage on tap and follows
 * or unfollows a listed user. Search text flows from the search button or a pull-to-refresh
 * through onRefresh into searchUserInfo. The follow action flows from a list item through
 * FanToUser. Both requests share callBack, and HttpSuccess tells the two answers apart by the
 * string from MyUtil3CallBack.getArges(). After a follow or unfollow succeeds, the search runs
 * again so each row's isFan value is reloaded.
 */
package com.Search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.UserInfos;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.activity.HomepageActivity;
import com.jalnorio.adapter.UserSearchAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchActivity extends NBActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private EditText mSearchEdt;
    private TextView mUnSearch;
    private RecyclerView mRecyclerView;
    private UserSearchAdapter adapter;
    private String userid;
    /**
     * The list handed to the adapter at construction; the code here only clears or adds to it and
     * then calls notifyDataSetChanged, never replacing the object.
     */
    private ArrayList<UserInfos> data = new ArrayList<>();
    private SwipeRefreshLayout mRefreshView;
    private LinearLayout mFinish;
    private InputMethodManager imm;
    private String userID;
    private String isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The stored "username" value, or an empty string when none is saved, is sent as user_id
        // in both the search and the follow requests.
        userid = SharedPrefereceHelper.getString("username", "");
        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshView.setOnRefreshListener(this);

        adapter = new UserSearchAdapter(this, data, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerview);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        layoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManagers);
        findViewById(R.id.taste_search_clean).setOnClickListener(this);
        findViewById(R.id.taste_search_search).setOnClickListener(this);
        mFinish = (LinearLayout) findViewById(R.id.taste_finish);
        mFinish.setOnClickListener(this);
        mUnSearch = (TextView) findViewById(R.id.unSearch);
        mSearchEdt = (EditText) findViewById(R.id.taste_search_edt);
        mSearchEdt.setFocusable(true);
        mSearchEdt.setFocusableInTouchMode(true);
        mSearchEdt.requestFocus();
        imm = (InputMethodManager) mSearchEdt.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // On API levels below 19 the root layout's padding is set to zero; the null check skips
        // this when the layout has no view with that id.
        if (Build.VERSION.SDK_INT < 19) {
            LinearLayout mBase_title = (LinearLayout) findViewById(R.id.activity_user_search);
            if (mBase_title != null) {
                mBase_title.setPadding(0, 0, 0, 0);
            }
        }
        // Must run after the adapter is created above, because it installs the click callbacks on
        // that adapter.
        onRecylerClick();
    }


    public void searchUserInfo(String user_id, String userIdOrName) {
        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
        map.put("user_id", user_id);
        map.put("userIdOrName", userIdOrName);
        // HttpSuccess branches on the string "searchUserInfo" from MyUtil3CallBack.getArges(), the
        // same string passed to ChangeParam here.
        util3.HttpUtil3(map, Global.SearchUserInfo_URl, callBack);
        ChangeParam("searchUserInfo");
    }

    /**
     * isfans "0" sends a follow request and "1" sends an unfollow request; any other value sends
     * nothing. The "0" or "1" passed to putParam is compared again in HttpSuccess to choose the
     * toast and the bus event.
     */
    public void FanToUser(String idolUserId, String isfans) {
        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
        map.put("user_id", userid);
        map.put("idolUserId", idolUserId);
        if ("0".equals(isfans)) {
            util3.HttpUtil3(map, Global.BecomeFanToUser_URL, callBack);
            ChangeParam("FanToUser");
            putParam("0");

        } else if ("1".equals(isfans)) {
            util3.HttpUtil3(map, Global.CancelFanToUser_URL, callBack);
            ChangeParam("FanToUser");
            putParam("1");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taste_finish:
                finish();
                break;
            case R.id.taste_search_clean:
                // Clearing empties the text and the results but leaves the no-result label's
                // visibility as it was.
                mSearchEdt.setText("");
                data.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.taste_search_search:
                // Hides the no-result label before a new search; HttpSuccess shows it again only
                // if the new result is empty.
                mUnSearch.setVisibility(View.GONE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The keyboard is hidden first. When the box is empty, the spinner a pull gesture may have
        // started is stopped and a toast asks for input, so no request is sent.
        imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
        if (Tool.isEmpty(mSearchEdt.getText().toString())) {
            mRefreshView.setRefreshing(false);
            showToast("请先输入搜索内容");
        } else {
            searchUserInfo(userid, mSearchEdt.getText().toString());
        }
    }

    //  adapter的点击事件
    private void onRecylerClick() {
        adapter.setOnlickLitener(new UserSearchAdapter.IMyViewHolderClicks() {
            // 跳转到用户首页
            @Override
            public void onItemClick(View v, int pos) {
                // pos is used directly as an index into data, so adapter positions must match the
                // order of data.
                UserInfos model = data.get(pos);
                Intent intent = new Intent(UserSearchActivity.this, HomepageActivity.class);
                intent.putExtra("UserId", model.getUser_id());
                startActivity(intent);
            }

            @Override
            public void onUpdateClick(View v, int pos) {
                UserInfos model = data.get(pos);
                // Passes the row's current isFan value, so the same button follows a user who is
                // not yet followed and unfollows one who is.
                FanToUser(model.getUser_id(), model.getIsFan());
            }
        });
    }

    @Override
    public void HttpSuccess(String s) {
        super.HttpSuccess(s);
        try {
            String arges = MyUtil3CallBack.getArges();
            if ("searchUserInfo".equals(arges)) {
                // Old results are cleared before parsing, so each response replaces the list
                // instead of appending to it.
                data.clear();
                adapter.notifyDataSetChanged();
                // The refresh spinner is stopped for every search response.
                mRefreshView.setRefreshing(false);
                JSONObject object = new JSONObject(s);
                String result = object.optString("result");
                // Any result other than "ok" leaves the list empty and the label and refresh views
                // as they were.
                if ("ok".equals(result)) {
                    JSONArray array = object.optJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        UserInfos ui = new UserInfos();
                        ui.setUser_id(obj.optString("user_id"));
                        ui.setUser_name(obj.optString("user_name"));
                        ui.setIsFan(obj.optString("isFan"));
                        ui.setHeadimgurl(obj.optString("headimgurl"));
                        data.add(ui);
                    }
                    // Example: an "ok" reply whose data array is empty adds nothing, so both sizes
                    // are 0; the list is hidden and the no-result label is shown.
                    if (array.length() == 0 && data.size() == 0) {
                        mRefreshView.setVisibility(View.GONE);
                        mUnSearch.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshView.setVisibility(View.VISIBLE);
                        mUnSearch.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if ("FanToUser".equals(arges)) {
                String param = (String) MyUtil3CallBack.getPAram();
                if ("0".equals(param)) {
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();

                    // The bus event names whether a follow ("attentions") or an unfollow
                    // ("unattentions") succeeded.
                    BusEven.getInstance().post("attentions");

                } else if ("1".equals(param)) {
                    Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();

                    BusEven.getInstance().post("unattentions");

                }
                // Reruns the search with the text still in the box. If the box was cleared in the
                // meantime, the empty-input toast appears instead.
                onRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
