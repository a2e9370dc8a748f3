/*
 * One circle message with its circle, sender and time as public strings; it is not Serializable.
 */
package com.velderel.mbtt_courier.bean;

public class Circle_Message_Bean {

	public String id;
	public String circle_id;
	public String delivery_id;
	public String circlename;
	public String circlepic;
	public String content;
	public String addtime;
	public String delivery_username;
	public String userpic;

}
