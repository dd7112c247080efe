/*
 * Keeps one static IWXAPI reference, which starts as null and is shared by every caller.
 */
package com.jalnorio.istudy.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXManager {
    public static IWXAPI api = null;

    public static void register(Context context) {
    }
}
