/*
 * Shows a list of audio tracks in one of two modes, chosen by the select field. When select is 0,
 * tapping a row goes to the click listener, and each row can show a play-machine icon. Any other
 * value makes rows toggle a batch selection of at most 20 tracks. That selection is kept in map
 * and poslist, both keyed by adapter position, and each tap posts a "BatchSelect" event with the
 * count on BusEven. showDevPopu offers play and stop actions for a track; both update
 * PlayMachineUrl and the saved preference, then rebind all rows so each row's icon reflects the
 * current URL.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.db.AudioPathDB;
import com.db.DBAudio;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CircularImage;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.Intelligent_CS;
import com.jalnorio.utils.SharePrefereceTrackList;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 功能：喜马拉雅电台列表适配器
 */
public class TrackListAdapter extends RecyclerView.Adapter<TrackListAdapter.MyHolder> {
    private final LayoutInflater mInflater;
    private List<Track> mList;
    private Context mContext;
    private View mView;
    private PopupWindow window;
    private final HttpUtil3 util3;

    /**
     * Batch selection: adapter position mapped to that track's getPlayUrl32 value. Its size is the
     * count posted in the BatchSelect event and compared against the limit of 20.
     */
    private WeakHashMap<Integer, String> map = new WeakHashMap<>();
    /**
     * Selected positions in the order they were picked, added and removed together with the keys
     * of map.
     */
    private ArrayList<Integer> poslist = new ArrayList<>();
    /**
     * 0 means normal mode and any other value turns on batch selection.
     */
    private int select = 0;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public WeakHashMap<Integer, String> getMap() {
        return map;
    }

    public void setMap(WeakHashMap<Integer, String> map) {
        this.map = map;
    }


    private final DBAudio dbAudio;

    public String getPlayMachineUrl() {
        return PlayMachineUrl;
    }

    public void setPlayMachineUrl(String playMachineUrl) {
        PlayMachineUrl = playMachineUrl;
    }

    /**
     * URL last sent by the play action in showDevPopu, or empty after stop. It starts from the
     * PlayMachineURL preference, and both popup actions keep it equal to that preference.
     */
    private String PlayMachineUrl;

    private final String username;
    private int layoutPosition;
    /**
     * Read once at construction; "0" hides the play-machine icon in normal mode, while any other
     * value, including the empty default, shows it.
     */
    private final String isAllowedRealTimeView;


    /**
     * The list is held by reference, not copied, so a caller that changes it must call a notify
     * method itself.
     */
    public TrackListAdapter(Context context, List<Track> list) {
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        util3 = new HttpUtil3();

        PlayMachineUrl = SharedPrefereceHelper.getString("PlayMachineURL", "");
        username = SharedPrefereceHelper.getString("username", "");
        isAllowedRealTimeView = SharedPrefereceHelper.getString("isAllowedRealTimeView", "");
        // Database helper used by the play action in showDevPopu; init runs once here, before any
        // SavePath call.
        dbAudio = DBAudio.getIntstance();
        dbAudio.init();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.track_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        if (mList.size() > 0) {
            if (select == 0) {
                // Clearing on every bind in normal mode means a batch selection is lost as soon as
                // any row rebinds after select returns to 0.
                map.clear();
                poslist.clear();
                //判断用户是否允许使用实时取景器
                if (isAllowedRealTimeView.equals("0")) {
                    holder.mTrackPlayMachine.setVisibility(View.GONE);
                } else {
                    holder.mTrackPlayMachine.setVisibility(View.VISIBLE);
                }
                // In normal mode the selection marker is hidden and reset, and the icon follows
                // the real-time permission; batch mode hides the icon and shows the marker
                // instead.
                holder.mRadioButton.setVisibility(View.GONE);
                holder.mRadioButton.setSelected(false);
            } else {
                holder.mTrackPlayMachine.setVisibility(View.GONE);
                holder.mRadioButton.setVisibility(View.VISIBLE);
            }

            final Track mTrack = mList.get(position);

            // Marks the icon when the current play URL contains this track's URL; after stop
            // empties PlayMachineUrl, no row with a non-empty URL matches.
            if (PlayMachineUrl.contains(mTrack.getPlayUrl32())) {
                holder.mTrackPlayMachine.setSelected(true);
            } else {
                holder.mTrackPlayMachine.setSelected(false);
            }

            Xutils3ImageView.getIntstance().binds(holder.mTrackImg, mTrack.getCoverUrlSmall());
            holder.mTrackName.setText(mTrack.getTrackTitle());
            // Numbering is 1-based from the adapter position, so position 0 shows "1.".
            holder.mTrackNumber.setText((position + 1) + ".");

            holder.mTrackPlayMachine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is marked before the listener runs; if the popup from showDevPopu
                    // then closes with no play URL set, its dismiss handler clears this mark
                    // again.
                    holder.mTrackPlayMachine.setSelected(true);
                    mOnItemClickLitener.onPlayMachineClick(mTrack, position, holder.mTrackPlayMachine);

                }
            });


            holder.mTrackLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the callback reports the
                    // position at bind time.
                    if (select == 0) {
                        mOnItemClickLitener.onItemClick(mTrack, position);
                    } else {

                        // A selected row is deselected; an unselected row is added only while
                        // fewer than 20 are chosen. Example: with 20 selected, tapping an
                        // unselected row shows the limit toast and leaves the map at 20.
                        if (map.containsKey(position)) {
                            map.remove(position);
                            // The cast selects remove(Object), which drops the entry equal to
                            // position; remove(int) would instead delete by index within poslist.
                            poslist.remove((Integer) position);
                            holder.mRadioButton.setSelected(false);
                        } else if (map.size() >= 20) {
                            Toast.makeText(mContext, "最多只能选择20首歌曲", Toast.LENGTH_SHORT).show();
                        } else if (!map.containsKey(position)) {
                            Integer key = position;
                            poslist.add(key);
                            map.put(key, mTrack.getPlayUrl32());
                            holder.mRadioButton.setSelected(true);
                        }
                        // Posted after every tap in batch mode, including one refused at the
                        // limit, so the receiver always gets the current count; selecting a third
                        // row posts 3.
                        BusEvenData data = new BusEvenData();
                        data.setContent("BatchSelect");
                        data.setArge(map.size());
                        BusEven.getInstance().post(data);
                    }
                }
            });

            // Runs after the mode block so a reused view shows map's state. It matches by URL, so
            // any row whose track URL is already in map shows as selected.
            if (map.containsValue(mTrack.getPlayUrl32())) {
                holder.mRadioButton.setSelected(true);
            } else {
                holder.mRadioButton.setSelected(false);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private final CircularImage mTrackImg;
        private final TextView mTrackNumber;
        private final TextView mTrackName;
        private final ImageView mTrackPlayMachine;
        private final LinearLayout mTrackLinear;
        private final ImageView mRadioButton;

        public MyHolder(View itemView) {
            super(itemView);
            mTrackImg = (CircularImage) itemView.findViewById(R.id.track_img);
            mTrackNumber = (TextView) itemView.findViewById(R.id.track_number);
            mTrackName = (TextView) itemView.findViewById(R.id.track_name);
            mTrackPlayMachine = (ImageView) itemView.findViewById(R.id.track_play_machine);
            mTrackLinear = (LinearLayout) itemView.findViewById(R.id.track_linear);
            mRadioButton = (ImageView) itemView.findViewById(R.id.radioButton);
        }
    }

    public interface IMyViewHolderClicks {
        void onItemClick(Track track, int position);

        void onPlayMachineClick(Track track, int position, View v);
    }

    /**
     * Must be set through setOnlickLitener before rows are tapped, as the click handlers call it
     * without a null check.
     */
    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Shows a centred popup with play and stop actions for track. flage is passed to
     * Intelligent_CS when playing, and v is the icon view that is deselected on dismiss when no
     * play URL remains.
     */
    public void showDevPopu(View view, final Track track, final String flage, final View v) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.audio_play_machine, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which also runs the dismiss listener below.
        window.setOutsideTouchable(true);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);

        final TextView mMachineDianbo = (TextView) inflate.findViewById(R.id.machine_dianbo);
        TextView mMachineTingbo = (TextView) inflate.findViewById(R.id.machine_tingbo);

        mMachineDianbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play: the URL is stored in the preference and in the field before dismiss is
                // called, so the dismiss listener sees a non-empty URL and leaves v selected.
                // "1200" is passed to Intelligent unchanged.
                SharedPrefereceHelper.putString("PlayMachineURL", track.getPlayUrl32());
                PlayMachineUrl = track.getPlayUrl32();
                Intelligent_CS.getIntstance().Intelligent(mContext, flage, track.getPlayUrl32(), "1200");
                window.dismiss();

                // Records the track's data id for the current user in the database and in
                // SharePrefereceTrackList. It then rebinds every row so only rows matching the new
                // PlayMachineUrl show the icon selected.
                AudioPathDB audioPathDB = new AudioPathDB();
                audioPathDB.setUserId(username);
                audioPathDB.setAudioDataID(track.getDataId() + "");
                dbAudio.SavePath(audioPathDB);
                SharePrefereceTrackList.putTrack(username, track.getDataId() + "");
                notifyDataSetChanged();

            }
        });

        mMachineTingbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop: the stored URL is cleared first and the popup is dismissed last, so the
                // dismiss listener finds it empty and deselects v.
                SharedPrefereceHelper.putString("PlayMachineURL", "");
                PlayMachineUrl = "";
                Intelligent_CS.getIntstance().StopDianbo(mContext);
                notifyDataSetChanged();
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Also covers a popup closed without choosing either action. v is deselected only
                // when no URL is current, undoing the mark made by the row click.
                if (Tool.isEmpty(PlayMachineUrl)) {
                    v.setSelected(false);
                }

            }
        });

    }
}
