/*
 * Defines the MVP contract for the news screen: the View receives tabs, article pages, errors and
 * setGood results; the Presenter starts those loads; the Model runs them asynchronously and
 * reports through BaseCallback.
 */
package com.jalnorio.twicedeveloper.news.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.twicedeveloper.info.NewTabInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;

public interface NewsContract {

    interface View extends BaseView {
        void setTab(NewTabInfo tabInfo);

        void setContent(NewListInfo listInfo);
        void onErrorContent(Throwable msg);

        /**
         * Receives the same type that was passed to setGood, so the view knows which operation
         * finished.
         */
        void onSucceed(int type);
    }

    interface Presenter {
        void getTabAndBanner();
        void getContent(String name, int pager);

        void setGood(String id, int type);
    }

    interface Model {
        void getTab(BaseCallback<NewTabInfo> callback);
        void getContent(String name, int pager, BaseCallback<NewListInfo> callback);

        void setGood(String id, int type, BaseCallback<OKResultInfo> callback);
    }
}
