// Stand-in for the Baidu location SDK: on start() and requestLocation() it hands the last known GPS location of Android's LocationManager to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 未 start 时不定位 */
	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location last = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// 没有位置或已 stop 时什么也不报
				if (last == null || !started) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(new BDLocation(last));
				}
			}
		});
	}
}
