/*
 * Lists comments with an avatar, a name and the text, showing at most itemCount rows once there
 * are more than three comments. addItemNum changes that cap. The list passed to the constructor is
 * kept by reference, so later changes to it are what the adapter shows.
 */
package com.DalmeLix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.CommentsModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class VideoCommentAdapter extends BaseAdapter {
	private ArrayList<CommentsModel> list;
	private LayoutInflater inflater;
	private int itemCount = 3;


	public VideoCommentAdapter(Context context,
							   ArrayList<CommentsModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With three or fewer comments all of them show and itemCount is ignored. With more,
		// itemCount rows show: 7 comments give 3 rows, or 7 rows after addItemNum(7).
		return list.size() > 3 ? itemCount : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
						ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView ==null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.videocommentadapter_item, null);
			viewHolder.titleImg = (ImageView) convertView.findViewById(R.id.comment_title_img);
			viewHolder.CommentMsg = (TextView) convertView.findViewById(R.id.comment_msg);
			viewHolder.CommentName = (TextView) convertView.findViewById(R.id.comment_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentsModel model = list.get(position);
		viewHolder.CommentMsg.setText(model.getOperationContent());
		// Without a user name, the operator id is shown instead.
		if (Tool.isEmpty(model.getUser_name())) {
			viewHolder.CommentName.setText(model.getOperatorId());
		} else {
			viewHolder.CommentName.setText(model.getUser_name());
		}

		if (!Tool.isEmpty(model.getHeadimgurl())) {
			Xutils3ImageView.getIntstance().bind(viewHolder.titleImg, model.getHeadimgurl());
		} else {
			// Setting the default image also replaces any avatar left on a recycled row.
			viewHolder.titleImg.setImageResource(R.drawable.morentouxiang);
		}

		return convertView;
	}

	/**
	 * Only changes the count; the list redraws only after notifyDataSetChanged is called.
	 */
	public void addItemNum(int num) {
		this.itemCount = num;
	}

	class ViewHolder {
		TextView CommentMsg;
		TextView CommentName;
		ImageView titleImg;
	}

}
