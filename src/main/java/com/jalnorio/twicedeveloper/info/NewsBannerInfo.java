/*
 * Serializable holder for a list of banner entries, each having an integer id plus image and link
 * strings.
 */
package com.jalnorio.twicedeveloper.info;

import java.io.Serializable;
import java.util.List;

public class NewsBannerInfo implements Serializable {

    public List<BannerData> mBannerData;

    public static class BannerData implements Serializable {
        public int id;
        public String img;
        public String url;
    }
}
