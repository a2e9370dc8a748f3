// Stand-in for the Baidu map SDK: an icon (a drawable id or a view); nothing is drawn with it.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	Object source;

	BitmapDescriptor(Object source) {
		this.source = source;
	}

	public void recycle() {
		source = null;
	}
}
