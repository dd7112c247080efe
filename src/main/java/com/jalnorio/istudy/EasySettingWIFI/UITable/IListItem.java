/*
 * Contract for list entries that can be marked clickable and queried for it.
 */
package com.jalnorio.istudy.EasySettingWIFI.UITable;

public interface IListItem {

    void setClickable(boolean isClickable);
    boolean isClickable();
}
