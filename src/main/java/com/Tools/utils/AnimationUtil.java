/*
 * Builds two half-second horizontal slides measured in the view's own width. One moves a view from
 * its place out to the right, the other brings it back from there.
 */
package com.Tools.utils;

import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	private static final String TAG=AnimationUtil.class.getSimpleName();
	
	public AnimationUtil(){
	}
    
	public static TranslateAnimation moveToViewBottom() {
		// X goes from 0 to 1.0, so a 200-pixel-wide view ends 200 pixels right of its place while
		// Y stays the same.
		TranslateAnimation mHiddenAction=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 1.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
    
    public static TranslateAnimation moveToViewLocation() {
    	TranslateAnimation mHiddenAction=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

}
