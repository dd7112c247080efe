/*
 * Message-record list response holding a result string, an int count, and public mutable record
 * entries.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

public class StudyMessageRecordListInfo {

    public String result;
    public int dataNum;
    public List<RecordList>  data;

    public static class RecordList{
        public int id;
        public int messageType;
        public String messageContent;
        public int messageFrom;
        public String userId;
        public String userName;
        public String headImg;
        public long timeStamp;
        /**
         * isRead is an int rather than a boolean, so callers compare it with numbers.
         */
        public int isRead;
        public long readTimeStamp;
        public int timeLength;
    }
}
