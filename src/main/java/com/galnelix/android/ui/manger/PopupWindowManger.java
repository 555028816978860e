/*
 * Builds a full-width popup holding a single clip control whose tap copies the given text through
 * AndroidServiceUtils.clipString. The caller shows the returned PopupWindow.
 */
package com.galnelix.android.ui.manger;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.untils.AndroidServiceUtils;

/**
 * @ClassName: PopupWindowManger
 * @Description: 气泡管理类
 */

public class PopupWindowManger {

	public static PopupWindow createClipeMenu(Context context, final String content) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_clip, null);
		TextView textView = (TextView) view.findViewById(R.id.clip);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is captured when the popup is created, and the popup is not dismissed
				// after copying.
				AndroidServiceUtils.clipString(content);
			}
		});

		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// An empty background drawable is set so that, together with outside touchability, a tap
		// outside the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true); 
		return pop;

	}

}
