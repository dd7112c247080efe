/*
 * Plain pair of ints: a position and its reduce value.
 */
package com.jalnorio.twicedeveloper.info;

public class ReportReduceInfo {

    public int position;
    public int reduce;

}
