// Stand-in for the Baidu map SDK: the map's compass and gesture switches (kept, nothing is drawn).
package com.baidu.mapapi.map;

public class UiSettings {
	boolean compassEnabled = true, overlookingGesturesEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}
}
