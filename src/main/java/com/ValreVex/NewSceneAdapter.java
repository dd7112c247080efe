/*
 * Builds a scene list that shows the user's devices first and sample live scenes after them. With
 * no devices, an empty-state card with three buttons comes first instead, followed by the live
 * scenes. getItemViewType, getItemCount and onBindViewHolder all rely on one position layout, so a
 * change to one must be mirrored in the others. Both lists are held by reference from the caller.
 * Clicks on thumbnails and card buttons are forwarded to the IMyViewHolderClicks listener set
 * through setOnlickLitener.
 */
package com.ValreVex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.Model.LiveModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class NewSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<DeviceModel> mData = new ArrayList<>();
    public ArrayList<LiveModel> mLiveData = new ArrayList<>();

    private final LayoutInflater mInflater;
    public Context mContext;
    private RecyclerView.ViewHolder holder;
    /**
     * One builder is reused for every device row's last-connection text, which works because
     * RecyclerView binds rows on the main thread.
     */
    private final StringBuilder builder;
    private IMyViewHolderClicks mOnItemClickLitener;

    public NewSceneAdapter(Context context, ArrayList<DeviceModel> datas, ArrayList<LiveModel> liveData) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = datas;
        this.mLiveData = liveData;
        builder = new StringBuilder();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0, the empty-state card, occurs only at position 0 and only when there are no
        // devices; every other row uses the shared item layout.
        return position == 0 && mData.size() == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new NoDevHolder(mInflater.inflate(R.layout.new_scene_no_dev, parent, false)) : new MyViewHolder(mInflater.inflate(R.layout.new_scene_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            if (mData.size() > 0) {
                // Device rows occupy positions 0 to mData.size() - 1; later positions fall through
                // to the live-row block.
                if (mData.size() > position) {
                    final DeviceModel DM = mData.get(position);
                    if (position == 0) {
                        ((MyViewHolder) holder).mMainTitle.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).mMainTitle.setText("--------------- 我的学习灯 ---------------");
                    } else {
                        ((MyViewHolder) holder).mMainTitle.setVisibility(View.GONE);
                    }
                    // Each device row loads the device's thumbnail by path through
                    // Xutils3ImageView.
                    Xutils3ImageView.getIntstance().bind(((MyViewHolder) holder).mVideoImg, DM.getJpgPath());

                    builder.delete(0, builder.length());

                    // The last user is shown by name, or by id when the name is empty.
                    if (!Tool.isEmpty(DM.getLastConnectUserName())) {
                        builder.append(DM.getLastConnectUserName() + " ");
                    } else {
                        builder.append(DM.getLastConnectUserId() + " ");
                    }

                    if (!Tool.isEmpty(DM.getLastConnectTimeStamp())) {
                        // The stamp is read as seconds and multiplied by 1000 for milliseconds
                        // before formatting, e.g. 60 becomes 60000; without a stamp only the user
                        // part is shown.
                        String time = TimeUtils.getDateToStrings(Long.valueOf(DM.getLastConnectTimeStamp()) * 1000);
                        builder.append( time);
                    }

                    ((MyViewHolder) holder).mLiveName.setVisibility(View.GONE);
                    ((MyViewHolder) holder).mConnectName.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mConnectName.setText("最新连接: " + builder.toString());
                    ((MyViewHolder) holder).mDevName.setText(DM.getIPC_name());
                    ((MyViewHolder) holder).mVideoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(DM);
                        }
                    });
                }
            }
            // Live rows start after the devices: with 2 devices and 3 live items, positions 2 to 4
            // map to live indexes 0 to 2.
            if (position >= mData.size() && mLiveData.size() > 0) {
                LiveModel liveModel;
                // without devices, row 0 is taken by the "no device" card
                if (mData.size() > 0) {

                    liveModel = mLiveData.get(position - mData.size());
                } else {
                    // E.g. with no devices, position 1 maps to live index 0 and position 3 to
                    // index 2.
                    liveModel = mLiveData.get(position - 1);
                }

                // The section header goes on the first live row, the one whose position equals the
                // device count, or row 1 when there are no devices.
                if (position == (mData.size() == 0 ? 1 : mData.size())) {
                    ((MyViewHolder) holder).mMainTitle.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mMainTitle.setText("--------------- 精彩演示点 ---------------");
                } else {
                    ((MyViewHolder) holder).mMainTitle.setVisibility(View.GONE);
                }
                ((MyViewHolder) holder).mLiveName.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mConnectName.setVisibility(View.GONE);
                ((MyViewHolder) holder).mLiveName.setText(liveModel.getTitle());
                ((MyViewHolder) holder).mDevName.setText(liveModel.getShortDesc());
                Xutils3ImageView.getIntstance().bind(((MyViewHolder) holder).mVideoImg, liveModel.getThumbJpgPath());
                // A final copy lets the anonymous click listener capture the bound item.
                final LiveModel lm = liveModel;
                ((MyViewHolder) holder).mVideoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onLiveItemClick(lm);
                        }
                    }
                });
            }
        } else {
            // The card's three buttons call the listener only when one has been set.
            if (holder instanceof NoDevHolder) {
                ((NoDevHolder) holder).mAddDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onAddDevice();
                        }
                    }
                });
                ((NoDevHolder) holder).mKnowDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onKonwDevice();
                        }
                    }
                });
                ((NoDevHolder) holder).mBuyDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onBuyDevice();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no devices the extra row is the empty-state card: 0 devices and 3 live items give 4
        // rows, while 2 devices and 3 live items give 5.
        return mData.size() == 0 ? mLiveData.size() + 1 : mData.size() + mLiveData.size();
    }

    /**
     * Holder shared by device and live rows; bind toggles mLiveName and mConnectName and shows
     * mMainTitle only on the first row of each section.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mMainTitle;
        private final TextView mLiveName;
        private final TextView mConnectName;
        private final TextView mDevName;
        private final ImageView mVideoImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            mMainTitle = (TextView) itemView.findViewById(R.id.main_title);
            mLiveName = (TextView) itemView.findViewById(R.id.live_name);
            mConnectName = (TextView) itemView.findViewById(R.id.connect_name);
            mDevName = (TextView) itemView.findViewById(R.id.dev_name);
            mVideoImg = (ImageView) itemView.findViewById(R.id.dev_video_img);
        }
    }

    class NoDevHolder extends RecyclerView.ViewHolder {
        private final Button mAddDevice;
        private final Button mKnowDevice;
        private final Button mBuyDevice;

        public NoDevHolder(View itemView) {
            super(itemView);
            mAddDevice = (Button) itemView.findViewById(R.id.addDevice);
            mKnowDevice = (Button) itemView.findViewById(R.id.knowDevice);
            mBuyDevice = (Button) itemView.findViewById(R.id.buyDevice);
        }
    }

    /**
     * The device-thumbnail handler calls this listener directly, so it should be set before those
     * rows are tapped; the other handlers check it for null.
     */
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Callbacks raised by row clicks: a device or live item with its model, or one of the
     * empty-state card's three buttons.
     */
    public interface IMyViewHolderClicks {
        void onItemClick(DeviceModel deviceModel);

        void onLiveItemClick(LiveModel ln);

        void onAddDevice();

        void onKonwDevice();

        void onBuyDevice();

    }
}
