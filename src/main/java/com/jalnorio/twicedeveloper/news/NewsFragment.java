/*
 * Hosts the news tabs. init creates a NewsPresenter and asks for tabs and banners. setTab builds
 * one NewsContentFragment per tab into a ViewPager and links the SlidingTabLayout to it. The other
 * presenter callbacks are left empty here because the pages handle list content themselves.
 */
package com.jalnorio.twicedeveloper.news;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.twicedeveloper.info.NewTabInfo;
import com.jalnorio.twicedeveloper.info.NewsBannerInfo;
import com.jalnorio.twicedeveloper.news.contract.NewsContract;
import com.jalnorio.twicedeveloper.news.presenter.NewsPresenter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */

public class NewsFragment extends BaseOtherFragment<NewsPresenter> implements NewsContract.View {
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public int setLayout() {
        return R.layout.fragment_news;
    }

    @Override
    public void init() {
        setStatusView(mIvBg);
        mPresenter = new NewsPresenter(this);
        mPresenter.getTabAndBanner();
    }

    @Override
    public void setContent(NewListInfo info) {
    }

    @Override
    public void onErrorContent(Throwable msg) {

    }

    /**
     * A null info or an empty tab list leaves the ViewPager without an adapter, so no pages or
     * tabs appear.
     */
    @Override
    public void setTab(NewTabInfo info) {
        if (info != null) {
            List<NewTabInfo.DataBean> data = info.getData();
            if ((data != null) && (data.size() > 0)) {
                // The child fragment manager is used because the pages are nested inside this
                // fragment.
                NewsPagerAdapter adapter = new NewsPagerAdapter(data, getFragment(data), getChildFragmentManager());
                mViewPager.setAdapter(adapter);
                mTl.setViewPager(mViewPager);
            }
        }
    }

    @Override
    public void onSucceed(int type) {

    }

    /**
     * Each tab's image, link and id becomes one banner slide, and a single shared NewsBannerInfo
     * goes to every page, where only index 0 shows it. With three tabs, for example, the banner
     * gets three slides and the fragments get indices 0, 1 and 2.
     */
    private List<NewsContentFragment> getFragment(List<NewTabInfo.DataBean> data) {
        int size = data.size();
        List<NewsContentFragment> fragments = new ArrayList<>();
        List<NewsBannerInfo.BannerData> bannerInfos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            NewsBannerInfo.BannerData bannerData = new NewsBannerInfo.BannerData();
            bannerData.img = data.get(i).getImgUrl();
            bannerData.url = data.get(i).getLinkUrl();
            bannerData.id = data.get(i).getId();
            bannerInfos.add(bannerData);
        }
        NewsBannerInfo info = new NewsBannerInfo();
        info.mBannerData = bannerInfos;
        for (int i = 0; i < size; i++) {
            NewsContentFragment fragment = NewsContentFragment.newInstant(info, i);
            fragments.add(fragment);
        }
        return fragments;
    }
}
