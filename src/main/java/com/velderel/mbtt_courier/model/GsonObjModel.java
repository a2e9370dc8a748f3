package com.velderel.mbtt_courier.model;

/**
 * 封装json
 */
public class GsonObjModel<T> {

	/**
	 * Callers treat the string "10000" as success before reading resultCode.
	 */
	public String code; // 返回码
	public String message; // 返回提示
	public T resultCode;// 获得对象


}
