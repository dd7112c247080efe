/*
 * Text data source: a string per index, the item count, and a maximum length.
 */
package com.jalnorio.Wheel;

//滚轮数据接口
public interface WheelAdapter
{
  String getItem(int paramInt);

  int getItemsCount();
 
  int getMaximumLength();
}
