/*
 * Shows an about page for the app: onCreate reads the stored username, binds the views and shows
 * the installed version name from the PackageManager. Taps on the bound views close the page, ask
 * Bugly's Beta module to check for an upgrade, or open AboutAppActivity. CheckVersions posts the
 * user id, version and OS type to the latest-version endpoint. When the reply says the version is
 * out of date, it fills an UpdateInfo and hands it to UpdateManager through a parser that returns
 * that prepared object.
 */
package com.jalnorio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.tencent.bugly.beta.Beta;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAppSettingActivity extends NBActivity {
    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_versions)
    TextView tvVersions;
    @BindView(R.id.check_versions)
    TextView checkVersions;
    @BindView(R.id.app_introduce)
    TextView appIntroduce;
    /**
     * Installed version name, read once in onCreate, shown on screen and sent as APPVersion by
     * CheckVersions.
     */
    private String Version;
    /**
     * Stored login name, read with an empty default and sent as user_id.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app_setting);
        userId = SharedPrefereceHelper.getString("username", "");
        //初始化View注解
        ButterKnife.bind(this);

        baseTitle.setText("关于爱学习记忆");
        Version = getVersionName(this);
        tvVersions.setText(Version);
    }

    /**
     * One handler serves three views; the switch on the view id picks the action, and any other id
     * does nothing.
     */
    @OnClick({R.id.base_back, R.id.check_versions, R.id.app_introduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.check_versions:
                // The upgrade check and its prompt are handled by the Beta module of Bugly.
                Beta.checkUpgrade();
                break;
            case R.id.app_introduce:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
        }
    }

    /**
     * 检查新版本
     */
    private void CheckVersions() {
        //检查更新
        final UpdateInfo info  = new UpdateInfo();
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("user_id", userId);
        param.put("APPVersion", Version);
        param.put("PhoneOSType", "android");
        util3.HttpUtil3(param, Global.GetTheLatestVersion, new MyCallBack(this){
            public Long sizes;

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // optString returns an empty string for a missing key, so a reply without
                    // result matches neither branch and nothing is shown.
                    if(jsonObject.optString("result").equals("versionOutOfDate")){
                        info.hasUpdate = true;
                        info.versionName = jsonObject.optString("APPLatestVersion");
                        info.updateContent = jsonObject.optString("updateContent");
                        info.url = jsonObject.optString("imageUrl");
                        String imageFileBytes =jsonObject.optString("imageFileBytes");
                       // The size comes as text, for example "1048576" becomes 1048576L; an empty
                       // or missing value becomes 0L.
                       if(!Tool.isEmpty(imageFileBytes)){
                            sizes=Long.valueOf(imageFileBytes);
                        }else{
                            sizes=0L;
                        }
                        info.size = sizes;;
                        // When imageMD5 is empty, md5 becomes "bwjy" followed by the version name,
                        // for example "2.1" gives "bwjy2.1".
                        if(Tool.isEmpty(jsonObject.optString("imageMD5"))){
                            info.md5 ="bwjy"+ jsonObject.optString("APPLatestVersion");
                        }else {
                            info.md5 = jsonObject.optString("imageMD5");
                        }
                        info.isForce = true;
                        info.isIgnorable = true;
                        info.isSilent = false;
                        // UpdateManager is pointed at the same endpoint, but the parser ignores
                        // its source text, closes the progress dialog and returns the UpdateInfo
                        // filled above; manual mode and notify id 998 are passed to the library.
                        UpdateManager.create(AboutAppSettingActivity.this).setUrl(Global.GetTheLatestVersion)
                                .setManual(true).setNotifyId(998).setParser(new IUpdateParser() {
                            @Override
                            public UpdateInfo parse(String source) throws Exception {
                                AboutAppSettingActivity.this.dismissProgressDialog();
                                return info;
                            }
                        }).check();
                    }else if(jsonObject.optString("result").equals("versionIsTheLatest")){//是最新版本
                        AboutAppSettingActivity.this.showToast("当前已是最新版本");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     * @return 返回版本信息
     */
    public static String getVersionName(Context context) {
        // Reads versionName from the PackageInfo of the app's own package.
        return getPackageInfo(context).versionName;
    }

    /***
     * 获取包的信息
     *
     * @param context 上下文
     * @return 返回包的信息
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            // Looks up the package by this app's own name; on any exception the trace is printed
            // and null is returned.
            PackageManager pm = context.getPackageManager();
            // The flag only adds configuration data; versionName does not depend on it.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
