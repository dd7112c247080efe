/*
 * The OSS client calls onSuccess or onFailure on its own thread. Each one posts message 1,
 * carrying the matching CallbackGroup, to the UIDispatcher, whose looper then runs every runnable
 * registered so far.
 */
package com.jalnorio.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * OSS 完成回调：成功或失败时，把 addCallback 登记的对应回调交给 UIDispatcher 在主线程执行。
 * 子类在 onSuccess/onFailure 里先 addCallback 再调用 super。
 */
public class UICallback<Request extends OSSRequest, Result extends OSSResult> implements OSSCompletedCallback<Request, Result> {

    private UIDispatcher UIDispatcher;
    private CallbackGroup onSuccess = new CallbackGroup();
    private CallbackGroup onFail = new CallbackGroup();

    public UICallback(UIDispatcher UIDispatcher) {
        this.UIDispatcher = UIDispatcher;
    }

    /**
     * Either argument may be null, because CallbackGroup.add drops nulls; pass null for onFail to
     * register a success action only.
     */
    public UICallback<Request, Result> addCallback(Runnable onSuccess, Runnable onFail) {
        this.onSuccess.add(onSuccess);
        this.onFail.add(onFail);
        return this;
    }

    @Override
    public void onSuccess(Request request, Result result) {
        UIDispatcher.obtainMessage(1, onSuccess).sendToTarget();
    }

    @Override
    public void onFailure(Request request, ClientException clientException, ServiceException serviceException) {
        // The exceptions are not forwarded, so the failure runnables get no detail.
        UIDispatcher.obtainMessage(1, onFail).sendToTarget();
    }
}
