/*
 * Pairs one message record with a fixed view type, so the multi-type adapter can choose a layout
 * through getItemType.
 */
package com.jalnorio.twicedeveloper.studypart;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalnorio.twicedeveloper.info.StudyMessageRecordListInfo;

public class StudyMutiItem implements MultiItemEntity {

  /**
   * The four values are the layout keys registered in StudyMessageListAdapter. Any new type needs
   * a matching addItemType call there.
   */
  public final static int ROBOT_MESSAGE = 1;
  public final static int USER_MESSAGE = 0;
  public final static int USER_MESSAGE_TO_ROBOT = 2;
  public final static int ROBOT_MESSAGE_TO_USER = 3;

  private int type;
  private StudyMessageRecordListInfo.RecordList mData;

  public StudyMutiItem(int type, StudyMessageRecordListInfo.RecordList data) {
    this.type = type;
    mData = data;
  }

  public StudyMessageRecordListInfo.RecordList getData() {
    return mData;
  }

  @Override
  public int getItemType() {
    return type;
  }
}
