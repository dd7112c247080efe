/*
 * Gives BaseOtherActivity's hooks the activity_edit_user_info layout and the toolbar title; init
 * does nothing.
 */
package com.jalnorio.twicedeveloper.mine;

import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.istudy.R;

public class EditUserInfoActivity extends BaseOtherActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void initToolbar() {
        setToolbar("修改信息");
    }

    @Override
    public void init() {

    }
}
