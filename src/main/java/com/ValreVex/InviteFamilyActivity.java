/*
 * Lists the family members a device is shared with and sends the chosen ones an invitation to
 * watch that device's live view. onCreate reads the user id, device uid and ownership flag from
 * shared preferences. Each resume calls onRefresh, which calls loadData, and the right-hand title
 * button calls sendMsg. Both requests go through util3 to the same callBack, each tagged with
 * putParam, so HttpSuccess tells the two responses apart by that tag. An empty member list raises
 * a dialog whose buttons lead to alretDialog or negativebutton.
 */
package com.ValreVex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.Model.InviteModel;
import com.jalnorio.RecyclerView.DividerItemDecoration;
import com.jalnorio.adapter.InviteAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFamilyActivity extends NBActivity implements SwipeRefreshLayout.OnRefreshListener {


    private TextView mBaseTvRight;
    private String userId;
    /**
     * Backing list shared with InviteAdapter by reference; it is cleared and refilled in place and
     * the adapter is then notified, so it must not be swapped for a new list.
     */
    private ArrayList<InviteModel> list = new ArrayList<>();
    private ArrayList<String> name = new ArrayList<>();
    private String mDevUid;
    private RecyclerView mRecycler;
    private InviteAdapter adapter;
    private SwipeRefreshLayout mRefreshView;
    /**
     * Ownership flag: "1" and "0" pick which dialog appears for an empty member list and where
     * alretDialog goes; any other value, including the empty default, shows no dialog.
     */
    private String isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_family);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("邀请一起观看");
        mBaseTvRight = (TextView) findViewById(R.id.base_tv_right);
        mBaseTvRight.setText("完成");
        mBaseTvRight.setVisibility(View.VISIBLE);

        mRecycler = (RecyclerView) findViewById(R.id.recycler);

        LinearLayoutManager managers = new LinearLayoutManager(this);
        managers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(managers);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new InviteAdapter(this, list);
        mRecycler.setAdapter(adapter);


        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.view);
        // The spinner shows before any request is sent; the first load starts from onResume, and
        // HttpSuccess or HttpError turns it off.
        mRefreshView.setRefreshing(true);
        //为SwipeRefreshLayout设置监听事件
        mRefreshView.setOnRefreshListener(this);

        userId = SharedPrefereceHelper.getString("username", "");
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");

        isOwner = SharedPrefereceHelper.getString("isOwner", "");

        InviteOk();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen, such as ImpowerDevActivity
        // opened by alretDialog, fetches the list again.
        onRefresh();
    }

    private void InviteOk() {

        mBaseTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMsg();

            }
        });

    }

    private void loadData() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userId);
        data.put("devId", mDevUid);
        // The "loadData" tag set just after this call is what HttpSuccess matches in order to
        // parse the member list.
        util3.HttpUtil3(data, Global.GetFamilyUserList_URL, callBack);
        putParam("loadData");
    }

    private void sendMsg() {
        // The adapter supplies the selected ids as one string; an empty string means nothing was
        // chosen, and then no request is sent.
        String userIDList = adapter.getNameMap();
        if (!Tool.isEmpty(userIDList)) {
            WeakHashMap<String, String> data = new WeakHashMap<>();
            data.put("user_id", userId);
            data.put("devId", mDevUid);
            data.put("invitationUserIdList", userIDList);
            util3.HttpUtil3(data, Global.InvitationToDevLive_URL, callBack);
            putParam("SendMsg");
        } else {
            showToast("请选择要要邀请的家庭成员。");
        }

    }

    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        // The tag from the last putParam call decides which response this is, since both requests
        // share one callback.
        String para = (String) MyUtil3CallBack.getPAram();
        try {
            if (para.equals("loadData")) {
                JSONObject object = new JSONObject(result);
                String results = object.optString("result");
                mRefreshView.setRefreshing(false);
                // The list is emptied before the result code is checked, so a response whose
                // result is not "ok" leaves the screen with no rows.
                list.clear();
                adapter.notifyDataSetChanged();
                if (results.equals("ok")) {
                    JSONArray array = object.getJSONArray("data");
                    Gson gson = new Gson();
                    // With no members there is nobody to invite: an owner gets a two-button
                    // dialog, a non-owner a one-button one, and the return skips the final notify.
                    if (array.length() == 0) {
                        if ("1".equals(isOwner)) {
                            alertDialogs("该设备还未分享给任何人，你可以先分享！", "确定","取消");
                            return;

                        }
                        if ("0".equals(isOwner)) {
                            alertDialog("该设备主人还为共享给任何人，请先提醒设备主人共享。","返回");
                            return ;
                        }
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objects = array.getJSONObject(i);
                            InviteModel model = gson.fromJson(objects.toString(), InviteModel.class);
                            list.add(model);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (para.equals("SendMsg")) {
                JSONObject object = new JSONObject(result);
                String results = object.optString("result");
                if (results.equals("ok")) {
                    showToast("邀请成功！");
                    // The screen closes only on an "ok" result; any other result keeps it open
                    // with no message.
                    InviteFamilyActivity.this.finish();

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON still stops the spinner, so the user can pull down to retry.
            mRefreshView.setRefreshing(false);
        }

    }

    @Override
    public void alretDialog() {
        // For an owner this opens ImpowerDevActivity with the current device uid and its saved
        // nickname; for anyone else it closes the screen.
        if ("1".equals(isOwner)) {
            Intent i = new Intent(InviteFamilyActivity.this,ImpowerDevActivity.class);
            i.putExtra("dev_uid", mDevUid);
            i.putExtra("devName", SharedPrefereceHelper.getString("dev_nickname",""));
            startActivity(i);
        } else {
            InviteFamilyActivity.this.finish();
        }
    }

    @Override
    public void negativebutton() {
        InviteFamilyActivity.this.finish();
    }

    @Override
    public void HttpError(Throwable throwable, boolean b) {
        super.HttpError(throwable, b);
        mRefreshView.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
