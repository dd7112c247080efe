/*
 * Runs phone-number registration or password reset as a three-page ViewPager wizard (phone, SMS
 * code, then password), with the mode chosen by the "tag" extra: "register" means sign-up and any
 * other value means reset. Each page's button sends a request through HttpUtil3 to the one shared
 * MyCallBack, after setting a label that says which request it was. MyCallBack reads that label
 * and the server's "result" field to either move the pager forward or show an alert. The last step
 * logs in through LoginModel, and a "loginSuccess" broadcast then closes the screen. A separate
 * SMS receiver copies incoming message text into the code field.
 */
package com.jalnorio.istudy;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.BroadcastReceiver.SMSBroadcastReceiver;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.login.LoginModel;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 注册界面
 */
public class RegisterActivity extends NBActivity {

    private ViewPager viewPager;
    private ArrayList<View> mImageList;
    /**
     * Each layout's index is its page position, and initChildView wires its buttons by that same
     * index, so reordering this array changes which listeners each page gets.
     */
    private int mImageIds[] = {R.layout.register_1, R.layout.register_2, R.layout.register_3};
    private HttpUtil3 util3;
    private EditText et_number, et_idCode;
    private String title;
    private String tag;
    /**
     * Set when the SMS code is requested and sent again with the code check and with the password
     * reset, so all three calls carry the same value.
     */
    private String timeStamp;
    /**
     * One instance serves every request; its label is overwritten each time, so it always names
     * the most recent request.
     */
    private MyCallBack callBack;
    private String phone;
    private MyBroadcast receiver = new MyBroadcast();
    /**
     * Pattern.matches needs the whole input to match: a leading 1, one digit 3 to 8, then
     * exactly nine digits. "13812345678" passes; a longer run does not.
     */
    public static final String REGEX_MOBILE = "^[1][3-8]\\d{9}";//手机号码格式验证正则

    private DatePickerDialog dialog;
    private TextView tv_birthday;

    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Static and shared across instances; holds the page the wizard should show and is advanced in
     * MyCallBack as responses arrive.
     */
    private static int postion;
    /**
     * Kept from the code page so the reset request on the password page can send the same code.
     */
    private static String idCode;
    private String pwd="";
    /**
     * Stay at -1 until a date is picked in the date dialog.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppApplication.getInstance().addActivity(this);
        // A tag of "register" selects sign-up; any other value, including none, follows the reset
        // branches.
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        TextView tvTitle = findViewById(R.id.base_title);
        tvTitle.setText(title);

        viewPager = findViewById(R.id.viewPager);

        util3 = new HttpUtil3();
        callBack = new MyCallBack();
        mImageList = new ArrayList<View>();
        // 初始化每个页面的数据
        for (int i = 0; i < mImageIds.length; i++) {
            View view = View.inflate(this, mImageIds[i], null);
            initChildView(view, i);
            mImageList.add(view);
        }
        viewPager.setAdapter(new RegisterApdater());
        // The limit is above the page count of three, so no page falls outside the offscreen
        // window and the pager keeps all three attached.
        viewPager.setOffscreenPageLimit(5);

        IntentFilter filter = new IntentFilter();
        filter.addAction("loginSuccess");
        registerReceiver(receiver, filter);
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Asks to be ordered ahead of other receivers of the same SMS broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);
        //设置监听
        mSMSBroadcastReceiver
                .setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
                    @Override
                    public void onReceived(String message) {
                        // The parsed SMS text replaces whatever the user typed on the code page.
                        et_idCode.setText(message);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendSmsIdCode() {
        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
        map.put("userPhoneNum", phone);
        // Milliseconds become whole seconds, for example 12345678 ms becomes "12345".
        timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("timeStamp", timeStamp);
        // The label is set right after the request goes out; MyCallBack reads it when the response
        // arrives to tell this send apart from other requests.
        util3.HttpUtil3(map, Global.Send_SmsIDCode_URL, callBack);
        callBack.ChangeArges("Send_SmsIdCode");
    }

    private void initChildView(View view, final int pos) {
        switch (pos) {
            case 0: //电话号码输入
                et_number = view.findViewById(R.id.et_number);
                view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = et_number.getText().toString();
                        // Pattern.matches needs the whole string to fit, so surrounding spaces or
                        // a country prefix fail and lead to the toast below.
                        boolean isPhone = Pattern.matches(REGEX_MOBILE, phone);
                        if (isPhone) {
                            // In register mode the server first checks the number, and the SMS is
                            // sent only from the callback when that check returns "ok". In reset
                            // mode the code is sent right away.
                            if ("register".equals(tag)) {
                                WeakHashMap<String, String> map = new WeakHashMap<String, String>();
                                map.put("phone", phone);
                                util3.HttpUtil3(map, Global.Check_Phone_URL, callBack);
                                callBack.ChangeArges("check_Phone");
                                // The progress dialog is shown only in the register path;
                                // MyCallBack hides it in every callback.
                                showProgressDialog("请求中...", true);
                            } else {
                                sendSmsIdCode();
                            }
                            // Records page 0 as current; the callback moves the pager to page 1
                            // once the SMS is sent.
                            postion = pos;
                        } else {
                            showToast("请输入正确的手机号码");
                        }
                    }
                });
                break;

            case 1: //验证码输入
                et_idCode = view.findViewById(R.id.et_idCode);
                view.findViewById(R.id.btn_next_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
                        map.put("userPhoneNum", phone);//手机号码
                        map.put("timeStamp", timeStamp);
                        // Read when the button is pressed and saved in the static field, so a
                        // later edit after checking is not what the reset sends.
                        idCode = et_idCode.getText().toString();
                        map.put("smsIdCode", idCode);
                        util3.HttpUtil3(map, Global.Check_SmsIDCode_URL, callBack);
                        callBack.ChangeArges("Check_SmsIDCode");
                    }
                });
                break;

            case 2: //输密码输入
                final EditText et_pwd = view.findViewById(R.id.et_pwd);
                final EditText et_pwd_again = view.findViewById(R.id.et_pwd_again);

                final EditText et_nickname = view.findViewById(R.id.et_nickname);
                final EditText et_email = view.findViewById(R.id.et_email);
                LinearLayout ll_protocol = view.findViewById(R.id.ll_protocol);
                // Only sign-up shows the nickname field and the protocol link; the email field is
                // hidden in both modes.
                if ("register".equals(tag)) {
                    et_nickname.setVisibility(View.VISIBLE);
                    et_email.setVisibility(View.GONE);
                    ll_protocol.setVisibility(View.VISIBLE);
                } else {
                    et_nickname.setVisibility(View.GONE);
                    et_email.setVisibility(View.GONE);
                    ll_protocol.setVisibility(View.GONE);
                }
                view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length check runs first, so a short password is rejected before the
                        // match and nickname checks.
                        if (et_pwd.getText().length() < 6) {
                            Toast.makeText(RegisterActivity.this, "密码长度至少为6位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
                            showToast("两次输入的密码不一致");
                            return;
                        }

                        // The nickname is required in every mode except "forgetPwd"; the field is
                        // hidden in reset mode, so there it is skipped.
                        if (!tag.equals("forgetPwd") && Tool.isEmpty(et_nickname.getText().toString())) {
                            showToast("请输入昵称");
                            return;
                        }
                        // Stored so MyCallBack can log in with the same password after a
                        // successful register or reset.
                        pwd = et_pwd.getText().toString();
                        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
                        map.put("user_phone", phone);
                        // Sign-up and reset use different keys: user_pwd against password, and
                        // reset also sends the saved SMS code and timestamp.
                        if ("register".equals(tag)) {//注册
                            map.put("user_name", et_nickname.getText().toString());
                            map.put("email", "");
                            map.put("user_pwd", et_pwd.getText().toString());
                            util3.HttpUtil3(map, Global.Register_URl, callBack);
                            callBack.ChangeArges("Register");
                        } else { //找回密码
                            map.put("password", et_pwd.getText().toString());
                            map.put("smsCode", idCode);
                            map.put("timeStamp", timeStamp);
                            util3.HttpUtil3(map, Global.Reset_Pwd_URl, callBack);
                            callBack.ChangeArges("ForgetPwd");
                        }
                    }
                });
                view.findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegisterActivity.this, AboutActivity.class);
                        // Extra value 2 is passed to AboutActivity to choose what it displays.
                        intent.putExtra("flag", 2);
                        startActivity(intent);
                    }
                });
                break;

            default:
                break;
        }

    }

    /**
     * Overload with two arguments, not the system back handler: it logs in with the given account
     * and password through LoginModel.
     */
    public void onBackPressed(String acount, String pwd) {
        LoginModel loginModel = new LoginModel(getApplicationContext());
        loginModel.loginSuccess(acount, pwd);
    }

    private void createDateDialog() {
        final Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date, taken from Calendar.getInstance().
        dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                RegisterActivity.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;
                // DatePicker months start at zero, hence the +1: a monthOfYear of 0 shows as "1月".
                tv_birthday.setText((year + "年") + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.show();
    }

    /**
     * Serves the views inflated in onCreate; each page's object is the View itself.
     */
    class RegisterApdater extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works here because instantiateItem returns the page View as its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mImageList and is re-added by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImageList.get(position));
            return mImageList.get(position);
        }

    }


    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "loginSuccess" is in this receiver's filter. On it, the device ID is
            // initialised for the registered phone before the screen closes; the login screen below
            // opens the next screen.
            if (intent.getAction().equals("loginSuccess")) {
                UserDefaultDevID_URL devID_URL = new UserDefaultDevID_URL();
                devID_URL.init(RegisterActivity.this, phone);
                devID_URL.Turn(false);
                finish();
            } else if (intent.getAction().equals("loginFail")) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Sorts each response first by mode (tag), then by whether "result" equals "ok", then by the
     * label of the request it answers.
     */
    class MyCallBack extends MyUtil3CallBack {
        @Override
        public void onSuccess(String result) {
            hideProgress();
            try {
                JSONObject json = new JSONObject(result);
                // optString yields an empty string when "result" is missing, so such a response
                // takes the failure branches.
                String flag = json.optString("result");
                String arges = getArges();
                //注册
                if ("register".equals(tag)) {
                    if ("ok".equals(flag)) {
                        if ("check_Phone".equals(arges)) { //检查是否注册过
                            // Sending the code overwrites the label with "Send_SmsIdCode", so its
                            // own response goes to the next branch.
                            sendSmsIdCode();
                        }
                        if ("Send_SmsIdCode".equals(arges)) { //验证码发送
                            ToastUtils.toastSendPhoto(RegisterActivity.this);
                            // Set to 1 outright rather than incremented, so a repeated send still
                            // lands on the code page.
                            postion = 1;
                            viewPager.setCurrentItem(postion);
                        }
                        if ("Check_SmsIDCode".equals(arges)) {//验证确认
                            // From the code page, 1 + 1 = 2, the password page.
                            postion += 1;
                            viewPager.setCurrentItem(postion);
                        }
                        if ("Register".equals(arges)) {//注册
                            Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                            // Logs in with the phone from page 0 and the password saved on page 2;
                            // the resulting "loginSuccess" broadcast closes this screen.
                            onBackPressed(phone, pwd);
                        }
                    } else {
                        if ("check_Phone".equals(arges)) {
                            alertDialog("电话号码验证失败，请确认该号码是否已经注册过！", "确定");
                        }
                        if ("Send_SmsIdCode".equals(arges)) {
                            alertDialog("短信验证码发生失败，请稍后重试！", "确定");
                        }
                        if ("Check_SmsIDCode".equals(arges)) {
                            alertDialog("短信验证码验证失败，请确认！", "确定");
                        }
                        if ("Register".equals(arges)) {
                            alertDialog("注册失败，请稍后重试！", "确定");
                        }
                    }
                    //找回密码
                } else {
                    if ("ok".equals(flag)) {
                        if ("Send_SmsIdCode".equals(arges)) { //验证码发送
                            ToastUtils.toastSendPhoto(RegisterActivity.this);
                            postion = 1;
                            viewPager.setCurrentItem(postion);
                        }
                        if ("Check_SmsIDCode".equals(arges)) {
                            postion += 1;
                            viewPager.setCurrentItem(postion);
                        }
                        if ("ForgetPwd".equals(arges)) {
                            Toast.makeText(RegisterActivity.this, "密码重置成功！", Toast.LENGTH_SHORT).show();
                            onBackPressed(phone, pwd);
                        }
                    } else {
                        if ("Send_SmsIdCode".equals(arges)) {
                            alertDialog("短信验证码发生失败，请稍后重试！", "确定");
                        }
                        if ("Check_SmsIDCode".equals(arges)) {
                            alertDialog("短信验证码验证失败，请确认！", "确定");
                        } else if ("userNotExist".equals(flag)) {
                            alertDialog("用户不存在，请确认！", "确定");
                        } else if ("ForgetPwd".equals(arges)) {
                            alertDialog("密码重置失败，请稍后重试！", "确定");
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, so no alert is shown and the page does not
                // change.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            hideProgress();
            // Shows the exception message; the page and the label stay as they were, so pressing
            // the button again sends the request again.
            Toast.makeText(RegisterActivity.this, "出错了，错误信息:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            hideProgress();
        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel and closes any progress dialog that is still
            // open.
            dismissProgressDialog();
        }
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides only log under the tag "hsq" before or after calling through to
        // the superclass.
        Log.e("hsq", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.e("hsq", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("hsq", "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("hsq", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so each is unregistered here to match.
        unregisterReceiver(receiver);
        unregisterReceiver(mSMSBroadcastReceiver);
        Log.e("hsq", "onDestroy");
    }
}
