/*
 * Empty MVP contract naming the View, Presenter and Model roles for the user screen.
 */
package com.jalnorio.twicedeveloper.mine.contract;

import com.jalnorio.base.BaseView;

public interface UserContract {
    interface View extends BaseView {

    }

    interface Presenter {

    }

    interface Model {

    }
}
