/*
 * Lists DeviceModel entries. Each row shows the device name, the last connecting user with the
 * time of that connection, and an icon marking the device whose IPC id equals mConnectDevice.
 * ChangeData swaps in a new list and ChangeDevice changes which id counts as connected. Both
 * redraw every row. A row click is passed to the listener set through setOnlickLitener, together
 * with the row view and its position. The listener is only attached while binding, so it must be
 * set before rows are bound.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ValreVex.SceneSocketService;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;

import java.util.ArrayList;

public class Scene_DeviceAdapter extends RecyclerView.Adapter<Scene_DeviceAdapter.MyViewHolder> {

    private ArrayList<DeviceModel> mdata = new ArrayList<>();
    private Context mContext;
    private final LayoutInflater inflater;
    private final SceneSocketService sceneSocketService;
    /**
     * Scratch value for the formatted time. It is reset to "" on each bind so that a row without a
     * timestamp never shows another row's date.
     */
    private String date = "";
    /**
     * IPC id of the device that counts as connected. equals is called on it while binding, so it
     * must not be null.
     */
    private String mConnectDevice;

    public Scene_DeviceAdapter(Context context, ArrayList<DeviceModel> data, String connectDevice) {
        this.mContext = context;
        mdata = data;
        mConnectDevice = connectDevice;
        inflater = LayoutInflater.from(mContext);
        sceneSocketService = SceneSocketService.getIntstance(mContext);
    }
    /**
     * Keeps the passed list itself rather than a copy, so later changes by the caller show up at
     * the next redraw.
     */
    public void ChangeData(ArrayList<DeviceModel> socketStatusModels){
        mdata = socketStatusModels;
        notifyDataSetChanged();
    }

    public void ChangeDevice(String connectDevice){
        mConnectDevice = connectDevice;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.sene_device_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mdata.size() > 0) {
            DeviceModel model = mdata.get(position);
            holder.mDeviceName.setText(model.getIPC_name());
            date = "";
            // The timestamp is read as seconds and multiplied by 1000 for milliseconds, for
            // example "120" becomes 120000. A non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            if(!Tool.isEmpty(model.getLastConnectTimeStamp())){
                long time = Long.valueOf(model.getLastConnectTimeStamp())*1000;
                date = TimeUtils.getDateToStrings(time);
            }
            // With no timestamp the text is just the user name followed by a space.
            holder.mDeviceConnectTime.setText(model.getLastConnectUserName()+" "+date);
            if(mConnectDevice.equals(model.getIPC_id())){
                holder.mDeviceType.setImageResource(R.drawable.scene_device_play);
            }else {
                holder.mDeviceType.setImageResource(R.drawable.scene_device_stop);
            }
            // A listener set after this row was bound takes effect only when the row is bound
            // again.
            if (mOnItemClickLitener != null) {
                holder.mDeviceLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time. A recycled holder gets a
                        // new listener with its new position on rebind.
                        mOnItemClickLitener.onItemClick(holder.mDeviceLinear, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mDeviceType;
        private final TextView mDeviceName;
        private final TextView mDeviceConnectTime;
        private final LinearLayout mDeviceLinear;

        public MyViewHolder(View itemView) {
            super(itemView);
            mDeviceType = (ImageView) itemView.findViewById(R.id.img_device_type);
            mDeviceName = (TextView) itemView.findViewById(R.id.device_name);
            mDeviceConnectTime = (TextView) itemView.findViewById(R.id.device_connect_time);
            mDeviceLinear = (LinearLayout) itemView.findViewById(R.id.device_linear);
        }
    }

    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface IMyViewHolderClicks {
        void onItemClick(View view, int position);
    }
}
