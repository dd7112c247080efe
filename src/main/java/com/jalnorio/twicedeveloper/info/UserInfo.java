package com.jalnorio.twicedeveloper.info;

/**
 * The Get_UserBaseInfo reply as the personal-info screen reads it.
 */
public class UserInfo {

    private String result;
    private String user_name;
    private String headimgurl;
    private String sex;

    public String getUser_name() {
        return user_name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }
}
