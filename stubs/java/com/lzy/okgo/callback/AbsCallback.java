// Stand-in for OkGo 3.x's callback.AbsCallback: convertResponse runs on the network thread, the other methods on the main thread (onStart, then onSuccess or onError, then onFinish).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    /** 在子线程中把 okhttp 的响应转换成 T，抛出的异常交给 onError */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    public void onFinish() {
    }
}
