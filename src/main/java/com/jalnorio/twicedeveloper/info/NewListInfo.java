/*
 * Holds one page of articles from the server with the total count, and for each article its id,
 * text, images, link, author, time and counters. Only thumbUpNum and isThumbUp have setters, so a
 * like can be applied to a row in place without reloading the page.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

/**
 * One page (10 rows) of articles; dataNum is the total count. isThumbUp and isComment are 0/1 for
 * the current user; timeStamp is in seconds.
 */
public class NewListInfo {

    private String result;
    private int dataNum;
    private List<DataBean> data;

    /**
     * Total across all pages; with 10 rows a page, 25 articles means 3 pages.
     */
    public int getDataNum() {
        return dataNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String description;
        private String tag;
        private String imgUrl;
        private String linkUrl;
        private String authorName;
        private String authorHeadImg;
        private long timeStamp;
        private int thumbUpNum;
        /**
         * Change this together with thumbUpNum so the shown count and the flag stay consistent.
         */
        private int isThumbUp;
        private int commentNum;
        private int isComment;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTag() {
            return tag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorHeadImg() {
            return authorHeadImg;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public int getThumbUpNum() {
            return thumbUpNum;
        }

        public void setThumbUpNum(int thumbUpNum) {
            this.thumbUpNum = thumbUpNum;
        }

        public int getIsThumbUp() {
            return isThumbUp;
        }

        public void setIsThumbUp(int isThumbUp) {
            this.isThumbUp = isThumbUp;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getIsComment() {
            return isComment;
        }
    }
}
