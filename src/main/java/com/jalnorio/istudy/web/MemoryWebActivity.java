package com.jalnorio.istudy.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.service.BackendDaemon;
import com.jalnorio.utils.JalnorioLogger;
import com.jalnorio.utils.GlobalConfig;
import com.jalnorio.utils.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class MemoryWebActivity extends NBActivity {

    public static final String INTENT_VIEW_MEMORY_URL = "url";

    private static final String TAG = MemoryWebActivity.class.getSimpleName();

    private static final String LOGOUT_URL = "http://videoportal.example/user.php?act=user_logout";

    private View parentView;

    private WebView webView;

    private String memoryURL;

    private boolean isActivityFinished;

    private String savedUserID;

    private String errFormat;

    private boolean mIsFailure;

    private boolean needShare;
    private volatile String currentPageUrl;

    private TextView errorText;


    // 注册给Js的函数，用于将Js中传出的信息记录在本地
    public class JalnorioJsInterface {
        @JavascriptInterface
        public void processFormData(String formData) {
            JalnorioLogger.LOG.d(TAG, "[processFormData]");
            try {
                Map<String, String> query_pairs = Util.splitQuery(formData);
                String action = query_pairs.get("action");
                String userName = query_pairs.get("username");

                if (!isEmpty(action) && !isEmpty(userName)) {
                    JalnorioLogger.LOG.d(TAG, "action: " + action + ",username: " + userName);
                    // 登录信息
                    String pageUrl = currentPageUrl;
                    if (action.contains("user.php?act=loginHandle") && pageUrl != null && pageUrl.startsWith(DEFAULT_HOST + "/")) {
                        tempUserID = userName;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "[processFormData] failed to parse form data", e);
            }
        }
    }


    private void createPopWindow() {

        if (window == null) {

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            xOffset = frame.top;

            xOffset -= 25; //最后调整平移

            window = new PopupWindow(this);

            popView = View.inflate(this, R.layout.pop_window, null);

            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView msg = (TextView) popView.findViewById(R.id.tv_msg);

            TextView share = (TextView) popView.findViewById(R.id.tv_share);

            msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl("http://videoportal.example/globalShow.php?act=viewGlobalShowHistoryTerms");
                    window.dismiss();

                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    window.dismiss();

                }
            });


            window.setContentView(popView);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());

            window.update();
        }

        window.showAsDropDown(btn_right, 0, xOffset);

        Log.e("web_debug", "showWindow");
    }

    private void setFullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }


    private void pauseCustomViewVedioPlayer() {
        if (xCustomView != null && xCustomView instanceof FrameLayout) {
            View spv = ((FrameLayout)xCustomView).getFocusedChild();
            if (spv != null) {
                if (spv instanceof VideoView) {
                    VideoView vv = (VideoView)spv;
                    vv.pause();
                } else if (webView != null && webView.getSettings().getJavaScriptEnabled() && spv instanceof SurfaceView) {
                    String playVideo = "javascript:";
                    playVideo += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    playVideo += "if (_ytrp_html5_video != undefined) {";
                    playVideo += "_ytrp_html5_video.pause();";
                    playVideo += "}";
                    Log.e("pause", playVideo);
                    webView.loadUrl(playVideo);
                }
            }
        }
    }

    private void resumeCustomViewVedioPlayer() {
        if (xCustomView != null && xCustomView instanceof FrameLayout) {
            View spv = ((FrameLayout)xCustomView).getFocusedChild();
            if (spv != null) {
                if (spv instanceof VideoView) {
                    VideoView vv = (VideoView)spv;
                    vv.resume();
                } else if (webView != null && webView.getSettings().getJavaScriptEnabled() && spv instanceof SurfaceView) {
                    String playVideo = "javascript:";
                    playVideo += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    playVideo += "if (_ytrp_html5_video != undefined) {";
                    playVideo += "_ytrp_html5_video.play();";
                    playVideo += "}";
                    Log.e("resume", playVideo);
                    webView.loadUrl(playVideo);
                }
            }
        }
    }

    private void backToHome() {
        webView.stopLoading();
        if (isTaskRoot()) {
            if (BackendDaemon.INSTANCE.initBackendDaemonSystem(MemoryWebActivity.this)) {
                Intent i = new Intent(MemoryWebActivity.this, MainFragmentActivity.class);
                startActivity(i);
            }
        }
        finish();
        isActivityFinished = true;
    }

    @Override
    public void Finish(View view) {
        // 返回Home主页
        backToHome();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JalnorioLogger.LOG.d(TAG, "[onNewIntent] " + intent.getStringExtra(INTENT_VIEW_MEMORY_URL));
    }

    @Override
    public void onBackPressed() {
        if (inCustomView()) {
            hideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            backToHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inCustomView()) {
            pauseCustomViewVedioPlayer();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        } else {
            try {
                Method m = webView.getClass().getMethod("onPause", new Class[]{});
                m.invoke(webView, (Object[]) null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inCustomView()) {
            resumeCustomViewVedioPlayer();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        } else {
            try {
                Method m = webView.getClass().getMethod("onResume", new Class[]{});
                m.invoke(webView, (Object[]) null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        isActivityFinished = true;
        progressDialog.cancel();
        webView.destroy();
        super.onDestroy();
    }

    private static final String DEFAULT_HOST = "http://videoportal.example";

    private static final String DEFAULT_MEMORY_URL = "http://videoportal.example/videoDisplay.php?act=viewListVideo&agencyPlatformId=5";

    private boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();

    private int count = 0;

    // 添加需要记录的页面URL
    private void addHistoryUrl(String url, WebView view) {
        if (!isEmpty(url) && !url.contains("user.php?act=user_logout") && !url.contains("user.php?act=loginHandle")
                && !(url.contains("login.php") && (view != null && view.getHitTestResult() == null))) {
            loadHistoryUrls.add(url);
            JalnorioLogger.LOG.d(TAG, "[addHistoryUrl] " + url);
        }
    }

    private String tempUserID;

    private ProgressDialog progressDialog;

    private String preURL;

    ImageView btn_right;
    private ImageView home_menu = null;
    private PopupWindow window;
    private View popView;
    private int xOffset;
    int actionBarHeight;

    private final String jsFormInjectCode = "function parseForm(event) {"
            + "    var form = this;"
            + "    if (this.tagName.toLowerCase() != 'form')"
            + "        form = this.form;"
            + "    var data = '';"
            + "    if (!form.method)  form.method = 'get';"
            + "    data += 'method=' + form.method;"
            + "    data += '&action=' + form.action;"
            + "    var inputs = form.getElementsByTagName('input');"
            + "    for (var i = 0; i < inputs.length; i++) {"
            + "         var field = inputs[i];"
            + "         if (field.type != 'submit' && field.type != 'reset' && field.type != 'button')"
            + "             data += '&' + field.name + '=' + field.value;"
            + "    }"
            + "    JalnorioJs.processFormData(data);"
            + "}"
            + "for (var form_idx = 0; form_idx < document.forms.length; ++form_idx)"
            + "    document.forms[form_idx].addEventListener('submit', parseForm, false);"
            + "var inputs = document.getElementsByTagName('input');"
            + "for (var i = 0; i < inputs.length; i++) {"
            + "    if (inputs[i].getAttribute('type') == 'button')"
            + "        inputs[i].addEventListener('click', parseForm, false);"
            + "}";
    private xWebChromeClient xwebchromeclient;
    private FrameLayout videoLayout;
    private View xCustomView;
    String creatTimeInSecond;
    private String videoPath;
    String jpgFilePath;
    private String videoID;
    private IWXAPI api;

    Bitmap thumb;
    int id;

    public class JsInterface {


        @JavascriptInterface
        public void setVideoID(String str) {
            Log.e("web_debug", "setVideoID:" + str);
            videoID = str;
        }
    }

    private ViewGroup errorPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = View.inflate(this, R.layout.memory_webview, null);

        setContentView(parentView);


        isActivityFinished = false;
        savedUserID = GlobalConfig.INSTANCE.getUserID(this);
        TextView baseTitle = (TextView) findViewById(R.id.base_title);
        CharSequence titleText = getIntent().getStringExtra("title");
        if (titleText == null) {
            titleText = getText(R.string.app_name);
        }
        baseTitle.setText(titleText);

        btn_right = (ImageView) findViewById(R.id.base_img_right);

        api = AppApplication.api;


        errFormat = (String) getText(R.string.web_err_format);

        mIsFailure = false;
		progressDialog = new ProgressDialog(this, R.style.TransparentAlertDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        videoLayout = (FrameLayout) findViewById(R.id.video);

        videoLayout.setVisibility(View.GONE);

        errorPage = (ViewGroup) findViewById(R.id.webview_error_page);
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsFailure = false;
               webView.reload();
            }
        });
        errorText = (TextView) findViewById(R.id.error_text);
        errorPage.setVisibility(View.GONE);



        webView = (WebView) findViewById(R.id.memory_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 开启插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        JsInterface jsInterface = new JsInterface();
        webView.addJavascriptInterface(jsInterface, "stub");
        webView.addJavascriptInterface(new JalnorioJsInterface(), "JalnorioJs");

        memoryURL = getIntent().getStringExtra(INTENT_VIEW_MEMORY_URL);
        if (memoryURL == null) {
            memoryURL = DEFAULT_MEMORY_URL;
        }

        webView.loadUrl(memoryURL);
        addHistoryUrl(memoryURL, null);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                if (!isActivityFinished) {
                     progressDialog.show();
                    JalnorioLogger.LOG.d(TAG, "[onPageStarted] " + url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isActivityFinished) {
                    if (url.contains("act=viewGlobalShowByIndex")) {
                        btn_right.setVisibility(View.VISIBLE);
                        btn_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createPopWindow();
                            }
                        });
                    } else {
                        btn_right.setVisibility(View.GONE);
                    }
                    JalnorioLogger.LOG.d(TAG, "[onPageFinished] " + url);
                     progressDialog.cancel();
                    if (mIsFailure) {
                        errorPage.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    } else {
                        errorPage.setVisibility(View.GONE);
                        // 注销网站的时候，需要重新进行访问
                        if (memoryURL == LOGOUT_URL && !isEmpty(preURL)) {
                            memoryURL = preURL;
                            preURL = null;
                            view.loadUrl(memoryURL);
                            addHistoryUrl(memoryURL, view);
                        } else {
                            webView.setVisibility(View.VISIBLE);
                        }
                        if (url.contains("login.php")) {
                            // 注入Js：用于获取JS中传入的输入框信息
                            view.loadUrl("javascript:(function() { "
                                    + jsFormInjectCode + "})()");
                        } else if (url.contains("user.php?act=user_logout")) {
                            // 记录用户退出
                            JalnorioLogger.LOG.i(TAG, "Caught user Logout!");
                        }
                    }

                    if(needShare && needShare(url))
                    {
                        btn_right.setVisibility(View.VISIBLE);

                    }else
                    {
                        needShare = needShare(url);
                    }





                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isActivityFinished) {
                    if (Util.isNetworkAvailable(MemoryWebActivity.this)) {
                        JalnorioLogger.LOG.d(TAG, "[shouldOverrideUrlLoading] " + url);
                    view.loadUrl(url);
                    addHistoryUrl(url, view);
                    // 记录是否是登陆动作
                    if (!isEmpty(tempUserID) && !url.contains("user.php?act=loginHandle")) {
                        savedUserID = tempUserID;
                        GlobalConfig.INSTANCE.setUserID(MemoryWebActivity.this, savedUserID);
                        BackendDaemon.INSTANCE.setLoginUserID(savedUserID);
                        tempUserID = null;
                        JalnorioLogger.LOG.i(TAG, "Caught user Login with name:" + savedUserID);
                    }
                    } else {
                        Toast.makeText(MemoryWebActivity.this, getString(R.string.network_err_tip), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!isActivityFinished) {
                    if (!Util.isNetworkAvailable(MemoryWebActivity.this)) {
                        Toast.makeText(MemoryWebActivity.this, getString(R.string.network_err_tip), Toast.LENGTH_SHORT).show();
                    }
                    mIsFailure = true;
                    errorText.setText(String.format(errFormat, description));
                }
            }
        });
        xwebchromeclient=new xWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
    }



    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;
        private CustomViewCallback customViewCallback;
        //播放网络视频时全屏会被调用的方法

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {//参数view和callback是系统需要的
            if (!isActivityFinished) {
                webView.setVisibility(View.GONE);//把webview隐藏掉
                // 如果一个视图已经存在，那么立刻终止
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                MemoryWebActivity.this.getActionBar().hide();
                setFullScreen(true);

                videoLayout.addView(view);
                customViewCallback = callback;
                xCustomView = view;
                videoLayout.setVisibility(View.VISIBLE);//显示视频布局
            }
        }

        //视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            if (isActivityFinished || xCustomView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
            MemoryWebActivity.this.getActionBar().show();
            xCustomView.setVisibility(View.GONE);
            setFullScreen(false);

            videoLayout.removeView(xCustomView);
            xCustomView = null;
            videoLayout.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
        //视频默认封面
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);
            }
            return xdefaltvideo;
        }
        //视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(MemoryWebActivity.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }
        //收到网页标题时设置title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            MemoryWebActivity.this.setTitle(title);
        }
        //webview运行时会不断被调用，可以在这里设置进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }



    private boolean needShare(String url)
    {
        boolean needshare = false;
        if(url.contains("act=playOneVideo")
                ||url.contains("act=viewMyCherishVideoList")
                ||url.contains("act=viewOneDayList")
                ||url.contains("act=viewHighScoreVideoList")
                ||url.contains("act=viewWaveHandList"))
        {
            needshare = true;
            btn_right.setVisibility(View.VISIBLE);
             btn_right.setBackgroundResource(R.drawable.icon_share);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl("javascript:setVideoID()");
                }
            });

        }

        return needshare;
    }

}
