/*
 * Searches an audio catalogue for the typed text and lists the matching tracks, loading more pages
 * as the user scrolls to the bottom. A search click clears the list, resets the page to 1 and
 * calls SearchAudio; the scroll listener raises mPageNum and calls it again. Each successful
 * response is appended to the shared TrackList that the adapter displays. Tapping a row plays the
 * whole list from that row through the shared player manager. Player progress or a
 * "CloseAudioView" bus event shows or hides the play view, and the player listeners are detached
 * in onDestroy.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.adapter.TrackListAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.squareup.otto.Subscribe;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 搜索
 */
public class AudioSearchActivity extends NBActivity {

    @BindView(R.id.base_back)
    LinearLayout   baseBack;
    @BindView(R.id.edit_search)
    EditText       editSearch;
    @BindView(R.id.search)
    TextView       search;
    @BindView(R.id.RecyclerView)
    RecyclerView   RecyclerView;
    @BindView(R.id.MyAudioPlayView)
    MyAudioPlayView   MyAudioPlayView;

    @BindView(R.id.del_search)
    ImageView   delSearch;




    /**
     * Sent as "page". It starts at 1 and is reset to 1 for each new search; the scroll listener
     * raises it and onError lowers it again while it is above 1.
     */
    private int mPageNum = 1;
    /**
     * One list shared by the adapter and the player's playList call; it is only cleared and
     * appended in place, so both keep seeing the same instance.
     */
    private List<Track> TrackList = new ArrayList<>();
    private TrackListAdapter mAdapter;

    private String username;

    private XmPlayerManager mPlayerManager;

    private InputMethodManager imm;

    /**
     * 0表示可以加载,1表示无法继续查询
     */
    private int IsEnd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_search);
        ButterKnife.bind(this);
        username=SharedPrefereceHelper.getString("username","");

        // onDestroy detaches both status listeners from this same manager.
        mPlayerManager = XmPlayerManager.getInstance(this);
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);

        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.addOnScrollListener(mOnScrollListener);
        // The adapter holds TrackList itself, so notifyDataSetChanged after clear or addAll is
        // enough to refresh the rows.
        mAdapter = new TrackListAdapter(this, TrackList);
        RecyclerView.setAdapter(mAdapter);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text; emptying the box through
                // del_search fires this watcher again and hides it.
                if(!Tool.isEmpty(s.toString())){
                    delSearch.setVisibility(View.VISIBLE);
                }else{
                    delSearch.setVisibility(View.GONE);
                }

            }
        });

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Must run after mAdapter is created, because it installs the click callbacks on the
        // adapter.
        OnItemClick();


    }


    @OnClick({R.id.base_back, R.id.search,R.id.del_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.search:
                // An empty query only shows a toast and leaves the current results on screen.
                if (!Tool.isEmpty(editSearch.getText().toString())) {
                    TrackList.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNum = 1;
                    SearchAudio();
                }else{
                    showToast("请输入歌曲名称!");
                }
                break;
            case R.id.del_search:
                editSearch.setText("");
                break;
        }
    }

    /**
     * Requests page mPageNum, 50 tracks per page, for the current text and appends the result to
     * TrackList; the text is checked here as well as by both callers.
     */
    private void SearchAudio() {
        if (!Tool.isEmpty(editSearch.getText().toString())) {
            // Cleared so that a new query can page again after an earlier one ran out.
            IsEnd=0;
            imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
            showProgressDialog("搜索中...",true);
            WeakHashMap<String, String> map = new WeakHashMap<>();
            map.put("q", editSearch.getText().toString());
            map.put("category_id", "6");
            map.put("page", "" + mPageNum);
            // Must stay equal to the 50 in the scroll listener's full-page test, or paging stops
            // after page 1 or asks for pages that do not exist.
            map.put("count", "50");
            CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
                @Override
                public void onSuccess(SearchTrackList searchTrackList) {
                    // A null or empty page shows a toast and ends paging without changing the
                    // list; an empty page 3 after 100 items leaves 100 rows and IsEnd at 1.
                    if (searchTrackList == null || searchTrackList.getTracks() == null || searchTrackList.getTracks().size() == 0) {
                        dismissProgressDialog();
                        showToast("未搜索到指定歌曲");
                        IsEnd=1;
                    } else {
                        // Appending after the earlier pages keeps the item count at mPageNum * 50
                        // only while every page came back full.
                        TrackList.addAll(searchTrackList.getTracks());
                        dismissProgressDialog();
                        mAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onError(int er_code, String err_msg) {
                    // Stepping the page back lets the next scroll retry it: a failed page 3
                    // returns mPageNum to 2, and with 100 rows the test 100 == 2 * 50 passes
                    // again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    dismissProgressDialog();
                    showToast("未搜索到指定歌曲");

                }

            });
        }else{
            showToast("请输入歌曲名称!");
        }

    }


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 50 items per page asked so far means every page came back full, so another page may
            // exist, and nothing more is asked while a page is loading. With 100 items page 3 is
            // requested; with 73 nothing more is asked for. The 50 must match "count" in SearchAudio.
            if (!recyclerView.canScrollVertically(1) && mAdapter.getItemCount() == mPageNum * 50 && IsEnd==0&&!Tool.isEmpty(editSearch.getText().toString())) {
                mPageNum++;
                SearchAudio();
            }
        }
    };


    /**
     * Of these callbacks only onPlayProgress acts, so the play view comes back whenever the shared
     * player reports progress while the view is hidden.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            if(MyAudioPlayView.getVisibility()== View.GONE){
                MyAudioPlayView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

    };


    /**
     * Wires the adapter's row callbacks. A tap shows the play view, stores the title under
     * "audioName" and starts TrackList at that row. The second callback opens the adapter's popup
     * anchored on editSearch for the given track.
     */
    public void OnItemClick() {

        mAdapter.setOnlickLitener(new TrackListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(Track track, int pos) {
                MyAudioPlayView.setVisibility(View.VISIBLE);
                // The title is read from TrackList at pos, the same list and index handed to
                // playList, so the stored name matches the track that starts.
                SharedPrefereceHelper.putString("audioName",TrackList.get(pos).getTrackTitle());

                mPlayerManager.playList(TrackList, pos);
            }

            @Override
            public void onPlayMachineClick(Track track, int pos, View view) {
                mAdapter.showDevPopu(editSearch,track,"5",view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            // Also detaches the listener exposed by MyAudioPlayView from the same player manager.
            mPlayerManager.removePlayerStatusListener(MyAudioPlayView.mPlayerStatusListener);
        }
    }

    /**
     * Otto subscriber: only the string "CloseAudioView" hides the play view and pauses playback;
     * any other string is ignored.
     */
    @Subscribe
    public void BusEven(String data){
        if(data.equals("CloseAudioView")){
            MyAudioPlayView.setVisibility(View.GONE);
            mPlayerManager.pause();
        }
    }
}
