/*
 * Connects NewsContract.View to NewsModel. Each presenter method calls one model method and wraps
 * its BaseCallback with the inherited whileInUse before passing it on. Results go back to the
 * view: page failures go to onErrorContent and the other failures go to the generic onError.
 */
package com.jalnorio.twicedeveloper.news.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.twicedeveloper.info.NewTabInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.twicedeveloper.news.contract.NewsContract;
import com.jalnorio.twicedeveloper.news.model.NewsModel;

public class NewsPresenter extends BasePresenter<NewsModel, NewsContract.View> implements NewsContract.Presenter{

    public NewsPresenter(NewsContract.View view) {
        super(view);
    }

    @Override
    public void getTabAndBanner() {
        // Only tab data is requested here, through getTab. The result reaches the view only while
        // getView() is non-null.
        getModel().getTab(whileInUse(new BaseCallback<NewTabInfo>() {
            @Override
            public void onSuccess(NewTabInfo newTabInfo) {
                if(getView() != null) {
                    getView().setTab(newTabInfo);

                }
            }

            @Override
            public void onError(Throwable value) {
                getView().onError(value);
            }
        }));
    }

    @Override
    public void getContent(String name, int pager) {
        getModel().getContent(name, pager, whileInUse(new BaseCallback<NewListInfo>() {
            @Override
            public void onSuccess(NewListInfo info) {
                getView().setContent(info);
            }

            @Override
            public void onError(Throwable msg) {
                getView().onErrorContent(msg);
            }
        }));
    }

    @Override
    public void setGood(String id, final int type) {
        getModel().setGood(id, type, whileInUse(new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo okResultInfo) {
                getView().onSucceed(type);
            }

            @Override
            public void onError(Throwable msg) {
                getView().onError(msg);
            }
        }));
    }
}
