/*
 * Serializable report response holding a result string, a count kept as a String, and a list of
 * per-day DataBean records, all read and written through plain getters and setters.
 */
package com.jalnorio.twicedeveloper.info;

import java.io.Serializable;
import java.util.List;

public class ReportDataInfo implements Serializable {

    /**
     * Status text of the response, stored as received; nothing in this class checks its value.
     */
    private String result;
    /**
     * The count is a String and is never parsed here, so a caller that needs a number must parse
     * it and handle non-numeric text itself.
     */
    private String dataNum;
    /**
     * Null until setData is called; getData hands back the same list reference that was set.
     */
    private List<DataBean> data;

    public String getDataNum() {
        return dataNum;
    }

    public void setDataNum(String dataNum) {
        this.dataNum = dataNum;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One day's record; it must stay Serializable because serializing ReportDataInfo also
     * serializes every element of the data list, and a non-serializable element would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String devId;
        /**
         * The only long field; every count and rate below is an int and stays 0 when its setter is
         * never called.
         */
        private long dayTime;
        private int studyTimeLength;
        private int restReminderNum;
        private int poseReminderNum;
        /**
         * Stored as a plain int, so the setter enforces no range such as 0 to 100.
         */
        private int rightPoseRate;
        private int rightPoseNum;
        private int wrongPoseNum;
        private int studyInteractNum;

        public void setId(String id) {
            this.id = id;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setStudyTimeLength(int studyTimeLength) {
            this.studyTimeLength = studyTimeLength;
        }

        public void setRestReminderNum(int restReminderNum) {
            this.restReminderNum = restReminderNum;
        }

        public void setPoseReminderNum(int poseReminderNum) {
            this.poseReminderNum = poseReminderNum;
        }

        public void setRightPoseRate(int rightPoseRate) {
            this.rightPoseRate = rightPoseRate;
        }

        public void setRightPoseNum(int rightPoseNum) {
            this.rightPoseNum = rightPoseNum;
        }

        public void setWrongPoseNum(int wrongPoseNum) {
            this.wrongPoseNum = wrongPoseNum;
        }

        public void setStudyInteractNum(int studyInteractNum) {
            this.studyInteractNum = studyInteractNum;
        }

        public void setDayTime(long dayTime) {
            this.dayTime = dayTime;
        }

        public String getId() {
            return id;
        }

        public String getDevId() {
            return devId;
        }

        public long getDayTime() {
            return dayTime;
        }

        public int getStudyTimeLength() {
            return studyTimeLength;
        }

        public int getRestReminderNum() {
            return restReminderNum;
        }

        public int getPoseReminderNum() {
            return poseReminderNum;
        }

        public int getRightPoseRate() {
            return rightPoseRate;
        }

        public int getRightPoseNum() {
            return rightPoseNum;
        }

        public int getWrongPoseNum() {
            return wrongPoseNum;
        }

        public int getStudyInteractNum() {
            return studyInteractNum;
        }
    }
}
