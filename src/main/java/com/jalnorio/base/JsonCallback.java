/*
 * Turns an OkGo HTTP reply into a typed object and passes OkGo's outcome on to an optional
 * BaseCallback. convertResponse reads the body as JSON, decides from its "result" or "message"
 * field whether the reply counts as success, and parses the whole text with Gson into clazz; any
 * exception it throws reaches onError, and its return value becomes the body that onSuccess
 * forwards. onFinish drops the callback once the request ends.
 */
package com.jalnorio.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.LoginActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 描    述：okgo 的 json 回调，解析后台返回的数据并转交给 BaseCallback
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final String KEY = "AE86";
    private final String TOKEN = "token";
    private static final String TAG = "JsonCallback";

    protected Class<T> clazz;
    private Type type;
    /**
     * Left null by the one-argument constructors, so every forwarding step checks it first.
     */
    protected BaseCallback mCallback;

    /**
     * @param clazz clazz
     * @param callback callback
     */
    public JsonCallback(Class<T> clazz, BaseCallback callback) {
        this.clazz = clazz;
        this.mCallback = callback;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        //1、获取后台数据
        ResponseBody body = response.body();
        if (body == null) throw new IllegalStateException("服务器无响应~(body)");


        //2、取json
        String s = body.string();
        Log.d(TAG, "convertResponse: " + s);
        if (TextUtils.isEmpty(s)) throw new IllegalStateException("服务器无响应~(body.string)");

        //3、解析数据
        String result=null,message;
        T t;
        // Text that is not a JSON object makes the JSONObject constructor throw, which fails the
        // request before any field is checked.
        JSONObject jsonObject = new JSONObject(s);
        result = jsonObject.optString("result","");
        message = jsonObject.optString("message","");
        // A non-empty "result" decides alone; "message" is consulted only when "result" is absent
        // or empty. For example {"result":"fail","message":"success"} ends in "网络不给力", while
        // {"message":"success"} is parsed.
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("ok") || result.equals("10000")) {
                try {
                    if (clazz != null) {
                        // The whole reply text is parsed, not a nested field, so clazz must
                        // describe the full envelope.
                        t = new Gson().fromJson(s, clazz);
                        return t;
                    }else{
                        throw new IllegalStateException("数据出错~(fromJson)");
                    }
                } catch (Exception e) {
                    // Every failure here, the null-clazz case included, is rethrown as an
                    // IllegalStateException carrying the original exception's toString text.
                    throw new IllegalStateException(e.toString());
                }
            }else if (result.equals("notLoginYet")){
                // 返回未登录
                AppApplication.getInstance().applicationExit();// 退出
                Context mContext = OkGo.getInstance().getContext();
                // NEW_TASK is needed because the context comes from OkGo rather than from an
                // Activity.
                mContext.startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                throw new IllegalStateException("未登录");
            }else{
                throw new IllegalStateException("网络不给力");
            }
        }else if("success".equals(message)){
            if (clazz != null) {
                // Unlike the "result" branch, Gson errors here are not wrapped and reach onError
                // with their own type.
                t = new Gson().fromJson(s, clazz);
                return t;
            }else{
                throw new IllegalStateException("数据出错~(fromJson)");
            }
        }else{
            //4、最终结果
            throw new IllegalStateException("网络不给力");
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
       if(mCallback != null){
           // Hands on the exception that convertResponse or the network layer produced.
           mCallback.onError(response.getException());
       }
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {

        if(mCallback != null){
            // The body is the object that convertResponse returned.
            mCallback.onSuccess(response.body());
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(mCallback != null){
            mCallback = null;
        }
    }

    /** 登录 */
    private void login() {
        // Opens whichever activity handles this login URI, again with NEW_TASK since the OkGo
        // context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("login://loginHost:8888/loginPage"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OkGo.getInstance().getContext().startActivity(intent);
    }

}
