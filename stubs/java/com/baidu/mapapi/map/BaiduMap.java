// Stand-in for the Baidu map SDK: keeps the markers, status, my-location data, info window and listeners it is given; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView view;
	private final List<Marker> overlays = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private final UiSettings uiSettings = new UiSettings();
	private MyLocationConfiguration locationConfiguration;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMyLocationClickListener myLocationClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		overlays.add(marker);
		return marker;
	}

	public List<Marker> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	/**
	 * Applies the change at once, like setMapStatus; the Baidu SDK moves the map there by
	 * animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	/** 点到屏幕上的 (x, y)：信息窗、最上面的标记、我的位置，依次找点中的那个 */
	void tap(float x, float y) {
		if (infoWindow != null && infoWindow.listener != null && near(infoWindow.position, x, y - infoWindow.yOffset)) {
			infoWindow.listener.onInfoWindowClick();
			return;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (markerClickListener != null && near(overlays.get(i).getPosition(), x, y)
					&& markerClickListener.onMarkerClick(overlays.get(i))) {
				return;
			}
		}
		if (myLocationEnabled && locationData != null && myLocationClickListener != null
				&& near(new LatLng(locationData.latitude, locationData.longitude), x, y)) {
			myLocationClickListener.onMyLocationClick();
		}
	}

	/**
	 * A tap hits a point when it is within 40 pixels of it on each axis, whatever the icon's size,
	 * unlike the Baidu SDK, which tests the tap against the drawn icon.
	 */
	private boolean near(LatLng p, float x, float y) {
		Point s = getProjection().toScreenLocation(p);
		return Math.abs(s.x - x) < 40 && Math.abs(s.y - y) < 40;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}
}
