/*
 * Turns a relative path into an absolute server URL built from a host and port that the system
 * properties mbtt.host and mbtt.port can override.
 */
package com.velderel.mbtt_courier.utils;

import android.annotation.SuppressLint;

public class MyUrlUtils {
	// 服务器地址和端口, 可用系统属性 mbtt.host / mbtt.port 指向别的服务器
	public static String mHost = System.getProperty("mbtt.host", "http://203.0.113.10");
	public static int mPort = Integer.getInteger("mbtt.port", 8011);  //端口

	//获取完整URL
	@SuppressLint("DefaultLocale")
	public static String getFullURL(String URL) {
		String fullURL;
		// A null URL yields just the server root, with ":port" appended unless the port is 80.
		if(URL == null) {
			if(mPort != 80)
				fullURL = mHost + ":" + mPort;
			else
				fullURL = mHost;
		} else if (!URL.toLowerCase().startsWith("http")) {
			// With port 8011, both "api/x" and "/api/x" become host + ":8011/api/x". Input that
			// starts with "http" in any letter case is returned unchanged.
			if (URL.startsWith("/")) {
				if(mPort != 80)
					fullURL = mHost + ":" + mPort + URL;
				else 
					fullURL = mHost + URL;
			} else {
				if(mPort != 80)
					fullURL = mHost + ":" + mPort + "/" + URL;
				else 
					fullURL = mHost + "/" + URL;
			}
		} else {
			fullURL = URL;
		}

		return fullURL;
	}
}
