/*
 * Shows the contact entries (name, phone, address) of the user whose id comes in the intent.
 * Adding, editing and deleting are allowed when isClick is not "1" or that id equals the logged-in
 * user. Pull-to-refresh and the first load clear the list and request the contacts again. A delete
 * is confirmed in a dialog, posted, and followed by a reload when the server answers "ok".
 * HttpSuccess uses the tag passed to ChangeParam, read back through MyUtil3CallBack.getArges(), to
 * tell a list response from a delete response.
 */
package com.jalnorio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.UserInfos;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.adapter.AddressListAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的联系方式
 */
public class MyAddressActivity extends NBActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout mRefreshView;
    private RecyclerView mRecyclerView;
    private AddressListAdapter adapter;
    private ArrayList<UserInfos> data = new ArrayList<>();
    /**
     * userID is the user whose contacts are listed, from the intent; userid is the logged-in user,
     * from the "username" preference; isClick comes from the intent.
     */
    private String userID, isClick, userid;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initView();
    }


    @Override
    public void initView() {
        super.initView();
        isClick=getIntent().getStringExtra("isClick");
        userID=getIntent().getStringExtra("userID");
        userid= SharedPrefereceHelper.getString("username","");
        TextView mTvTitle= (TextView) findViewById(R.id.base_title);
        mTvTitle.setText("联系方式");
        ImageView mBaseRight= (ImageView) findViewById(R.id.base_img_right);
        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshView.setOnRefreshListener(this);
        // With isClick "1", the add button and the edit/delete handlers are wired only when the
        // listed user is the logged-in user.
        if ("1".equals(isClick)){
            if (userID.equals(userid)) {
                // The adapter gets true in the same cases where the add button and click handlers
                // are set up, and false in the read-only case.
                adapter = new AddressListAdapter(this, data,true);
                mBaseRight.setVisibility(View.VISIBLE);
                mBaseRight.setImageResource(R.drawable.btn_add);
                mBaseRight.setOnClickListener(this);
                onRecylerClick();
            }else {
                adapter = new AddressListAdapter(this, data,false);

            }
        }else {
            // Any other isClick value, including a missing extra, is treated as the user's own
            // list.
            adapter = new AddressListAdapter(this, data,true);
            mBaseRight.setVisibility(View.VISIBLE);
            mBaseRight.setImageResource(R.drawable.btn_add);
            mBaseRight.setOnClickListener(this);
            onRecylerClick();
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerview);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        layoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManagers);
        // The first load goes through onRefresh, so the list is cleared before the request.
        onRefresh();
    }
    @Override
    public void onRefresh() {
        // Clearing here empties the list while the request is in flight; the response clears it
        // again before filling it.
        data.clear();
        initData();
    }
    public void initData()
    {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // Contacts are requested for userID, the listed user, not the logged-in user.
        map.put("user_id", userID);
        util3.HttpUtil3(map, Global.Get_UserExtendInfo_contactInfos_URl, callBack);
        ChangeParam("GetContactInfos");
    }
    public  void  deleteData(int pos)
    {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("optType", "delete");
        // The "id" sent is the contact entry's id, which HttpSuccess stores in the user_id field
        // of UserInfos.
        map.put("id", data.get(pos).getUser_id());
        util3.HttpUtil3(map, Global.Set_MyOwnUserExtendInfo_contactInfo_URl, callBack);
        ChangeParam("delete");
    }
    //处理Recyclerview 点击事件
    private void onRecylerClick(){
        adapter.setOnlickLitener(new AddressListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(View v, final int pos) {
            }

            @Override
            public void onUpdateClick(View v, final int pos) {
                // Fields are mapped back to the form's names: user_id holds the entry id,
                // user_name holds contactName, telephone holds contactPhoneNum and shippingAddress
                // holds contactAddr.
                UserInfos model = data.get(pos);
                Intent intent = new Intent(MyAddressActivity.this, AddAddressActivity.class);
                // The "update" tag and the entry id are passed so the edit screen works on this
                // entry rather than creating a new one.
                intent.putExtra("tag", "update");
                intent.putExtra("id", model.getUser_id());
                intent.putExtra("contactAddr", model.getShippingAddress());
                intent.putExtra("contactName", model.getUser_name());
                intent.putExtra("contactPhoneNum", model.getTelephone());
                startActivity(intent);
            }

            @Override
            public void onDelClick(View v, final int pos) {
                final UserInfos model = data.get(pos);
                // The confirmation names the contact so the user can see which entry will be
                // removed.
                alertDialog = new AlertDialog.Builder(MyAddressActivity.this).setTitle("删除").setMessage("是否删除" + model.getUser_name() + "这个联系方式？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                // pos is captured when the delete icon is tapped; deleteData reads
                                // data.get(pos) only when the user confirms.
                                deleteData(pos);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_img_right:
                Intent intent = new Intent(this, AddAddressActivity.class);
                // The "add" tag opens the form for a new entry, with request code 1.
                intent.putExtra("tag", "add");
                startActivityForResult(intent, 1);
                break;
        }
    }
    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        try {
            String arges = MyUtil3CallBack.getArges();
            if ("GetContactInfos".equals(arges)) {
                // The list is cleared again here, so a reload after a delete replaces entries
                // instead of adding duplicates.
                data.clear();
                JSONObject json = new JSONObject(result);
                String ok = json.optString("result");
                if ("ok".equals(ok)) {
                    // The refresh spinner is stopped only when the result is "ok".
                    mRefreshView.setRefreshing(false);
                    JSONArray array = json.optJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        UserInfos ui=new UserInfos();
                        // The entry's own "id" is stored in user_id, and deleteData and the edit
                        // intent read it from there.
                        ui.setUser_id(obj.optString("id"));
                        ui.setUser_name(obj.optString("contactName"));
                        ui.setTelephone(obj.optString("contactPhoneNum"));
                        ui.setShippingAddress(obj.optString("contactAddr"));
                        data.add(ui);
                    }
                    adapter.setData(data);
                }
            }else if ("delete".equals(arges)) {
                JSONObject json = new JSONObject(result);
                String ok = json.optString("result");
                if ("ok".equals(ok)) {
                    showToast("删除成功！");
                    // initData does not clear the list itself; the clear at the top of the
                    // "GetContactInfos" branch removes the old entries when the reload arrives.
                    initData();
                    return;
                }
                // "notLoginYet" and "notTheLoginUser" each get their own message; any other result
                // shows nothing.
                if ("notLoginYet".equals(ok)) {
                    showToast("账号尚未登录，请先登录！");
                    return;
                }
                if ("notTheLoginUser".equals(ok)) {
                    showToast("提交的用户id不是当前登录的用户！");
                    return;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
