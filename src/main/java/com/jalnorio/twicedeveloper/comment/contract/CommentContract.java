/*
 * Defines the three roles of the comment screen: View receives list and post results, Presenter
 * takes page and id requests from the activity, and Model makes the network calls and reports back
 * through a BaseCallback.
 */
package com.jalnorio.twicedeveloper.comment.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.CommetListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;

public interface CommentContract {
    interface View extends BaseView {
        void setCommetList(CommetListInfo info);
        void onSucceed(OKResultInfo info);
    }

    interface Presenter {
        void getCommetList(int pager, String id);
        void pushComment(String content, String id);
    }

    interface Model {
        void getCommetList(int pager, String id, BaseCallback<CommetListInfo> callback);
        void pushComment(String content, String id, BaseCallback<OKResultInfo> callback);
    }
}
