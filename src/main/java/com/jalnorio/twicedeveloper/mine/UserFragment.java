/*
 * Shows the signed-in user's name and avatar from SharedPrefereceHelper and opens other screens
 * when one of four cards is tapped. init fills the header once. BusEven then updates it when a
 * UserEvent arrives on the Otto bus. An avatar string that contains "storage" and no "://" is
 * loaded as a local File, and any other string is loaded as a URL. The mark card first posts the
 * stored user id and password with OkGo, and it opens AboutActivity only when that request
 * succeeds.
 */
package com.jalnorio.twicedeveloper.mine;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.SettinActivity;
import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.GlideLoader;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 用户
 */

public class UserFragment extends BaseOtherFragment {
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.circle_header)
    CircleImageView mCircleHeader;
    @BindView(R.id.crd_setting)
    CardView mCrdSetting;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    Unbinder unbinder;
    Unbinder unbinder1;

    @Override
    public int setLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void init() {
        setStatusView(mIvBg);
        // The name is read with an empty default, so a missing preference shows blank text instead
        // of failing.
        String name = SharedPrefereceHelper.getString(Contrast.USER_NAME, "");
        mTvUserName.setText(name);
        String headerImg = SharedPrefereceHelper.getString(Contrast.HEADER, "");
        // With no stored avatar, init stops here and the circle header keeps whatever image the
        // layout gives it.
        if (TextUtils.isEmpty(headerImg))
            return;
        // 本地路径按文件加载，否则按网址加载
        if (headerImg.contains("storage") && !headerImg.contains("://"))
            GlideLoader.load(mActivity, new File(headerImg)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The target is a SimpleTarget rather than the view itself, so the loaded
                    // drawable has to be set on the circular view by hand.
                    mCircleHeader.setImageDrawable(resource);
                }
            });
        else
            GlideLoader.load(mActivity, headerImg).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mCircleHeader.setImageDrawable(resource);
                }
            });
    }

    /**
     * The intent stays null for the mark card, because that branch starts no screen directly and
     * leaves it to the network callback.
     */
    @OnClick({R.id.crd_mark, R.id.crd_personal, R.id.crd_help, R.id.crd_setting})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.crd_mark:
                pushInfoToMark();
                break;
            case R.id.crd_help:
                intent = new Intent(getActivity(), AboutActivity.class);
                // Passes 4 under "flag". The mark flow opens the same AboutActivity with 8, so the
                // activity tells the two apart by this extra.
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
            case R.id.crd_personal:
                intent = new Intent(mActivity, PersonalInfoActivity.class);
                // This is started for a result with request code 10.
                startActivityForResult(intent, 10);
                break;
            case R.id.crd_setting:
                intent = new Intent(getActivity(), SettinActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交账号信息，成功后打开 AboutActivity
     */
    private void pushInfoToMark() {
        // The password is read under the literal key "password", while the user id uses a Contrast
        // constant.
        String passwd = SharedPrefereceHelper.getString("password", "");
        String userid = SharedPrefereceHelper.getString(Contrast.USER_ID, "");
        // Tagging with the host activity groups the request under that object, so OkGo can cancel
        // it by tag.
        PostRequest request = OkGo.post("https://api.example/mallInterface.php?act=accountUpdate")
                .tag(mActivity);
        request.params("user_id", userid)
                .params("user_pwd", passwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is never read, so any successful reply opens
                        // AboutActivity with flag 8.
                        Intent intent = new Intent(getActivity(), AboutActivity.class);
                        intent.putExtra("flag", 8);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the exception is shown as a toast and no screen is opened.
                        super.onError(response);
                        showToast(response.getException());
                    }
                });

    }

    /**
     * Otto delivers each posted UserEvent here. Type 1 carries a new avatar path in text, and any
     * other type carries a new display name in text.
     */
    @Subscribe
    public void BusEven(UserEvent data) {
        if (data.type == 1) {
            String headerImg = data.text;
            // An empty avatar path returns early, before the name is reread, so the name label is
            // left as it was.
            if (TextUtils.isEmpty(data.text))
                return;
            if (headerImg.contains("storage") && !headerImg.contains("://"))
                GlideLoader.load(mActivity, new File(headerImg)).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mCircleHeader.setImageDrawable(resource);
                    }
                });
            else
                GlideLoader.load(mActivity, headerImg).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mCircleHeader.setImageDrawable(resource);
                    }
                });
            // After an avatar change, the name is reloaded from preferences rather than taken from
            // the event.
            String name = SharedPrefereceHelper.getString(Contrast.USER_NAME, "");
            mTvUserName.setText(name);
        } else {
            mTvUserName.setText(data.text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
