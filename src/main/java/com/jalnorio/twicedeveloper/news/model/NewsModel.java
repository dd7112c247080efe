/*
 * Sends the three news requests as OkGo POST calls, each tagged with the inherited mActivity and
 * parsed by JsonCallback into the given info class. getTab and getContent pass the caller's
 * BaseCallback straight to JsonCallback. setGood instead overrides the success and error hooks and
 * forwards the response body or its exception itself.
 */
package com.jalnorio.twicedeveloper.news.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.twicedeveloper.info.NewTabInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.twicedeveloper.news.contract.NewsContract;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class NewsModel extends BaseModel implements NewsContract.Model {
    @Override
    public void getTab(final BaseCallback<NewTabInfo> callback) {
        OkGo.<NewTabInfo>post("http://learning.example/medium.php?act=getBannerInfos")
                .tag(mActivity)
                .execute(new JsonCallback<NewTabInfo>(NewTabInfo.class, callback) {
                });
    }

    @Override
    public void getContent(String name, int pager, final BaseCallback<NewListInfo> callback) {
        // Pages are fixed at 10 items. pageIndex is passed through unchanged, and the inherited
        // userid is sent with each page request.
        OkGo.<NewListInfo>post("http://learning.example/medium.php?act=getArticles")
                .tag(mActivity)
                .params("columnName", name)
                .params("pageIndex", pager)
                .params("user_id", userid)
                .params("numPerPage", 10)
                .execute(new JsonCallback<NewListInfo>(NewListInfo.class, callback) {
                });
    }

    @Override
    public void setGood(String id, int type, final BaseCallback<OKResultInfo> callback) {
        OkGo.<OKResultInfo>post("http://learning.example/medium.php?act=thumbUp")
                .tag(mActivity)
                .params("user_id", userid)
                .params("id", id)
                .params("optType", type)
                .execute(new JsonCallback<OKResultInfo>(OKResultInfo.class) {
                    @Override
                    public void onSuccess(Response<OKResultInfo> response) {
                        // The super calls keep JsonCallback's own handling before the result is
                        // forwarded. The caller gets only the parsed body, not the OkGo Response.
                        super.onSuccess(response);
                        callback.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<OKResultInfo> response) {
                        super.onError(response);
                        callback.onError(response.getException());
                    }
                });
    }
}
