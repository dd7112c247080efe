/*
 * Holds one page of the points ranking with the total row count; each row carries a user name, a
 * city and a point value.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

/**
 * One page (20 rows) of the points ranking; dataCount is the total count.
 */
public class RankListInfo {

    private String result;
    private int dataCount;
    private List<DataBean> data;

    public int getDataCount() {
        return dataCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        private String city;
        /**
         * The point value arrives as a string, so sorting or arithmetic on it needs parsing first.
         */
        private String loveHeartValue;

        public String getUserName() {
            return userName;
        }

        public String getCity() {
            return city;
        }

        public String getLoveHeartValue() {
            return loveHeartValue;
        }
    }
}
