/*
 * Lists devices by name and shows in red the one whose IPC id matches the stored selection, with
 * every other row in grey. The selection starts as the "dev_uid" value in SharedPreferences, or
 * empty text when none is stored. ChangeSelect replaces the selection and rebinds every row.
 * Tapping a name passes that DeviceModel to the callback set through setOnlickLitener.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

/**
 * 音频翻译弹框中设备列表
 */

public class SceneDevicelistAdapter extends SwipeMenuAdapter<SceneDevicelistAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DeviceModel> mList;
    private LayoutInflater inflater;
    private IMyViewHolderClicks mOnItemClickLitener;
    private String mDevUids;

    public interface IMyViewHolderClicks {
        void onItemClick(DeviceModel model);
    }

    public SceneDevicelistAdapter(Context context, ArrayList<DeviceModel> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        // Read once here, so later changes to the stored value appear only through ChangeSelect.
        mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.scene_devlist_item, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (mList.size() > 0) {
            // Each model's dev type and IPC id are dereferenced, so both must be non-null.
            final DeviceModel model = mList.get(position);
            // Rows of type "99" are left blank with no listener, yet getItemCount still
            // counts them.
            if(!model.getDevType().equals("99")){//隐藏绑定码设备
                // An exact string match against the current selection picks red; every other row
                // is grey.
                if (model.getIPC_id().equals(mDevUids)) {
                    holder.mDevName.setTextColor(mContext.getResources().getColor(R.color.define_red));
                } else {
                    holder.mDevName.setTextColor(mContext.getResources().getColor(R.color.define_grey));
                }
                holder.mDevName.setText(model.getIPC_name());
                // The callback is called with no null check, so it must be set before a name can
                // be tapped.
                holder.mDevName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(model);
                    }
                });
            } else {
                holder.mDevName.setText("");
                // Clears any listener left on a recycled holder, so a blank row does nothing when
                // tapped.
                holder.mDevName.setOnClickListener(null);
            }

        }
    }

    /**
     * Changes the selected id and rebinds every row so that the colours follow it.
     */
    public void ChangeSelect(String devuid) {
        mDevUids = devuid;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Non-static inner holder with the single name view that binding fills.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDevName;

        public MyViewHolder(final View itemView) {
            super(itemView);
            mDevName = (TextView) itemView.findViewById(R.id.tv_dev_nickname);
        }
    }
}
