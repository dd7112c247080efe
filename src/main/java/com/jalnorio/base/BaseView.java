/*
 * Lets a presenter pass a failed request's error to its screen.
 */
package com.jalnorio.base;

public interface BaseView {
    /** 请求失败 */
    void onError(Throwable e);
}
