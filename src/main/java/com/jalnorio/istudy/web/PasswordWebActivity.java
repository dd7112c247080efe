/*
 * Shows a password-recovery flow from the video site in a WebView, and tracks logins, fullscreen
 * video and a share button around it. onCreate configures the WebView, loads the URL from the
 * intent extra or a default list page, and installs a WebViewClient that drives the progress
 * dialog, the error page, the right-hand button and form-script injection on login pages. The
 * injected script reports submitted form data through the JalnorioJs bridge, which holds a pending
 * username until the next navigation commits it to GlobalConfig and BackendDaemon.
 * xWebChromeClient swaps the WebView for a fullscreen video view inside videoLayout, and
 * onPause/onResume route to that player or to the WebView. isActivityFinished, set in onDestroy,
 * gates every callback so nothing touches views after teardown.
 */
package com.jalnorio.istudy.web;

import android.app.Activity;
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

import com.jalnorio.istudy.LoginActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.service.BackendDaemon;
import com.jalnorio.utils.JalnorioLogger;
import com.jalnorio.utils.GlobalConfig;
import com.jalnorio.utils.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class PasswordWebActivity extends Activity {
	/**
	 * Base of the logout URL and the default list URL, and also the origin that processFormData
	 * requires the current page to be on before it records a username.
	 */
	private static final String DEFAULT_HOST = "http://videosite.example";
	private static final String LOGOUT_URL = DEFAULT_HOST + "/user.php?act=user_logout";
	private static final String DEFAULT_MEMORY_URL = DEFAULT_HOST + "/videoDisplay.php?act=viewListVideo&agencyPlatformId=5";
	/**
	 * Intent extra key read once in onCreate; when it is absent, DEFAULT_MEMORY_URL is loaded
	 * instead.
	 */
	public static final String INTENT_VIEW_MEMORY_URL = "url";
	private static final String TAG = PasswordWebActivity.class.getSimpleName();
	private WebView webView;
	private ImageView home_menu = null;
	/**
	 * Read when a page finishes while memoryURL is the logout URL, so the page before logout can
	 * be reloaded; cleared as soon as it is used.
	 */
	private String preURL;
	private String savedUserID;
	/**
	 * Username captured from a login form submit on the bridge thread; it becomes savedUserID on
	 * the next navigation that is not the login handler itself.
	 */
	private String tempUserID;
	private String memoryURL;
	private ProgressDialog progressDialog;
	private ViewGroup errorPage;
	private TextView errorText;
	private String errFormat;
	/**
	 * Set by onReceivedError, read in onPageFinished to choose between the error page and the
	 * WebView, and reset when the error page is tapped.
	 */
	private boolean mIsFailure = false;
	/**
	 * Becomes true in onDestroy; the WebView and chrome callbacks check it so they never show
	 * dialogs or change views after destruction.
	 */
	private boolean isActivityFinished;
	/**
	 * Remembers whether the previously finished page was one of the share pages matched by
	 * needShare(String).
	 */
	private boolean needShare = false;
	/**
	 * Volatile because onPageStarted writes it on the UI thread while processFormData reads it on
	 * the JavaScript bridge thread.
	 */
	private volatile String currentPageUrl;
	private ImageView btn_right;
	/**
	 * Non-null exactly while a fullscreen video view is attached to videoLayout; inCustomView and
	 * the pause/resume paths rely on this.
	 */
	private View xCustomView;    
	private FrameLayout videoLayout;  
	private xWebChromeClient xwebchromeclient; 
	/**
	 * Hooks submit on every form and click on every input of type button. parseForm builds an
	 * unencoded query string and hands it to JalnorioJs.processFormData. For example, a post form
	 * with action .../user.php?act=loginHandle and a field username=u1 yields
	 * "method=post&action=.../user.php?act=loginHandle&username=u1". Inputs of type submit, reset
	 * and button are left out.
	 */
	private final String jsFormInjectCode = "function parseForm(event) {" +
			"    var form = this;" +
			"    if (this.tagName.toLowerCase() != 'form')" +
			"        form = this.form;" +
			"    var data = '';" +
			"    if (!form.method)" +
			"  form.method = 'get';" +
			"    data += 'method=' + form.method;" +
			"    data += '&action=' + form.action;" +
			"    var inputs = form.getElementsByTagName('input');" +
			"    for (var i = 0; i < inputs.length; i++) {" +
			"         var field = inputs[i];" +
			"         if (field.type != 'submit' && field.type != 'reset' && field.type != 'button')" +
			"             data += '&' + field.name + '=' + field.value;" +
			"    }" +
			"    JalnorioJs.processFormData(data);" +
			"}" +
			"for (var form_idx = 0; form_idx < document.forms.length; ++form_idx)" +
			"    document.forms[form_idx].addEventListener('submit', parseForm, false);" +
			"var inputs = document.getElementsByTagName('input');" +
			"for (var i = 0; i < inputs.length; i++) {" +
			"    if (inputs[i].getAttribute('type') == 'button')" +
			"        inputs[i].addEventListener('click', parseForm, false);" +
			"}";

	/**
	 * Filled only through addHistoryUrl, which filters out logout and login-handler URLs.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    String videoPath,videoID;
    
    /**
     * Chrome client that moves HTML5 fullscreen video out of the WebView and into videoLayout, and
     * supplies the poster and loading views.
     */
    public class xWebChromeClient extends WebChromeClient {

    	private CustomViewCallback customViewCallback;
    	private Bitmap xdefaltvideo;
    	private View xprogressvideo;

    	@Override
    	public void onShowCustomView(View view, CustomViewCallback callback) {
    		// if a view already exists then immediately terminate the new one
    		if (!isActivityFinished) {
    			webView.setVisibility(View.GONE);
    			if (xCustomView != null) {

    				callback.onCustomViewHidden();
    				return;
    			}
    			// Locks landscape and hides the action bar and status bar before the video view is
    			// attached, so it opens already full screen.
    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    			getActionBar().hide();

    			// 1.隐藏状态栏
    			setFullScreen(true);

    			videoLayout.addView(view);
    			// The callback is kept so onHideCustomView can tell the WebView that fullscreen
    			// has ended.
    			customViewCallback = callback;
    			xCustomView = view;

    			videoLayout.setVisibility(View.VISIBLE);
    		}
    	}

    	@Override
    	public void onHideCustomView() {

    		if (!isActivityFinished) {
    			// Returns without effect when no view is shown, so hideCustomView can be called
    			// even when not in fullscreen.
    			if (xCustomView == null)
    				return;

    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    			// Show the action bar
    			getActionBar().show();

    			// show status bar
    			xCustomView.setVisibility(View.GONE);
    			setFullScreen(false);

    			videoLayout.removeView(xCustomView);

    			// Cleared before the WebView is notified so inCustomView already reports false
    			// once normal display resumes.
    			xCustomView = null;
    			videoLayout.setVisibility(View.GONE);

    			// Go to the normal display
    			customViewCallback.onCustomViewHidden();
    			webView.setVisibility(View.VISIBLE);
    		}
    	}

    	@Override
    	public Bitmap getDefaultVideoPoster() {
    		// Decoded on the first request only, then the same bitmap is returned on every later
    		// call.
    		if (xdefaltvideo == null) {
    			xdefaltvideo = BitmapFactory.decodeResource(
    					getResources(), R.drawable.videoicon);
    		}
    		return xdefaltvideo;
    	}

    	@Override
    	public void onReceivedTitle(WebView view, String title) {
    		// Each page title becomes the activity title; the base_title text set in onCreate is a
    		// separate view and is not changed.
    		PasswordWebActivity.this.setTitle(title);
    	}

    	@Override
    	public View getVideoLoadingProgressView() {

    		// Inflated once and reused for every later video load.
    		if (xprogressvideo == null) {
    			LayoutInflater inflater = LayoutInflater.from(PasswordWebActivity.this);
    			xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
    		}
    		return xprogressvideo;
    	}

    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		super.onProgressChanged(view, newProgress);
    	}
    }
    
	/**
	 * Adds or clears FLAG_FULLSCREEN through the window attributes and toggles
	 * FLAG_LAYOUT_NO_LIMITS, so the video can extend over the status bar area.
	 */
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
	
	/**
	 * Lets onPause and onResume pick the video player over the WebView while fullscreen is active.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}
	
	private View parentView;
    private int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		parentView = View.inflate(this,R.layout.memory_webview,null);
		setContentView(parentView);
		isActivityFinished = false;
		// Starts from the stored user ID; shouldOverrideUrlLoading replaces it when a new login is
		// detected.
		savedUserID = GlobalConfig.INSTANCE.getUserID(this);

        TextView baseTitle = (TextView) findViewById(R.id.base_title);
        btn_right=(ImageView)findViewById(R.id.base_img_right);
        baseTitle.setText("找回密码");
        
        // Creates the WXAPI handle and registers the app ID with it; the handle is kept in api.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

		// Format string that takes the WebView error description and is shown on the error page.
		errFormat = (String) getText(R.string.web_err_format);
		mIsFailure = false;
		progressDialog = new ProgressDialog(this, R.style.TransparentAlertDialog);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
		videoLayout = (FrameLayout) findViewById(R.id.video);  
        videoLayout.setVisibility(View.GONE);
		
		errorPage = (ViewGroup) findViewById(R.id.webview_error_page);
		// Clears the failure flag before reloading so that, unless another error arrives,
		// onPageFinished shows the page instead of the error view.
		errorPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsFailure = false;
				webView.reload();
			}
		});
		errorText = (TextView) findViewById(R.id.error_text);
		errorPage.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.memory_webview);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);        
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAppCacheEnabled(true);
		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// "stub" receives video IDs from the page, and "JalnorioJs" is the name the injected form
		// script calls.
		webView.addJavascriptInterface(new JsInterface(), "stub");
		webView.addJavascriptInterface(new JalnorioJsInterface(), "JalnorioJs");
		memoryURL = getIntent().getStringExtra(INTENT_VIEW_MEMORY_URL);
		if (memoryURL == null) {
			memoryURL = DEFAULT_MEMORY_URL;
		}
		webView.loadUrl(memoryURL);
		// Recorded with a null view, so even a login.php start URL goes into the history without
		// the hit-test check.
		addHistoryUrl(memoryURL, null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Stored before the finished check so the bridge always sees the latest page URL
				// for its origin test.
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
					
					// Only the global-show index page gets the right button, and there it opens
					// the pop-up menu.
					if(url.contains("act=viewGlobalShowByIndex")==true)
					{
						btn_right.setVisibility(View.VISIBLE);
						btn_right.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								createPopWindow();
							}
						});
					}
					else
						btn_right.setVisibility(View.GONE);
					
					
					JalnorioLogger.LOG.d(TAG, "[onPageFinished] " + url);
					progressDialog.cancel();
					if (mIsFailure) {
						errorPage.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
					} else {
						errorPage.setVisibility(View.GONE);
						// After the logout page loads while an earlier URL is saved, that URL is
						// loaded and recorded again; otherwise the WebView is made visible.
						if (memoryURL == LOGOUT_URL && !isEmpty(preURL)) {
							// allow web view goback
							memoryURL = preURL;
							preURL = null;
							view.loadUrl(memoryURL);
							addHistoryUrl(memoryURL, view);
						} else {
							webView.setVisibility(View.VISIBLE);
						}
						
						// inject a Javascript code when login page is fully loaded
						if (url.contains("login.php")) {
							// Run on every finished login.php page, because a new page load
							// discards listeners that were attached earlier.
							view.loadUrl("javascript:(function() { " + jsFormInjectCode + "})()");
						} else if (url.contains("user.php?act=user_logout")) {
							JalnorioLogger.LOG.i(TAG, "Caught user Logout!");
						}
						else if(url.contains("act=resetUserPwd"))
						{
                            // Reaching the reset page counts as a completed password change, so
                            // the activity shows a notice and closes.
                            Toast.makeText(PasswordWebActivity.this, "密码修改完成，请重新登录", Toast.LENGTH_SHORT).show();
                            finish();
						}
					}
					
					// needShare(url) also configures the button as a side effect. Because of
					// short-circuiting it runs in the condition only when the flag is already
					// true, and otherwise in the else branch, so it is called exactly once per
					// finished page.
					if(needShare && needShare(url))
					{
						btn_right.setVisibility(View.VISIBLE);
					}else
					{
						needShare = needShare(url);
						if(needShare)
						{
						}
					}
				} // end of if
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true and loads the URL itself, so navigation is dropped with a
				// toast whenever the network is unavailable.
				if (!isActivityFinished) {
					if (Util.isNetworkAvailable(PasswordWebActivity.this)) {
						JalnorioLogger.LOG.d(TAG, "[shouldOverrideUrlLoading] " + url);
						view.loadUrl(url);
						addHistoryUrl(url, view);
						// A username captured from the login form plus any later navigation other
						// than loginHandle counts as a successful login. For example, with
						// tempUserID "u1", loading the page after the handler stores "u1" in
						// GlobalConfig and BackendDaemon and clears the pending value.
						if (!isEmpty(tempUserID) && !url.contains("user.php?act=loginHandle")) {
							// user has logged in
							savedUserID = tempUserID;
							GlobalConfig.INSTANCE.setUserID(PasswordWebActivity.this, savedUserID);
							BackendDaemon.INSTANCE.setLoginUserID(savedUserID);
							tempUserID = null;
							JalnorioLogger.LOG.i(TAG, "Caught user Login with name:" + savedUserID);
						}
					} else {
						Toast.makeText(PasswordWebActivity.this, getString(R.string.network_err_tip), Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!isActivityFinished) {
					if (!Util.isNetworkAvailable(PasswordWebActivity.this)) {
						Toast.makeText(PasswordWebActivity.this, getString(R.string.network_err_tip), Toast.LENGTH_SHORT).show();
					}
					// Only the flag and the text are set here; the error page itself is shown by
					// the following onPageFinished.
					mIsFailure = true;
					errorText.setText(String.format(errFormat, description));
				}
			}
		});
        
        xwebchromeclient = new xWebChromeClient(); //为了处理全屏的辅助工具类
        webView.setWebChromeClient(xwebchromeclient);
        
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only logs the new URL extra; the page on display does not change.
		JalnorioLogger.LOG.d(TAG, "[onNewIntent] " + intent.getStringExtra(INTENT_VIEW_MEMORY_URL));
	}

	@Override
	public void onBackPressed() {
		// Back never walks WebView history: it closes this screen and opens LoginActivity with a
		// slide animation.
		finish();
		startActivity(new Intent(PasswordWebActivity.this, LoginActivity.class));
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// In fullscreen the video player is paused instead of the WebView. Before Honeycomb,
		// WebView.onPause is reached by reflection, and any failure there is ignored.
		if (inCustomView()) {
            pauseCustomViewVedioPlayer();
        }

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        } else {
            try {
                Method m = webView.getClass().getMethod("onPause");
                m.invoke(webView, (Object[])null);
            } catch(Exception x) {}
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Mirrors onPause: it resumes the fullscreen player, or else the WebView directly or by
		// reflection.
		if (inCustomView()) {
            resumeCustomViewVedioPlayer();
        }

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        } else {
            try {
                Method m = webView.getClass().getMethod("onResume");
                m.invoke(webView, (Object[])null);
            } catch(Exception x) {}
        }
	}

	@Override
	protected void onDestroy() {
		// Set first so callbacks that arrive during teardown are ignored before the dialog and
		// WebView are released.
		isActivityFinished = true;
		progressDialog.cancel();
		webView.destroy();
		super.onDestroy();
	}

	private boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}
	
	/**
	 * Skips empty, logout and loginHandle URLs. A login.php URL is recorded only when no view is
	 * given or the view reports a hit-test result.
	 */
	private void addHistoryUrl(String url, WebView view) {
		if (!isEmpty(url) && !url.contains("user.php?act=user_logout") && !url.contains("user.php?act=loginHandle")
				&& (!url.contains("login.php") || view == null || view.getHitTestResult() != null)) {
			loadHistoryUrls.add(url);
			JalnorioLogger.LOG.d(TAG, "[addHistoryUrl] " + url);
		}
	}
	
	/**
	 * Besides returning whether the URL is a video or list share page, it shows the share icon and
	 * binds it to the page's setVideoID script.
	 */
	private boolean needShare(String url) {
		boolean needshare = false;
		if (url.contains("act=playOneVideo") == true || url.contains("act=viewMyCherishVideoList") == true
				|| url.contains("act=viewHighScoreVideoList&videoId") == true	|| url.contains("act=viewWaveHandList&videoId") == true) {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setBackgroundResource(R.drawable.icon_share);
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks the page to run its own setVideoID function.
					webView.loadUrl("javascript:setVideoID()");
				}
			});
			needshare = true;
		}
		return needshare;
	}

	public class JsInterface {
		@JavascriptInterface
		public void setVideoID(String videoID) {
			Log.e("webdbg", "setVideoID:"+videoID);
			// Runs on the bridge thread and stores the ID given by the page into the activity's
			// videoID field.
			PasswordWebActivity.this.videoID = videoID;	
		}
	}
	
	public class JalnorioJsInterface {
		@JavascriptInterface
		public void processFormData(String formData) {
			JalnorioLogger.LOG.d(TAG, "[processFormData]");
			
			// record user login ID
			try {
				// Any parse failure is swallowed, which leaves tempUserID unchanged.
				Map<String, String> query_pairs = Util.splitQuery(formData);
				String action = query_pairs.get("action");
				String userName = query_pairs.get("username");
				if (!isEmpty(action) && !isEmpty(userName)) {
					JalnorioLogger.LOG.d(TAG, "action: " + action + ",username: " + userName);
					String pageUrl = currentPageUrl;
					if (action.contains("user.php?act=loginHandle") && pageUrl != null && pageUrl.startsWith(DEFAULT_HOST + "/"))
						tempUserID = userName;
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
		
	
	private View popView;
	private PopupWindow window;
	private int xOffset=0;	
	/**
	 * Builds the pop-up only on the first call and reuses it later. xOffset is the top of the
	 * visible frame minus 25 pixels; for example, a frame top of 50 gives a drop-down offset of
	 * 25.
	 */
	private void createPopWindow() {

		if (window == null) {
			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			xOffset = frame.top-25;

			window = new PopupWindow(this);
			popView = View.inflate(this, R.layout.pop_window, null);

			window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView msg = (TextView) popView.findViewById(R.id.tv_msg);

			TextView share = (TextView) popView.findViewById(R.id.tv_share);

			msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The message item opens the history terms page, and the share item only
					// dismisses the window.
					webView.loadUrl("http://videosite.example/globalShow.php?act=viewGlobalShowHistoryTerms");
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

			// A background drawable is set together with outside-touchable so that touches outside
			// the pop-up dismiss it.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.update();

		}

		window.showAsDropDown(btn_right, 0, xOffset);
		Log.e("webdbg", "showWindow");
	}
	
	private IWXAPI api;
	
    String jpgFilePath,creatTimeInSecond;
    int id = 0;
    Bitmap thumb;

    private void pauseCustomViewVedioPlayer() {
        // A VideoView child is paused directly. A SurfaceView child is paused by script on the
        // page's first video element, and only when JavaScript is enabled.
        if (xCustomView != null && xCustomView instanceof FrameLayout) {

            View focusView = ((FrameLayout) xCustomView).getFocusedChild();

            if (focusView != null) {
                if (focusView instanceof VideoView)
                    ((VideoView) focusView).pause();
                else if (webView != null
                        && webView.getSettings().getJavaScriptEnabled()
                        && focusView instanceof SurfaceView) {
                    String js = "javascript:";
                    js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    js += "if (_ytrp_html5_video != undefined) {";
                    js += "_ytrp_html5_video.pause();";
                    js += "}";
                    Log.e("pause", js);
                    webView.loadUrl(js);
                }
            }
        }
    }

    private void resumeCustomViewVedioPlayer() {
        // Mirrors the pause path, calling resume on a VideoView or play on the first video
        // element.
        if (xCustomView != null && xCustomView instanceof FrameLayout) {

            View focusView = ((FrameLayout) xCustomView).getFocusedChild();

            if (focusView != null) {
                if (focusView instanceof VideoView)
                    ((VideoView) focusView).resume();
                else if (webView != null
                        && webView.getSettings().getJavaScriptEnabled()
                        && focusView instanceof SurfaceView) {
                    String js = "javascript:";
                    js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    js += "if (_ytrp_html5_video != undefined) {";
                    js += "_ytrp_html5_video.play();";
                    js += "}";
                    Log.e("resume", js);
                    webView.loadUrl(js);
                }
            }
        }
    }

}
