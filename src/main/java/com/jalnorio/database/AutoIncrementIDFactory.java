/*
 * Hands out increasing int ids from a single shared instance, with the last issued value kept in
 * shared preferences so numbering survives restarts. The Context is used only when the first
 * instance is built.
 */
package com.jalnorio.database;

import android.content.Context;

import com.jalnorio.utils.SharedPreferencesLastHelper;

/**
 * 描    述：自增id生成工具
 */

public class AutoIncrementIDFactory {

    private static final String AUTO_INCREMENT_UTIL = "auto_increment_util";
    private static final int COUNT_DEFAULT = 0;
    public int count;
    private static AutoIncrementIDFactory mUtil;
    private AutoIncrementIDFactory(Context context) {

        count = SharedPreferencesLastHelper.getSharedPreferences().getInt(AUTO_INCREMENT_UTIL, COUNT_DEFAULT);
        // A stored 0 means nothing was saved yet, so counting resumes from the largest _id in the
        // device table, or stays 0 when none matches.
        if (count == COUNT_DEFAULT) {
            // 如果是默认值，说明之前没有加到SharedPreferences中，可能是第一次使用，可能是清空了所有数据
            // 所以先查一下表中最大的_id
            count = DeviceTable.getMaxMsgId(context);
        }
    }

    public static AutoIncrementIDFactory getInstance(Context context) {
        synchronized (AutoIncrementIDFactory.class) {
            if (mUtil == null)
                mUtil = new AutoIncrementIDFactory(context);
        }
        return mUtil;
    }

    /**
     * 返回下一个id
     */
    public synchronized int getID() {

        // Increments then commits synchronously before returning; with 41 stored, the call saves
        // and returns 42.
        count++;
        // 更新SharedPreferences
        SharedPreferencesLastHelper.getEditor().putInt(AUTO_INCREMENT_UTIL, count).commit();

        return count;
    }

}
