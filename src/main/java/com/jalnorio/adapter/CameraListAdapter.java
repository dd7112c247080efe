/*
 * Shows a device list in a RecyclerView with two row layouts: camera rows, and phone rows for
 * devices whose type is "99". getItemViewType picks the type for each position, and
 * onCreateViewHolder inflates the matching layout into a MyViewHolder or a MyPhoneHolder.
 * onBindViewHolder fills in the name, thumbnail and ownership-dependent buttons, and sends taps to
 * the single IMyViewHolderClicks listener. The adapter keeps the caller's list by reference;
 * setData swaps in a new list and redraws every row.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class CameraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One listener is shared by all rows. Camera rows check it for null when they are bound.
     * Phone-row handlers call it on tap with no check, so it must be set before any phone row is
     * tapped.
     */
    private IMyViewHolderClicks mOnItemClickLitener;
    private LayoutInflater mInflater;
    private ArrayList<DeviceModel> mDatas;
    /**
     * Read from the "dev_uid" preference in the constructor, and read again on every camera-row
     * bind.
     */
    private String mDevUid;

    public CameraListAdapter(Context context, ArrayList<DeviceModel> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a device with type "99" gets view type 1, a phone row; a device with type "1"
        // gets 0, a camera row. equals is called on getDevType, so the type must be non-null.
        if (mDatas.get(position).getDevType().equals("99")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            if (mDatas.size() > 0) {
                final DeviceModel info = mDatas.get(position);
                ((MyViewHolder) holder).mCameraName.setText(info.getIPC_name());
                ((MyViewHolder) holder).mTvDevId.setText(info.getIPC_id());

                mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
                // Only an isDefaultIpc of exactly "1" shows the default-device icon; any other
                // value shows the gray status icon.
                if (info.getIsDefaultIpc().equals("1")) {
                    ((MyViewHolder) holder).mStatus.setImageResource(R.drawable.icon_default_device);
                } else {
                    ((MyViewHolder) holder).mStatus.setImageResource(R.drawable.device_status_gray);
                }

                // Clearing the picture on an empty path matters because holders are recycled:
                // without it, a camera with no thumbnail would keep the previous row's image.
                if (!Tool.isEmpty(info.getThumbJpgPath())) {
                    Xutils3ImageView.getIntstance().bind(((MyViewHolder) holder).mCameraPic, info.getThumbJpgPath());
                } else {
                    ((MyViewHolder) holder).mCameraPic.setImageDrawable(null);
                }
                // The constant comes first in this comparison, so a null isOwner hides the impower
                // button instead of throwing.
                if ("1".equals(info.getIsOwner())) {
                    ((MyViewHolder) holder).mCameraImpower.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).mCameraImpower.setVisibility(View.GONE);
                }
            }
            // Handlers are attached only if a listener is already set when the row binds, so
            // setOnlickLitener should be called before the list is shown. Each handler reports the
            // position captured at bind time.
            if (mOnItemClickLitener != null) {
                ((MyViewHolder) holder).mCameraList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(((MyViewHolder) holder).mCameraList, position);
                    }
                });
                ((MyViewHolder) holder).mCameraDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onDelClick(((MyViewHolder) holder).mCameraDel, position);
                    }
                });
                ((MyViewHolder) holder).mCameraImpower.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onImpowerClick(((MyViewHolder) holder).mCameraImpower, position);
                    }
                });
                ((MyViewHolder) holder).mCameraSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onSettingClick(((MyViewHolder) holder).mCameraSetting, position);
                    }
                });
            }
        } else if (holder instanceof MyPhoneHolder) {
            if (mDatas.size() > 0) {
                final DeviceModel info = mDatas.get(position);
                // Phone rows fall back to the built-in phone picture rather than an empty image.
                if (!Tool.isEmpty(info.getThumbJpgPath()))
                    Xutils3ImageView.getIntstance().bind(((MyPhoneHolder) holder).mCameraPic, info.getThumbJpgPath());
                else
                    ((MyPhoneHolder) holder).mCameraPic.setImageResource(R.drawable.img_phone);
                (((MyPhoneHolder) holder)).mCameraName.setText(info.getIPC_name());

                ((MyPhoneHolder) holder).mCameraDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onDelClick(((MyPhoneHolder) holder).mCameraDel, position);
                    }
                });
                ((MyPhoneHolder) holder).mCameraImpower.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onImpowerClick(((MyPhoneHolder) holder).mCameraImpower, position);
                    }
                });

                // Owner rows ("1") hide rename and delete and show impower; all other rows get the
                // reverse. Here equals is called on getIsOwner itself, so the value must be
                // non-null for phone rows.
                if (info.getIsOwner().equals("1")) {
                    ((MyPhoneHolder) holder).mImgChangeName.setVisibility(View.GONE);
                    ((MyPhoneHolder) holder).mCameraDel.setVisibility(View.GONE);
                    ((MyPhoneHolder) holder).mCameraImpower.setVisibility(View.VISIBLE);
                } else {
                    ((MyPhoneHolder) holder).mImgChangeName.setVisibility(View.VISIBLE);
                    ((MyPhoneHolder) holder).mCameraDel.setVisibility(View.VISIBLE);
                    ((MyPhoneHolder) holder).mCameraImpower.setVisibility(View.GONE);
                }
                (((MyPhoneHolder) holder)).mLinearChangeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only "0" forwards the rename tap. With "1" the icon is hidden, and with
                        // any other value the icon shows but a tap does nothing.
                        if (info.getIsOwner().equals("0")) {
                            mOnItemClickLitener.onPhoneChangeName(info, position);
                        }
                    }
                });
                (((MyPhoneHolder) holder)).mCameraList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Phone-row taps pass the model itself, not its position.
                        mOnItemClickLitener.onPhoneItemClick(info);
                    }
                });
            }
        }
    }

    /**
     * Stores the caller's list reference and redraws all rows; later edits to that list appear
     * after the next notify call.
     */
    public void setData(ArrayList<DeviceModel> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the camera layout; any other value, including 1 from getItemViewType,
        // gets the phone layout.
        return viewType == 0 ? new MyViewHolder(mInflater.inflate(R.layout.cameralistadapter_item, parent, false))
                : new MyPhoneHolder(mInflater.inflate(R.layout.cameralistadapter_item2, parent, false));
    }

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Camera rows raise onItemClick, onDelClick, onImpowerClick and onSettingClick. Phone rows
     * raise onPhoneItemClick, onPhoneChangeName, onDelClick and onImpowerClick.
     */
    public interface IMyViewHolderClicks {
        void onPhoneItemClick(DeviceModel info);

        void onPhoneChangeName(DeviceModel info, int position);

        void onItemClick(View view, int position);

        void onDelClick(View view, int position);

        void onImpowerClick(View view, int position);

        void onSettingClick(View view, int position);
    }

    /**
     * Both layouts use some of the same ids, such as camera_list and camera_img_pic. Each holder
     * looks them up only within its own inflated view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mCameraList;
        private ImageView mCameraPic;
        private TextView mCameraName;
        private ImageView mCameraDel;
        private ImageView mCameraImpower;
        private ImageView mCameraSetting;
        private ImageView mStatus;
        private final TextView mTvDevId;

        public MyViewHolder(View view) {
            super(view);
            mCameraList = (RelativeLayout) view.findViewById(R.id.camera_list);
            mCameraPic = (ImageView) view.findViewById(R.id.camera_img_pic);
            mCameraName = (TextView) view.findViewById(R.id.camera_tv_name);
            mCameraImpower = (ImageView) view.findViewById(R.id.camera_tv_impower);
            mCameraDel = (ImageView) view.findViewById(R.id.camera_tv_del);
            mCameraSetting = (ImageView) view.findViewById(R.id.camera_tv_setting);
            mStatus = (ImageView)view.findViewById(R.id.iv_status);
            mTvDevId = (TextView) view.findViewById(R.id.camera_dev_id);
        }
    }

    class MyPhoneHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout mCameraList;
        private final ImageView mCameraPic;
        private final TextView mCameraName;
        private final ImageView mCameraDel;
        private final LinearLayout mLinearChangeName;
        private final ImageView mImgChangeName;
        private final ImageView mCameraImpower;

        public MyPhoneHolder(View view) {
            super(view);
            mCameraList = (RelativeLayout) view.findViewById(R.id.camera_list);
            mCameraPic = (ImageView) view.findViewById(R.id.camera_img_pic);
            mCameraName = (TextView) view.findViewById(R.id.camera_tv_name);
            mCameraDel = (ImageView) view.findViewById(R.id.camera_tv_del);
            mLinearChangeName = (LinearLayout) view.findViewById(R.id.linear_change_name);
            mImgChangeName = (ImageView) view.findViewById(R.id.img_change_name);
            mCameraImpower = (ImageView) view.findViewById(R.id.camera_tv_impower);
        }
    }
}
