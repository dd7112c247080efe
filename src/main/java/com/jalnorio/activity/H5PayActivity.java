/*
 * Hosts a payment page in a ProgressWebView with JavaScript and DOM storage enabled. http and
 * https navigation stays in the view. Any other scheme is handed to the system as an ACTION_VIEW
 * intent. Back steps through web history, and the WebView is destroyed with the activity.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.ProgressWebView;

/**
 * H5 支付页：在网页里打开支付地址（extra url，标题 extra title）。
 * 网页跳到非 http 的地址（如支付宝、微信的 scheme）时交给系统去打开对应应用。
 */
public class H5PayActivity extends NBActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.wv_info)
    ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // A missing "title" extra falls back to the default payment title.
        baseTitle.setText(title == null ? "支付" : title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // Any other scheme opens in whichever app handles it. If none is installed,
                    // startActivity throws and a toast shows instead. Returning true stops the
                    // WebView from loading that URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    showToast("未安装对应的支付应用");
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown, releasing its resources when
        // the screen closes.
        webView.destroy();
        super.onDestroy();
    }
}
