/*
 * Event that carries one photo string, received by PersonalInfoActivity's bus subscriber.
 */
package com.jalnorio.twicedeveloper.mine;

public class MineEvent {

    public String photo;
    public MineEvent(String  photo){
       this.photo = photo;
    }
}
