/*
 * Reads and writes device rows through the content resolver at AppProvider.DEVICE_URI rather than
 * through DataBase directly. getContentValues and cursorDevice map between DeviceDBModel and the
 * DeviceDB columns; private helpers wrap query, insert, update and delete, and the public methods
 * build parameterised where clauses over user, dev_uid, sync and wifeIP. Helpers that move through
 * a cursor close it when done, while cursorDevice reads only the current row and leaves closing to
 * its caller. DeviceUpdata chooses between an update of Monitor_Index and a full insert.
 */
package com.jalnorio.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jalnorio.application.AppApplication;

import java.util.ArrayList;

public class DeviceTable {
    /** 数据库字段数组 */
    public static ContentValues getContentValues(DeviceDBModel mDevice) {
        ContentValues cv = new ContentValues();
        cv.put(DeviceDB.AskFormatSdcard, mDevice.getAsk_format_sdcard());
        cv.put(DeviceDB.CameraChannel, mDevice.getCamera_channel());
        cv.put(DeviceDB.DevName, mDevice.getDev_name());
        cv.put(DeviceDB.DevNickName, mDevice.getDev_nickname());
        cv.put(DeviceDB.DevPwd, mDevice.getDev_pwd());
        cv.put(DeviceDB.DevUid, mDevice.getDev_uid());
        // The model's _id goes in too, so an insert carries whatever id the model holds.
        cv.put(DeviceDB.ID, mDevice.get_id());
        cv.put(DeviceDB.EventNotification, mDevice.getEvent_notification());
        cv.put(DeviceDB.Snapshot, mDevice.getSnapshot());
        cv.put(DeviceDB.Sync, mDevice.getSync());
        cv.put(DeviceDB.User, mDevice.getUser());
        cv.put(DeviceDB.ViewAcc, mDevice.getView_acc());
        cv.put(DeviceDB.ViewPwd, mDevice.getView_pwd());
        cv.put(DeviceDB.MonitorIndex, mDevice.getMonitor_Index());
        cv.put(DeviceDB.WifeIP, mDevice.getWifeIP());
        return cv;
    }

    /**
     * 把指针移动到开始位置，并产生设备对像
     */
    private static DeviceDBModel deviceFromCursor(Cursor cursor) {
        // Yields the first row, or null when the cursor is null or empty, and closes the cursor in
        // both non-null cases.
        DeviceDBModel mDevice = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mDevice = cursorDevice(cursor);
            }
            cursor.close();
        }
        return mDevice;
    }

    /** 根据Cursor产生设备对像 */
    private static DeviceDBModel cursorDevice(Cursor cursor) {
        // The cursor must already sit on a row; getColumnIndex returns -1 for a missing column, so
        // this needs every column present, which holds here because each caller passes a null
        // projection.
        DeviceDBModel mDevice = new DeviceDBModel();
        mDevice.set_id(cursor.getInt(cursor.getColumnIndex(DeviceDB.ID)));
        mDevice.setAsk_format_sdcard(cursor.getString(cursor.getColumnIndex(DeviceDB.AskFormatSdcard)));
        mDevice.setCamera_channel(cursor.getInt(cursor.getColumnIndex(DeviceDB.CameraChannel)));
        mDevice.setDev_name(cursor.getString(cursor.getColumnIndex(DeviceDB.DevName)));
        mDevice.setDev_nickname(cursor.getString(cursor.getColumnIndex(DeviceDB.DevNickName)));
        mDevice.setDev_pwd(cursor.getString(cursor.getColumnIndex(DeviceDB.DevPwd)));
        mDevice.setDev_uid(cursor.getString(cursor.getColumnIndex(DeviceDB.DevUid)));
        mDevice.setEvent_notification(cursor.getInt(cursor.getColumnIndex(DeviceDB.EventNotification)));
        mDevice.setSnapshot(cursor.getString(cursor.getColumnIndex(DeviceDB.Snapshot)));
        mDevice.setSync(cursor.getString(cursor.getColumnIndex(DeviceDB.Sync)));
        mDevice.setUser(cursor.getString(cursor.getColumnIndex(DeviceDB.User)));
        mDevice.setView_acc(cursor.getString(cursor.getColumnIndex(DeviceDB.ViewAcc)));
        mDevice.setView_pwd(cursor.getString(cursor.getColumnIndex(DeviceDB.ViewPwd)));
        mDevice.setMonitor_Index(cursor.getInt(cursor.getColumnIndex(DeviceDB.MonitorIndex)));
        mDevice.setWifeIP(cursor.getString(cursor.getColumnIndex(DeviceDB.WifeIP)));
        return mDevice;
    }

    /**
     * 返回表中的最大_id
     *
     * @param context
     * @return
     */
    public static int getMaxMsgId(Context context) {
        // Stays 0 when no row matches, which AutoIncrementIDFactory then uses as its starting
        // count.
        int maxId = 0;
        // Sorting by _id descending and reading only the first row gives the maximum: ids 3, 7 and
        // 5 yield 7.
        String sortOrder = DeviceDB.ID + " desc";
        // Only rows whose ask_format_sdcard equals AppApplication.getAskFormatSdcard() count
        // toward the maximum.
        String selectionUser = DeviceDB.AskFormatSdcard + "='" + AppApplication.getAskFormatSdcard() + "'";
        Cursor cursor = getQueryCursor(context, null, selectionUser, null, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(cursor.getColumnIndex(DeviceDB.ID));
            }
            cursor.close();
        }
        return maxId;
    }

    /***
     * 获取指定的Cursor
     *
     * @param selection 查询条件，对应sql语句where之后的部分，其中的'?'会被selectionArgs里的元素依次替换
     * @param selectionArgs 替换selection中'?'的参数数组
     * @param orderBy    排序方式。如果为null，则使用默认的排序方式。
     * @return Cursor
     */
    private static Cursor getQueryCursor(Context mContext, String[] projection,
                                         String selection, String[] selectionArgs, String orderBy) {
        // A null projection returns every column and a null orderBy leaves the order to the
        // provider.
        return mContext.getContentResolver().query(AppProvider.DEVICE_URI,
                projection, selection, selectionArgs, orderBy);
    }

    /***
     * 插入一条设备记录
     *
     * @return long
     */
    private static long insertRow(Context mContext, ContentValues values) {
        Uri uri = mContext.getContentResolver().insert(AppProvider.DEVICE_URI,
                values);
        // The provider returns the new row's URI, and parseId reads the id from its last path
        // segment, so a URI ending in /12 gives 12.
        return ContentUris.parseId(uri);
    }

    /***
     * 更新设备记录
     *
     * @param values 要保存的值，key&value
     * @param where SQL的where後面跟的語句
     * @param selectionArgs 如果where語句中需要替換，則替換的數組
     * @return 更新的數量
     */
    private static int updateRows(Context mContext, ContentValues values,
                                  String where, String[] selectionArgs) {
        return mContext.getContentResolver().update(AppProvider.DEVICE_URI,
                values, where, selectionArgs);
    }

    /***
     * 删除设备记录
     *
     * @param where SQL的where後面跟的語句
     * @param selectionArgs 如果where語句中需要替換，則替換的數組
     * @return 刪除的數量
     */
    private static int deleteRows(Context context, String where,
                                  String[] selectionArgs) {
        return context.getContentResolver().delete(AppProvider.DEVICE_URI,
                where, selectionArgs);
    }

    /**
     * 根据Cursor 进行设备列表查询
     *
     * @param mCursor
     * @return
     */
    private static ArrayList<DeviceDBModel> selectDeviceListFromCursor(Cursor mCursor) {

        ArrayList<DeviceDBModel> mDevices;

        if (mCursor != null) {
            // Sized to the row count so the list does not grow while filling.
            mDevices = new ArrayList<DeviceDBModel>(mCursor.getCount());
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list returns; a null cursor also gives an empty list, so callers never
            // receive null.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                DeviceDBModel device = cursorDevice(mCursor);
                mDevices.add(device);
                mCursor.moveToNext();
            }
            mCursor.close();
        } else {
            mDevices = new ArrayList<DeviceDBModel>();
        }
        return mDevices;
    }

    /**
     * 根据cursor 创建设备对象
     * @param cursor
     * @return
     */
    private static DeviceDBModel selectDeviceFromCursor1(Cursor cursor) {
        // Walks all matches and keeps the last, so of three matching rows the third is returned;
        // an empty cursor yields null, while a null cursor yields a new empty model.
        DeviceDBModel mDevice = null;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mDevice = cursorDevice(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            mDevice = new DeviceDBModel();
        }
        return mDevice;
    }

    private static DeviceDBModel selectDevice(Context mContext,
                                              String[] projection, String selection, String[] selectionArgs,
                                              String sortOrder) {
        Cursor cursor = getQueryCursor(mContext, projection, selection,
                selectionArgs, sortOrder);
        return selectDeviceFromCursor1(cursor);
    }

    /**
     * 查詢設備集合
     * @param mContext
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    private static ArrayList<DeviceDBModel> selectDevices(Context mContext,
                                                          String[] projection, String selection, String[] selectionArgs,
                                                          String sortOrder) {
        Cursor cursor = getQueryCursor(mContext, projection, selection,
                selectionArgs, sortOrder);
        return selectDeviceListFromCursor(cursor);
    }

    /**
     * 插入设备列表
     *
     * @param mContext
     * @param mDevice
     */
    public static void insertDevice(Context mContext,
                                    DeviceDBModel mDevice) {
        ContentValues values = getContentValues(mDevice);
        insertRow(mContext, values);
    }

    /**
     * 查设备 通过非id
     * @param user
     * @return
     */
    public static DeviceDBModel DeviceSelect(Context context,
                                             String DeviceId ,String user,String sync) {
        // All three values must match exactly; String.valueOf turns a null argument into the text
        // "null", so a null user matches only rows storing that text.
        String selectionDevice = DeviceDB.DevUid + "=? and " + DeviceDB.User + "=? and " + DeviceDB.Sync + "=?";
        String[] selectionArgs = {String.valueOf(DeviceId), String.valueOf(user), String.valueOf(sync)};
        return selectDevice(context, null, selectionDevice, selectionArgs, null);
    }

    /**
     * 查询设备列表 未区分WiFi
     *
     * @param user
     * @return
     */
    public static ArrayList<DeviceDBModel> DevicesSelect(Context context, String user) {
        // Returns every device of the user regardless of wifeIP, in the provider's default order.
        String selectionDevice = DeviceDB.User + "=?";
        String[] selectionArgs = {String.valueOf(user)};
        return selectDevices(context, null, selectionDevice, selectionArgs, null);
    }

    /**
     * 通过dev_uid查
     * @param context
     * @param dev_uid
     * @return
     */
    public static ArrayList<DeviceDBModel> DevicesSelect(Context context, String user, String dev_uid) {
        // Rows for one user and one device uid; DeviceUpdata uses this as its existence check.
        String selectionDevice = DeviceDB.User + "=? and " + DeviceDB.DevUid + "=?";
        String[] selectionArgs = {String.valueOf(user), String.valueOf(dev_uid)};
        return selectDevices(context, null, selectionDevice, selectionArgs, null);
    }

    /**
     * 更新设备列表
     * @param context
     * @param deviceDB
     */
    public static void DeviceUpdata(Context context, DeviceDBModel deviceDB) {
        // Existence is judged on user and dev_uid only.
        ArrayList<DeviceDBModel> mList = DevicesSelect(context,deviceDB.getUser(),deviceDB.getDev_uid());
        if(mList.size()>0){
            // The update adds wifeIP to the match and changes only Monitor_Index, so a row with
            // the same user and uid but another wifeIP is left as it is and no new row is
            // inserted.
            String where = DeviceDB.DevUid + "=? and " + DeviceDB.User + "=? and " + DeviceDB.WifeIP + "=?";
            String[] whereArgs = {String.valueOf(deviceDB.dev_uid), String.valueOf(deviceDB.getUser()), String.valueOf(deviceDB.wifeIP)};
            ContentValues cv = new ContentValues();
            cv.put(DeviceDB.MonitorIndex, deviceDB.getMonitor_Index());
            updateRows(context, cv, where, whereArgs);
        }else{
            // With no row for this user and uid, the whole model is inserted, its _id included.
            insertDevice(context, deviceDB);
        }

    }

}
