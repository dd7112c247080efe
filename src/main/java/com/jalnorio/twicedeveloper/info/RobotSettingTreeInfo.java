/*
 * Holds a list of TreeInfo items, each pairing display text with a selected flag.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

public class RobotSettingTreeInfo {

    public List<TreeInfo> mInfos;

    public static class TreeInfo{
        public String text;
        public boolean isSelect;
    }

}
