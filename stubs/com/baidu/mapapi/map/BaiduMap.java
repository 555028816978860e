// Stand-in for the Baidu map: keeps the centre, markers and info window asked for, and shows them as views in its MapView.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng centre;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		centre = update.target;
	}

	public void addOverlay(OverlayOptions options) {
		final Marker marker = new Marker((MarkerOptions) options, new ImageView(mapView.getContext()));
		// An icon made with fromView carries resId 0, so its marker shows no image; Baidu draws
		// the given view as the icon.
		marker.getView().setImageResource(marker.getIcon().resId);
		marker.getView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markerListener != null)
					markerListener.onMarkerClick(marker);
			}
		});
		markers.add(marker);
		// Every marker, like the info window, sits at the middle of the frame whatever its LatLng,
		// and setMapStatus never pans the view; Baidu places each at its map position.
		mapView.addView(marker.getView(), centred());
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		View v = window.getView();
		if (v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (window.listener != null)
					window.listener.onInfoWindowClick();
			}
		});
		mapView.addView(v, centred());
	}

	/** Removes every marker and the info window. */
	public void clear() {
		for (Marker marker : markers)
			mapView.removeView(marker.getView());
		markers.clear();
		hideInfoWindow();
	}

	public void hideInfoWindow() {
		if (infoWindow != null)
			mapView.removeView(infoWindow.getView());
		infoWindow = null;
	}

	public LatLng getCentre() {
		return centre;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/** The info window shown now, null when hidden. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	private static FrameLayout.LayoutParams centred() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}
}
