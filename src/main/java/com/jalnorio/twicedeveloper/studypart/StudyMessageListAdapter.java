/*
 * Binds chat-style study messages to a RecyclerView. Four item types map to two layouts:
 * robot-side types use the robot layout, and user-side types use the user layout. convert fills
 * the timestamp and avatar for every row. Voice messages show a voice block, a length or read
 * indicator, and a click target. Text messages show only their content.
 */
package com.jalnorio.twicedeveloper.studypart;

import android.widget.ImageView;

import com.blankj.utilcode.utils.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.StudyMessageRecordListInfo;
import com.jalnorio.utils.GlideLoader;

import java.util.Date;
import java.util.List;

public class StudyMessageListAdapter extends BaseMultiItemQuickAdapter<StudyMutiItem, BaseViewHolder> {

  private String headImg = "";

  public StudyMessageListAdapter(List<StudyMutiItem> datas) {
    super(datas);
    // The keys here are the StudyMutiItem constants, so every type an item can report must be
    // registered before rows are bound.
    addItemType(StudyMutiItem.ROBOT_MESSAGE, R.layout.item_study_message_robot_message);
    addItemType(StudyMutiItem.USER_MESSAGE, R.layout.item_study_message_user_message);
    addItemType(StudyMutiItem.USER_MESSAGE_TO_ROBOT, R.layout.item_study_message_user_message);
    addItemType(StudyMutiItem.ROBOT_MESSAGE_TO_USER, R.layout.item_study_message_robot_message);
  }

  @Override
  protected void convert(BaseViewHolder helper, StudyMutiItem item) {
    int itemType = item.getItemType();
    StudyMessageRecordListInfo.RecordList data = item.getData();
    // The 1000L forces long arithmetic when converting to milliseconds. A timeStamp of 3,000,000
    // becomes 3,000,000,000 instead of overflowing int.
    helper.setText(R.id.tv_date, TimeUtils.date2String(new Date(data.timeStamp * 1000L), "MM月dd HH:mm"));
    // messageType 0 is a text message, otherwise a voice message
    boolean isMessage = data.messageType == 0;
    // Only the type-specific views are set here. Any other type skips the switch, but the shared
    // text and voice toggles below still run.
    switch (itemType) {
      case StudyMutiItem.ROBOT_MESSAGE:
        GlideLoader.load(mContext, data.headImg).into((ImageView) helper.getView(R.id.iv_header));
        if (isMessage) {
          helper.setVisible(R.id.iv_read, false);
        } else {
          // iv_read is visible only for voice messages whose isRead is not 1, so isRead 0 or 2
          // shows it.
          helper.setVisible(R.id.iv_read, data.isRead == 1 ? false : true);
        }
        break;
      case StudyMutiItem.USER_MESSAGE:
        GlideLoader.load(mContext, data.headImg).into((ImageView) helper.getView(R.id.iv_header));
        // For voice rows, timeLength is shown as plain text, for example 5 becomes "5". Text rows
        // clear and hide the field.
        helper.setText(R.id.tv_length, isMessage ? "" : data.timeLength + "")
            .setVisible(R.id.tv_length, !isMessage);
        break;
      case StudyMutiItem.USER_MESSAGE_TO_ROBOT:
        GlideLoader.load(mContext, data.headImg).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_length, isMessage ? "" : data.timeLength + "")
            .setVisible(R.id.tv_length, !isMessage);
        break;
      case StudyMutiItem.ROBOT_MESSAGE_TO_USER:
        GlideLoader.load(mContext, data.headImg).into((ImageView) helper.getView(R.id.iv_header));
        if (isMessage) {
          helper.setVisible(R.id.iv_read, false);
        } else {
          helper.setVisible(R.id.iv_read, data.isRead == 1 ? false : true);
        }
        break;
    }

    // Registering ll_voice as a child click target lets the adapter's item-child click listener
    // receive voice taps.
    helper.setVisible(R.id.ll_voice, !isMessage)
        .setVisible(R.id.tv_user_message, isMessage)
        .setText(R.id.tv_user_message, isMessage ? data.messageContent : "")
        .addOnClickListener(R.id.ll_voice);
  }
}
