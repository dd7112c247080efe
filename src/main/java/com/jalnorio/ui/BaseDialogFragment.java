/*
 * Shows a DialogFragment whose layout, window placement, animation style, dim, cancel behaviour
 * and callbacks all come from a Builder kept in the static sBuilder, not from saved state; only
 * the Builder's Bundle travels as fragment arguments. build() stores the builder, and onCreate
 * applies the style. onCreateView configures the dialog and inflates the layout. onStart sizes the
 * window and hands the view to the dialog listener. onDismiss runs the dismiss listener and clears
 * sBuilder once no live dialog needs it.
 */
package com.jalnorio.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.Tools.utils.DisplayUtil;
import com.jalnorio.istudy.R;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Values for Builder.setAnimationType; each selects a window style in setAnimation, and
     * ANITION_OTHER uses the style passed to setNewAnimation.
     */
    public static final int ANIMATION_FROM_CENTER_TO_CENTER = 1;
    public static final int ANIMATION_FROM_BOTTOM_TO_BOTTOM = 2;
    public static final int ANIMATION_FROM_BOTTOM_TO_TOP = 3;
    public static final int ANITION_OTHER = 4;
    /**
     * Values for Builder.setLocation. LOCATION_BOTTOM_TOP sizes the window the same way as
     * LOCATION_CENTER_CENTER, and any other value, including the default 0, leaves the window as
     * it is.
     */
    public static final int LOCATION_BOTTOM_BOTTOM = 1;
    public static final int LOCATION_CENTER_CENTER = 2;
    public static final int LOCATION_BOTTOM_TOP = 3;
    public static final int CHECK = 1;
    public static final int NORMAL = 2;
    public static final int TIPS = 3;
    /**
     * Shared by every instance, so building a new dialog changes the settings that any still-open
     * dialog reads on its next onStart.
     */
    private static Builder sBuilder;
    /** Dialogs created and not yet dismissed; all of them read sBuilder. */
    private static int sLiveCount;
    protected Context mContext;
    protected View mView;
    /**
     * Set in onDestroyView, while the activity is still attached: the dialog reports its dismissal
     * only later, when getActivity() is already null.
     */
    private boolean mRecreating;

    /**
     * Returns a fragment with no settings of its own; everything but the bundle is read back from
     * sBuilder in the lifecycle methods, so sBuilder must be non-null from onCreate to onDismiss.
     */
    private static BaseDialogFragment newInstant(Builder builder) {
        BaseDialogFragment baseDialog = new BaseDialogFragment();
        baseDialog.setArguments(builder.mBundle);
        sBuilder = builder;
        return baseDialog;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decremented in onDismiss, so sBuilder survives while any dialog is alive.
        sLiveCount++;
        // Must run in onCreate, because DialogFragment applies setStyle only when it creates its
        // dialog.
        setAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by now, so its gravity and size can be changed here.
        setWindows();
        // Runs on every start, so the dialog listener can be called again when the fragment
        // restarts.
        initData();
    }


    private void initData() {
        checkDialogType();
    }

    private void setWindows() {
        switch (sBuilder.mLocation) {

            case LOCATION_BOTTOM_BOTTOM:
                setBottom();
                break;
            case LOCATION_CENTER_CENTER:
                setCenter();
                break;


            case LOCATION_BOTTOM_TOP:
                setCenter();

                break;
            default:
                break;

        }
    }


    private void setAnimation() {
        // The default type 1 gives CenterDialog; any unknown value leaves the style unset.
        switch (sBuilder.mAnimationType) {
            case ANIMATION_FROM_CENTER_TO_CENTER:
                setStyle(DialogFragment.STYLE_NORMAL, R.style.CenterDialog);
                break;
            case ANIMATION_FROM_BOTTOM_TO_BOTTOM:
                setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
                break;
            case ANIMATION_FROM_BOTTOM_TO_TOP:
                setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomToTopDialog);
                break;
            case ANITION_OTHER:
                setStyle(DialogFragment.STYLE_NORMAL, sBuilder.mNewAnimation);
                break;
            default:
                break;
        }
    }

    protected void setCenter() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int screenWidth = DisplayUtil.getDisplayMetrics(mContext).widthPixels;
        // mWidthAttr has no setter, so the width is always 80% of the screen: a 1080 px screen
        // gives 864 px. The height wraps the content.
        int width = (int) (screenWidth * sBuilder.mWidthAttr);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Must come before the content is set, since requestWindowFeature cannot be applied
        // afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(sBuilder.isCancelable);


        getDialog().setCanceledOnTouchOutside(sBuilder.isCanceledOnTouchOutside);
        Dialog dialog = getDialog();
        // On API 19 and older, progress and date-picker dialogs get a fully transparent background
        // drawable.
        if (dialog != null && Build.VERSION.SDK_INT <= 19) {
            if (dialog instanceof ProgressDialog || dialog instanceof DatePickerDialog) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        setBackgroundDimEnabled();
        // resLayout stays 0 unless setLayout was called, and in that case showing stops with this
        // exception.
        if (sBuilder.resLayout == 0) {
            throw new IllegalStateException("layout must be not null");
        }
        // Inflated without a parent, so root layout params in the XML are dropped; the window size
        // set in onStart applies instead.
        mView = inflater.inflate(sBuilder.resLayout, null);
        return mView;
    }

    private void checkDialogType() {
        if (sBuilder.mCheckDialogLister != null) {
            // Passes the inflated view, the builder's bundle and this fragment to the caller's
            // listener.
            sBuilder.mCheckDialogLister.onDialogActionlistener(mView, getArguments(), this);
        }
    }


    private void setBackgroundDimEnabled() {
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The dim is either full (1.0) or none (0.0); no partial level is offered.
        lp.dimAmount = sBuilder.isBackgroundDimEnabled ? 1.0f : 0.0f;
        mWindow.setAttributes(lp);
    }

    protected void setBottom() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Full width at the bottom; the height keeps the window's current value.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = width;
        window.setAttributes(params);
    }


    @Override
    public void onDestroyView() {
        mRecreating = getActivity() != null && getActivity().isChangingConfigurations();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sBuilder.mOnDismissListener != null) {
            sBuilder.mOnDismissListener.onDisss();
        }
        // The static builder is cleared after the listener runs, unless the dialog is being torn
        // down for a configuration change or another dialog still reads it, so each showing needs
        // a fresh build().
        if (--sLiveCount == 0 && !mRecreating) {
            sBuilder = null;
        }
        // Drops the activity reference; onAttach sets it again if the fragment reattaches.
        mContext = null;
    }

    /**
     * Defaults: dimmed, cancelable by back and by outside touch, 80% width, center animation,
     * location 0 (no window change) and no layout, so setLayout is required before showing.
     */
    public static class Builder {
        private int resLayout;
        private OnDialogLister mCheckDialogLister;
        private boolean isBackgroundDimEnabled = true;
        private boolean isCancelable = true;
        private float mWidthAttr = 0.8f;
        private int mAnimationType = 1;
        private boolean isCanceledOnTouchOutside = true;
        private int mLocation;
        private boolean isClickDissmiss = true;
        private Bundle mBundle;
        private OnDismissListener mOnDismissListener;
        private int mNewAnimation;

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            isBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }


        public Builder setLocation(int location) {
            mLocation = location;
            return this;
        }


        public Builder setIsClickDissmiss(boolean isClickDissmiss) {
            this.isClickDissmiss = isClickDissmiss;
            return this;
        }

        public Builder setAnimationType(int type) {
            this.mAnimationType = type;
            return this;
        }

        /**
         * Also switches the type to ANITION_OTHER; a later setAnimationType call overrides that.
         */
        public Builder setNewAnimation(int animation) {
            this.mNewAnimation = animation;
            this.mAnimationType = ANITION_OTHER;
            return this;
        }

        /**
         * Becomes the fragment arguments and is handed to the dialog listener; it may stay null.
         */
        public Builder setBundle(Bundle bundle) {
            this.mBundle = bundle;
            return this;
        }


        public Builder setLayout(int layout) {
            this.resLayout = layout;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        /**
         * Each call replaces the shared sBuilder, so build just before showing.
         */
        public BaseDialogFragment build() {
            return BaseDialogFragment.newInstant(this);
        }


        public Builder setDialogListener(OnDialogLister lister) {
            this.mCheckDialogLister = lister;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.mOnDismissListener = listener;
            return this;
        }

        /**
         * Called from onStart after the window is sized, possibly more than once per dialog.
         */
        public interface OnDialogLister {
            void onDialogActionlistener(View layout, Bundle mBundle, DialogFragment fragment);
        }

        /**
         * Called from onDismiss, before the shared builder may be cleared.
         */
        public interface OnDismissListener {

            void onDisss();
        }
    }
}
