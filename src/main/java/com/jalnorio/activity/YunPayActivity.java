/*
 * Lists the current user's devices under the cloud storage title and opens PayActivity with the id
 * of the tapped one. initDev posts the user id to the device-list URL. On success it stops the
 * spinner, stores the raw array in preferences under the user id plus "devids", rebuilds mDatas
 * from every device whose type is not "99" and notifies the adapter. The list reloads on swipe, at
 * creation and each time the screen restarts.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.adapter.YunPayAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunPayActivity extends NBActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.RecyclerView)
    RecyclerView RecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.base_title)
    TextView baseTitle;
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private YunPayAdapter mAdapter;
    private String userID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_pay);
        // Binds the annotated views; this must follow setContentView, since the fields stay null
        // until then.
        ButterKnife.bind(this);

        baseTitle.setText("云存储");
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows at once for the first load and is turned off only in the success
        // callback.
        refreshLayout.setRefreshing(true);
        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.addOnScrollListener(mOnScrollListener);
        userID = SharedPrefereceHelper.getString("username", "");
        // mDatas is handed to the adapter and later refilled with clear and add, followed by
        // notifyDataSetChanged.
        mAdapter = new YunPayAdapter(this, mDatas);
        RecyclerView.setAdapter(mAdapter);
        onRefresh();
        // Click handling is attached only after the adapter exists.
        OnItemClick();
    }

    //RecyclerView使用OnScrollListener监听滚动到底部
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //判断是否滚动到底部
            if (!recyclerView.canScrollVertically(1)) {
            }
        }
    };

    protected void initDev(){
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray data) {
                super.OnSuccess(data);
                try {
                    // Clearing first makes a refresh replace the list rather than add duplicates.
                    // For example, three devices with one of type "99" leave two rows.
                    mDatas.clear();
                    refreshLayout.setRefreshing(false);
                    // The whole array, including the filtered type, is saved as text under the key
                    // userID + "devids".
                    SharedPrefereceHelper.putString(userID+"devids",data.toString());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject devgudie = data.getJSONObject(i);
                        DeviceModel deviceModel = new Gson().fromJson(devgudie.toString(), DeviceModel.class);
                        if (!deviceModel.getDevType().equals("99")){
                            mDatas.add(deviceModel);
                        }

                    }
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        initDev();
    }
    private void OnItemClick(){
        mAdapter.setOnlickLitener(new YunPayAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int pos, String devid) {
                Intent intent = new Intent(YunPayActivity.this,PayActivity.class);
                // Passes the tapped device id as devId.
                intent.putExtra("devId",devid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart","onRestart");
        // Fetches the list again whenever the screen is shown after being stopped, for example on
        // return from PayActivity.
        onRefresh();
    }
}
