/*
 * Shows the family members who share one device, and lets the user remove them or open the sharing
 * screen for one of them. The device id and name come from the launching intent and the user name
 * from shared preferences; the user and device ids go with every request. Family-name requests use
 * their own MyCallBack, which rebuilds datalist. Other requests use the shared callBack, whose
 * replies reach HttpSuccess. After a request is issued through callBack, ChangeParam records a tag
 * that HttpSuccess reads back through MyUtil3CallBack.getArges to pick its branch, so each such
 * request must be followed by its ChangeParam call.
 */
package com.jalnorio.istudy.settint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Tools.log.Log;
import com.jalnorio.MainFragment.ShareDevActivity;
import com.jalnorio.Model.FamilyNamesModel;
import com.jalnorio.Model.ImpowerModel;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.adapter.ImpowerAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.RadioGroup;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyGson;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and refresh listener, and the add icon is the only view whose click it
 * handles.
 */
public class ImpowerDevActivity extends NBActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private TextView mUserName;
    private TextView mTitle,mHint;
    private RecyclerView mRecyclerView;
    private String username;
    private String devId,devName;
    private String mType;
    /**
     * Holds the ImpowerModel entries from the device-list reply, keeping only those whose ipcId
     * matches devId; the adapter is bound to datalist, not to this list.
     */
    private ArrayList<ImpowerModel> list = new ArrayList<ImpowerModel>();
    private ImpowerAdapter adapter;
    /**
     * Backing list of the adapter, rebuilt by getFamilyNames with the current user at index 0 and
     * shortened in place after a delete.
     */
    private ArrayList<FamilyNamesModel> datalist =new ArrayList<FamilyNamesModel>();
    private SwipeRefreshLayout mRefreshLayout;
    private PopupWindow window;
    private RadioButton rb_baba,rb_mama,rb_waigong,rb_waipo,rb_yeye,rb_nainai,rb_define_four;
    private RadioGroup rg_group_four;
    private EditText et_nickname_four;
    private InputMethodManager imm;
    private AlertDialog alertDialog;
    /**
     * Sent as familyName in the share request; this class only reads it.
     */
    private String selectVaule4;
    /**
     * User id of the row whose delete was last tapped, matched against datalist when the delete
     * reply comes back.
     */
    private String delUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impower_dev);
        // The stored user name is sent as user_id in every request and compared with each entry's
        // id to put the current user first.
        username = SharedPrefereceHelper.getString("username", "");
        devId=getIntent().getStringExtra("dev_uid");
        devName=getIntent().getStringExtra("devName");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTitle= (TextView) findViewById(R.id.base_title);
        mTitle.setText("共享");
        mHint= (TextView) findViewById(R.id.impower_hint);
        ImageView mBaseRight = (ImageView) findViewById(R.id.base_img_right);
        mBaseRight.setVisibility(View.VISIBLE);
        mBaseRight.setImageResource(R.drawable.device_add);
        mBaseRight.setOnClickListener(this);
        mUserName= (TextView) findViewById(R.id.user_name);
        mRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView= (RecyclerView) findViewById(R.id.impowe_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given datalist itself, so later clear, add and remove calls on that list
        // only need notifyDataSetChanged to appear on screen.
        adapter=new ImpowerAdapter(getApplicationContext(),datalist);
        mRecyclerView.setAdapter(adapter);
        getFamilyNames();
        onRefresh();
        adapter.setOnlickLitener(new ImpowerAdapter.IMyViewHolderClicks() {
            @Override
            public void onDelClick(View view, int position) {
                // The entry is read at tap time because the request only carries the user id. The
                // id is kept so the row can be found again when the response arrives.
                FamilyNamesModel data = datalist.get(position);
                delUserId = data.getUserId();
                DelImpower(data.getUserId());
            }

            @Override
            public void onSettingClick(FamilyNamesModel data, int pos) {
                // Unlike the add icon, this passes the chosen member's id, remark name, relation,
                // family name and live-view flag, so the sharing screen opens for that member.
                Intent intent=new Intent(ImpowerDevActivity.this,ShareDevActivity.class);
                intent.putExtra("dev_uid",devId);
                intent.putExtra("devName",devName);
                intent.putExtra("TUID",data.getUserId());
                intent.putExtra("toUserName",data.getUserRemarkName());
                intent.putExtra("familyRelation", data.getFamilyRelation());
                intent.putExtra("familyName", data.getFamilyName());
                intent.putExtra("isAllowedRealTimeView", data.getIsAllowedRealTimeView());
                startActivity(intent);
            }
        });
    }

    private void getFamilyNames() {
        WeakHashMap<String,String> map=new WeakHashMap<>();
        map.put("user_id",username);
        map.put("devId",devId);
        // This request has its own MyCallBack, so its reply arrives in OnSuccess as a JSON array
        // and does not depend on the tag set by ChangeParam.
        util3.HttpUtil3(map, Global.Get_FamilyNames_URl, new MyCallBack(ImpowerDevActivity.this){
            @Override
            public void OnSuccess(JSONArray objJson) {
                super.OnSuccess(objJson);
                try {
                    datalist.clear();
                    // For a reply [A, me, B], A is appended, me is inserted at index 0 and B is
                    // appended, giving [me, A, B].
                    for (int i = 0; i < objJson.length(); i++) {
                        JSONObject jsonObject = objJson.getJSONObject(i);
                        FamilyNamesModel fm = MyGson.getIntstance().fromJson(jsonObject.toString(),FamilyNamesModel.class);
                        // the current user is always listed first
                        if (username.equals(fm.getUserId())){
                            datalist.add(0,fm);
                        }else {
                            datalist.add(fm);
                        }
                    }
                    // The refresh indicator is cleared only after a full parse. A thrown exception
                    // is caught below and leaves datalist cleared or partly filled, with the
                    // indicator still showing.
                    mRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                   } catch (Exception e) {

                    }
                }
        });
    }
    private void DelImpower(String authorizeUserId){
        // This dialog is closed in the delete branch of HttpSuccess, whatever the result code.
        showProgressDialog("删除中",true);
        WeakHashMap<String,String> map=new WeakHashMap<>();
        map.put("user_id",username);
        map.put("devId",devId);
        map.put("authorizeUserId",authorizeUserId);
        util3.HttpUtil3(map, Global.DeleteAuthorize_URL,callBack);
        // Sets the tag that routes the callBack reply to the delete branch of HttpSuccess.
        ChangeParam("DeleteAuthorize_URL");
    }
    @Override
    public void HttpSuccess(String results) {
        super.HttpSuccess(results);
        // The tag names the last request sent through callBack, and each branch below parses the
        // body that request returns.
        String arges = MyUtil3CallBack.getArges();
        Log.e("GetUserAuthorDevList_URL", results);
        try {
            if ("GetUserAuthorDevList_URL".equals(arges)) {
                JSONObject object = new JSONObject(results);
                // A result other than ok is ignored here and shows no message.
                if (object.optString("result").equals("ok")) {
                    JSONArray array=object.getJSONArray("data");
                    // An empty array shows the hint and hides the list; otherwise each view is
                    // switched back only if its visibility needs to change.
                    if(array.length()==0){
                        mHint.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }else {
                        if(mHint.isShown()) mHint.setVisibility(View.GONE);
                        if(!mRecyclerView.isShown()) mRecyclerView.setVisibility(View.VISIBLE);
                        list.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objects = array.optJSONObject(i);
                            ImpowerModel model = new Gson().fromJson(objects.toString(), ImpowerModel.class);
                            // Only entries for the device this screen was opened for are kept. The
                            // list is cleared first, so a later reply replaces the earlier one and
                            // does not add to it.
                            if (model.getIpcId().equals(devId)) {
                                list.add(model);
                            }
                        }
                        mRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        mUserName.setVisibility(View.VISIBLE);
                    }
                }
            }else if("AutHorize".equals(arges)){
                // Each known result code shows its own message; any other code shows nothing and
                // leaves the popup open.
                String result = new JSONObject(results).optString("result");
                if ("notLoginYet".equals(result)) {
                    showToast("账号还未登录");
                } else if ("userIdNotExist".equals(result)) {
                    showToast("用户账号不存在");
                } else if ("ipcNotExist".equals(result)) {
                    showToast("设备不存在");
                } else if ("notPermission".equals(result)) {
                    showToast("没有权限进行共享");
                } else if ("alreadyAuthorize".equals(result)) {
                    showToast("该账号已经被共享过");
                } else if ("ok".equals(result)) {
                    showToast("共享成功");
                    // On success the member list is fetched again and the popup is closed, so
                    // window must be non-null by the time this reply arrives.
                    getFamilyNames();
                    window.dismiss();
                }
            }else if("DeleteAuthorize_URL".equals(arges)){
                // The dialog is closed before the body is parsed, so it goes away even when the
                // reply is not valid JSON.
                dismissProgressDialog();
                String res = new JSONObject(results).optString("result");
                if("ok".equals(res)){
                    showToast("删除成功");
                    // The row is found again by the user id kept when the delete button was
                    // tapped, since the list may have been reloaded meanwhile. It is removed
                    // locally instead of fetching the list again.
                    for (int i = 0; i < datalist.size(); i++) {
                        if (delUserId != null && delUserId.equals(datalist.get(i).getUserId())) {
                            datalist.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else if("notLoginYet".equals(res)){
                    showToast("账号还未登录");
                }else if("notExist".equals(res)){
                    showToast("设备不存在");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_img_right:
                // Only the device id and name are passed, so the sharing screen opens with no
                // member chosen.
                Intent intent = new Intent(this,ShareDevActivity.class);
                intent.putExtra("dev_uid",devId);
                intent.putExtra("devName",devName);
                startActivity(intent);
                break;
        }
    }

    private void AutHorize(String uid,String Tname) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", username);
        map.put("devId", devId);
        // If the device name is empty, the user name followed by a fixed suffix is sent as
        // devName.
        if(Tool.isEmpty(devName)){
            map.put("devName", username+"的手机");
        }else {
            map.put("devName", devName);
        }
        map.put("familyName", selectVaule4);
        // This method always sends familyRelation as 0.
        map.put("familyRelation","0");
        map.put("authorizeUserId", uid);
        map.put("authorizeUserName", Tname);
        util3.HttpUtil3(map, Global.AutHorize_URL, callBack);
        // Tags the callBack reply so that HttpSuccess handles it in the share branch.
        ChangeParam("AutHorize");
    }

    @Override
    public void onRefresh() {
        // getFamilyNames turns off the refresh indicator only when its reply parses.
        getFamilyNames();
    }
    @Subscribe
    public void BusEven(String bus){
        if(bus.equals("RefreshData")){
            getFamilyNames();
        }
    }
}
