package com.jalnorio.base;

/**
 * base数据回调
 * @param <T>
 */
public interface BaseCallback<T> {
    /***数据获取成功*/
    void onSuccess(T t);
    /***数据获取失败*/
    void onError(Throwable e);
}
