// Stand-in for the Baidu location SDK: a fix taken from Android's LocationManager (no address lookup, so the address is null).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public String getAddrStr() {
		return null;
	}
}
