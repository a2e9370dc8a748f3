/*
 * Holds a latitude and longitude as strings; being Serializable lets it go into an Intent extra or
 * Bundle.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

/**
 * 地图上附近用户的位置
 */
public class UserMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String latitude;
	public String longitude;
}
