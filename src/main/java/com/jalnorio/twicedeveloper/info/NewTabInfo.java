package com.jalnorio.twicedeveloper.info;

import java.util.List;

/**
 * The news banners (getBannerInfos): an image, the page it links to, its id and title (also used
 * as a tab title).
 */
public class NewTabInfo {

    private String result;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String imgUrl;
        private String linkUrl;
        private String title;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
