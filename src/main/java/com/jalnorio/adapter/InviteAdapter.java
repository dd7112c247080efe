/*
 * Lets the user tick family members in a list of InviteModel rows and collects the chosen ids.
 * Selection is kept per adapter position: namemap maps a position to that row's family user id,
 * and selectedKeys holds the same Integer keys. Each bind reads the map to restore the checkbox.
 * The row and checkbox handlers call selectRow or unselectRow, and getNameMap joins the chosen ids
 * with "#". changeData resets the selection together with the list.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.Model.InviteModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 类描述：邀请家人
 */


public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<InviteModel> mData;
    private Context mContext;
    /**
     * Maps position to family user id for each ticked row. Entries leave only through unselectRow
     * or changeData.
     */
    private WeakHashMap<Integer, String> namemap =new WeakHashMap<>();
    /**
     * Keeps the namemap keys strongly reachable so selected entries are not dropped.
     */
    private final HashSet<Integer> selectedKeys = new HashSet<>();
    private ArrayList<String> name =new ArrayList<>();
    public InviteAdapter(Context contex,ArrayList<InviteModel> data){
        this.mInflater = LayoutInflater.from(contex);
        this.mContext = contex;
        this.mData = data;
    }
    /**
     * Replaces the list and redraws. namemap is cleared, so no positions from the earlier
     * list remain.
     */
    public void changeData(ArrayList<InviteModel> data){
        mData = data;
        namemap.clear();
        selectedKeys.clear();
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.invite_family_item, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mData.size() > 0){
            final InviteModel model = mData.get(position);
            // Shows the user id when the family user name is empty.
            if (!Tool.isEmpty(model.getFamilyUserName())) {
                holder.mInviteName.setText(model.getFamilyUserName());
            }else {
                holder.mInviteName.setText(model.getFamilyUserId());
            }
            // The checkbox is set from the map on every bind, so a reused holder does not carry
            // another row's tick.
            holder.mInviteCheck.setChecked(namemap.containsKey(position));


            holder.mInviteRelat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // A tap on the row does not toggle the box, so the current state is read and
                   // flipped here by hand.
                   if (holder.mInviteCheck.isChecked()){
                       holder.mInviteCheck.setChecked(false);
                       unselectRow(position);
                   }else {
                       holder.mInviteCheck.setChecked(true);
                       selectRow(position, model.getFamilyUserId());
                   }
                }
            });
            holder.mInviteCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the CheckBox has already toggled itself, so
                    // isChecked gives the new state. setChecked repeats that state, and the map is
                    // updated to match.
                    if (holder.mInviteCheck.isChecked()){
                        holder.mInviteCheck.setChecked(true);
                        selectRow(position, model.getFamilyUserId());
                    }else {
                        holder.mInviteCheck.setChecked(false);
                        unselectRow(position);
                    }
                }
            });

        }
    }

    private void selectRow(int position, String id){
        // The same boxed Integer goes into both collections. Selecting a row that is already
        // selected replaces its id without adding a duplicate.
        Integer key = position;
        selectedKeys.add(key);
        namemap.put(key, id);
    }

    private void unselectRow(int position){
        // Removing a position that is not selected changes neither collection.
        namemap.remove(position);
        selectedKeys.remove(position);
    }
    /**
     * Joins the selected ids with "#" in the map's iteration order, not row order. For picks "a"
     * and "b" the result is "a#b" or "b#a", and with nothing selected it is an empty string.
     */
    public String getNameMap(){
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<Integer, String>> iter = namemap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<Integer, String> entry = iter.next();
            int key = entry.getKey();
            String val = entry.getValue();
            stringBuilder.append(val.toString());

            // The separator goes only between entries, so the result never ends with "#".
            if (iter.hasNext()){
                stringBuilder.append("#");
            }


        }
        return stringBuilder.toString();
    }

    class  MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView mInviteName;
        private final CheckBox mInviteCheck;
        private final RelativeLayout mInviteRelat;


        public MyViewHolder(View itemView) {
            super(itemView);
            mInviteRelat = (RelativeLayout) itemView.findViewById(R.id.invite_relat);
            mInviteCheck = (CheckBox) itemView.findViewById(R.id.invite_check);
            mInviteName = (TextView) itemView.findViewById(R.id.invite_name);
        }
    }

}
