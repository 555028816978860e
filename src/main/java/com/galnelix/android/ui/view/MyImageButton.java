/*
 * A clickable, focusable vertical LinearLayout that shows an icon above a text label on the
 * default system button background.
 */
package com.galnelix.android.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义带文字的imagebutton
 *
 */
public class MyImageButton extends LinearLayout {

	private ImageView button;
	private TextView textView;

	/**
	 * 设置图标
	 * 
	 * @param button
	 */
	public void setButton(ImageView button) {
		// Only stores the reference; the views on screen stay the ones built in the constructor.
		this.button = button;
	}

	/**
	 * 设置文字展示
	 * 
	 * @param textView
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * drawable and msg are resource ids, handed to setImageResource and setText(int).
	 */
	public MyImageButton(Context context, int drawable, int msg) {
		super(context);
		ImageView button = new ImageView(context);
		TextView textView = new TextView(context);
		button.setImageResource(drawable);
		button.setPadding(0, 0, 0, 0);
		textView.setText(msg);
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(android.R.drawable.btn_default);
		setOrientation(LinearLayout.VERTICAL);
		// The image is added first so the icon sits above the text.
		addView(button);
		addView(textView);

	}
}
