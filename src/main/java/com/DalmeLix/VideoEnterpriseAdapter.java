/*
 * Feeds a list with two kinds of rows in one position space: the image URLs come first, then the
 * contact entries. getItemViewType splits positions at the size of the URL list. getView then
 * inflates or reuses a row whose holder matches that type and binds it. Image rows load through
 * ImageLoadUtils and open a pager over the whole URL list when tapped. Contact rows show address,
 * name and an underlined phone number that starts a call when tapped. Both lists are kept by
 * reference, so the count and the rows follow any later changes the owner makes to them.
 */
package com.DalmeLix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.ContactInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.ImageLoadUtils;

import java.util.ArrayList;

import net.lanvolia.imageviewpager.activity.ImagePagerActivity;

public class VideoEnterpriseAdapter extends BaseAdapter {
    private ArrayList<String> mAdvertisementList;
    private ArrayList<ContactInfos> mContactList;
    private Context mContext;
    /**
     * Rewritten on every getItemViewType call and returned from it; getView works from its own
     * local copy.
     */
    private int type;
    private final LayoutInflater inflater;
    
    public VideoEnterpriseAdapter(Context context, ArrayList<String> advertisementList, ArrayList<ContactInfos> contactList ){
    	inflater=LayoutInflater.from(context);
    	mAdvertisementList = advertisementList;
        mContactList = contactList;
        this.mContext = context;
    }
	@Override
	public int getCount() {
		// Image rows plus contact rows; with 3 URLs and 2 contacts there are 5 rows.
		return mAdvertisementList.size()+mContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		// Any position below the URL count is an image row. With 3 URLs, positions 0–2 give 0 and
		// positions 3–4 give 1.
		if(position<mAdvertisementList.size()){
			type=0;
		}else if(position>=mAdvertisementList.size()){
			type=1;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes the list recycle image rows only into image rows, which is
		// what lets the reuse branch below cast the tag to the matching holder.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderImge holderImge = null;
		ViewHolderText holderText = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type){
				case 0:
					holderImge = new ViewHolderImge();
					convertView = inflater.inflate(R.layout.enterprise_image_item, null);
					holderImge.enterprise_image = (ImageView) convertView
							.findViewById(R.id.enterprise_image);
					convertView.setTag(holderImge);
					break;
				case 1:
					holderText = new ViewHolderText();
					convertView = inflater.inflate(R.layout.enterprise_text_item, null);
					holderText.contactAddr = (TextView) convertView
							.findViewById(R.id.contactAddr);
					holderText.contactName = (TextView) convertView
							.findViewById(R.id.contactName);
					holderText.contactPhoneNum = (TextView) convertView
							.findViewById(R.id.contactPhoneNum);
					convertView.setTag(holderText);
					break;
			}
		} else {
			switch (type){
				case 0:
					holderImge = (ViewHolderImge) convertView.getTag();
					break;
				case 1:
					holderText = (ViewHolderText) convertView.getTag();
					break;
			}
		}
		switch (type){
			case 0:
				String AdvertiseJpgUrl = mAdvertisementList.get(position);
				ImageLoadUtils.getIntstance().load(AdvertiseJpgUrl,holderImge.enterprise_image);
				holderImge.enterprise_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Image rows come first, so position is also the index into the URL list,
						// and the pager opens on the tapped image.
						ImagePagerActivity.startActivity(mContext, position, mAdvertisementList);
					}
				});
				break;
			case 1:
				// Contacts start right after the URLs. With 3 URLs, position 4 maps to contact
				// index 1.
				final ContactInfos contactInfos = mContactList.get(position - mAdvertisementList.size());
				holderText.contactAddr.setText(contactInfos.getContactAddr());
				holderText.contactName.setText(contactInfos.getContactName());
				holderText.contactPhoneNum.setText(contactInfos.getContactPhoneNum());
				// Sets the paint flags to underline so the number reads as tappable.
				holderText.contactPhoneNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holderText.contactPhoneNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 直接拨打电话
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + contactInfos.getContactPhoneNum().toString()));
						// The CALL action dials at once rather than opening the dialer, so the app
						// needs the CALL_PHONE permission.
						mContext.startActivity(intent);
					}
				});
				break;
		}
		return convertView;
	}
	class ViewHolderImge {
		ImageView enterprise_image;
	}
	class ViewHolderText {
		TextView contactName;
		TextView contactAddr;
		TextView contactPhoneNum;
	}
}
