/*
 * Holds key names and fixed values shared across the app: a cache directory name, a
 * permission-denied message, string keys for passing and storing values, and a page size.
 */
package com.jalnorio.base;

/**
 * 常量类，约定一些共用的常量信息
 */
public class Contrast {

    public static final String FILE_CACHE_DIR_TEXT = "bwjy";// 缓存目录
    public static final String NO_PERMISSION_CAMERA_TEXT = "您拒绝了选择图片所需要的相关权限";
    public static final String MINE_POINT = "loveHeartValue";//爱心
    public static final String ROBOT_HEAD = "robot_head";//机器人头
    //发排好友
    public static String POSITION = "position";//列表项的位置
    public static String TYPE = "type";//类型
    public static String TITLE_NAME = "title_name";//标题名
    public static String USER_NAME = "user_name";//用户名
    public static String HEADER = "headimgurl";//头像
    public static String SEX = "sex";//性别
    public static String RANK = "rank";//名次
    public static String TIME = "time";//时间
    public static String devType = "devType";//设备类型
    public static String IS_LOGIN = "isLogin";//是否登录
    public static String ID = "id";
    public static String URL = "url";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final int PAGER_SIZE = 10;
    public static String CONTENT = "content";
    /**
     * BaseModel.setContext reads the user id from shared preferences under this key.
     */
    public static String USER_ID = "username";
}
