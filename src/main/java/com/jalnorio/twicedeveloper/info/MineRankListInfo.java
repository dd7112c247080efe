/*
 * Holds a server reply listing the user's score for each project, each row a project name with an
 * integer score.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

/**
 * The user's points per project between two times.
 */
public class MineRankListInfo {

    private String result;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String projectName;
        private int projectScoring;

        public String getProjectName() {
            return projectName;
        }

        public int getProjectScoring() {
            return projectScoring;
        }
    }
}
