/*
 * SQLiteOpenHelper for the app database at version 1, whose first open creates the device table
 * from the DeviceDB column names; getInstance keeps one shared helper.
 */
package com.jalnorio.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

public class DataBase extends SQLiteOpenHelper {
    private static String DATABASE_NAME = "bwjy.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_DEVICE = "device";//设备列表
    // 操作数据库的对象
    private static DataBase mDaoBaseInstance = null;

    public DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if (!Environment.getExternalStorageState().equals(      // 判断SD卡是否可用
                android.os.Environment.MEDIA_MOUNTED)) {
            Log.d("tag", "sdcard不可用!");
            DATABASE_NAME = "bwjy.db";
        } else {
            DATABASE_NAME = "/"+Environment.getExternalStorageDirectory().getPath()
                    +"/android/data/bwjy.db";
        }
    }

    /**
     * Lazily built from the first caller's context; later calls return that same instance whatever
     * context they pass.
     */
    public static DataBase getInstance(Context context) {
        if (mDaoBaseInstance == null) {
            mDaoBaseInstance = new DataBase(context);
        }
        return mDaoBaseInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createDevice(db);
    }

    /**
     * Empty, so raising DATABASE_VERSION alone changes no existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 设备列表
     */
    private void createDevice(SQLiteDatabase db) {
        // Every column except _id is declared char(32), which SQLite stores with TEXT affinity, so
        // numeric fields such as camera_channel are kept as text and turned back into ints by
        // Cursor.getInt.
        String create_device_sql = "create table IF NOT EXISTS " + TABLE_DEVICE + "(" + DeviceDB.ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + DeviceDB.DevNickName + " char(32)," + DeviceDB.DevUid + " char(32)," + DeviceDB.DevName
                + " char(32)," + DeviceDB.DevPwd + " char(32)," + DeviceDB.ViewAcc + " char(32)," + DeviceDB.ViewPwd + " char(32),"
                + DeviceDB.EventNotification + " char(32)," + DeviceDB.AskFormatSdcard + " char(32)," + DeviceDB.CameraChannel + " char(32),"
                + DeviceDB.Snapshot + " char(32)," + DeviceDB.Sync + " char(32)," + DeviceDB.MonitorIndex + " char(32)," + DeviceDB.WifeIP + " char(32)," + DeviceDB.User + " char(32)"
                + ");";
        Log.e("create_device_sql", create_device_sql);

        try {
            // A failing statement is only logged, so onCreate still returns normally and
            // SQLiteOpenHelper records the version as created even if the table is missing.
            db.execSQL(create_device_sql);
        } catch (SQLException e) {
            Log.e("11111111111111", e.toString());
        }
    }
}
