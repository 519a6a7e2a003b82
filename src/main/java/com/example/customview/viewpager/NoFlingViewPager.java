/*
 * ViewPager that can ignore touch entirely, controlled by a static nofling flag shared by all
 * instances of this class, separate from NoFlingLazyViewPager's flag. While the flag is true, both
 * touch methods return false, so the user cannot swipe between pages.
 */
package com.example.customview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoFlingViewPager extends ViewPager {

	//默认没有fling
	public static boolean nofling = true;
	
	public NoFlingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoFlingViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the flag is false, behaviour falls back to the normal ViewPager interception logic.
		if(nofling){
			return false;
		}else {
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(nofling){
			return false;
		}else {
			return super.onTouchEvent(ev);
		}
	}
	
	
}
