/*
 * Reports whether the GPS location provider is enabled on the device, using the system
 * LocationManager.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {
	
	public static boolean isOpenGps(Context context){
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps;
	}
	
}
