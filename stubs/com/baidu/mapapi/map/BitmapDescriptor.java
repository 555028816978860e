// Stand-in for a Baidu map image: the view or drawable resource it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final View view;
	public final int resId;

	BitmapDescriptor(View view, int resId) {
		this.view = view;
		this.resId = resId;
	}
}
