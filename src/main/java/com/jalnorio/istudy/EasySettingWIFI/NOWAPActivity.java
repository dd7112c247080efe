/*
 * Reads the SSID of the phone's current Wi-Fi each time the screen resumes and lets the user type
 * that network's password, optionally revealing it. The next button hands the ssid, the password
 * and the two forwarded extras to the AirKiss setup activity. mSsid is the shared state: onResume
 * fills it, and onClick refuses to continue while it is empty.
 */
package com.jalnorio.istudy.EasySettingWIFI;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.OneKeySettingWifiWhitAirkissActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Tool;

/**
 * 设备配网第一步：显示手机当前连接的 Wi-Fi，输入它的密码，再进入一键配网页。
 * extras whitchfinish、NewscenePageFragment 原样转给配网页。
 */
public class NOWAPActivity extends NBActivity implements View.OnClickListener {

    private TextView mTvSsid;
    private EditText mEdtPwd;
    private String mSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowap);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("设置Wi-Fi");
        mTvSsid = (TextView) findViewById(R.id.tv_wifi_ssid);
        mEdtPwd = (EditText) findViewById(R.id.edt_wifi_pwd);
        CheckBox showPwd = (CheckBox) findViewById(R.id.cb_show_pwd);
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swapping the transformation method moves the cursor to the start, so the next
                // line puts it back at the end.
                mEdtPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                mEdtPwd.setSelection(mEdtPwd.getText().length());
            }
        });
        findViewById(R.id.btn_wifi_next).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从系统设置切换网络回来后重新读取
        mSsid = getCurrentSsid();
        mTvSsid.setText(Tool.isEmpty(mSsid) ? "未连接Wi-Fi" : mSsid);
    }

    private String getCurrentSsid() {
        // Fetched through the application context; a disabled Wi-Fi radio yields an empty SSID.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means no network is joined.
        if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
            return "";
        }
        String ssid = info.getSSID();
        // The platform wraps readable SSIDs in double quotes, so a quoted Home becomes Home, while
        // an unquoted value is returned as it is.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void onClick(View v) {
        if (Tool.isEmpty(mSsid)) {
            showToast("请先让手机连接设备要用的Wi-Fi");
            return;
        }
        Intent intent = new Intent(this, OneKeySettingWifiWhitAirkissActivity.class);
        intent.putExtra("wifi_ssid", mSsid);
        // An empty password is passed through unchanged, so open networks can be configured.
        intent.putExtra("wifi_password", mEdtPwd.getText().toString());
        // Missing extras arrive as null and are forwarded as null.
        intent.putExtra("whitchfinish", getIntent().getStringExtra("whitchfinish"));
        intent.putExtra("NewscenePageFragment", getIntent().getStringExtra("NewscenePageFragment"));
        startActivity(intent);
    }
}
