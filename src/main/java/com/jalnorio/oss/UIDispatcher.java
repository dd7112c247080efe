/*
 * A Handler bound to the looper given at construction: a message with what 1 and a CallbackGroup
 * runs that group there, and any other message is ignored.
 */
package com.jalnorio.oss;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把 OSS 回调切到给定 Looper（主线程）上：消息 1 带一个 CallbackGroup，收到后执行它。
 */
public class UIDispatcher extends Handler {

    public UIDispatcher(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof CallbackGroup) {
            ((CallbackGroup) msg.obj).run();
        }
    }
}
