package com.jalnorio.adapter;

/**
 * Callback for a tap and a long press on a list row, each given the row's position.
 */
public interface RecycleViewItemListener {

    /**
     * 单击
     */
    void onItemClick(int pos);

    /**
     * 长按
     */
    boolean onItemLongClick(int pos);


}
