/*
 * Runs a password-recovery screen that reads the phone field and posts requests through one
 * HttpUtil3 helper, with replies going to one shared MyCallBack. The callback reads the reply's
 * "result" field and a tag stored on the callback to pick which toast or dialog to show. An "ok"
 * reply tagged "check_Phone" chains into the SMS-code request. Network errors and replies that are
 * not JSON each open an error dialog.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.ToastUtils;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ForgetPwdActivity extends NBActivity implements View.OnClickListener{

    /**
     * Accepts 11 digits whose first is 1 and second is 3 to 8, so "13812345678" matches but
     * "12812345678" does not.
     */
    public static final String REGEX_MOBILE = "^[1][3-8]\\d{9}";

    private String phone ;
    private HttpUtil3 util3;
    private MyCallBack callBack;

    private EditText et_pwd,et_pwd_again,et_telephone,et_auth_code;
    private String timeStamp; //时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        TextView txtTitle = (TextView) findViewById(R.id.base_title);
        txtTitle.setText("找回密码");
        txtTitle.setOnClickListener(this);

        et_pwd=(EditText)findViewById(R.id.et_pwd);
        et_pwd_again=(EditText)findViewById(R.id.et_pwd_again);
        et_telephone=(EditText)findViewById(R.id.et_telephone);
        et_auth_code=(EditText)findViewById(R.id.et_auth_code);

        // The helper and callback are created once and reused by every request, so the callback's
        // tag stays set until the next request changes it.
        util3= new HttpUtil3();
        callBack = new MyCallBack();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){

       }
    }

    /**
     * 发送验证码
     */
    private void sendSmsIdCode() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // The trimmed number is also kept in the phone field, outside this method.
        phone = et_telephone.getText().toString().trim();
        map.put("userPhoneNum", phone);
        //时间戳，毫秒数除以1000
        timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Seconds, not milliseconds: integer division drops the remainder, so 1999 ms gives "1".
        map.put("timeStamp", timeStamp);
        util3.HttpUtil3(map, Global.Send_SmsIDCode_URL, callBack);
        // The tag is set on the shared callback so that onSuccess can tell this reply is for the
        // SMS-code request.
        callBack.ChangeArges("Send_SmsIdCode");
    }

    /**
     * Reacts to replies according to the tag returned by getArges(); a reply whose tag matches no
     * branch shows nothing.
     */
    class MyCallBack extends MyUtil3CallBack{
        @Override
        public void onSuccess(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.optString("result");
                String arges = getArges();
                // optString yields "" for a missing field, so a reply without "result" takes the
                // failure branch.
                if (("ok").equals(result)) {
                    if (("check_Phone").equals(arges)) {
                        sendSmsIdCode();
                    }
                    if (("Send_SmsIdCode").equals(arges)) {
                        ToastUtils.toastSendPhoto(ForgetPwdActivity.this);
                    }
                    if (("Register").equals(arges)) {
                        Toast.makeText(ForgetPwdActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (("check_Phone").equals(arges)) {
                        alertDialog("电话号码验证失败，请确认该号码是否已经注册过！", "确定");
                    }
                    if (("Send_SmsIdCode").equals(arges)) {
                        alertDialog("短信验证码发生失败，请稍后重试！", "确定");
                    }
                    // "Check_SmsIDCode" is handled only on failure, and "Register" only on
                    // success.
                    if (("Check_SmsIDCode").equals(arges)) {
                        alertDialog("短信验证码验证失败，请确认！", "确定");
                    }
                }
            } catch (JSONException e) {
                // A reply that is not JSON is logged and reported to the user.
                e.printStackTrace();
                alertDialog("服务器返回数据异常，请稍后重试！", "确定");
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            alertDialog("网络请求失败，请检查网络后重试！", "确定");
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }
}
