/*
 * A class with no fields or methods, so an instance carries no data.
 */
package com.jalnorio.twicedeveloper.info;

public class PointListInfo {
}
