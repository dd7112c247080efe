/*
 * Shows a paged list of comments for one item, whose id arrives in the launching Intent, and lets
 * the user post a new comment on it. init wires the RecyclerView to CommentAdapter and asks
 * CommentPresenter for the current page; the presenter answers through setCommetList or onError.
 * Scrolling to the end of the list calls onLoadMoreRequested for the next page. ScreenUtil reports
 * the soft keyboard opening and closing, so the comment box can grow and shrink. A successful post
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.jalnorio.twicedeveloper.comment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.comment.adapter.CommentAdapter;
import com.jalnorio.twicedeveloper.comment.contract.CommentContract;
import com.jalnorio.twicedeveloper.comment.presenter.CommentPresenter;
import com.jalnorio.twicedeveloper.info.CommetListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.utils.InputUtils;
import com.pribevia.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseOtherActivity<CommentPresenter> implements CommentContract.View, StateLayout.OnViewRefreshListener, ScreenUtil.OnInputActionListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "CommentListActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.start_layout)
    StateLayout mStartLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.edt_content)
    EditText mEdtContent;
    @BindView(R.id.tv_enter)
    TextView mTvEnter;
    @BindView(R.id.rl_comment_bottom)
    RelativeLayout mRlCommentBottom;
    /**
     * Backing list handed to the adapter when it is built; page 1 replaces the adapter's rows and
     * later pages append to them.
     */
    private List<CommetListInfo.DataBean> mData = new ArrayList<>();
    private CommentAdapter mAdapter;
    /**
     * Item id read from the Intent in init and sent with every list request and every posted
     * comment; getStringExtra gives null when the extra is missing.
     */
    private String id;
    private ScreenUtil mScreenUtil;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @Override
    public int setLayout() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initToolbar() {
        setToolbar("评论内容");
    }

    @Override
    public void init() {
        // The presenter must exist before the first list request below and before any click can
        // call pushComment.
        mPresenter = new CommentPresenter(this);
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        mToolbar.setBackgroundColor(Color.WHITE);
        mTvToolbarTitle.setTextColor(Color.parseColor("#232326"));
        mToolbar.setNavigationIcon(R.drawable.ic_home_back);
        // Read before the first getCommetList call, which sends it as the item id.
        id = getIntent().getStringExtra(Contrast.ID);
        mStartLayout.setRefreshListener(this);
        mAdapter = new CommentAdapter(mData);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        // Passing the RecyclerView lets the adapter detect when the list end is reached and call
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecycler);
        mPresenter.getCommetList(mCurrentPager, id);
        mScreenUtil = new ScreenUtil(this);
        // Registers this activity for the keyboard onOpen and onClose callbacks, observed through
        // mRecycler.
        mScreenUtil.observeInputlayout(mRecycler, this);
    }

    @Override
    public void setCommetList(CommetListInfo info) {
        // Runs on every successful reply, even a null one, so the loading or error view is
        // cleared.
        mStartLayout.showContentView();
        if (info != null) {
            List<CommetListInfo.DataBean> data = info.getData();
            // Page 1 (the first load or a retry of it) replaces the rows. Any other page appends
            // its rows, moves mWillLoadingPager on by one so the next load-more asks for the
            // following page, and stops the footer spinner.
            if (mCurrentPager == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
                mWillLoadingPager += 1;
                mAdapter.loadMoreComplete();
            }
            // Each page holds 10 rows, the numPerPage that CommentModel sends. With getDataNum 25,
            // pages 1 and 2 give 10 and 20, so more can load; page 3 gives 30 >= 25 and load-more
            // ends.
            if (mCurrentPager * 10 >= info.getDataNum()) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onSucceed(OKResultInfo info) {
        showToast("评论成功");
        // An empty Intent is enough, since a caller that started this screen for a result only
        // needs RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @BindView field stays null until this bind has run.
        ButterKnife.bind(this);
    }

    @Override
    public void refreshClick() {
        // Retries the page that failed rather than going back to page 1.
        mStartLayout.showLoadingView();
        mPresenter.getCommetList(mCurrentPager, id);
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void onError(Throwable msg) {
        super.onError(msg);
        // If page 1 fails, the whole screen shows the error view. If a later page fails, only the
        // load-more footer shows the failure, and mWillLoadingPager stays put, so the next
        // load-more asks for the same page again.
        if (mCurrentPager == 1) {
            mStartLayout.showErrorView();
        } else {
            mAdapter.loadMoreFail();
        }
    }

    @OnClick({R.id.tv_comment, R.id.tv_enter, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                // Opening the keyboard here leads to onOpen, which expands the box.
                InputUtils.openInput(mEdtContent);
                break;
            case R.id.tv_enter:
                pushComment();
                break;
            case R.id.tv_cancel:
                InputUtils.closeInput(this);
                break;
        }
    }

    private void pushComment() {
        // Content that is only whitespace trims to empty, so nothing is sent.
        String content = mEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评价内容");
        } else {
            mPresenter.pushComment(content, id);
        }
    }

    // Switches the input box between its collapsed and expanded (keyboard open) layout
    private void changeEditLayout(boolean isInputOpen) {
        mRlCommentBottom.setVisibility(isInputOpen ? View.VISIBLE : View.GONE);
        mTvComment.setVisibility(isInputOpen ? View.GONE : View.VISIBLE);
        // The cast requires mEdtContent to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEdtContent.getLayoutParams();
        // When open, the margins are x30 left, x20 top, x30 right and x30 bottom; when closed,
        // only the x30 left margin remains.
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x30),
                isInputOpen ? (int) getResources().getDimension(R.dimen.x20) : 0, isInputOpen ? (int) getResources().getDimension(R.dimen.x30): 0,
                isInputOpen ? (int) getResources().getDimension(R.dimen.x30) : 0);
        // The height is set on the same params object, so the setLayoutParams call below applies
        // both the margins and the height and requests a new layout.
        mEdtContent.getLayoutParams().height = (int) getResources().getDimension( isInputOpen ? R.dimen.x300 : R.dimen.x75);
        mEdtContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onOpen() {
        Log.e(TAG, "onOpen: ");
        changeEditLayout(true);
    }

    @Override
    public void onClose() {
        Log.e(TAG, "onClose: ");
        changeEditLayout(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The pending page becomes the current one before the request, so setCommetList and
        // onError judge the reply by that page.
        mCurrentPager = mWillLoadingPager;
        mPresenter.getCommetList(mCurrentPager, id);
    }
}
