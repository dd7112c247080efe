/*
 * Shortens a numeric string of 10000 or more to whole ten-thousands plus 万, so "25000" becomes
 * "2万"; smaller numbers pass through unchanged.
 */
package com.jalnorio.ui;

import com.jalnorio.utils.Tool;

/**
 * 功能：数字达到一万及以上时按"万"为单位显示
 */

public class NewTextView {
    public String NewTextViews(String text)  {
        long num = 0;
        long value;
        if (!Tool.isEmpty(text)){
            value = Long.valueOf(text);
            num = value/10000;

            if (num>0){
                text = num+"万";
            }
        }else {
            text = "";
        }
        return text;
    }
}
