/*
 * Sends the two comment requests as form POSTs with OkGo and parses each JSON reply into
 * CommetListInfo or OKResultInfo for the callback it is given. Both requests are tagged with
 * mActivity, so OkGo can cancel them by that tag. The list uses a JsonCallback, while posting uses
 * a DialogCallback built with the activity.
 */
package com.jalnorio.twicedeveloper.comment.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.comment.contract.CommentContract;
import com.jalnorio.twicedeveloper.info.CommetListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.lzy.okgo.OkGo;

public class CommentModel extends BaseModel implements CommentContract.Model {
    @Override
    public void getCommetList(int pager, String id, BaseCallback<CommetListInfo> callback) {
        // numPerPage is fixed at 10, and CommentListActivity relies on that number when it decides
        // the last page has been reached.
        OkGo.<CommetListInfo>post("http://app.example/medium.php?act=getComments")
                .tag(mActivity)
                .params("id", id)
                .params("numPerPage", 10)
                .params("pageIndex", pager)
                .execute(new JsonCallback<CommetListInfo>(CommetListInfo.class, callback) {
                });
    }

    @Override
    public void pushComment(String content, String id, BaseCallback<OKResultInfo> callback) {
        // user_id comes from the inherited userid field, not from the caller.
        OkGo.<OKResultInfo>post("http://app.example/medium.php?act=comment")
                .tag(mActivity)
                .params("id", id)
                .params("comment", content)
                .params("user_id", userid)
                .execute(new DialogCallback<OKResultInfo>(mActivity, OKResultInfo.class, callback) {
                });
    }

}
