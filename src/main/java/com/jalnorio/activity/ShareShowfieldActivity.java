/*
 * Form for sharing a video, passed as the "VideoInfo" extra, to the show place, with a two-level
 * category, a title and a description. initView requests the parent tags for the list; tapping a
 * parent requests its sub tags for the flow layout, and tapping a sub tag records it for sharing.
 * Each request goes through util3 with callBack and is labelled with ChangeParam, and HttpSuccess
 * compares MyUtil3CallBack.getArges() with those labels to tell which reply arrived. shareData
 * checks that a sub tag and a name are set before posting. A successful share closes the form and
 * opens the player with a TagVideoInfos built on this side.
 */
package com.jalnorio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DalmeLix.VideoPlayActivity;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.adapter.TagVideoAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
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
 * 分享到秀场
 */

public class ShareShowfieldActivity extends NBActivity implements View.OnClickListener{

    private TextView mTitle;
    private TextView mSelectTV;
    private Button btn_save;
    private EditText edt_name;
    private FlowTagLayout mFlowTagLayout;
    /**
     * Sub tags of the currently chosen parent; emptied before each sub-tag reply is read.
     */
    private List<TagVideoInfos> mData;
    private TagVideoAdapter mTagAdapter;
    /**
     * Parent tags; only appended to, once per parent-tag reply.
     */
    private List<TagVideoInfos> mFatherTagList;
    private ListView lv_tag;
    private EditText edt_desc;

    private String info;
    private String userid;
    private String username;

    private String selectTag;//父标签
    private String selectSubTag;//子标签
    private TagVideoInfos tagVideoInfos;
    private TagVideoAdapter mFatherTagAdapter;
    private VideoInfo infos;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_showfield);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The "username" preference is used as the author id and "user_name" as the author name in
        // the share request.
        userid= SharedPrefereceHelper.getString("username", "");
        username= SharedPrefereceHelper.getString("user_name", "");

        infos= (VideoInfo) getIntent().getSerializableExtra("VideoInfo");

        mTitle= (TextView) findViewById(R.id.base_title);
        mTitle.setText("分享到秀场");
        mSelectTV= (TextView) findViewById(R.id.tv_select);
        btn_save= (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        edt_name= (EditText) findViewById(R.id.edt_name);
        edt_desc= (EditText) findViewById(R.id.edt_desc);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mFlowTagLayout= (FlowTagLayout) findViewById(R.id.flowTagLayout);
        mData=new ArrayList<>();
        mFatherTagList =new ArrayList<>();
        mTagAdapter =new TagVideoAdapter(this,"sub","share");
        mFlowTagLayout.setTagCheckedMode(1);
        mFlowTagLayout.setAdapter(mTagAdapter);
        mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Only the item at the last selected index is kept. tagVideoInfos supplies the
                // tagId that shareData sends. An empty selection clears the sub tag.
                if (selectedList!=null&&selectedList.size()>0){
                    for (int index:selectedList) {
                        tagVideoInfos = (TagVideoInfos) parent.getAdapter().getItem(index);
                    }
                    selectSubTag = tagVideoInfos.getTagName();
                    mSelectTV.setText("当前所选择类目：" + selectTag + "-" + selectSubTag);
                } else {
                    selectSubTag = null;
                }
            }
        });
        mFatherTagAdapter=new TagVideoAdapter(this,"father","share");
        lv_tag= (ListView) findViewById(R.id.tagListView);
        lv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Invalidating the adapter redraws the list, so the highlight moves to the tapped
                // row.
                mFatherTagAdapter.setSelectedPosition(position);
                mFatherTagAdapter.notifyDataSetInvalidated();
                TagVideoInfos tagVideoInfos= (TagVideoInfos) parent.getItemAtPosition(position);
                selectTag =tagVideoInfos.getTagName();
                // Clearing the sub tag makes shareData refuse until a new sub tag is picked, even
                // while the old chips are still shown before the reply arrives.
                selectSubTag = null;
                getSubTags(tagVideoInfos.getTagId());
                imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0) ; //强制隐藏键盘
                imm.hideSoftInputFromWindow(edt_desc.getWindowToken(), 0) ; //强制隐藏键盘

            }
        });
        lv_tag.setAdapter(mFatherTagAdapter);

        getFatherTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                shareData();
                break;
        }
    }

    private void getFatherTags() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // Uses the same endpoint as getSubTags; a null id is what sets this request apart from a
        // sub-tag request.
        params.put("id", null);
        util3.HttpUtil3(params, Global.Get_VideoTagList_URl,callBack);
        // The label set here is what HttpSuccess reads back to route the reply.
        ChangeParam("getFatherTags");
    }
    private void getSubTags(String id) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("id",id);
        util3.HttpUtil3(params, Global.Get_VideoTagList_URl,callBack);
        ChangeParam("getSubTags");
    }
    private void getAllTagList() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("typeId","");
        util3.HttpUtil3(params, Global.Get_AllTagList_URl, callBack);
        ChangeParam("getAllTagList");
    }

    private void shareData() {
        // Checks run in order: sub tag first, then name; the description may be empty.
        if (Tool.isEmpty(selectSubTag)){
            showToast("请先选择类目！");
        }else if (Tool.isEmpty(edt_name.getText().toString())){
            showToast("请先输入作品名！");
        }else {
            WeakHashMap<String, String> params = new WeakHashMap<>();
            params.put("videoId",infos.getVideoId());
            params.put("tagId",tagVideoInfos.getTagId());
            params.put("authorUserId", userid);
            params.put("authorUserName",username);
            params.put("videoLabel",edt_name.getText().toString());
            params.put("videoDesc",edt_desc.getText().toString());
            params.put("jpgFilePath",infos.getJpgFilePath());
            params.put("videoFilePath",infos.getVideoPath());
            util3.HttpUtil3(params, Global.Get_ShairVideoToShowPlace_URl, callBack);
            ChangeParam("share");
        }
    }

    @Override
    public void HttpSuccess(String response) {
        super.HttpSuccess(response);
        String arges = MyUtil3CallBack.getArges();
        try {
            // Any result other than "ok", or an empty data array, leaves the parent list unchanged
            // with no message.
            if ("getFatherTags".equals(arges)) {
                JSONObject object = new JSONObject(response);
                String result = object.optString("result");
                if ("ok".equals(result)) {
                    JSONArray array = object.optJSONArray("data");
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            TagVideoInfos ti = new TagVideoInfos();
                            ti.setTagId(obj.optString("id"));
                            ti.setTagName(obj.optString("name"));
                            ti.setFatherTagId(obj.optString("fatherTagId"));
                            mFatherTagList.add(ti);
                        }
                        mFatherTagAdapter.onlyAddAll(mFatherTagList);
                    }
                }

            }else if ("getSubTags".equals(arges)) {
                JSONObject object = new JSONObject(response);
                String result = object.optString("result");
                // Clearing before the result check means a failed reply still empties the chip
                // layout via clearAndAddAll with an empty list.
                mData.clear();
                if ("ok".equals(result)) {
                    JSONArray array = object.optJSONArray("data");
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            TagVideoInfos ti = new TagVideoInfos();
                            ti.setTagId(obj.optString("id"));
                            ti.setTagName(obj.optString("name"));
                            ti.setFatherTagId(obj.optString("fatherTagId"));
                            mData.add(ti);
                        }
                    }
                }
                mTagAdapter.clearAndAddAll(mData);
            }else if ("share".equals(arges)) {
                JSONObject object = new JSONObject(response);
                String result = object.optString("result");
                // Each known result code maps to one toast or dialog; any other result shows
                // nothing and keeps the form open.
                if ("notLoginYet".equals(result)) {
                    ShowAlertDialog();
                } else if ("nameAlreadyExist".equals(result)) {
                    showToast("该视频不是你的视频！");
                } else if ("videoAlreadyShairToShowPlace".equals(result)) {
                    showToast("该视频已经被分享到了秀场,不能重复分享！");
                } else if ("ok".equals(result)) {
                    showToast("分享成功！");
                    // finish() does not stop this method, so the player is still started with the
                    // shared video afterwards.
                    finish();
                    TagVideoInfos tagVideoInfos = new TagVideoInfos();
                    tagVideoInfos.setVideoId(infos.getVideoId());
                    tagVideoInfos.setVideoLabel(edt_name.getText().toString());
                    tagVideoInfos.setVideoDesc(edt_desc.getText().toString());
                    tagVideoInfos.setAuthorUserName(username);
                    // Seconds since the epoch, e.g. 1234567 ms becomes "1234".
                    long timestamp = System.currentTimeMillis() / 1000;
                    tagVideoInfos.setShairTimeStamp(timestamp + "");
                    tagVideoInfos.setAuthorUserId(userid);
                    tagVideoInfos.setVideoFilePath(infos.getVideoPath());
                    tagVideoInfos.setJpgFilePath(infos.getJpgFilePath());
                    tagVideoInfos.setAuthorHeadImgUrl(SharedPrefereceHelper.getString("headimgurl",""));
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("tagInfos", tagVideoInfos);

                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

}
