/*
 * Feeds prebuilt content fragments to a ViewPager, one page for each fragment, with titles from
 * the tab data at the same index.
 */
package com.jalnorio.twicedeveloper.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnorio.twicedeveloper.info.NewTabInfo;

import java.util.List;

/**
 * 资讯各栏目页，标题取自栏目数据。
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {

    private List<NewTabInfo.DataBean> mTabs;
    private List<NewsContentFragment> mFragments;

    public NewsPagerAdapter(List<NewTabInfo.DataBean> tabs, List<NewsContentFragment> fragments, FragmentManager fm) {
        super(fm);
        mTabs = tabs;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count follows the fragment list, so a position past the end of the tab list
        // gets an empty title instead of an index error.
        return position < mTabs.size() ? mTabs.get(position).getTitle() : "";
    }
}
