/*
 * Checks the car-status screen reached from the main grid. Typing a partial plate fills
 * suggestions from the server, a full plate centres the map on one marker with an info window, and
 * an unknown plate brings up a failure dialog. The fields hold the screen, its plate field and its
 * map for the current test.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class CarStatusTest extends AppTest {

	private Activity screen;
	private AutoCompleteTextView input;
	private BaiduMap map;

	/**
	 * Logs in as employee 10001 and opens the function by its grid label.
	 */
	private void openScreen() {
		screen = open(login(1, "10001", "123456"), "车辆状态");
		input = screen.findViewById(R.id.et_carnumber);
		map = ((MapView) screen.findViewById(R.id.mapview)).getMap();
	}

	/**
	 * Joins the adapter items with single spaces, in adapter order.
	 */
	private String suggestions() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < input.getAdapter().getCount(); i++) {
			s.append(input.getAdapter().getItem(i)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void carShownOnMap() {
		openScreen();
		input.setText("浙A");
		// Waiting on the count matters because suggestions arrive from a request, not at once.
		waitFor(() -> input.getAdapter().getCount() == 2);
		assertEquals("浙A13579 浙A24680", suggestions());
		input.setText("浙A13579");
		waitFor(() -> map.getInfoWindow() != null);
		LatLng centre = map.getCentre();
		assertEquals(30.2084, centre.latitude, 1e-9);
		assertEquals(120.2119, centre.longitude, 1e-9);
		assertEquals(1, map.getMarkers().size());
		assertEquals(30.2084, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		View window = map.getInfoWindow().getView();
		assertEquals(Arrays.asList("浙A13579", "卸货中", "2016-03-16 08:30:00", "浙江省杭州市滨江区江南大道588号",
				"30.2084", "120.2119"), texts(window));
		// Tapping the info window closes it, and tapping the marker reopens the same view.
		window.performClick();
		assertNull(map.getInfoWindow());
		map.getMarkers().get(0).getView().performClick();
		assertEquals(window, map.getInfoWindow().getView());
	}

	private static String notice() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The string form of the dialog's text list, or an empty string when no dialog is showing.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView()).toString();
	}

	/** Below 7 characters the field only suggests; at 7 it asks for the status. */
	@Test
	public void suggestBelowSevenQueryAtSeven() {
		openScreen();
		input.setText("浙A2468");
		waitFor(() -> input.getAdapter().getCount() == 1);
		assertEquals("浙A24680", suggestions());
		// With six characters no query runs, so there is no dialog and no map centre.
		assertEquals("", notice());
		assertNull(map.getCentre());
		input.setText("浙A24680");
		waitFor(() -> map.getInfoWindow() != null);
		assertEquals("浙江省宁波市鄞州区天童南路8号", texts(map.getInfoWindow().getView()).get(3));
		assertEquals(29.8160, map.getCentre().latitude, 1e-9);
	}

	@Test
	public void unknownCarFails() {
		openScreen();
		input.setText("浙Z00000");
		waitFor(() -> notice().contains("查询失败"));
		assertTrue(notice().contains("未找到车辆浙Z00000"));
		assertNull(map.getCentre());
	}
}
