/*
 * Shows the signed-in user's profile page. initView binds the views, routes every row to onClick
 * and sets three red dots from stored "1" flags, and each onResume requests the user's base info
 * with the stored user id. HttpSuccess parses a JSON reply, copies the profile fields into shared
 * preferences and fills the counters, nickname and avatar. A row click opens the matching
 * activity; three rows also reset their flag to "0", post the flag name on the event bus and hide
 * their dot, while the @Subscribe method re-reads two of the flags. initGudie can lay a one-time
 * full-screen guide image over the activity window, which onDestroy removes if it is still
 * attached.
 */
package com.jalnorio.MainFragment;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DalmeLix.DalmeLix;
import com.Tools.utils.ScreenUtils;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.MyAttentionActivity;
import com.jalnorio.activity.MyFansActivity;
import com.jalnorio.activity.MyShowfieldActivity;
import com.jalnorio.activity.SettinActivity;
import com.jalnorio.activity.UserinfoActivity;
import com.jalnorio.activity.WonderfulVideosActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CircularImage;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Xutils3ImageView;
import com.squareup.otto.Subscribe;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends SuperFragment implements View.OnClickListener {
    //我的界面
    private TextView mAttentionTv,mFanTv,tv_dev_nickname;
    private CircularImage cover_user_photo;
    private TextView tv_username;
    //收藏，视频，设置，用户信息，显示场，使用帮助
    private LinearLayout ll_collect,ll_video,ll_setting,ll_information,ll_my_device,ll_snapshot,ll_my_attention,ll_my_fans,ll_show_field,ll_using_help;
    private TextView mShowfieldTv;
    //用户信息
    private String user_name;
    private String userid; //用户id
    private String headimgurl;
    private String sex;
    private String country;
    private String province;
    private String city;
    private String shippingAddress;
    private String userType;
    private LinearLayout mDailyLife,mTasteLinear,mYunPay;

    /**
     * Cached copies of the three preference flags behind the red dots; only the exact string "1"
     * makes a dot visible.
     */
    private String familyCircleMessage,showFieldMessage,devCloudStorageAlarm;
    private ImageView mFamilyRedPoint,mTasteRedPoint,mYunRedPoint;
    /**
     * Kept as fields so the overlay's own tap listener and onDestroy remove the same view from the
     * same window manager.
     */
    private WindowManager windowManager;
    private ImageView img;

    @Override
    public int getLayoutId() {
        return R.layout.pager_my;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counters, nickname and avatar are fetched again each time
        // the page comes back into view.
        getUserBaseInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        super.initView();
        familyCircleMessage = SharedPrefereceHelper.getString("familyCircleMessage","");
        showFieldMessage = SharedPrefereceHelper.getString("showFieldMessage","");
        devCloudStorageAlarm = SharedPrefereceHelper.getString("devCloudStorageAlarm","");

        ((TextView)mBaseView.findViewById(R.id.base_title)).setText("我");
        cover_user_photo =  (CircularImage) mBaseView.findViewById(R.id.cover_user_photo);
        // Placeholder avatar that stays until HttpSuccess binds the downloaded image.
        cover_user_photo.setImageResource(R.drawable.icon_information);
        // The id comes from the "username" preference key and serves as both the shown account
        // text and the user_id request parameter; it is empty if nothing was stored.
        userid = SharedPrefereceHelper.getString("username","");
        tv_username = (TextView) mBaseView.findViewById(R.id.tv_username);
        tv_username.setText("账号：" + userid);
        tv_dev_nickname = (TextView) mBaseView.findViewById(R.id.tv_dev_nickname);
        // This page hides the shared title bar's back button.
        mBaseView.findViewById(R.id.base_back).setVisibility(View.GONE);
        mShowfieldTv = (TextView) mBaseView.findViewById(R.id.tv_showfield);
        mAttentionTv = (TextView) mBaseView.findViewById(R.id.tv_attention);
        mFanTv = (TextView) mBaseView.findViewById(R.id.tv_fan);
        ll_collect = (LinearLayout) mBaseView.findViewById(R.id.ll_collect);
        ll_video = (LinearLayout) mBaseView.findViewById(R.id.ll_video);
        ll_setting = (LinearLayout) mBaseView.findViewById(R.id.ll_setting);
        ll_information = (LinearLayout) mBaseView.findViewById(R.id.ll_information);
        ll_my_device = (LinearLayout) mBaseView.findViewById(R.id.ll_my_device);
        ll_snapshot = (LinearLayout) mBaseView.findViewById(R.id.ll_snapshot);
        ll_my_attention = (LinearLayout) mBaseView.findViewById(R.id.ll_my_attention);
        ll_my_fans = (LinearLayout) mBaseView.findViewById(R.id.ll_my_fans);
        ll_show_field = (LinearLayout) mBaseView.findViewById(R.id.ll_show_field);
        ll_using_help = (LinearLayout) mBaseView.findViewById(R.id.ll_using_help);
        mDailyLife = (LinearLayout) mBaseView.findViewById(R.id.daily_life);
        mTasteLinear = (LinearLayout) mBaseView.findViewById(R.id.taste_linear);
        mYunPay = (LinearLayout) mBaseView.findViewById(R.id.yun_pay);
        mFamilyRedPoint = (ImageView) mBaseView.findViewById(R.id.family_red_point);
        mTasteRedPoint = (ImageView) mBaseView.findViewById(R.id.taste_red_point);
        mYunRedPoint = (ImageView) mBaseView.findViewById(R.id.yun_red_point);
        ll_collect.setOnClickListener(this);
        ll_my_attention.setOnClickListener(this);
        ll_my_fans.setOnClickListener(this);
        ll_show_field.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_information.setOnClickListener(this);
        ll_my_device.setOnClickListener(this);
        ll_snapshot.setOnClickListener(this);
        ll_using_help.setOnClickListener(this);
        mDailyLife.setOnClickListener(this);
        mTasteLinear.setOnClickListener(this);
        mYunPay.setOnClickListener(this);
        // "0", the empty default and any other value hide the dot; only "1" shows it.
        if("1".equals(familyCircleMessage)){
            mFamilyRedPoint.setVisibility(View.VISIBLE);
        }else {
            mFamilyRedPoint.setVisibility(View.GONE);
        }
        if("1".equals(showFieldMessage)){
            mTasteRedPoint.setVisibility(View.VISIBLE);
        }else {
            mTasteRedPoint.setVisibility(View.GONE);
        }
        if("1".equals(devCloudStorageAlarm)){
            mYunRedPoint.setVisibility(View.VISIBLE);
        }else {
            mYunRedPoint.setVisibility(View.GONE);
        }
    }

    public void initGudie() {
        // A missing key reads as true, so the guide counts as unseen until the key is written.
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_Mine",true);
        if(isFirst){
            SharedPrefereceHelper.putString("isFirst_Mine",false);
            windowManager = getActivity().getWindowManager();
            img = new ImageView(getActivity());
            // Together with FIT_XY and the screen-sized window params, this stretches the guide
            // image over the whole screen.
            img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.guide_use_help);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;//设置window type
            params.format = PixelFormat.RGBA_8888;//设置图片格式
            params.gravity = Gravity.LEFT|Gravity.TOP;
            // 宽高
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());
            windowManager.addView(img, params);
            // Tapping the overlay removes it; after that its parent is null, so onDestroy does not
            // remove it a second time.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(img);
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 获取用户信息
     */
    public void getUserBaseInfo() {
        // The key is a string literal, which the constant pool holds strongly, so the weak-keyed
        // map keeps its entry until the request reads it.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id",userid);
        // util3 and callBack are inherited from SuperFragment.
        util3.HttpUtil3(map, Global.Get_UserBaseInfo_URl, callBack);
    }

    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        try {
            // A reply that is not a JSON object throws here and is only logged, so neither the
            // fields, the preferences nor the views change.
            JSONObject jsonObject = new JSONObject(result);
            user_name = jsonObject.optString("user_name");
            headimgurl = jsonObject.optString("headimgurl");
            sex = jsonObject.optString("sex");
            country = jsonObject.optString("country");
            province = jsonObject.optString("province");
            city = jsonObject.optString("city");
            shippingAddress = jsonObject.optString("shippingAddress");
            userType = jsonObject.optString("userType");
            // optString turns a JSON null into the text "null"; each profile field is mapped back
            // to empty, e.g. {"city":null} gives "null" and then "", so the literal word is never
            // stored or shown.
            if("null".equals(user_name)){
                user_name = "";
            }
            if("null".equals(headimgurl)){
                headimgurl = "";
            }
            if("null".equals(sex)){
                sex = "";
            }
            if("null".equals(country)){
                country = "";
            }
            if("null".equals(province)){
                province = "";
            }
            if("null".equals(city)){
                city = "";
            }
            if("null".equals(userType)){
                userType = "";
            }
            if("null".equals(shippingAddress)){
                shippingAddress = "";
            }
            // Stored for other screens; the user-info row in onClick reads headimgurl back from
            // these preferences rather than from the field.
            SharedPrefereceHelper.putString("user_name",user_name);
            SharedPrefereceHelper.putString("headimgurl",headimgurl);
            SharedPrefereceHelper.putString("sex",sex);
            SharedPrefereceHelper.putString("userType",userType);
            SharedPrefereceHelper.putString("country",country);
            SharedPrefereceHelper.putString("province",province);
            SharedPrefereceHelper.putString("city",city);
            SharedPrefereceHelper.putString("shippingAddress",shippingAddress);


            // optString yields "" for a missing key, so an absent count leaves the label blank
            // instead of throwing.
            mAttentionTv.setText(jsonObject.optString("idolCount"));
            mFanTv.setText(jsonObject.optString("fanCount"));
            mShowfieldTv.setText(jsonObject.optString("showPlaceVideoCount"));
            tv_dev_nickname.setText(user_name);
            Xutils3ImageView.getIntstance().bind(cover_user_photo,headimgurl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_collect: //收藏
                // The "0" is saved before the post because the bus handler re-reads the
                // preference, so every subscriber sees the cleared value.
                SharedPrefereceHelper.putString("familyCircleMessage","0");
                BusEven.getInstance().post("familyCircleMessage");
                mFamilyRedPoint.setVisibility(View.GONE);
                familyCircleMessage = "0";
                startActivity(new Intent(getActivity(),FamilyCircleActivity.class));
                break;
            case R.id.ll_video: //视频
                startActivity(new Intent(getActivity(),WonderfulVideosActivity.class));
                break;
            case R.id.ll_setting: //设置主页
                startActivity(new Intent(getActivity(),SettinActivity.class));
                break;
            case R.id.ll_information: //个人信息
                // Passes the id, the name from the last reply and the stored avatar URL to the
                // user-info screen.
                Intent in = new Intent(getActivity(),UserinfoActivity.class);
                in.putExtra("userid",userid);
                in.putExtra("username",user_name);
                in.putExtra("headimgurl",SharedPrefereceHelper.getString("headimgurl",""));
                startActivity(in);
                break;
            case R.id.ll_my_device: //我的设备
                Intent device = new Intent(getActivity(),MainCameraListActivity.class);
                device.putExtra("clickForm", "MineFragment");
                startActivity(device);
                // The host activity is finished after the device list starts, so Back from that
                // list does not return to this page.
                getActivity().finish();
                break;
            case R.id.ll_my_attention: //My attention
                startActivity(new Intent(getActivity(),MyAttentionActivity.class));
                break;
            case R.id.ll_my_fans: //my fans
                startActivity(new Intent(getActivity(),MyFansActivity.class));
                break;
            case R.id.ll_show_field: //显示场
                startActivity(new Intent(getActivity(),MyShowfieldActivity.class));
                break;
            case R.id.ll_using_help: //使用帮助
                Intent i = new Intent(getActivity(),AboutActivity.class);
                // Opens AboutActivity with extra "flag" set to 4.
                i.putExtra("flag",4);
                startActivity(i);
                break;
            case R.id.daily_life:
                startActivity(new Intent(getActivity(),DailyDynamicActivity.class));
                break;
            case R.id.taste_linear:
                // Same save-then-post sequence as the collect row, here for the showFieldMessage
                // flag.
                SharedPrefereceHelper.putString("showFieldMessage","0");
                BusEven.getInstance().post("showFieldMessage");
                mTasteRedPoint.setVisibility(View.GONE);
                showFieldMessage = "0";

                startActivity(new Intent(getActivity(), DalmeLix.class));
                break;
            case R.id.yun_pay:
                // Same save-then-post sequence for the devCloudStorageAlarm flag; the dot is
                // hidden directly.
                SharedPrefereceHelper.putString("devCloudStorageAlarm","0");
                BusEven.getInstance().post("devCloudStorageAlarm");
                mYunRedPoint.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(),YunPayActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the guide only when it was created and is still attached to the window when the
        // fragment is destroyed.
        if (img != null && img.getParent() != null) {
            windowManager.removeView(img);
        }
        super.onDestroy();
    }

    @Subscribe
    public void BusEven(String tag){
        // Reads the stored flag again instead of trusting the event, so the dot mirrors the saved
        // value; tags other than these two change nothing here.
        if(tag.equals("familyCircleMessage")){
            familyCircleMessage = SharedPrefereceHelper.getString("familyCircleMessage","");
            if("1".equals(familyCircleMessage)){
                mFamilyRedPoint.setVisibility(View.VISIBLE);
            }else {
                mFamilyRedPoint.setVisibility(View.GONE);
            }
        }
        if(tag.equals("showFieldMessage")){

            showFieldMessage = SharedPrefereceHelper.getString("showFieldMessage","");
            if("1".equals(showFieldMessage)){
                mTasteRedPoint.setVisibility(View.VISIBLE);
            }else {
                mTasteRedPoint.setVisibility(View.GONE);
            }

        }
    }
}
