package com.jalnorio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.Tools.log.Log;
import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyCallBack extends MyUtil3CallBack {

    public Context mContext;

    private AlertDialog m_alertdialog;

    public MyCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(String s) {

        System.out.println("result: " + s);

        s = s.replace("\\u0000", "");

        try {
            JSONObject json = new JSONObject(s);
            String result = json.optString("result");


            if (result.equals("ok")) {
                OnSuccess(s);

                if (s.contains("data")) {
                    JSONArray data = json.optJSONArray("data");
                    if (data != null) {
                        OnSuccess(data);
                    }
                }
            } else if (result.equals("notLoginYet")) {
                ShowAlertDialog();
            } else if (result.equals("videoNotBelongsToYou")) {
                Toast.makeText(mContext, "这个视频不属于您", Toast.LENGTH_SHORT).show();
            } else if (result.equals("videoNotFound")) {
                Toast.makeText(mContext, "视频未找到", Toast.LENGTH_SHORT).show();
            } else if (result.equals("userIdNotExist")) {
                ShowToast("用户账号不存在");
            } else if (result.equals("ipcNotExist")) {
                ShowToast("设备不存在");
            } else if (result.equals("notPermission")) {
                ShowToast("没有权限进行授权");
            } else if (result.equals("alreadyAuthorize")) {
                ShowToast("该账号已经被授权过");
            } else if (result.equals("nameAlreadyExist")) {
                ShowToast("家庭称谓已经被设置过");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            OnFail();
        }


    }


    @Override
    public void onError(Throwable throwable, boolean b) {
        Log.e("onError", "111111");
        OnFail();
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }

    public void OnSuccess(String result) {

    }

    public void OnSuccess(JSONArray result) {

    }

    public void OnFail() {
    }

    public void ShowAlertDialog() {
        //账号已在别处登录，提示重新登录
        m_alertdialog = new AlertDialog.Builder(mContext).setMessage("该账号已在别处登录，请重新登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        AppApplication.getInstance().applicationExit();
                        dialog.cancel();
                    }
                }).create();
        m_alertdialog.show();
        m_alertdialog.setCancelable(false);
    }

    public void ShowToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

}
