/*
 * Presenter tying UserModel to a UserContract.View. It only hands the view to BasePresenter and
 * adds no logic of its own.
 */
package com.jalnorio.twicedeveloper.mine.presenter;

import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.mine.contract.UserContract;
import com.jalnorio.twicedeveloper.mine.model.UserModel;

public class UserPresenter extends BasePresenter<UserModel, UserContract.View> implements UserContract.Presenter{

    public UserPresenter(UserContract.View view) {
        super(view);
    }
}
