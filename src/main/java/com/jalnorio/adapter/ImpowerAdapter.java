/*
 * Lists family members (FamilyNamesModel) in impower_item rows. userId is read once from shared
 * preferences in the constructor. A row whose user id equals it shows the user's own name with the
 * delete icon, settings icon and extra view hidden; every other row shows the remark name and all
 * three. Delete and settings taps reach the listener only if one was registered before that row
 * was bound. ChangeDate swaps the list without redrawing.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.FamilyNamesModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.ArrayList;

public class ImpowerAdapter extends RecyclerView.Adapter<ImpowerAdapter.MyHolder> {

    private Context mContext;
    private ArrayList<FamilyNamesModel> mData;
    private IMyViewHolderClicks mOnItemClickLitener;
    /**
     * The stored "username", or "" if none is stored. It is compared with each row's user id to
     * find the current user's row.
     */
    private final String userId;

    public ImpowerAdapter(Context context, ArrayList<FamilyNamesModel> data) {
        this.mContext = context;
        this.mData = data;
        userId = SharedPrefereceHelper.getString("username", "");
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.impower_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        if (mData.size() > 0) {
            final FamilyNamesModel model = mData.get(position);
            // Both branches set all three visibilities because holders are reused between the
            // current user's row and other rows.
            if (userId.equals(model.getUserId())) {
                holder.name.setText(model.getUser_name());
                holder.del.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.setting.setVisibility(View.GONE);
            } else {
                holder.name.setText(model.getUserRemarkName());
                holder.del.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);
                holder.setting.setVisibility(View.VISIBLE);
            }
            // With id "138" and family "Home" this shows （138）: Home. With an empty family name it
            // shows just （138）.
            if (Tool.isEmpty(model.getFamilyName())) {
                holder.phone.setText("（" + model.getUserId() + "）");
            } else {
                holder.phone.setText("（" + model.getUserId() + "）" + ": " + model.getFamilyName());
            }

            // Handlers are attached only if a listener is registered at bind time. Rows bound
            // before registration get none until they are bound again.
            if (mOnItemClickLitener != null) {
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tapped delete icon and the position captured at bind time.
                        mOnItemClickLitener.onDelClick(holder.del, position);
                    }
                });

                holder.setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onSettingClick(model,position);
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView phone;
        private final ImageView del;
        private final ImageView setting;
        private final View view;

        public MyHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.impower_name);
            phone = (TextView) itemView.findViewById(R.id.impower_phone);
            del = (ImageView) itemView.findViewById(R.id.impower_del);
            setting = (ImageView) itemView.findViewById(R.id.impower_setting);
            view = (View) itemView.findViewById(R.id.view);

        }
    }

    /**
     * 改变data
     *
     * @param data
     */
    public void ChangeDate(ArrayList<FamilyNamesModel> data) {
        // Only the reference changes. The rows and the count RecyclerView holds update once the
        // caller notifies the adapter.
        this.mData = data;
    }


    public interface IMyViewHolderClicks {
        void onDelClick(View view, int position);

        void onSettingClick(FamilyNamesModel model,int position);
    }

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        // Register before rows are bound, since binding is when click handlers are attached.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
