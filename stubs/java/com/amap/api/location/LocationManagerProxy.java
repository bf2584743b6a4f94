// Stand-in for AMap's com.amap.api.location.LocationManagerProxy: hands on to Android's LocationManager and wraps its fixes in AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private final LocationManager mLocationManager;
	private final List<Registration> mRegistrations = new ArrayList<Registration>();
	private boolean mGpsEnable;

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** AMap's provider "lbs" is Android's network provider. Answers at once with the last known fix, if any, then with each new one. */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		Registration registration = new Registration(Math.max(0L, minTime), minDistance, listener);
		mRegistrations.add(registration);
		// The provider argument is ignored here: fixes always come from Android's network
		// provider, plus GPS when enabled. AMap's own class instead takes its fixes from the
		// source the named provider stands for.
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, registration.minTime,
				minDistance, registration, Looper.getMainLooper());
		if (mGpsEnable) {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, registration.minTime,
					minDistance, registration, Looper.getMainLooper());
		}
		Location last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last == null) {
			last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (last != null) {
			listener.onLocationChanged(new AMapLocation(last));
		}
	}

	/** With GPS enabled, the requested listeners also get GPS fixes. */
	public void setGpsEnable(boolean enable) {
		if (enable == mGpsEnable) {
			return;
		}
		mGpsEnable = enable;
		for (Registration registration : mRegistrations) {
			if (enable) {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, registration.minTime,
						registration.minDistance, registration, Looper.getMainLooper());
			} else {
				mLocationManager.removeUpdates(registration);
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, registration.minTime,
						registration.minDistance, registration, Looper.getMainLooper());
			}
		}
	}

	/** Stops every update this proxy requested. */
	public void destroy() {
		for (Registration registration : mRegistrations) {
			mLocationManager.removeUpdates(registration);
		}
		mRegistrations.clear();
	}

	private static class Registration implements LocationListener {

		final long minTime;
		final float minDistance;
		final AMapLocationListener listener;

		Registration(long minTime, float minDistance, AMapLocationListener listener) {
			this.minTime = minTime;
			this.minDistance = minDistance;
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}
