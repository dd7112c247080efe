/*
 * Event that pairs an int type code with text; in PersonalInfoActivity type 1 carries an image
 * location and type 2 a user name.
 */
package com.jalnorio.twicedeveloper.mine;

public class UserEvent {
    public int type = 0;
    public String text;
    public UserEvent(int type,String t){
       this.type = type;
       this.text = t;
    }
}
