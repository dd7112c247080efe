/*
 * Holds a result string and two integer ranks as public fields, with no methods.
 */
package com.jalnorio.twicedeveloper.info;

public class MinePointInfo {
    public String result;
    public int rank;
    public int rankOfRegion;
}
