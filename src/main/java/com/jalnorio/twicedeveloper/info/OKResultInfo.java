/*
 * Response type for the set-default request; its single result string is not read by the
 * presenter.
 */
package com.jalnorio.twicedeveloper.info;

public class OKResultInfo {

    public String result;
}
