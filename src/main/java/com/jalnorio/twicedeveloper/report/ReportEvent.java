/*
 * Carries an int type value as a plain event object.
 */
package com.jalnorio.twicedeveloper.report;

public class ReportEvent {

  public int type;

  public ReportEvent(int type){
    this.type = type;
  }
}
