/*
 * Describes one circle member as public fields; the coordinates are strings, so callers parse them
 * before any distance math, while is_owner is an int flag.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

public class Circle_Member_Bean implements Serializable {

	
	private static final long serialVersionUID = -928200076257601797L;
	public String circle_id;
	public String delivery_id;
	public String username;
	public String userpic;
	public String mobile;
	public String site_company;
	public String longitude;
	public String latitude;
	public String sex;
	public int is_owner;

}
