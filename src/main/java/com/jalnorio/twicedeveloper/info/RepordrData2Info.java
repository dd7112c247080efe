/*
 * Serializable holder for a list of ReportDataInfo.DataBean entries in a public field.
 */
package com.jalnorio.twicedeveloper.info;

import java.io.Serializable;
import java.util.List;

public class RepordrData2Info implements Serializable {

    public List<ReportDataInfo.DataBean> data;
}
