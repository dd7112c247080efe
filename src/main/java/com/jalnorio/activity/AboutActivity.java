/*
 * Shows a titled web page chosen by the "flag" extra. Every flag except 6, including unlisted
 * ones, loads the server's appInfo page with that flag and the saved username as user_id. Flag 6
 * loads the "url" extra as given. The back key walks the page's history before closing the screen.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;

/**
 * 说明网页：extra flag 选择页面。0 帮助，2 用户协议，4 使用帮助，5 如何分享设备，8 积分商城，
 * 这些页面由服务器 appInfo.php 按 flag 给出；6 系统消息，打开推送带来的 extra url。
 */
public class AboutActivity extends NBActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        int flag = getIntent().getIntExtra("flag", 0);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText(titleOf(flag));
        mWebView = (WebView) findViewById(R.id.about_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url;
        if (flag == 6) {
            url = getIntent().getStringExtra("url");
        } else {
            url = Global.SERVER_IP + "appInfo.php?act=viewInfo&flag=" + flag
                    + "&user_id=" + SharedPrefereceHelper.getString("username", "");
        }
        // A flag-6 intent without a "url" extra leaves the page blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * An unlisted flag gets an empty title, although its page is still requested from the server.
     */
    private String titleOf(int flag) {
        switch (flag) {
            case 0:
                return "帮助";
            case 2:
                return "用户协议";
            case 4:
                return "使用帮助";
            case 5:
                return "如何分享设备";
            case 6:
                return "系统消息";
            case 8:
                return "积分商城";
            default:
                return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened inside the view first; only with no history does it
        // close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
