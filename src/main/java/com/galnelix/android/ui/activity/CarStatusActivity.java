/*
 * Looks up a vehicle by its plate text and shows its latest GPS position on a map. Each edit of
 * the AutoCompleteTextView either fetches plate suggestions into the shared cars list or, for a
 * 7-character entry, asks the server for that car's status. The status reply is parsed into
 * GPSData and handed to displayInfo, which centres the map and draws one marker with an info
 * window. The MapView gets the activity's resume, pause and destroy calls.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.galnelix.android.R;
import com.galnelix.android.bo.CarInformation;
import com.galnelix.android.bo.GPSData;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.adapt.CarNumberAdapt;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarStatusActivity extends BaseActivity implements IConstValue {
	/**
	 * 车辆状态查看
	 */
	private static final String TAG = "CarStatusActivity";
	private MapView mapView;
	private BaiduMap baiduMap;
	/**
	 * The latest suggestion request, kept so the next query can cancel it if it has not finished.
	 */
	private HLNetWorKRequest requestCarNumber;
	/**
	 * Created on the first suggestion query and reused by every later one.
	 */
	private HLNetWorkResponse.onResponseLinstener carNumberListener;
	private CarNumberAdapt carNumberAdapt;
	/**
	 * Backing data for carNumberAdapt; OnCarNumberResonpse replaces its contents with each reply.
	 */
	private List<CarInformation> cars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map SDK is initialised before setContentView inflates the layout that holds the
		// MapView.
		initMap();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carstatus);
		// initData must run first because initView builds the adapter from cars.
		initData();
		initView();
	}

	private void initData() {
		cars = new ArrayList<CarInformation>();
	}

	private void initView() {
		mapView = (MapView) findViewById(R.id.mapview);
		baiduMap = mapView.getMap();
		carNumberAdapt = new CarNumberAdapt(CarStatusActivity.this, cars);
		
		AutoCompleteTextView input_carnumber = (AutoCompleteTextView)findViewById(R.id.et_carnumber);
		input_carnumber.setAdapter(carNumberAdapt);
		input_carnumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString() != null) {
					// The length test uses trimmed text but the query sends the untrimmed text.
					// Seven characters start a status lookup, and any other non-empty text such as
					// "AB" fetches suggestions.
					if (s.toString().trim().length() == 7) {
						queryCarstatus(s.toString());
					} else if ( s.toString() != null && s.toString().length() > 0) {
						queryCarNumber(s.toString());
					}
				}
			}
		});
		input_carnumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CarInformation car = (CarInformation) carNumberAdapt.getItem(position);

			}
		});
		Button back = (Button)findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CarStatusActivity.this.finish();
			}
		});
	}

	private void initMap() {
		SDKInitializer.initialize(getApplicationContext());
	}
	/**
	 * Centres the map on the car's coordinates and builds an info window from the info_carstatus
	 * layout filled with the GPSData fields. It then clears the map and shows the window above a
	 * single marker.
	 */
	public void displayInfo(GPSData gps)
	{
		LatLng lng = new LatLng(gps.getLat(), gps.getLng());
		baiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLng(lng));
		// The inflated view is turned into a bitmap for the InfoWindow, so only the window-wide
		// click listener reacts to taps.
		View v = getLayoutInflater().inflate(R.layout.info_carstatus, null);
		setText(v, R.id.tv_number, gps.getCarnum());
		setText(v, R.id.tv_status, gps.getStatus());
		setText(v, R.id.tv_gpstime, gps.getTime());
		setText(v, R.id.tv_address, gps.getAddress());
		// Coordinates are doubles, so concatenating them with an empty string turns them into text
		// for the TextView.
		setText(v, R.id.tv_latitude, "" + gps.getLat());
		setText(v, R.id.tv_longtitude, "" + gps.getLng());
		final InfoWindow windows = new InfoWindow(BitmapDescriptorFactory
				.fromView(v), lng, new InfoWindow.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick() {
				baiduMap.hideInfoWindow();
			}
		});
		// Only the car asked for last stays on the map.
		baiduMap.clear();
		baiduMap.showInfoWindow(windows);
		OverlayOptions ooCar = new MarkerOptions().position(lng).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.mapmark));
		baiduMap.addOverlay(ooCar);

		// The listener is replaced on every call, so tapping the marker reopens the newest window.
		// Returning true marks the click as handled.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				baiduMap.showInfoWindow(windows);
				return true;
			}
		});
	}

	/**
	 * Handles the status reply. onGetResponse closes the progress dialog that queryCarstatus
	 * opened.
	 */
	private class OnCarStatusResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			// The result string is parsed as a single GPSData object before it is drawn.
			GPSData gpsData = JsonUntils.getObject(response.getResult(),
					GPSData.class);
			displayInfo(gpsData);
		}

		@Override
		public void onResponseFail() {

		}

		@Override
		public void onResponseError(ResponseBO response) {
			DialogManger.showImportantNotice(CarStatusActivity.this, "查询失败",
					response.getErrorInfo());
		}

	}

	/**
	 * Sends the plate as "carnumber" with the common request parameters and shows a progress
	 * dialog until OnCarStatusResonpse.onGetResponse hides it.
	 */
	private void queryCarstatus(String carnumber) {
		if (carnumber != null) {
			Map<String, String> map = HttpClientUntils.getRequestMap();
			map.put("carnumber", carnumber);
			HLNetWorKRequest requestCarstatus = new HLNetWorKRequest(
					"http://203.0.113.10/HLWLForAndroid/oaqueryCarStatus.action", map, new OnCarStatusResonpse());
			DialogManger.showProgress(CarStatusActivity.this, "查询中");
			requestCarstatus.excute();
		}
	}
	private void queryCarNumber(String filter)
	{
		if (filter != null) {
			// Only one suggestion request is kept at a time. An unfinished earlier request is
			// cancelled before the new one is built.
			if (requestCarNumber != null && !requestCarNumber.isFinish()) {
				requestCarNumber.cancelTask();
			}
			if (carNumberListener == null) {
				carNumberListener = new OnCarNumberResonpse();
			}
			Map<String, String> map = HttpClientUntils.getRequestMap();
			map.put("filter", filter);
			requestCarNumber = new HLNetWorKRequest(
					"http://203.0.113.10/HLWLForAndroid/oaqueryCarNumber.action", map,
					carNumberListener);
			// The request is given a 500 ms delay before it runs.
			requestCarNumber.setDelay(500L);
			requestCarNumber.excute();
		}
	}
	private class OnCarNumberResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			// Parses the result as a list of CarInformation records for the suggestion dropdown.
			String resonpse = response.getResult();
			@SuppressWarnings("unchecked")
			List<CarInformation> mReceiver = (List<CarInformation>) JsonUntils
					.getObjectList(resonpse, CarInformation.class);
			// cars is cleared before adding, so an empty reply leaves no suggestions from an older
			// filter.
			cars.clear();
			if (!mReceiver.isEmpty())
				{
				cars.addAll(mReceiver);
				}
			carNumberAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
			
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView follows the activity lifecycle through these forwarded calls.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected String getTAG() {
		return TAG;
	}
	/**
	 * Sets the text of the TextView with the given id inside the given view, here the info window
	 * layout.
	 */
	private void setText(View view, int id, String text) {
		TextView tx = null;
		tx = (TextView) ((TextView) view.findViewById(id));
		tx.setText(text);
	}
}
