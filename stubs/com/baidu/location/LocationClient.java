// Stand-in for the Baidu location client: hands on to the platform's LocationManager (GPS, else network) and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final Context context;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		// Only sets the flag, so nothing is delivered until requestLocation is called; Baidu's
		// client begins locating on start.
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				locate();
			}
		});
	}

	private void locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String enabled = null;
		for (String p : PROVIDERS) {
			if (!lm.isProviderEnabled(p))
				continue;
			Location last = lm.getLastKnownLocation(p);
			if (last != null) {
				deliver(last);
				return;
			}
			if (enabled == null)
				enabled = p;
		}
		if (enabled == null) {
			deliver(null);
			return;
		}
		lm.requestSingleUpdate(enabled, new LocationListener() {
			public void onLocationChanged(Location location) {
				deliver(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		}, Looper.getMainLooper());
	}

	private void deliver(Location l) {
		BDLocation bd = null;
		if (l != null) {
			String addr = null;
			if (option.needAddress) {
				try {
					List<Address> list = geocoder.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
					if (list != null && !list.isEmpty())
						addr = list.get(0).getAddressLine(0);
				} catch (IOException e) {
					addr = null;
				}
			}
			// The platform's coordinates pass through unconverted, whatever type setCoorType
			// named; Baidu returns coordinates in the requested type, such as bd09ll.
			bd = new BDLocation(l.getLatitude(), l.getLongitude(), addr);
		}
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(bd);
	}
}
