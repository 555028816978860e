/*
 * Holds a log tag and an array of four drawable resource ids, and declares no methods.
 */
package com.galnelix.android.ui.view;

import com.galnelix.android.R;

/**
 * 顶部
 * 
 */
public class TopIndicator {

	private static final String TAG = "TopIndicator";

	/** 可以设置ViewPage滑动时的图片资源 */
	private int[] mDrawableIds = { R.drawable.login_bg, R.drawable.login_input,
			R.drawable.shape_dialog, R.drawable.login_button_nor };;


}
