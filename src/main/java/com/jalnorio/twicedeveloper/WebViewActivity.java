/*
 * Shows a web page inside the app: the toolbar title and the address come from the launching
 * Intent, and the page loads in a WebView with JavaScript and DOM storage on.
 */
package com.jalnorio.twicedeveloper;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;

/**
 * 资讯文章页：标题取 extra title_name，网页取 extra url。
 */
public class WebViewActivity extends BaseOtherActivity {

    private WebView mWebView;

    @Override
    public int setLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initToolbar() {
        String title = getIntent().getStringExtra(Contrast.TITLE_NAME);
        // A missing title extra shows an empty title rather than null.
        setToolbar(title == null ? "" : title);
    }

    @Override
    public void init() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(Contrast.URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history before it closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
