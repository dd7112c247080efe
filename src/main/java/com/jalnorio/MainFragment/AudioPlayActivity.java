/*
 * Shows one album's details taken from the Album parcel in the launching intent, and pages its
 * tracks from the Ximalaya SDK, 50 at a time in ascending order, into a list bound to
 * TrackListAdapter. Reaching the bottom of the list advances page and calls initView again. The
 * success callback appends tracks or marks the end, and the error callback steps page back.
 * Tapping a row plays the list from that track. Multi-select works as in the history screen, but
 * it uses this album's AlbumTag and collects selections in list order. A "CloseAudioView" bus
 * event hides the player view and pauses playback.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.db.AudioPathDB;
import com.db.DBAudio;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.adapter.TrackListAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.NewTextView;
import com.jalnorio.utils.Intelligent_CS;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.squareup.otto.Subscribe;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.xutils.x;

public class AudioPlayActivity extends NBActivity {

    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.album_img)
    ImageView albumImg;
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.album_nickname)
    TextView albumNickname;
    @BindView(R.id.album_play_count)
    TextView albumPlayCount;
    @BindView(R.id.album_category)
    TextView albumCategory;
    @BindView(R.id.RecyclerView)
    RecyclerView RecyclerView;
    /**
     * The adapter shares this list, so each page's tracks are appended here and then announced
     * with notifyDataSetChanged.
     */
    private List<Track> TrackList = new ArrayList<>();
    private Album album;
    private NewTextView newTextView;
    private TrackListAdapter mAdapter;
    private XmPlayerManager mPlayerManager;
    @BindView(R.id.MyAudioPlayView)
    MyAudioPlayView MyAudioPlayView;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_tv_right)
    TextView baseTvRight;
    private DBAudio dbAudio;
    private String username;
    private String AlbumTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        ButterKnife.bind(this);
        dbAudio=DBAudio.getIntstance();
        dbAudio.init();
        baseTitle.setText("专题详情");
        // The intent must carry an Album under "Album", because the following lines dereference it
        // directly.
        album = getIntent().getParcelableExtra("Album");
        // This tag is passed on to the device popup and to Intelligent_CS.
        AlbumTag = getIntent().getStringExtra("AlbumTag");
        x.image().bind(albumImg,album.getCoverUrlMiddle());
        newTextView = new NewTextView();
        // The play count is passed to NewTextView as a decimal string, and its result is shown as
        // the count label.
        String count = newTextView.NewTextViews(album.getPlayCount() + "");
        albumTitle.setText(album.getAlbumTitle());
        albumNickname.setText(album.getAnnouncer().getNickname());
        albumPlayCount.setText(count);
        albumCategory.setText(album.getAlbumTags());

        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Attached before the first load, so reaching the bottom can trigger the next page
        // request.
        RecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter=new TrackListAdapter(this,TrackList);
        RecyclerView.setAdapter(mAdapter);
        OnItemClick();
        mPlayerManager=XmPlayerManager.getInstance(this);
        username= SharedPrefereceHelper.getString("username","");
        baseTvRight.setText("多选");
        if (SharedPrefereceHelper.getString("isAllowedRealTimeView","").equals("0")) {
            baseTvRight.setVisibility(View.GONE);
        } else {
            baseTvRight.setVisibility(View.VISIBLE);
        }
        // The first call fetches page 1; later calls come only from the scroll listener.
        initView();
    }
    /**
     * The 1-based page number of the most recent request, sent as the "page" parameter.
     */
    private int page=1;
    /**
     * Set to 1 once a request returns no tracks.
     */
    public int IsEnd=0;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // At the bottom of a full page of results: load the next page
            if (!rv.canScrollVertically(1)){
                // A count of 50 per page asked so far means every page came back full. So 100
                // items after two pages ask for page 3, while 120 items stop, and nothing more is
                // asked while a page is loading. IsEnd ends paging once a page returns empty.
                if (mAdapter.getItemCount()==page*50&&IsEnd==0) {
                    page++;
                        initView();
                }
            }
        }
    };
    @Override
    public void initView() {
        super.initView();
        showProgressDialog("搜索中...",true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("album_id",album.getId()+"");// 专辑的id
        map.put("sort","asc");// 排序方式（正序：asc,倒序：desc）
        map.put("page",""+page);// 分页
        map.put("count","50");// 每页条数

        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess( TrackList trackList) {
                // An empty or missing track list means the album has no more pages, so IsEnd is
                // set instead of appending.
                if (trackList != null&&trackList.getTracks()!=null&&trackList.getTracks().size()!=0) {
                    dismissProgressDialog();
                    TrackList.addAll(trackList.getTracks());
                    mAdapter.notifyDataSetChanged();
                } else {
                    dismissProgressDialog();
                    IsEnd=1;
                }
            }
            @Override
            public void onError(int i, String s) {
                // Errors are logged, and the page counter steps back so the same page is asked
                // for again on the next load.
                Log.e("dddddd",""+s);
                dismissProgressDialog();
                if (page>1) {
                    page--;
                }
            }
        });
    }

    /**
     * Wires row taps to playback and device-icon taps to the popup.
     */
    public void OnItemClick(){
        mAdapter.setOnlickLitener(new TrackListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(Track track, int pos) {
                MyAudioPlayView.setVisibility(View.VISIBLE);
                SharedPrefereceHelper.putString("audioName",TrackList.get(pos).getTrackTitle());
                // Queues the whole loaded list, starting at the tapped track.
                mPlayerManager.playList(TrackList,pos);
            }
            @Override
            public void onPlayMachineClick(Track track, int pos, View view) {
                // Unlike the history screen, the popup gets this album's tag and uses the category
                // text as its anchor.
                mAdapter.showDevPopu(albumCategory,track,AlbumTag,view);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen adds no status listener of its own, so only the play view's listener is
        // removed.
        if (mPlayerManager!=null) {
            mPlayerManager.removePlayerStatusListener(MyAudioPlayView.mPlayerStatusListener);
        }
    }
    @Subscribe
    public void BusEven(String content) {
        if (content.equals("CloseAudioView")) {
            MyAudioPlayView.setVisibility(View.GONE);
            mPlayerManager.pause();
        }
    }
    @Subscribe
    public void BusEven(BusEvenData busEvenData) {
        // Only "BatchSelect" events change the label: a count of 0 shows "取消", and a count n shows
        // "点播(n)".
        if (busEvenData.getContent().equals("BatchSelect")) {
            int size=busEvenData.getArge();
            if (size==0) {
                baseTvRight.setText("取消");
            }else {
                baseTvRight.setText("点播("+size+")");
            }
        }

    }
    @OnClick({R.id.base_back,R.id.base_tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.base_tv_right:
                // Same three-state switch as the history screen, driven by the right header label.
                if (baseTvRight.getText().equals("多选")) {
                    baseTvRight.setText("取消");
                    baseTvRight.setTextColor(getResources().getColor(R.color.define_red));
                    mAdapter.setSelect(1);
                } else if(baseTvRight.getText().equals("取消")) {
                    baseTvRight.setText("多选");
                    baseTvRight.setTextColor(getResources().getColor(R.color.define_grey));
                    mAdapter.setSelect(0);
                }else if( baseTvRight.getText().toString().contains("点播")) {
                    // Row indexes are walked from 0 up to the item count, so the joined string
                    // follows list order: rows 1 and 3 holding "x" and "y" give "x;y;".
                    WeakHashMap<Integer,String> map = mAdapter.getMap();
                    StringBuilder builder=new StringBuilder();
                    for (int i=0;i<mAdapter.getItemCount();i++){
                        if (map.get(i)!=null) {
                            builder.append(map.get(i));
                            builder.append(";");
                            AudioPathDB audioPathDB=new AudioPathDB();
                            // Each selected row's track data ID is saved under the current user,
                            // which feeds the history screen's list.
                            audioPathDB.setAudioDataID(""+TrackList.get(i).getDataId());
                            audioPathDB.setUserId(username);
                            dbAudio.SavePath(audioPathDB);
                        }
                    }
                    // The selection is sent with this album's tag and code "1201", then stored and
                    // handed to the adapter before select mode resets.
                    Intelligent_CS.getIntstance().Intelligent(this,AlbumTag,builder.toString(),"1201");
                    SharedPrefereceHelper.putString("PlayMachineURL",builder.toString());
                    mAdapter.setPlayMachineUrl(builder.toString());
                    baseTvRight.setText("多选");
                    baseTvRight.setTextColor(getResources().getColor(R.color.define_grey));
                    mAdapter.setSelect(0);
                }
                // Redraws rows for whichever branch ran.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
