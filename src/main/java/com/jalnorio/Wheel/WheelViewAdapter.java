/*
 * Supplies a View per index and an empty filler View, each given an existing View and parent, plus
 * the item count and DataSetObserver registration.
 */
package com.jalnorio.Wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

//滚轮配置器
public interface WheelViewAdapter
{
  View getEmptyItem(View paramView, ViewGroup paramViewGroup);

  View getItem(int paramInt, View paramView, ViewGroup paramViewGroup);

  int getItemsCount();

  void registerDataSetObserver(DataSetObserver paramDataSetObserver);

  void unregisterDataSetObserver(DataSetObserver paramDataSetObserver);
}
