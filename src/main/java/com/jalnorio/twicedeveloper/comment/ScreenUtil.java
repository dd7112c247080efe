/*
 * Detects the soft keyboard opening and closing by watching layout passes: after each global
 * layout it compares the window's visible frame with the root view's height and reports only
 * changes of state to the listener. mIsOpen holds the last reported state, shared by every
 * listener registered through the same instance.
 */
package com.jalnorio.twicedeveloper.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：根视图可见区域比屏幕矮了超过 1/4 时认为键盘已弹出。
 */
public class ScreenUtil {

    private final Activity mActivity;
    private boolean mIsOpen = false;

    public ScreenUtil(Activity activity) {
        mActivity = activity;
    }

    public void observeInputlayout(final View view, final OnInputActionListener listener) {
        final View root = mActivity.getWindow().getDecorView();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int screenHeight = root.getRootView().getHeight();
                // Example: root height 1920 and visible bottom 1100 give 820 > 480, so open; a
                // bottom of 1800 gives 120, so closed.
                boolean open = screenHeight - rect.bottom > screenHeight / 4;
                // Only transitions reach the listener, so repeated layouts while the keyboard
                // stays up call onOpen once.
                if (open != mIsOpen) {
                    mIsOpen = open;
                    if (open) {
                        listener.onOpen();
                    } else {
                        listener.onClose();
                    }
                }
            }
        });
    }

    public interface OnInputActionListener {
        void onOpen();

        void onClose();
    }
}
