// Stands in for Baidu location's LocationClient (com.baidu.location): a plain stand-in. It reports the
// location that the system property "stub.location" gives ("lat,lng" or "lat,lng,city"), else a failure.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	public static final String LOCATION_PROPERTY = "stub.location";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setAK(String ak) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * The stub reports once per start or request; the option is stored but its scan span is never
	 * used, whereas Baidu's client repeats the report at that span.
	 */
	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	/** The location from the system property, or a server-error result when it is unset or unreadable. */
	static BDLocation current() {
		BDLocation location = new BDLocation();
		String value = System.getProperty(LOCATION_PROPERTY);
		if (value == null) {
			return location;
		}
		String[] parts = value.split(",", 3);
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setLocType(BDLocation.TypeNetWorkLocation);
			if (parts.length > 2) {
				location.setCity(parts[2].trim());
			}
		} catch (RuntimeException e) {
			location.setLocType(BDLocation.TypeServerError);
		}
		return location;
	}

	private void report() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = current();
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
