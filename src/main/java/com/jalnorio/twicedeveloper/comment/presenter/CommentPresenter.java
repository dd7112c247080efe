/*
 * Passes the activity's requests to CommentModel and routes each result back to the view. List
 * replies go to setCommetList, a posted comment goes to onSucceed, and a failure of either call
 * goes to the view's onError. Both callbacks are wrapped by whileInUse before they reach the
 * model.
 */
package com.jalnorio.twicedeveloper.comment.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.comment.contract.CommentContract;
import com.jalnorio.twicedeveloper.comment.model.CommentModel;
import com.jalnorio.twicedeveloper.info.CommetListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;

public class CommentPresenter extends BasePresenter<CommentModel, CommentContract.View> implements CommentContract.Presenter {

    public CommentPresenter(CommentContract.View view) {
        super(view);
    }

    @Override
    public void getCommetList(int pager, String id) {
        // The page number passes through unchanged, because the activity tracks which page is
        // current.
        getModel().getCommetList(pager, id, whileInUse(new BaseCallback<CommetListInfo>() {
            @Override
            public void onSuccess(CommetListInfo commetListInfo) {
                getView().setCommetList(commetListInfo);
            }

            @Override
            public void onError(Throwable error) {
                getView().onError(error);
            }
        }));
    }

    @Override
    public void pushComment(String content, String id) {
        getModel().pushComment(content, id, whileInUse(new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo info) {
                getView().onSucceed(info);
            }

            @Override
            public void onError(Throwable error) {
                // Post failures share the view's onError with list failures, so the view decides
                // what to show.
                getView().onError(error);
            }
        }));
    }
}
