// Stand-in for blankj utilcode 1.x's AppUtils: the app's package name.
package com.blankj.utilcode.utils;

import android.content.Context;

public class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
