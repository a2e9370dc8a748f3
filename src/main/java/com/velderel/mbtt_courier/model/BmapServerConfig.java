/*
 * Holds two relative request paths, each picking a server controller through its query string.
 */
package com.velderel.mbtt_courier.model;

public class BmapServerConfig {

	public static final String GET_LOCATION = "/service/index.php?controller=getlocation";// 获取位置

	public static final String USER_MAP = "/service/index.php?controller=delivery.map";// 更新骑士位置
}
