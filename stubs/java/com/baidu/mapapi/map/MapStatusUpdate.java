// Stand-in for the Baidu map SDK: a change of map status; unset parts keep the current values.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(status.target != null ? status.target : current.target,
				status.zoom > 0 ? status.zoom : current.zoom);
	}
}
