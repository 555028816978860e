// Stand-in for a Baidu map marker: its position, icon and the view that shows it.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final MarkerOptions options;
	private final ImageView view;

	Marker(MarkerOptions options, ImageView view) {
		this.options = options;
		this.view = view;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	/** The view showing the marker in the MapView; clicking it is tapping the marker. */
	public ImageView getView() {
		return view;
	}
}
