/*
 * Lets a user sign up for a free class tied to a video, and lists the people who have already
 * signed up, ten per page. Both requests go through util3.HttpUtil3 with the shared callBack. Each
 * is followed by ChangeParam with a key, and HttpSuccess compares MyUtil3CallBack.getArges()
 * against those same keys to tell the two responses apart. A successful sign-up closes the screen.
 * Each list page is appended to modelList, which the adapter reads directly, and the scroll
 * listener asks for the next page once the list reaches its bottom.
 */
package com.DalmeLix;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.Model.SignUpUserListModel;
import com.jalnorio.RecyclerView.DividerItemDecoration;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends NBActivity {

    /**
     * The same object is handed to ApplyAdapter. Pages are only appended, never cleared, so with
     * full pages its size is 10 times the pages received.
     */
    private ArrayList<SignUpUserListModel> modelList = new ArrayList<>();
    private EditText mEdtName,mEdtPhone;
    private Button mApplyOK;
    private RecyclerView mRecyclerView;
    private TextView mAllApplyNum;
    /**
     * videoId and AuthorUserId come from the launching intent and are null when the extra is
     * absent.
     */
    private String videoId;
    private String userID;
    private String AuthorUserId;
    /**
     * Last page number requested. It starts at 1 because onCreate loads page 1 directly.
     */
    private int index = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        videoId = getIntent().getStringExtra("videoID");
        userID = SharedPrefereceHelper.getString("username","");
        AuthorUserId = getIntent().getStringExtra("AuthorUserId");
        String companyShortDesc = getIntent().getStringExtra("companyShortDesc");

        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mApplyOK = (Button) findViewById(R.id.ApplyOk);
        TextView mVideoDesc = (TextView) findViewById(R.id.VideoDesc);
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mAllApplyNum = (TextView) findViewById(R.id.allApplyNum);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(scrollListener);

        TextView baseTitle = (TextView) findViewById(R.id.base_title);
        baseTitle.setText("报名");
        mVideoDesc.setText(companyShortDesc);

        mApplyOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked before name, so with both fields blank only the phone prompt
                // appears.
                if(Tool.isEmpty(mEdtPhone.getText().toString())){
                    showToast("请输入您的电话号码");
                }else if(Tool.isEmpty(mEdtName.getText().toString())){
                    showToast("请输入您的姓名");
                } else {
                    signUpFreeClass(mEdtPhone.getText().toString(), mEdtName.getText().toString(),AuthorUserId,videoId);
                }
            }
        });
        // First page of sign-ups. Later pages come only from the scroll listener, which continues
        // from index 1.
        loadUserList(1);
    }





    /**
     * The progress dialog shown here is dismissed in HttpSuccess under the "SignUpFreeClass_URL"
     * key, on a parsed reply or a JSON error alike.
     */
    private void signUpFreeClass(String phoneNum,String Name,String publishUserId,String VideoId) {
        showProgressDialog("报名中...");
        WeakHashMap<String,String> map = new WeakHashMap<String, String>();
        map.put("phoneNum",phoneNum);
        map.put("name",Name);
        map.put("publishUserId",publishUserId);
        map.put("videoId",VideoId);
        util3.HttpUtil3(map, Global.SignUpFreeClass_URL,callBack);
        // This key must match the string HttpSuccess compares with getArges(), or the reply is not
        // recognised as a sign-up.
        ChangeParam("SignUpFreeClass_URL");
    }

    /**
     * The parameter shadows the index field. The list is fetched for AuthorUserId, not for the
     * signed-in user.
     */
    private void loadUserList(int index) {
        WeakHashMap<String,String> data = new WeakHashMap<>();
        data.put("user_id",AuthorUserId);
        // Page size. The scroll listener's row-count test relies on this being 10.
        data.put("num","10");
        // Page number sent as text, e.g. 2 becomes "2".
        data.put("pageIndex",index+"");
        data.put("orderType","0");
        util3.HttpUtil3(data,Global.ClassSignUpUserList,callBack);
        ChangeParam("ClassSignUpUserList");
    }


    @Override
    public void HttpSuccess(String s) {
        super.HttpSuccess(s);
        // Names which request this reply answers, as set through ChangeParam.
        String arges = MyUtil3CallBack.getArges();
        try {
            JSONObject object = new JSONObject(s);
            if("SignUpFreeClass_URL".equals(arges)){
                dismissProgressDialog();
                // A result that is neither "ok" nor "fail", or is missing, shows nothing and
                // leaves the screen open.
                if("ok".equals(object.optString("result"))){
                    showToast("报名成功");
                    finish();
                }else if("fail".equals(object.optString("result"))){
                    showToast("报名失败");
                }


            }else if("ClassSignUpUserList".equals(arges)){
                JSONArray array = object.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objects = array.getJSONObject(i);
                    // Each array element is turned back into JSON text and mapped by Gson onto the
                    // model's fields.
                    SignUpUserListModel model = new Gson().fromJson(objects.toString(), SignUpUserListModel.class);
                    modelList.add(model);
                }
                // The total comes from the server rather than modelList's size. optString yields
                // "" when the field is missing, leaving the count blank in the label.
                String userTotal = object.optString("userTotal");
                mAllApplyNum.setText("共有" + userTotal + "人报名");

                // The adapter is set on the first page and refreshed after later pages, over the same growing list.
                if (mRecyclerView.getAdapter() == null) {
                    ApplyAdapter adapter = new ApplyAdapter(this,modelList);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
           // For a list reply the error is only logged, and rows added before the failing element
           // stay in modelList.
           e.printStackTrace();
           if("SignUpFreeClass_URL".equals(arges)){
               dismissProgressDialog();
               showToast("报名失败");
           }
        }
    }


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot move further down, including
            // when all rows fit on screen.
            if (!recyclerView.canScrollVertically(1)) {
                // Another page is requested only when every page requested so far came back full,
                // so nothing is requested while a page is still loading.
                // After a short or empty last page, for example 25 rows, no further page is loaded.
                if(modelList.size() > 0 && modelList.size() == index * 10) {
                    // Example: with 10 rows after page 1, 10 == 1*10, so index becomes 2 and page
                    // 2 is requested. Until it arrives the size stays 10, which is not 2*10.
                    index = index+1;
                    loadUserList(index);
                }
            }
        }
    };
}
