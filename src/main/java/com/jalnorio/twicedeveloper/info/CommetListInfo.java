/*
 * Holds one page of comments on an article as parsed from a server reply: the total count, and for
 * each comment the author's name and head image, its text and its time.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

/**
 * One page of an article's comments; dataNum is the total count.
 */
public class CommetListInfo {

    private String result;
    private int dataNum;
    private List<DataBean> data;

    public int getDataNum() {
        return dataNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * timeStamp is in seconds.
     */
    public static class DataBean {

        private String headimgurl;
        private String user_name;
        private long timeStamp;
        private String comment;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getUser_name() {
            return user_name;
        }

        /**
         * Seconds, so multiply by 1000 before passing it to millisecond date APIs.
         */
        public long getTimeStamp() {
            return timeStamp;
        }

        public String getComment() {
            return comment;
        }
    }
}
