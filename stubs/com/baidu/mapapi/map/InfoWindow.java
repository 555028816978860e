// Stand-in for the Baidu map info window: a view at a position, with a click listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final BitmapDescriptor bitmap;
	private final LatLng position;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.position = position;
		this.listener = listener;
	}

	public View getView() {
		return bitmap.view;
	}

	public LatLng getPosition() {
		return position;
	}
}
