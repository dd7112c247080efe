/*
 * Maps one row of the audiopath table through xUtils annotations: each field is a column, id is
 * the key, and onCreated adds a unique index on id when the table is created.
 */
package com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(
        name = "audiopath",
        onCreated = "CREATE UNIQUE INDEX index_name ON audiopath(id)")
public class AudioPathDB {
    @Column(name = "id",isId = true)
    private int id;
    @Column(name="audiotext")
    String audiotext;
    @Column(name="audiopath")
    String audiopath;
    /**
     * DBAudio.SelectorData filters on this column, using the username stored in preferences.
     */
    @Column(name="userId")
    String userId;
    @Column(name="audioImg")
    String audioImg;
    /**
     * DBAudio.SavePath matches on this column to replace any earlier row with the same value.
     */
    @Column(name="AudioDataID")
    String AudioDataID;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAudioImg() {
        return audioImg;
    }

    public void setAudioImg(String audioImg) {
        this.audioImg = audioImg;
    }

    public String getAudioDataID() {
        return AudioDataID;
    }

    public void setAudioDataID(String audioDataID) {
        AudioDataID = audioDataID;
    }
}
