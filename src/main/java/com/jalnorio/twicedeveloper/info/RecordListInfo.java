/*
 * Holds a result string, an integer count and a list of records, each pairing a long time stamp
 * with an image URL.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

public class RecordListInfo {

    public String result;
    public int dataNum;
    public List<RecordData> data;

    public static class RecordData {

        public long timeStamp;
        public String imgUrl;
    }
}
