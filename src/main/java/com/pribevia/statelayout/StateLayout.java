// Stand-in for the StateLayout view library whose R is kept beside it: switches between the content and six state views.
package com.pribevia.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态布局：xml 里写进来的子 View 是内容，另外按需加载 加载中/空/错误/无网络/超时/未登录 六种状态页，
 * 同一时间只显示一种。错误、无网络、超时页的重试和未登录页的登录按钮回调 OnViewRefreshListener。
 */
public class StateLayout extends FrameLayout {

    /**
     * Children declared in XML, captured in onFinishInflate. Views added later through inflate()
     * are not in this list, so state pages are never treated as content.
     */
    private final List<View> mContentViews = new ArrayList<>();
    /**
     * Each state page stays null until its show method first runs; after that it is kept and
     * reused, and switchTo skips the ones that are still null.
     */
    private View mLoadingView, mEmptyView, mErrorView, mNoNetworkView, mTimeOutView, mLoginView;

    /**
     * Drawable ids taken from XML attributes, each falling back to one of the library's own icons
     * when the attribute is missing, so every field holds a resource id.
     */
    private int mEmptyImg, mErrorImg, mNoNetworkImg, mTimeOutImg, mLoginImg;
    /**
     * Null when the attribute is absent, in which case inflateState leaves the layout's own
     * message text in place.
     */
    private String mEmptyText, mErrorText, mNoNetworkText, mTimeOutText, mLoginText;
    /**
     * Read from isShowLoadingFrist. When true, the loading page replaces the content as soon as
     * inflation finishes.
     */
    private boolean mShowLoadingFirst;

    private OnViewRefreshListener mRefreshListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled, which happens only after every value has been copied
        // into the fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateLayout);
        mEmptyImg = a.getResourceId(R.styleable.StateLayout_emptyImg, R.drawable.ic_state_empty);
        mErrorImg = a.getResourceId(R.styleable.StateLayout_errorImg, R.drawable.ic_state_no_network);
        mNoNetworkImg = a.getResourceId(R.styleable.StateLayout_noNetworkImg, R.drawable.ic_state_no_network);
        mTimeOutImg = a.getResourceId(R.styleable.StateLayout_timeOutImg, R.drawable.ic_state_time_out);
        mLoginImg = a.getResourceId(R.styleable.StateLayout_loginImg, R.drawable.ic_state_login);
        mEmptyText = a.getString(R.styleable.StateLayout_emptyText);
        mErrorText = a.getString(R.styleable.StateLayout_errorText);
        mNoNetworkText = a.getString(R.styleable.StateLayout_noNetworkText);
        mTimeOutText = a.getString(R.styleable.StateLayout_timeOutText);
        mLoginText = a.getString(R.styleable.StateLayout_loginText);
        mShowLoadingFirst = a.getBoolean(R.styleable.StateLayout_isShowLoadingFrist, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child present at this point becomes content, so a state page must not be created
        // before inflation ends or it would be captured here too.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        if (mShowLoadingFirst) {
            showLoadingView();
        }
    }

    /**
     * Without a listener, retry and login taps are ignored, and retry does not switch to the
     * loading page.
     */
    public void setRefreshListener(OnViewRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Passing null makes switchTo show every content child and hide every state page created so
     * far.
     */
    public void showContentView() {
        switchTo(null);
    }

    public void showLoadingView() {
        // The loading page is inflated without inflateState, so it gets no image, text or button
        // wiring.
        if (mLoadingView == null) {
            mLoadingView = inflate(R.layout.layout_loading);
        }
        switchTo(mLoadingView);
    }

    public void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = inflateState(R.layout.layout_empty, mEmptyImg, mEmptyText);
        }
        switchTo(mEmptyView);
    }

    public void showErrorView() {
        if (mErrorView == null) {
            mErrorView = inflateState(R.layout.layout_error, mErrorImg, mErrorText);
        }
        switchTo(mErrorView);
    }

    public void showNoNetworkView() {
        if (mNoNetworkView == null) {
            mNoNetworkView = inflateState(R.layout.layout_no_network, mNoNetworkImg, mNoNetworkText);
        }
        switchTo(mNoNetworkView);
    }

    public void showTimeoutView() {
        if (mTimeOutView == null) {
            mTimeOutView = inflateState(R.layout.layout_time_out, mTimeOutImg, mTimeOutText);
        }
        switchTo(mTimeOutView);
    }

    public void showLoginView() {
        if (mLoginView == null) {
            mLoginView = inflateState(R.layout.layout_login, mLoginImg, mLoginText);
        }
        switchTo(mLoginView);
    }

    private View inflate(int layout) {
        // Inflating with attachToRoot false still applies this FrameLayout's layout params to the
        // page root. addView then places the page after the content children, so it draws on top
        // of them.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view);
        return view;
    }

    /**
     * 填入图片和文字（xml 属性给了才覆盖布局里的默认值），并接上重试/登录按钮。
     */
    private View inflateState(int layout, int img, String text) {
        View view = inflate(layout);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_img);
        // Each id is looked up and null-checked, so a state layout lacking an id simply skips that
        // step.
        if (iv != null) {
            iv.setImageResource(img);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_message);
        if (tv != null && text != null) {
            tv.setText(text);
        }
        // The retry click shows the loading page before calling refreshClick, so the caller's
        // reload starts from the loading state and must switch away from it itself.
        View retry = view.findViewById(R.id.tv_retry);
        if (retry != null) {
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRefreshListener != null) {
                        showLoadingView();
                        mRefreshListener.refreshClick();
                    }
                }
            });
        }
        // The login button is found by the id "button"; its click calls loginClick without
        // changing which page is shown.
        View login = view.findViewById(R.id.button);
        if (login != null) {
            login.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRefreshListener != null) {
                        mRefreshListener.loginClick();
                    }
                }
            });
        }
        return view;
    }

    /**
     * target 为 null 时显示内容，否则只显示这一个状态页。
     */
    private void switchTo(View target) {
        // Content children are all visible only when target is null, otherwise all hidden.
        for (View v : mContentViews) {
            v.setVisibility(target == null ? VISIBLE : GONE);
        }
        // The array is rebuilt on every call because the fields fill lazily. A page is visible
        // only when it is the target, so at most one state page shows.
        View[] states = {mLoadingView, mEmptyView, mErrorView, mNoNetworkView, mTimeOutView, mLoginView};
        for (View v : states) {
            if (v != null) {
                v.setVisibility(v == target ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Both callbacks come from click handlers on the UI thread; refreshClick arrives with the
     * loading page already showing.
     */
    public interface OnViewRefreshListener {
        void refreshClick();

        void loginClick();
    }
}
