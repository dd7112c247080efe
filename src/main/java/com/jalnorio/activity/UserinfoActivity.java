/*
 * Shows a user's profile and company details, opened with the extras userid, username and
 * headimgurl. onCreate fills the name and avatar from the intent and wires the six rows. onResume
 * calls getUserExtendInfo each time the screen comes back, so values edited in child screens
 * appear on return. The reply is parsed into mInfo, which fills the four text rows and also
 * supplies the current values passed to the edit screens in onClick. The contact and poster rows
 * open for every viewer; the four editable rows act only when the viewer owns the profile and
 * mInfo has loaded.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnorio.Model.UserExtendInfo;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.WeakHashMap;

/**
 * 个人/企业资料（extras userid、username、headimgurl；Click="1" 表示从别人的主页进入）：
 * 企业全称、简称、行业、介绍、联系方式、宣传海报。只有看自己的资料时各项可以修改，
 * 联系方式和海报两个列表对谁都能打开。每次回到本页都重新读取。
 */
public class UserinfoActivity extends NBActivity implements View.OnClickListener {

    /**
     * mClick is the raw "Click" extra, passed on unchanged to the contact list as "isClick".
     */
    private String mUserId, mClick;
    /**
     * True only when userid equals the "username" value saved in shared preferences; a missing
     * userid makes it false.
     */
    private boolean mIsSelf;
    /**
     * Null until the first request succeeds; onClick relies on that to ignore edit taps before
     * data arrives.
     */
    private UserExtendInfo mInfo;
    private TextView mTvFullName, mTvShortName, mTvIndustry, mTvIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        mUserId = getIntent().getStringExtra("userid");
        mClick = getIntent().getStringExtra("Click");
        mIsSelf = mUserId != null && mUserId.equals(SharedPrefereceHelper.getString("username", ""));
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("资料");
        TextView name = (TextView) findViewById(R.id.tv_userinfo_name);
        name.setText(getIntent().getStringExtra("username"));
        String head = getIntent().getStringExtra("headimgurl");
        // The avatar is bound only for a non-empty URL; otherwise the layout's default image
        // stays.
        if (!Tool.isEmpty(head)) {
            Xutils3ImageView.getIntstance().bind((ImageView) findViewById(R.id.img_userinfo_head), head);
        }
        mTvFullName = (TextView) findViewById(R.id.tv_company_fullname);
        mTvShortName = (TextView) findViewById(R.id.tv_abbreviation);
        mTvIndustry = (TextView) findViewById(R.id.tv_industry);
        mTvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        findViewById(R.id.ll_company_fullname).setOnClickListener(this);
        findViewById(R.id.ll_abbreviation).setOnClickListener(this);
        findViewById(R.id.ll_industry).setOnClickListener(this);
        findViewById(R.id.ll_introduce).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        findViewById(R.id.ll_poster).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserExtendInfo();
    }

    private void getUserExtendInfo() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", mUserId);
        new HttpUtil3().HttpUtil3(map, Global.Get_UserExtendInfo_URl, new MyCallBack(this) {
            @Override
            public void OnSuccess(String result) {
                // Each success replaces mInfo, so later edit taps pass the latest values.
                mInfo = new Gson().fromJson(result, UserExtendInfo.class);
                mTvFullName.setText(mInfo.getCompanyFullName());
                mTvShortName.setText(mInfo.getCompanyShortName());
                mTvIndustry.setText(mInfo.getCompanyBusinessTypeInfo());
                mTvIntroduce.setText(mInfo.getCompanyOneSentenceDesc());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Contact and poster are checked before the owner test, so visitors can still open both
        // lists.
        if (id == R.id.ll_contact) {
            Intent intent = new Intent(this, MyAddressActivity.class);
            intent.putExtra("isClick", mClick);
            intent.putExtra("userID", mUserId);
            startActivity(intent);
            return;
        }
        if (id == R.id.ll_poster) {
            Intent intent = new Intent(this, AdvertisementinfoListActivity.class);
            intent.putExtra("userid", mUserId);
            startActivity(intent);
            return;
        }
        // 其余各项只能改自己的，且要等资料读到之后
        if (!mIsSelf || mInfo == null) {
            return;
        }
        Intent intent;
        switch (id) {
            case R.id.ll_company_fullname:
                // The full name and short name rows share one edit screen; ChangeSwitch tells it
                // which field to edit, and the matching extra carries the current value.
                intent = new Intent(this, ChangePwdActivity.class);
                intent.putExtra("ChangeSwitch", "companyfullname");
                intent.putExtra("company_fullname", mInfo.getCompanyFullName());
                break;
            case R.id.ll_abbreviation:
                intent = new Intent(this, ChangePwdActivity.class);
                intent.putExtra("ChangeSwitch", "abbreviation");
                intent.putExtra("abbreviation", mInfo.getCompanyShortName());
                break;
            case R.id.ll_industry:
                // The industry screen gets both the type id and its display text.
                intent = new Intent(this, IndustryActivity.class);
                intent.putExtra("typeid", mInfo.getCompanyBusinessTypeId());
                intent.putExtra("info", mInfo.getCompanyBusinessTypeInfo());
                break;
            case R.id.ll_introduce:
                intent = new Intent(this, IntroduceInfoActivity.class);
                intent.putExtra("companyOneSentenceDesc", mInfo.getCompanyOneSentenceDesc());
                intent.putExtra("companyShortDesc", mInfo.getCompanyShortDesc());
                break;
            // Any other id returns early, so intent is always assigned when startActivity runs.
            default:
                return;
        }
        startActivity(intent);
    }
}
