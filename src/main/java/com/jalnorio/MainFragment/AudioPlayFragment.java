/*
 * Shows four tabs of audio albums, each loaded page by page through CommonRequest.getAlbumList and
 * cached in its own list with its own page counter. albumTag ("1" to "4") and tagName together
 * pick the current tab. Tab clicks swap the list the adapter shows and slide an underline across.
 * A swipe refresh reloads page 1, and scrolling to the bottom asks for the next page.
 * isLoadingMore and endTags are shared by the request callback and the scroll listener to stop
 * duplicate requests and requests past the last page. A player status listener reveals the
 * mini-player when playback progresses, and Otto bus strings pause playback or hide the
 * mini-player.
 */
package com.jalnorio.MainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tools.log.Log;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.adapter.AudioAlbumAdapter;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.R;
import com.squareup.otto.Subscribe;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AudioPlayFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.audio_search)
    RelativeLayout audioSearch;//最上面的搜索栏目
    @BindView(R.id.text_search)
    TextView textSearch;//最上面的搜索栏目
    @BindView(R.id.audio_history)
    TextView audioHistory;//主页播放历史记录
    @BindView(R.id.tv_song)
    TextView tvSong;//导航按钮（儿歌大全）
    @BindView(R.id.tv_story)
    TextView tvStory;//导航按钮（爱听故事）
    @BindView(R.id.RecyclerView)
    RecyclerView RecyclerView;
    @BindView(R.id.MyAudioPlayView)
    MyAudioPlayView MyAudioPlayView;
    @BindView(R.id.memory_undline)
    ImageView memoryUndline;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_Chinese)
    TextView tvChinese;//导航按钮（国学启蒙）
    @BindView(R.id.tv_English)
    TextView tvEnglish;//导航按钮（英文磨耳朵）

    private AudioAlbumAdapter mAdapter;
    private String TAG = "audioplay";
    /**
     * One cache per tab. The adapter is pointed at one of these lists through ChangeList, so going
     * back to a tab shows its data without a new request.
     */
    private List<Album> SongList = new ArrayList<>();
    private List<Album> StoryList = new ArrayList<>();
    private List<Album> ChineseListt = new ArrayList<>();
    private List<Album> EnglishListt = new ArrayList<>();
    /**
     * Must stay paired with tagName. tagName is sent as tag_name, and the success callback accepts
     * a response only when both the tag and the returned tag name match one tab.
     */
    private String albumTag = "1";//当前导航按钮的标签
    private String tagName = "儿歌大全";
    /**
     * Advanced only by the scroll listener. Reset to 1 by onRefresh or when a tab is opened while
     * its list is empty.
     */
    private int SongPage = 1;//默认加载第一页
    private int StoryPage = 1;//默认加载第一页
    private int ChinesePage = 1;//默认加载第一页
    private int EnglishPage = 1;//默认加载第一页
    /**
     * Set just before a next-page request and cleared in both callbacks. onScrolled fires many
     * times at the bottom, and without this flag each call would send another request.
     */
    private boolean isLoadingMore = false;//正在加载下一页
    /**
     * Holds the tabs whose later page came back empty. Only onRefresh removes a tab from it.
     */
    private Set<String> endTags = new HashSet<>();//已加载到最后一页的标签
    private XmPlayerManager mPlayerManager;
    /**
     * Index of the tab under the underline, from 0 to 3. It is the start point of the next slide.
     */
    private int currIndex = 0;//当前页卡编号
    /**
     * Quarter of the screen width in pixels; two, three and four are multiples of it. zero is
     * never assigned, so it keeps the default value 0.
     */
    private int one;// 单个水平动画位移
    private int two;
    private int three;
    private int four;
    private int zero;
    private TranslateAnimation animation = null;// 移动动画

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_play;
    }

    @Override
    public void initView() {
        super.initView();
        //初始化列表显示
        RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.addOnScrollListener(mOnScrollListener);//添加监听，滑动到底部加载更多数据
        mPlayerManager = XmPlayerManager.getInstance(getActivity());
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        ChagenButton(true, false, false, false);//勾选中第一页面
        //根据实际机型，设置下方的移动导航
        Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();//获取屏幕的宽度
        // Example: on a 1080-pixel-wide display, one = 270, two = 540, three = 810 and four =
        // 1080.
        int displayWidth = currDisplay.getWidth();
        one = displayWidth / 4;
        two = one * 2;
        three = one * 3;
        four = one * 4;
        //设置移动游标线的长度
        ViewGroup.LayoutParams lp = memoryUndline.getLayoutParams();
        // The underline is one tab wide and 2 pixels high.
        lp.width = one; //设置宽度
        lp.height = 2; //设置高度
        memoryUndline.setLayoutParams(lp);
        //加载数据
        initData("1");
        mAdapter = new AudioAlbumAdapter(getActivity(), SongList);//初始化列表适配器
        RecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        // The spinner stays until either callback turns it off.
        refreshLayout.setRefreshing(true);
        OnItemClick();
    }

    /**
     * 加载数据
     */
    public void initData(final String page) {
        super.initData();
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "6");
        map.put("calc_dimension", "3");
        map.put("tag_name", tagName);
        // "count" of 20 is the page size. The scroll listener's check for a multiple of 20 depends
        // on it.
        map.put("count", "20");
        map.put("page", page);
        // Records which tab sent the request, so an empty later page marks that tab as ended even
        // if the user has switched tabs since.
        final String requestTag = albumTag;
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                refreshLayout.setRefreshing(false);
                isLoadingMore = false;
                // A null or empty result leaves the current list untouched. The spinner is
                // stopped, and an empty later page ends loading more for that tab.
                if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {
                    // An empty page 1 is not treated as the end. A later tab click or refresh may
                    // still fetch it.
                    if (!page.equals("1")) {
                        endTags.add(requestTag);
                    }
                    return;
                }

                    // A response is applied only if the user is still on the tab that matches its
                    // tag name. Otherwise it is dropped, so it cannot land in another tab's list.
                    // Page 1 clears the list first, so a refresh replaces the data, while later
                    // pages append. For example, page 2 after 20 items gives 40.
                    if (albumTag.equals("1") && albumList.getTagName().equals("儿歌大全")) {//考虑翻页问题
                        if (page.equals("1")) {
                            SongList.clear();
                        }
                        SongList.addAll(albumList.getAlbums());
                        mAdapter.ChangeList(SongList);
                    } else if (albumTag.equals("2") && albumList.getTagName().equals("爱听故事")) {
                        if (page.equals("1")) {
                            StoryList.clear();
                        }
                        StoryList.addAll(albumList.getAlbums());
                        mAdapter.ChangeList(StoryList);
                    } else if (albumTag.equals("3") && albumList.getTagName().equals("国学启蒙")) {
                        if (page.equals("1")) {
                            ChineseListt.clear();
                        }
                        ChineseListt.addAll(albumList.getAlbums());
                        mAdapter.ChangeList(ChineseListt);
                    } else if (albumTag.equals("4") && albumList.getTagName().equals("英文磨耳朵")) {
                        if (page.equals("1")) {
                            EnglishListt.clear();
                        }
                        EnglishListt.addAll(albumList.getAlbums());
                        mAdapter.ChangeList(EnglishListt);
                    }
                    // Runs even when no branch matched, which only redraws the current list.
                    mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                refreshLayout.setRefreshing(false);
                isLoadingMore = false;
                //数据加载失败
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "数据加载失败，请重新尝试！", Toast.LENGTH_LONG).show();
                }
                Log.e(TAG, message.toString());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the @BindView fields and connects the @OnClick handler below. All the view
        // code in this class depends on it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_song, R.id.text_search, R.id.tv_story, R.id.audio_search, R.id.audio_history, R.id.tv_Chinese, R.id.tv_English})
    public void onClick(View view) {
        // An empty tab resets its page to 1, shows the spinner and fetches page 1. A tab that
        // already has data keeps its page, reuses its cached list and scrolls back to the top
        // without a request.
        switch (view.getId()) {
            case R.id.audio_history://播放历史
                Intent intent1 = new Intent(getActivity(), AudioHistoryActivity.class);
                startActivity(intent1);
                break;
            case R.id.text_search:
            case R.id.audio_search:
                Intent in = new Intent(getActivity(), AudioSearchActivity.class);
                startActivity(in);
                break;
            case R.id.tv_song:
                ChagenButton(true, false, false, false);
                tagName = "儿歌大全";
                albumTag = "1";
                if (SongList.size() == 0) {
                    SongPage = 1;
                    refreshLayout.setRefreshing(true);
                    mAdapter.ChangeList(SongList);
                    mAdapter.notifyDataSetChanged();
                    initData("1");
                } else {
                    mAdapter.ChangeList(SongList);
                    RecyclerView.scrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                }
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                } else {
                    // Reached when currIndex is 0, meaning the first tab is clicked again.
                    animation = new TranslateAnimation(zero, zero, 0, 0);
                }
                currIndex = 0;
                // Fill-after keeps the underline at the end offset. A later slide starts from the
                // offset given by currIndex, not from where the view was drawn.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(150);//设置动画持续时间
                memoryUndline.startAnimation(animation);
                break;
            case R.id.tv_story:
                ChagenButton(false, true, false, false);
                tagName = "爱听故事";
                albumTag = "2";
                if (StoryList.size() == 0) {
                    StoryPage = 1;
                    refreshLayout.setRefreshing(true);
                    mAdapter.ChangeList(StoryList);
                    mAdapter.notifyDataSetChanged();
                    initData("1");
                } else {
                    mAdapter.ChangeList(StoryList);
                    RecyclerView.scrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                }
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                } else {
                    // Reached when currIndex is 1, meaning the story tab is clicked again.
                    animation = new TranslateAnimation(one, one, 0, 0);
                }
                currIndex = 1;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(150);//设置动画持续时间
                memoryUndline.startAnimation(animation);
                break;
            case R.id.tv_Chinese:
                ChagenButton(false, false, true, false);
                tagName = "国学启蒙";
                albumTag = "3";
                if (ChineseListt.size() == 0) {
                    ChinesePage = 1;
                    refreshLayout.setRefreshing(true);
                    mAdapter.ChangeList(ChineseListt);
                    mAdapter.notifyDataSetChanged();
                    initData("1");
                } else {
                    mAdapter.ChangeList(ChineseListt);
                    RecyclerView.scrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                }
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                } else {
                    // Reached when currIndex is 2.
                    animation = new TranslateAnimation(two, two, 0, 0);
                }
                currIndex = 2;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(150);//设置动画持续时间
                memoryUndline.startAnimation(animation);
                break;
            case R.id.tv_English:
                ChagenButton(false, false, false, true);
                tagName = "英文磨耳朵";
                albumTag = "4";
                if (EnglishListt.size() == 0) {
                    EnglishPage = 1;
                    refreshLayout.setRefreshing(true);
                    mAdapter.ChangeList(EnglishListt);
                    mAdapter.notifyDataSetChanged();
                    initData("1");
                } else {
                    mAdapter.ChangeList(EnglishListt);
                    RecyclerView.scrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                }
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, three, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, three, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, three, 0, 0);
                } else {
                    // Reached when currIndex is 3.
                    animation = new TranslateAnimation(three, three, 0, 0);
                }
                currIndex = 3;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(150);//设置动画持续时间
                memoryUndline.startAnimation(animation);
                break;
            default:
                break;
        }
    }

    //列表点击事件，点击跳转播放页面
    private void OnItemClick() {
        // Opens the player screen for the tapped album, passing the Album as an extra and the
        // current tab's tag as "AlbumTag".
        mAdapter.setOnlickLitener(new AudioAlbumAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(Album data, int position) {
                //把数据传到音频播放页面
                Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
                intent.putExtra("Album", data);
                intent.putExtra("AlbumTag", albumTag);
                startActivity(intent);
            }
        });
    }

    //改变中间button的样式
    private void ChagenButton(boolean song, boolean story, boolean Chinese, boolean English) {
        // Selected state drives each tab's look. Every call in this class selects exactly one tab.
        tvSong.setSelected(song);
        tvStory.setSelected(story);
        tvChinese.setSelected(Chinese);
        tvEnglish.setSelected(English);
    }

    @Override
    public void onRefresh() {
        // Resets only the current tab's page. The tab is removed from endTags so paging can
        // resume. Page 1 replaces the list when it arrives.
        if (albumTag.equals("1")) {
            SongPage = 1;
        } else if (albumTag.equals("2")) {
            StoryPage = 1;
        } else if (albumTag.equals("3")) {
            ChinesePage = 1;
        } else if (albumTag.equals("4")) {
            EnglishPage = 1;
        }
        endTags.remove(albumTag);
        initData("1");
    }

    //上拉加载更多
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads more only when the item count is a positive multiple of 20, meaning the last
            // page was full. For example, 40 items leads to a request for page 3, while 35 items
            // sends nothing.
            if (!recyclerView.canScrollVertically(1)) {  //1 表示是否能向下滚动，false表示已经滚动到底部
                //满页时才加载下一页
                if (!isLoadingMore && !endTags.contains(albumTag) && mAdapter.getItemCount() > 0 && mAdapter.getItemCount() % 20 == 0) {
                    // Set before the request, so later scroll events skip this branch until a
                    // callback clears the flag.
                    isLoadingMore = true;

                    if (albumTag.equals("1")) {
                        SongPage++;
                        initData(SongPage + "");
                    } else if (albumTag.equals("2")) {
                        StoryPage++;
                        initData(StoryPage + "");
                    } else if (albumTag.equals("3")) {
                        ChinesePage++;
                        initData(ChinesePage + "");
                    } else if (albumTag.equals("4")) {
                        EnglishPage++;
                        initData(EnglishPage + "");
                    }
                }
            }
        }
    };

    /**
     * 播放器监听
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStop() {
        }

        //开始播放
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Shows the mini-player on the first progress tick after it has been hidden. Hiding
            // happens on the "CloseAudioView" event.
            if (MyAudioPlayView.getVisibility() == View.GONE) {
                MyAudioPlayView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public boolean onError(XmPlayerException e) {
            // Returning false leaves the error to the player's own handling.
            return false;
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onSoundPlayComplete() {
        }
    };

    /************************** 事件总线相关 ***********************************/
    @Subscribe
    public void BusEven(String msg) {
        // "StopAudio" pauses only when something is playing. "CloseAudioView" hides the
        // mini-player and pauses whatever the state.
        if (msg.equals("StopAudio")) {//停止播放
            if (mPlayerManager.isPlaying()) {
                mPlayerManager.pause();
            }
        } else if (msg.equals("CloseAudioView")) {
            MyAudioPlayView.setVisibility(View.GONE);
            mPlayerManager.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPlayerManager is null if initView never ran. The listener is removed before the shared
        // player manager is released.
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            XmPlayerManager.release();
        }
    }
}
