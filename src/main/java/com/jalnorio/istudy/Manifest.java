/*
 * Declares two custom permission names as string constants, grouped in a nested permission class.
 */
package com.jalnorio.istudy;

public final class Manifest {
    public static final class permission {
        public static final String demo2 = "getui.permission.GetuiService.com.getui.demo2";
        public static final String istudy = "getui.permission.GetuiService.com.jalnorio.istudy";
    }
}
