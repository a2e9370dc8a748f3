// Stand-in for the Baidu map SDK: a simple flat projection, the map centre at the middle of the view, 256 px per 360 degrees at zoom 0.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng p) {
		MapStatus s = map.getMapStatus();
		double k = 256 * Math.pow(2, s.zoom) / 360;
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (p.longitude - s.target.longitude) * k),
				(int) Math.round(map.view.getHeight() / 2.0 - (p.latitude - s.target.latitude) * k));
	}
}
