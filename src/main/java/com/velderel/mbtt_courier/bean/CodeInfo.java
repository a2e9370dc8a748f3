/*
 * Holds a single result code, kept as a string.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

/***
 * 返回码类
 */
public class CodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String resultCode;

}
