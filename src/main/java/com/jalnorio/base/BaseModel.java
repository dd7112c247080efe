/*
 * Base for the model layer of the MVP screens: setContext must run before a model is used, since
 * it stores the activity and loads the current user id and device uid from shared preferences,
 * each defaulting to an empty string.
 */
package com.jalnorio.base;

import android.app.Activity;

import com.jalnorio.utils.SharedPrefereceHelper;

import java.lang.ref.WeakReference;

public class BaseModel {
    protected Activity mActivity;
    private WeakReference<Activity> mWeakReference;
    protected String userid;
    protected String devid;

    /**
     * 初始化 MVP-M 层
     * @param activity Activity
     */
    public void setContext(Activity activity){
        mWeakReference = new WeakReference<Activity>(activity);
        mActivity = mWeakReference.get();
        userid=SharedPrefereceHelper.getString(Contrast.USER_ID,"");
        devid=SharedPrefereceHelper.getString("dev_uid","");
    }

    /**
     * model销毁时回收资源，防止内存泄漏，不实现model层，可以不复写该方法
     */
    public void onDstory(){

    }
}
