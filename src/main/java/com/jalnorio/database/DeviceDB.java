/*
 * Column name constants for the device table, shared by the DataBase create statement, the
 * ContentValues built in DeviceTable and its cursor reads, so renaming one here renames it
 * everywhere.
 */
package com.jalnorio.database;

public class DeviceDB {
    /**
     * Autoincrement primary key; DeviceTable.getMaxMsgId sorts on it to find the largest id.
     */
    public static final String ID = "_id";//自增id
    public static final String DevNickName  = "dev_nickname";//设备名
    public static final String DevUid  = "dev_uid";//俊库号
    public static final String DevName  = "dev_name";//请求设备名发送的loginName
    public static final String DevPwd  = "dev_pwd";//请求设备名发送的loginPwd
    public static final String ViewAcc  = "view_acc";//请求登录设备发送的viewAcc
    public static final String ViewPwd  = "view_pwd";//请求登录设备发送的viewPwd
    public static final String EventNotification  = "event_notification";//报警，0为关，1为开
    public static final String AskFormatSdcard = "ask_format_sdcard";//是否询问sdcard,1为询问
    public static final String CameraChannel  = "camera_channel";//摄像头频道
    public static final String Snapshot  = "snapshot";//快照
    public static final String Sync = "sync";//同步标识
    public static final String User = "user";//用户标识
    public static final String MonitorIndex = "Monitor_Index";//监视器的位置
    public static final String WifeIP = "wifeIP";//wifeIP id
}
