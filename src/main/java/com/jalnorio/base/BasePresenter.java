/*
 * Base presenter that pairs one view with one model: a constructor takes the model from
 * TUtil.getT, keeps the view and hands the model its activity through setContext. Subclasses reach
 * the pair through getView and getModel and wrap model replies in whileInUse; onDestory clears
 * both, after which getModel throws and wrapped replies are dropped.
 */
package com.jalnorio.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BasePresenter<T extends BaseModel,V extends BaseView> {
    protected T mModel;          //Model层 子类不能重新这个mModel
    protected V mView;  //View接口

    public BasePresenter(V view){
        Activity activity;
        // A Fragment view supplies its host activity, which is null while the fragment is
        // detached; any other view must itself be an Activity, or the cast throws
        // ClassCastException.
        if(view instanceof Fragment) {
            activity = ((Fragment) view).getActivity();
        } else {
            activity = (Activity) view;
        }
        mModel = (T) TUtil.getT(this,0);
        mView = view;
        mModel.setContext(activity);
    }

    /**
     * Used when the view is neither a Fragment nor an Activity, so the caller passes the activity
     * directly.
     */
    public BasePresenter(V view,Activity activity){
        mModel = (T) TUtil.getT(this,0);
        mView = view;
        mModel.setContext(activity);
    }

    protected V getView(){
        return mView;
    }

    /**
     * Hands a reply on only while the presenter is in use: onDestory releases the view and the
     * model, and a reply that comes after that is dropped.
     */
    protected <D> BaseCallback<D> whileInUse(final BaseCallback<D> callback) {
        return new BaseCallback<D>() {
            @Override
            public void onSuccess(D data) {
                if (mView != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    callback.onError(e);
                }
            }
        };
    }

    protected T getModel(){
        if (mModel == null) {
            throw new IllegalStateException("model must be not null");
        }
        return mModel;
    }

    protected void showToast(String text){
        // Text reaches the screen as the message of a Throwable through the view's onError, so
        // this needs a live view and cannot follow onDestory.
        getView().onError(new Throwable(text));
    }

    protected void showToast(Throwable throwable){
        showToast(throwable.getMessage());
    }

    /**
     * Presenter 销毁时回收资源，防止内存泄漏
     * 不实现presenter层，可以不复写该方法
     */
    public void onDestory(){

        mModel = null;
        mView = null;
    }

}
