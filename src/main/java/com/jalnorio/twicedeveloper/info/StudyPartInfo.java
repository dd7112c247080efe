/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.jalnorio.twicedeveloper.info;

public class StudyPartInfo {

}
