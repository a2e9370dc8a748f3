package com.velderel.mbtt_courier.utils;

import android.annotation.SuppressLint;

public class MyUrlUtils {
	public static String mHost = "http://203.0.113.10";
	public static int mPort = 8011;  //端口

	//获取完整URL
	@SuppressLint("DefaultLocale")
	public static String getFullURL(String URL) {
		String fullURL;
		if(URL == null) {
			if(mPort != 80)
				fullURL = mHost + ":" + mPort;
			else
				fullURL = mHost;
		} else if (!URL.toLowerCase().startsWith("http")) {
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
