/*
 * Shows two fixed short toasts, one for a network error and one confirming that a verification
 * code was sent.
 */
package com.jalnorio.istudy;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void toastNetError(Context ctx) {
        Toast.makeText(ctx, "网络错误，请稍候再试", Toast.LENGTH_SHORT).show();
    }
    public static void toastSendPhoto(Context ctx){
        Toast.makeText(ctx, "已发送验证码，请注意查收",
                Toast.LENGTH_SHORT).show();
    }

}
