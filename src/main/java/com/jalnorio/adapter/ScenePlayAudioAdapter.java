/*
 * Shows a list of ScenePlayAudioModel tracks, each row with a title and a button that starts or
 * stops playback through Intelligent_CS. Each model's tag holds its playing state: "1" draws the
 * button with the "停播" label in white on red_edt_back, and any other value draws "点播" in red on
 * red_edt_backs. A press clears the tag of the row pressed before, flips the pressed row, redraws
 * every row and posts "OpenSound" on BusEven. Starting a track also sends an operation record to
 * Global.UserOptRecord through HttpUtil3.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.ScenePlayAudioModel;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.Intelligent_CS;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class ScenePlayAudioAdapter extends RecyclerView.Adapter<ScenePlayAudioAdapter.MyHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<ScenePlayAudioModel> mList;
    private Context mContext;
    /**
     * Position of the row whose button was last pressed, or -1 before the first press. It lets a
     * press on another row reset that earlier row's tag.
     */
    private int pos = -1;
    /**
     * Read once at construction from shared preferences key "username", or "" when absent. It is
     * sent as user_id in each operation record.
     */
    private final String userID;

    public ScenePlayAudioAdapter(Context context, ArrayList<ScenePlayAudioModel> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        userID = SharedPrefereceHelper.getString("username", "");
        mContext = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.scene_audiolist_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        if (mList.size() > 0) {
            final ScenePlayAudioModel model = mList.get(position);
            holder.sentence.setText(model.getTrackTitle());
            holder.mImgbackground.setVisibility(View.VISIBLE);
            // The button's look comes only from the tag. A null tag takes the else branch because
            // "1".equals(null) is false.
            if("1".equals(model.getTag())){
                holder.mSend.setText("停播");
                holder.mSend.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mSend.setBackgroundResource(R.drawable.red_edt_back);
            }else {
                holder.mSend.setText("点播");
                holder.mSend.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.mSend.setBackgroundResource(R.drawable.red_edt_backs);
            }
            holder.mSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 was pressed last (pos = 2) and row 5 is pressed now, so row
                    // 2's tag becomes "0" and pos becomes 5. A second press on the same row skips
                    // this step, so that row's own tag decides between stop and start.
                    if(pos >= 0 && pos != position){
                        ScenePlayAudioModel model = mList.get(pos);
                        model.setTag("0");
                    }
                    pos = position;
                    // This is the bound model captured by the listener. The model declared inside
                    // the if block above is a separate local that only exists in that block.
                    if("1".equals(model.getTag())){
                        Intelligent_CS.getIntstance().StopDianbo(mContext);
                        model.setTag("0");
                    }else {
                        Intelligent_CS.getIntstance().Intelligent(mContext,"5",model.getPlayUrl32(),"1200");
                        // Operation type "9" with the track title is recorded only when playback
                        // starts, not when it stops.
                        UserOptRecord("9",model.getTrackTitle());
                        model.setTag("1");
                    }
                    // A full refresh is needed because up to two rows change their look: the one
                    // just cleared and the one pressed.
                    notifyDataSetChanged();
                    BusEven.getInstance().post("OpenSound");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView sentence;
        private final Button mSend;
        private final ImageView mImgbackground;

        public MyHolder(View itemView) {
            super(itemView);
            mImgbackground = (ImageView) itemView.findViewById(R.id.img_background);
            sentence = (TextView) itemView.findViewById(R.id.audio_name);
            mSend = (Button) itemView.findViewById(R.id.btn_send);
        }
    }

    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface IMyViewHolderClicks {
        void onItemClick(String path, String name);
    }

    /**
     * Builds the request parameters from the stored user id and the given type and content, then
     * posts them to Global.UserOptRecord. The callback overrides nothing, so MyCallBack's own
     * handling deals with the reply.
     */
    private void UserOptRecord(final String optType, final String content) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        data.put("optType", optType);
        data.put("content", content);
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.UserOptRecord, new MyCallBack(mContext) {

        });
    }
}
