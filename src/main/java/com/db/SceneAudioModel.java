/*
 * Maps one row of the parent table through xUtils annotations, holding an audio clip's text, path,
 * time, play type, length, user and device, all as strings except the integer id, which is the key
 * with a unique index created with the table. Fields without a modifier are package-private, so
 * other classes in com.db can read them directly as well as through the accessors.
 */
package com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(
        name = "parent",
        onCreated = "CREATE UNIQUE INDEX index_name ON parent(id)")
public class SceneAudioModel {
    @Column(name = "id",isId = true)
    private int id;
    @Column(name="audiotext")
    String audiotext;
    @Column(name="audiopath")
    String audiopath;
    /**
     * Time and soundLength are stored as text, so any ordering or arithmetic on them needs parsing
     * first.
     */
    @Column(name="Time")
    String Time;
    @Column(name="playtype")
    String playtype;
    @Column(name="soundLength")
    String soundLength;
    @Column(name="userID")
    String userID;

    @Column(name="deviceId")
    String deviceId;

    public String getSoundLength() {
        return soundLength;
    }

    public void setSoundLength(String soundLength) {
        this.soundLength = soundLength;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudiotext() {
        return audiotext;
    }

    public void setAudiotext(String audiotext) {
        this.audiotext = audiotext;
    }

    public String getAudiopath() {
        return audiopath;
    }

    public void setAudiopath(String audiopath) {
        this.audiopath = audiopath;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    /**
     * The text lists id, audiotext, audiopath, Time and playtype; soundLength, userID and deviceId
     * do not appear in it.
     */
    @Override
    public String toString() {
        return "AudioPathDB{" +
                "id=" + id +
                ", audiotext='" + audiotext + '\'' +
                ", audiopath='" + audiopath + '\'' +
                ", Time='" + Time + '\'' +
                ", playtype='" + playtype + '\'' +
                '}';
    }
}
