/*
 * Lists saved audio tracks (AudioPathDB records) with cover, number and name in two modes chosen
 * by select. In normal mode a tap opens the track, and a play-machine icon may be shown. In batch
 * mode, taps toggle up to 20 tracks into a selection map keyed by position, and every batch tap
 * posts a BatchSelect event with the selected count on the BusEven bus. The play-machine URL, user
 * name and real-time view flag are read from shared preferences once, in the constructor.
 * showDevPopu offers to start or stop playback on the machine; it stores the chosen path in
 * preferences and in the DBAudio store, then redraws the rows to move the highlight.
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
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AudioHistoryAdapter extends RecyclerView.Adapter<AudioHistoryAdapter.MyHolder> {

    private List<AudioPathDB> mList;
    private final LayoutInflater mInflater;
    /**
     * 0 means normal mode and any other value means batch selection mode; a bind in normal mode
     * clears the selection, so switching back to 0 and redrawing discards it.
     */
    private int select = 0;
    /**
     * Maps each batch-selected row position to that track's audio path; the keys are held weakly,
     * so poslist keeps the same Integer objects reachable.
     */
    private WeakHashMap<Integer, String> map = new WeakHashMap<>();
    private Context mContext;
    private final HttpUtil3 util3;
    /**
     * Cached copy of the PlayMachineURL preference; showDevPopu updates both together so the row
     * highlight matches what was stored.
     */
    private String PlayMachineUrl;
    private PopupWindow window;
    private View mView;
    private final String username;
    /**
     * The value "0" hides the play-machine icon in normal mode; any other value, including the
     * empty default, shows it.
     */
    private final String isAllowedRealTimeView;
    private  final  DBAudio dbAudio;
    private  int layoutPosition;
    private ArrayList<Integer> poslist =new ArrayList<>();

    public AudioHistoryAdapter(Context context, List<AudioPathDB> tracks) {
        this.mList = tracks;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        util3 = new HttpUtil3();
        PlayMachineUrl = SharedPrefereceHelper.getString("PlayMachineURL", "");
        username = SharedPrefereceHelper.getString("username", "");
        isAllowedRealTimeView = SharedPrefereceHelper.getString("isAllowedRealTimeView", "");
        dbAudio = DBAudio.getIntstance();
        dbAudio.init();//数据库初始化
    }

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

    public String getPlayMachineUrl() {
        return PlayMachineUrl;
    }

    public void setPlayMachineUrl(String playMachineUrl) {
        PlayMachineUrl = playMachineUrl;
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(mInflater.inflate(
                R.layout.track_list_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        if (mList.size() > 0) {
            if (select == 0) {
                // Every normal-mode bind empties the map and poslist together, keeping the weak
                // keys and their strong holders in step.
                map.clear();
                poslist.clear();
                if (isAllowedRealTimeView.equals("0")) {
                    holder.mTrackPlayMachine.setVisibility(View.GONE);

                } else {
                    holder.mTrackPlayMachine.setVisibility(View.VISIBLE);
                }
                holder.mRadioButton.setVisibility(View.GONE);
                holder.mRadioButton.setSelected(false);
            } else {
                holder.mTrackPlayMachine.setVisibility(View.GONE);
                holder.mRadioButton.setVisibility(View.VISIBLE);
            }

            final AudioPathDB mTrack = mList.get(position);
            // The icon is highlighted when the stored URL contains this track's path as a
            // substring, which marks the track last sent to the machine.
            if (PlayMachineUrl.contains(mTrack.getAudiopath())) {
                holder.mTrackPlayMachine.setSelected(true);
            } else {
                holder.mTrackPlayMachine.setSelected(false);
            }
            Xutils3ImageView.getIntstance().binds(holder.mTrackImg, mTrack.getAudioImg());
            holder.mTrackName.setText(mTrack.getAudiotext());
            // The shown number is 1-based: position 0 reads "1.".
            holder.mTrackNumber.setText((position + 1) + ".");

            holder.mTrackPlayMachine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the icon before calling back so it stays highlighted while the choice
                    // is pending; showDevPopu's dismiss handler clears it again when that method
                    // is given this view and no URL ends up stored.
                    holder.mTrackPlayMachine.setSelected(true);
                    mOnItemClickLitener.onPlayMachineClick(mTrack, position, holder.mTrackPlayMachine);
                }
            });

            holder.mTrackLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (select == 0) {
                        mOnItemClickLitener.onItemClick(mTrack, position);
                    } else {
                        // The limit of 20 only blocks adding new positions, and a selected row can
                        // still be unselected. For example, with 20 selected, tapping an
                        // unselected row shows the limit toast and leaves the map at 20, while
                        // tapping a selected one drops it to 19.
                        if (map.size() >= 20 && !map.containsKey(position)) {
                            Toast.makeText(mContext, "最多只能选择20首歌曲", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!map.containsKey(position)) {
                                // poslist holds the key object so the weak map keeps the entry.
                                Integer key = position;
                                poslist.add(key);
                                map.put(key, mTrack.getAudiopath());
                                holder.mRadioButton.setSelected(true);
                            } else if (map.containsKey(position)) {
                                map.remove(position);
                                // Integer.valueOf makes this remove the element equal to position,
                                // not the element at that index.
                                poslist.remove(Integer.valueOf(position));
                                holder.mRadioButton.setSelected(false);
                            }
                        }

                        // The event goes out after every batch tap, even when the limit blocked
                        // the change, and carries the current map size.
                        BusEvenData busEvenData = new BusEvenData();
                        busEvenData.setContent("BatchSelect");
                        busEvenData.setArge(map.size());
                        BusEven.getInstance().post(busEvenData);


                    }

                }
            });

            // Selection is restored from the map's paths, not its positions, so a recycled holder
            // shows the state of the track it now displays; two rows with the same path appear
            // selected together.
            if (map.containsValue(mTrack.getAudiopath())) {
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

        private final ImageView mTrackPlayMachine;
        private final CircularImage mTrackImg;
        private final TextView mTrackNumber;
        private final TextView mTrackName;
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


    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface IMyViewHolderClicks {
        void onItemClick(AudioPathDB track, int position);

        void onPlayMachineClick(AudioPathDB track, int position, View view);
    }


    /**
     * Opens a centered popup with two choices for the given track; flage is passed through to
     * Intelligent_CS, and v is the icon to deselect on dismiss when no URL remains stored.
     */
    public void showDevPopu(View view, final AudioPathDB audioPathDB, final String flage, final View v) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.audio_play_machine, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with being focusable and outside-touchable, lets a
        // tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView mMachineDianbo = (TextView) inflate.findViewById(R.id.machine_dianbo);
        TextView mMachineTingbo = (TextView) inflate.findViewById(R.id.machine_tingbo);
        mMachineDianbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefereceHelper.putString("PlayMachineURL", audioPathDB.getAudiopath());
                // The field is updated before dismiss so the dismiss handler sees a non-empty URL
                // and leaves v selected.
                PlayMachineUrl = audioPathDB.getAudiopath();
                Intelligent_CS.getIntstance().Intelligent(mContext, flage, PlayMachineUrl, "1200");
                window.dismiss();
                dbAudio.SavePath(audioPathDB);
                // Redraws all rows so the highlight moves to the newly chosen track.
                notifyDataSetChanged();

            }
        });
        mMachineTingbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefereceHelper.putString("PlayMachineURL", "");
                // Clearing the URL before dismissing lets the dismiss handler deselect v, and the
                // redraw that follows removes the highlight from every row.
                PlayMachineUrl = "";
                Intelligent_CS.getIntstance().StopDianbo(mContext);
                notifyDataSetChanged();
                window.dismiss();
            }
        });

        //是PopupWindow主动销毁回调的方法
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing by tapping outside leaves PlayMachineUrl as it was, so v stays
                // selected only if a URL was already stored.
                if (Tool.isEmpty(PlayMachineUrl)) {
                    v.setSelected(false);
                }
            }
        });
    }

}
