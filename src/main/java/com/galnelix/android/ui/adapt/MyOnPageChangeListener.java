/*
 * Finishes the given activity when the ViewPager's scroll state becomes 0, meaning idle, and the
 * last reported scroll position was page 0.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.support.v4.view.ViewPager;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private Activity mActivity;
	public MyOnPageChangeListener(Activity activity){
		this.mActivity = activity;
	}
	/**
	 * Starts at -1, so reaching the idle state before any scroll has been reported never finishes
	 * the activity.
	 */
	int onPageScrolled = -1;

	public void onPageScrollStateChanged(int arg0) {
		System.out.println("onPageScrollStateChanged--->" + arg0);
		if(onPageScrolled == 0&&arg0 == 0){
			mActivity.finish();
		}
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		onPageScrolled = arg0;
	}

	public void onPageSelected(int arg0) {
		
	}

}
