/*
 * Plain holder for one device table row, with public fields and matching getters and setters.
 * DeviceTable fills it from a cursor through the setters and turns it back into ContentValues
 * through the getters, so each field lines up with the DeviceDB column of the same name. The four
 * int fields are read with Cursor.getInt; the others stay strings.
 */
package com.jalnorio.database;

public class DeviceDBModel {
    /** 自增id **/
    public int _id;
    public String dev_nickname;
    public String dev_uid;
    public String dev_name;
    public String dev_pwd;
    public String view_acc;
    public String view_pwd;
    /**
     * Read with getInt, so the 0 or 1 noted in DeviceDB arrives as a number even though the column
     * is char(32).
     */
    public int event_notification;
    public String ask_format_sdcard;
    public int camera_channel;
    public String snapshot;

    /**
     * The only field DeviceUpdata writes to a row that already exists.
     */
    public int Monitor_Index;
    //wifeIP
    public String wifeIP;
    /**
     * Together with dev_uid and user, this must match exactly for DeviceTable.DeviceSelect to
     * return the row.
     */
    public String sync;
    //标识用户登录账号
    public String user;

    /**
     * Lists every field except wifeIP.
     */
    @Override
    public String toString() {
        return "DeviceDBModel [_id=" + _id + ", dev_nickname=" + dev_nickname
                + ", dev_uid=" + dev_uid + ", dev_name=" + dev_name
                + ", dev_pwd=" + dev_pwd + ", view_acc=" + view_acc
                + ", view_pwd=" + view_pwd + ", event_notification="
                + event_notification + ", ask_format_sdcard="
                + ask_format_sdcard + ", camera_channel=" + camera_channel
                + ", snapshot=" + snapshot + ", sync=" + sync
                + ", user=" + user+ ", Monitor_Index=" + Monitor_Index + "]";
    }

    /**
     * DeviceUpdata also reads the public wifeIP field directly, to narrow which row it updates.
     */
    public String getWifeIP() {
        return wifeIP;
    }

    public void setWifeIP(String wifeIP) {
        this.wifeIP = wifeIP;
    }

    public int getMonitor_Index() {
        return Monitor_Index;
    }

    public void setMonitor_Index(int monitor_Index) {
        Monitor_Index = monitor_Index;
    }

    /**
     * Filled from the row by DeviceTable; getContentValues writes it back as a column value, so a
     * fresh model carries 0 here.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDev_nickname() {
        return dev_nickname;
    }

    public void setDev_nickname(String dev_nickname) {
        this.dev_nickname = dev_nickname;
    }

    public String getDev_uid() {
        return dev_uid;
    }

    public void setDev_uid(String dev_uid) {
        this.dev_uid = dev_uid;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getDev_pwd() {
        return dev_pwd;
    }

    public void setDev_pwd(String dev_pwd) {
        this.dev_pwd = dev_pwd;
    }

    public String getView_acc() {
        return view_acc;
    }

    public void setView_acc(String view_acc) {
        this.view_acc = view_acc;
    }

    public String getView_pwd() {
        return view_pwd;
    }

    public void setView_pwd(String view_pwd) {
        this.view_pwd = view_pwd;
    }

    public int getEvent_notification() {
        return event_notification;
    }

    public void setEvent_notification(int event_notification) {
        this.event_notification = event_notification;
    }

    public String getAsk_format_sdcard() {
        return ask_format_sdcard;
    }

    public void setAsk_format_sdcard(String ask_format_sdcard) {
        this.ask_format_sdcard = ask_format_sdcard;
    }

    public int getCamera_channel() {
        return camera_channel;
    }

    public void setCamera_channel(int camera_channel) {
        this.camera_channel = camera_channel;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }


}
