/*
 * Shows the study-lamp settings screen with two lists. A vertical list shows strings supplied by
 * the presenter. A four-column grid shows six fixed family-member labels and allows only one of
 * them to be selected. init wires both adapters and requests the settings. setRobotSettingInfo
 * fills the first list and rebuilds the grid. onItemClick keeps the grid's single-selection rule
 * by clearing every isSelect flag before setting the clicked one.
 */
package com.jalnorio.twicedeveloper.robotsetting;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.RobotSettingTreeInfo;
import com.jalnorio.twicedeveloper.robotsetting.adapter.RobotEverTreeAdapter;
import com.jalnorio.twicedeveloper.robotsetting.adapter.RobotSettedTreeAdapter;
import com.jalnorio.twicedeveloper.robotsetting.contract.RobotSettingContract;
import com.jalnorio.twicedeveloper.robotsetting.presenter.RobotSettingPresenter;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class RobotSettingActivity extends BaseOtherActivity<RobotSettingPresenter> implements Toolbar.OnMenuItemClickListener, BaseQuickAdapter.OnItemChildClickListener, RobotSettingContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.switch_light)
    SwitchButton mSwitchLight;
    @BindView(R.id.switch_sit)
    SwitchButton mSwitchSit;
    @BindView(R.id.edt_settting_baby_name)
    EditText mEdtSetttingBabyName;
    @BindView(R.id.iv_setting_baby_header)
    ImageView mIvSettingBabyHeader;
    @BindView(R.id.recycler_ever_tree)
    RecyclerView mRecyclerEverTree;
    @BindView(R.id.recycler_setted_tree)
    RecyclerView mRecyclerSettedTree;
    @BindView(R.id.tv_settting_byhimself)
    TextView mTvSetttingByhimself;
    @BindView(R.id.edt_settting_new_tree)
    EditText mEdtSetttingNewTree;

    private RobotEverTreeAdapter mEverTreeAdapter;
    /**
     * Backs the vertical list. Presenter results replace the adapter's data rather than this list.
     */
    private List<String> mEverTreeData = new ArrayList<>();
    private RobotSettedTreeAdapter mSettedTreeAdapter;
    /**
     * Backs the grid. Every call to setRobotSettingInfo swaps in a fresh list from getSettedData.
     */
    private List<RobotSettingTreeInfo.TreeInfo> mTreeInfos = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_robot_setting;
    }

    @Override
    public void initToolbar() {
        setToolbar("学习灯设置");
        mToolbar.setOnMenuItemClickListener(this);

    }

    @Override
    public void init() {
        mPresenter = new RobotSettingPresenter(this);
        mRecyclerEverTree.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mEverTreeAdapter = new RobotEverTreeAdapter(mEverTreeData);
        mRecyclerEverTree.setAdapter(mEverTreeAdapter);

        // Four columns, so the six labels fill one full row of four and a second row of two.
        mRecyclerSettedTree.setLayoutManager(new GridLayoutManager(mContext, 4));
        mSettedTreeAdapter = new RobotSettedTreeAdapter(mTreeInfos);
        mRecyclerSettedTree.setAdapter(mSettedTreeAdapter);
        // Only the grid gets a click listener, which is what lets onItemClick cast the adapter to
        // RobotSettedTreeAdapter.
        mSettedTreeAdapter.setOnItemClickListener(this);
        // Requested last, after both adapters exist, because the result writes to both.
        mPresenter.getRobotSettingInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_robot_edit, menu);
        // Returning true makes the menu visible without going through the superclass.
        return true;
    }


    @OnClick(R.id.ll_setting_baby_header)
    public void onViewClicked() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:

                break;
        }

        // The click is reported as handled for every item, including ids not listed in the switch.
        return true;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void setRobotSettingInfo(List<String> info) {
        // Only the first list uses the presenter's data. The grid is rebuilt from fixed labels,
        // which also clears any selection made before.
        mEverTreeAdapter.setNewData(info);
        mSettedTreeAdapter.setNewData(getSettedData());
    }

    @Override
    public void setMineDevice(List<String> info) {

    }

    /**
     * Creates six entries in the order of the array, setting only their text.
     */
    private List<RobotSettingTreeInfo.TreeInfo> getSettedData() {
        String[] tree = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"};
        List<RobotSettingTreeInfo.TreeInfo> data = new ArrayList<>();
        for (int i = 0; i < tree.length; i++) {
            RobotSettingTreeInfo.TreeInfo info = new RobotSettingTreeInfo.TreeInfo();
            info.text = tree[i];
            data.add(info);
        }
        return data;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RobotSettedTreeAdapter treeAdapter = (RobotSettedTreeAdapter) baseQuickAdapter;
        // Clicking the entry that is already selected changes nothing, so a selection can never be
        // cleared by clicking.
        if (treeAdapter.getData().get(position).isSelect) {

        } else {
            // Clearing every flag before setting one keeps at most one entry selected. For
            // example, with entry 2 selected, a click on entry 5 clears 2 and sets 5.
            int size = treeAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                treeAdapter.getData().get(i).isSelect = false;
            }
            treeAdapter.getData().get(position).isSelect = true;
            // A full refresh redraws both the old and the new selection.
            treeAdapter.notifyDataSetChanged();
        }
    }
}
