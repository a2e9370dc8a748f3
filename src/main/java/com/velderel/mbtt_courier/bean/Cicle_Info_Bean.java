/*
 * Holds one circle's fields, including its owner's id and name, as public strings; it is
 * Serializable with a fixed serialVersionUID.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

public class Cicle_Info_Bean implements Serializable {

	private static final long serialVersionUID = 395793212003685392L;
	public String id;
	public String circlecontent;
	public String circlenum;
	public String circlename;
	public String circlepic;
	public String circletime;
	public String circlenotice;
	public String circleowner;
	public String circleownername;
	
}
