/*
 * Holds a registered account's fields as public strings, including the password and token fields;
 * it is Serializable with serialVersionUID fixed at 1.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

/***
 * 注册类
 */
public class RegisterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String username;

	public String id;

	public String status;

	public String mobile;

	public String userpwd;

	public String userbalance;

	public String useraddress;

	public String sex;

	public String userpoint;

	public String createtime;

	public String nickname;

	public String age;

	public String token;

	public String userpic;

}
