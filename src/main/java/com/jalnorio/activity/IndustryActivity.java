/*
 * Lets the logged-in user pick one industry tag from a list loaded from the server and save that
 * tag's type id to their extended profile. initView reads the user id from preferences and the
 * type id from the intent, sets the tag layout to single-check mode and requests the full list.
 * HttpSuccess turns the "getAllData" response into UserInfos items for the adapter. The selection
 * listener stores the chosen item in userInfos and its text in selectTag, and the title-bar right
 * button calls addData, which posts the item's id. The tag passed to ChangeParam is matched
 * against MyUtil3CallBack.getArges() to tell which request answered.
 */
package com.jalnorio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.Model.UserInfos;
import com.jalnorio.adapter.TagAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从事行业
 */
public class IndustryActivity extends NBActivity implements View.OnClickListener{
    private FlowTagLayout mFlowTagLayout;
    private TagAdapter mTagAdapter;
    private TextView mTitle;
    private UserInfos userInfos;
    /**
     * Parsed tags from the list response. Each "getAllData" success appends to this list before it
     * is handed to the adapter.
     */
    private List<UserInfos> mData;
    /**
     * userid comes from the "username" preference and typeid from the intent. selectTag holds the
     * chosen tag's display text, or null after the tag is unchecked.
     */
    private String userid,typeid,info,selectTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);

        initView();
    }

    @Override
    public void initView() {
        super.initView();
        userid = SharedPrefereceHelper.getString("username", "");
        typeid =getIntent().getStringExtra("typeid");
        info=getIntent().getStringExtra("info");
        mTitle = (TextView) findViewById(R.id.base_title);
        mTitle.setText("从事行业");
        TextView mTvRight= (TextView) findViewById(R.id.base_tv_right);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        mFlowTagLayout= (FlowTagLayout) findViewById(R.id.flowTagLayout);
        mData = new ArrayList<UserInfos>();
        mTagAdapter = new TagAdapter(this);
        // Single-check mode lets the user keep at most one tag selected at a time.
        mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mFlowTagLayout.setAdapter(mTagAdapter);
        mTagAdapter.initVal(typeid);
        mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // An empty list means the tag was unchecked. selectTag is then cleared.
                if (selectedList != null && selectedList.size() > 0) {
                    // Each pass overwrites userInfos, so the last index in selectedList is the
                    // item that addData will send.
                    for (int i : selectedList) {
                        userInfos = (UserInfos) parent.getAdapter().getItem(i);

                    }
                    // selectTag only gates addData; the value sent to the server is the id held in
                    // userInfos, so both are set here from the same item.
                    selectTag=userInfos.getCompanyBusinessTypeInfo();
                } else {
                    selectTag = null;
                    showToast("没有选择行业！");
                }
            }
        });
        // Only the full list is requested; typeid goes to the adapter but is not sent with this
        // request.
        getAllData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.base_tv_right:
                addData();
                break;

        }
    }
    //根据typeId获取企业经营信息
    private void getDataByTypeId(){
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("typeId", typeid);
        util3.HttpUtil3(map, Global.Get_BusinessInfoByTypeId_URl, callBack);
        ChangeParam("getDataByTypeId");
    }


    //获取所有企业经营信息
    private void getAllData(){
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // An empty typeId is sent because this endpoint returns every business type.
        map.put("typeId", "");
        util3.HttpUtil3(map, Global.Get_AllBusinessInfos_URl, callBack);
        ChangeParam("getAllData");
    }
    //添加
    private void addData() {
        // In the tag listener, selectTag is assigned right after userInfos, so passing this check
        // there means userInfos points at the chosen item.
        if(Tool.isEmpty(selectTag)){
            showToast("请先选择所属行业！");
            return;
        }
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        // The server receives the type id, not the tag text.
        map.put("companyBusinessTypeId", userInfos.getCompanyBusinessTypeId());
        util3.HttpUtil3(map, Global.Set_UserExtendInfo_URl, callBack);
        ChangeParam("add");
    }
    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        // Holds the tag set by ChangeParam for the request that produced this response.
        String arges = MyUtil3CallBack.getArges();
        try {
            if ("getAllData".equals(arges))
            {
                JSONObject json=new JSONObject(result);
                String ok = json.optString("result");
                if ("ok".equals(ok))
                {
                    JSONArray array = json.optJSONArray("data");
                    // With an empty array the adapter is left as it was and no tags are shown.
                    if (array.length() == 0)
                    {
                        return;
                    }
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject obj = array.getJSONObject(i);
                        UserInfos ui=new UserInfos();
                        ui.setCompanyBusinessTypeId(obj.optString("typeId"));
                        ui.setCompanyBusinessTypeInfo(obj.optString("info"));
                        mData.add(ui);
                    }
                    // The whole mData list is passed to the adapter, not just the items parsed
                    // from this response.
                    mTagAdapter.onlyAddAll(mData);
                }
            }else if ("add".equals(arges))
            {
                // The "add" response body is not parsed, so any success callback counts as saved
                // and closes the screen.
                showToast("修改成功！");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 动态创建TextView */
    private TextView makeTextView() {
       // Builds a white-text tag view; clicking it turns its background green and copies its text
       // into selectTag.
       final TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.tag_bg);
        textView.setTextColor(Color.WHITE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setBackgroundColor(Color.GREEN);
                selectTag=textView.getText().toString();
            }
        });
        return textView;
    }
}
