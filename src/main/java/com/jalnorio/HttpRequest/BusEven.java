/*
 * Supplies one lazily created Otto Bus subclass, shared through getInstance, for posting events.
 */
package com.jalnorio.HttpRequest;

import com.squareup.otto.Bus;

/**
 * 事件总线
 */
public class BusEven extends Bus {   private static  BusEven bus;

    public static BusEven getInstance(){
        if (bus==null){
            bus=new BusEven();
        }
        return  bus;
    }
}
