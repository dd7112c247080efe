/*
 * Reads saved audio records from DBAudio and joins their data IDs into one string. It asks the
 * Ximalaya SDK for all of those tracks in a single batch request and appends them to a list that
 * TrackListAdapter shows. Tapping a row plays the whole list from that row through
 * XmPlayerManager. The right header text cycles through "多选", "取消" and "点播(n)": each tap changes
 * the adapter's select mode, and bus events update the label. In the "点播" state, the selected
 * entries are joined, saved back to the database and sent through Intelligent_CS. Player progress
 * reveals the floating play view, and a "CloseAudioView" bus event hides it and pauses playback.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.jalnorio.utils.Intelligent_CS;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.squareup.otto.Subscribe;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AudioHistoryActivity extends NBActivity {

    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.RecyclerView)
    RecyclerView RecyclerView;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.MyAudioPlayView)
    MyAudioPlayView MyAudioPlayView;
    @BindView(R.id.base_tv_right)
    TextView baseTvRight;

    private TrackListAdapter mAdapter;
    /**
     * The adapter is built on this same list, so appending here and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<Track> TrackList = new ArrayList<>();
    private DBAudio dbAudio;
    private XmPlayerManager mPlayerManager;
    private String username;
    private List<AudioPathDB> list;
    /**
     * Comma-joined data IDs with a trailing comma, e.g. records with IDs 12 and 34 give "12,34,";
     * an empty database gives "".
     */
    private String audioIds;
    /**
     * Set to 1 when the batch request comes back with no tracks.
     */
    private int IsEnd=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_history);
        dbAudio=DBAudio.getIntstance();
        // The database must be initialised before initData reads from it.
        dbAudio.init();
        audioIds = initData();
        ButterKnife.bind(this);
        baseTitle.setText("历史记录");
        username= SharedPrefereceHelper.getString("username","");
        mPlayerManager = XmPlayerManager.getInstance(this);
        // Registered here and removed in onDestroy, so the listener does not outlive the screen.
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter=new TrackListAdapter(this,TrackList);
        RecyclerView.setAdapter(mAdapter);
        baseTvRight.setText("多选");
        // Only the stored value "0" hides the multi-select button; a missing key (default "") or
        // any other value shows it.
        if (SharedPrefereceHelper.getString("isAllowedRealTimeView","").equals("0")) {
            baseTvRight.setVisibility(View.GONE);
        }else{
            baseTvRight.setVisibility(View.VISIBLE);
        }
        // LoadData sends audioIds, so it must run after initData has filled that field.
        LoadData();
        OnItemClick();
    }
   /**
    * Builds the ID string from every stored record whose data ID is non-null, appending a comma
    * after each; a null or empty result from SelectorData yields "".
    */
   public String initData(){
       list = dbAudio.SelectorData();
       StringBuilder builder = new StringBuilder();
       if (list != null && list.size() > 0) {
           for (AudioPathDB info : list) {
               if (info.getAudioDataID()!=null) {
                   builder.append(info.getAudioDataID()).append(",");
               }
           }
       }
     return  builder.toString();
   }

    /**
     * Fetches every track in audioIds with one request; each callback branch dismisses the
     * progress dialog shown here.
     */
    public  void  LoadData(){
        showProgressDialog("搜索中...",true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("ids",audioIds);
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
               // Only a non-null response with a non-empty track list is appended; anything else
               // counts as the end of the data.
               if (batchTrackList != null&&batchTrackList.getTracks()!=null&&batchTrackList.getTracks().size()!=0) {
                   dismissProgressDialog();
                   TrackList.addAll(batchTrackList.getTracks());
                   mAdapter.notifyDataSetChanged();
               } else {
                   dismissProgressDialog();
                   IsEnd=1;
               }
            }
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
            }
        });
    }
 /**
  * Of all the player callbacks, only onPlayProgress acts, and the others are left empty.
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
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {
            // Any progress tick re-shows the play view if it was hidden, for example after
            // "CloseAudioView" once playback resumes.
            if (MyAudioPlayView.getVisibility() == View.GONE) {
                MyAudioPlayView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onError(XmPlayerException e) {

            return false;
        }
    };

    public void OnItemClick(){
        mAdapter.setOnlickLitener(new TrackListAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(Track track, int pos) {
                MyAudioPlayView.setVisibility(View.VISIBLE);
                // The title is stored under "audioName" before playback starts, so readers of that
                // key see the new track.
                SharedPrefereceHelper.putString("audioName",TrackList.get(pos).getTrackTitle());
               // The whole list is queued, starting at the tapped position, so playback can move
               // on to the following tracks.
               mPlayerManager.playList(TrackList,pos);
            }

            @Override
            public void onPlayMachineClick(Track track, int pos, View view) {
                // Passes the fixed tag "5" and the header title as the popup anchor.
                mAdapter.showDevPopu(baseTitle,track,"5",view);
            }
        });
    }

    /**
     * The right header text acts as a three-state switch, and its current label decides the
     * branch.
     */
    @OnClick({R.id.base_back, R.id.base_tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.base_tv_right:
                if (baseTvRight.getText().equals("多选")) {
                    baseTvRight.setText("取消");
                    baseTvRight.setTextColor(getResources().getColor(R.color.define_red));
                    // Select mode 1 enters multi-select in the adapter; 0 leaves it.
                    mAdapter.setSelect(1);
                } else if(baseTvRight.getText().equals("取消")) {
                    baseTvRight.setText("多选");
                    baseTvRight.setTextColor(getResources().getColor(R.color.define_grey));
                    mAdapter.setSelect(0);
                }else if( baseTvRight.getText().toString().contains("点播")) {
                    // The adapter's map is keyed by row index, with the value to send for that
                    // row.
                    WeakHashMap<Integer,String> map = mAdapter.getMap();
                    // WeakHashMap iteration order is unspecified, so the joined string need not
                    // follow list order: {0:"a", 2:"b"} may give "a;b;" or "b;a;".
                    Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
                    StringBuilder builder=new StringBuilder();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, String> entry = iter.next();
                        String val = entry.getValue();
                            builder.append(val);
                            builder.append(";");
                            AudioPathDB audioPathDB=new AudioPathDB();
                            // Each selected track's data ID is saved under the current user, and
                            // those saved records are what initData reads on the next visit.
                            audioPathDB.setAudioDataID(""+TrackList.get(entry.getKey()).getDataId());
                            audioPathDB.setUserId(username);
                            dbAudio.SavePath(audioPathDB);
                    }
                    // The ";"-joined selection is sent with tag "5" and code "1201", stored under
                    // "PlayMachineURL", and handed to the adapter, after which multi-select mode
                    // is reset.
                    Intelligent_CS.getIntstance().Intelligent(this,"5",builder.toString(),"1201");
                    SharedPrefereceHelper.putString("PlayMachineURL",builder.toString());
                    mAdapter.setPlayMachineUrl(builder.toString());
                    baseTvRight.setText("多选");
                    baseTvRight.setTextColor(getResources().getColor(R.color.define_grey));
                    mAdapter.setSelect(0);
                }
                // Runs for every branch, so rows redraw with the new select mode.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerManager!=null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            // The play view's own status listener is removed as well as this screen's.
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
        if (busEvenData.getContent().equals("BatchSelect")) {
            int size=busEvenData.getArge();
            if (size==0) {
                baseTvRight.setText("取消");
            }else {
                baseTvRight.setText("点播("+size+")");
            }
        }

    }
}
