/*
 * Shared-preference file name plus keys for a download list's size and URLs.
 */
package com.jalnorio.constant;

public class SPKey {

    //SP
    public static final String SHARED_USSER = "com.org.zl.DownLoadDemo";
    //SP 当前下载列表size
    public static final String CURRENTLIST_SIZE = "com.org.zl.CurrentListSize";
    //SP 当前下载列表urls
    public static final String URLS = "com.org.zl.key";
}
