/*
 * One row of the circle list as public fields: the circle's own data plus this member's link to it
 * (delivery_id, mark name, join time and owner flag); Serializable with serialVersionUID fixed at
 * 1.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

/**
 * 该类是圈子列表数据解析实体类
 */
public class Circle_Bean implements Serializable
{

	private static final long serialVersionUID = 1L;
	public String id;

	public String circle_id;

	public String delivery_id;

	public int isowner;// '是否是圈主1是圈主自己，0是成员',

	public String circlenotice;

	public String circlename;// '圈子名称',

	public String circlepic;// '圈子头像',

	public String delivery_markname;// '圈员标记',

	public String circletime;// '圈子创建时间',

	public String addtime;// '入圈时间',

	public String circlecontent;

	public String circleowner;

	public String circleownername;
}
