// Stand-in for the Baidu map SDK: there is no engine to start, so initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
