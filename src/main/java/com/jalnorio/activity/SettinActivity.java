/*
 * Settings screen whose rows open password change, help, app info, privacy and user-agreement
 * screens, or start logout through LoginModel. setLayout, initToolbar and init override
 * BaseOtherActivity; init wires the row clicks and registers a receiver for the "LoginOut"
 * broadcast, and onDestroy unregisters it. When that broadcast arrives, the screen opens the login
 * page, finishes and exits the application.
 */
package com.jalnorio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnorio.application.AppApplication;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.LoginActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.login.LoginModel;

/**
 * 设置界面
 */
public class SettinActivity extends BaseOtherActivity implements View.OnClickListener{
    private LinearLayout ll_update_pwd;
    private LinearLayout ll_help;
    private LinearLayout ll_about;
    private LinearLayout ll_logout;
    private LinearLayout lPrivacy;
    private LinearLayout lUserAgreement;
    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
     */
    private MyBroadcastReceiver receiver;

    /**
     * Filled by ButterKnife.bind in onCreate through SettinActivity_ViewBinding.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    public void initView() {
        ll_update_pwd= (LinearLayout) findViewById(R.id.ll_update_pwd);
        ll_help= (LinearLayout) findViewById(R.id.ll_help);
        ll_about= (LinearLayout) findViewById(R.id.ll_about);
        ll_logout= (LinearLayout) findViewById(R.id.ll_logout);
        lPrivacy = findViewById(R.id.ll_privacy);
        lUserAgreement = findViewById(R.id.ll_user_agreement);

        ll_update_pwd.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        lUserAgreement.setOnClickListener(this);
        lPrivacy.setOnClickListener(this);

        // The action string must equal the one used by whoever broadcasts logout, or this screen
        // never closes on logout.
        receiver=new MyBroadcastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("LoginOut");
        registerReceiver(receiver,filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_update_pwd:
                Intent intent=new Intent(mContext,ChangePwdActivity.class);
                intent.putExtra("ChangeSwitch","pwd");
                startActivity(intent);//去修改密码
                break;
            case R.id.ll_help:
                Intent intent1 = new Intent(mContext, AboutActivity.class);
                intent1.putExtra("flag", 0);
                startActivity(intent1);//去帮助
                break;
            case R.id.ll_about:
                startActivity(new Intent(SettinActivity.this,AboutAppSettingActivity.class));//关于APP设置
                break;
            case R.id.ll_logout:
                // Logout is handed to LoginModel; this screen itself only closes through
                // MyBroadcastReceiver.
                LoginModel mLoginModel = new LoginModel(this);
                mLoginModel.LoginOut();
                break;
            case R.id.ll_privacy:
                startActivity(new Intent(SettinActivity.this,PrivacyActivity.class));
                break;
            case R.id.ll_user_agreement:
                startActivity(new Intent(SettinActivity.this,UserAgreementActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate so the title view can be looked up in the window.
        ButterKnife.bind(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initToolbar() {
        setToolbar("设置");
        // A white status bar and toolbar with a black title and a back icon.
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"),0);
        mToolbar.setNavigationIcon(R.drawable.ic_home_back);
        mTvToolbarTitle.setTextColor(Color.BLACK);
        mToolbar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void init() {
        initView();
    }


    /**
     * 接收广播并关闭本窗口
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login is started before finishing, and the application-wide exit runs last.
            SettinActivity.this.startActivity(new Intent(SettinActivity.this,LoginActivity.class));
            SettinActivity.this.finish();
            AppApplication.getInstance().applicationExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the receiver registered in initView would outlive the activity.
        unregisterReceiver(receiver);
    }

}
