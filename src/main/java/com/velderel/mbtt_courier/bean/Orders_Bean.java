/*
 * Describes one nearby order row, merging the customer's account fields with the order's own
 * fields. OrdersAdapter reads m, order_from, mobile, is_voice, order_voice and orderid from it.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

public class Orders_Bean implements Serializable {
	private static final long serialVersionUID = -758459502806858414L;
	public String id;// '自增主键id',
	public String username;
	public int is_voice;//Integer  0:非语音   1：语音 
	/**
	 * A path that OrdersAdapter expands with MyUrlUtils.getFullURL before playback.
	 */
	public String order_voice;
	public String useraddress;
	/**
	 * Distance that OrdersAdapter shows as "距离 ：" + m + "M".
	 */
	public String m;
	public String userpic;
	public String status;
	public String createtime;
	// '用户注册手机号',
	public String mobile;
	// '用户注册密码',
	public String userpwd;
	// '用户性别',
	public String sex;
	public String latitude;
	public String longitude;
	public String userpoint;
	public String nickname;
	public String userbalance;
	public String age;
	public String token;
	/**
	 * Starts false for every new instance; nothing in this class changes it.
	 */
	public boolean iscall=false;
	/**
	 * Sent as the orderid form field when the courier grabs the order; it is a separate field from
	 * order_id.
	 */
	public String orderid;
	
	
	// '服务地址',
		 public String  order_address;
		 // '配送员id',
		 public String  order_delivery_id;
		 public String  order_id;
		 // '客户id',
		 public String  order_user_id;
		 // '费用',
		 public String  order_fee;
		 // '寄件人',
		 public String  from_person;
		 // '寄件人邮编',
		 public String  from_post;
		 public String  order_phone;
		 // '订单到达的时间',
		 public String  order_arrivetime;
		 // '寄件人地址',
		 public String  order_from;
		 // '邮政编码',
		 public String  order_post;
		 // '寄件人电话',
		 public String  from_phone;
		 // '快递员',
		 public String  delivery_person;
		 // '快递类型',
		 public String  order_type;
		 // '支付状态',
		 public String  pay_status;
		 // '快递公司英文名',
		 public String  delivery_type;
		 // '下单时间',
		 public String  order_createtime;
		 public String  english_site;
		 // '站点编号',
		 public String  site_company;
		 // '取件时间',
		 public String  order_deliverytime;
		 // '评论',
		 public String  order_evaluate;
		 // '评论星级',
		 public String  order_evaluatestar;
		 // '评论时间',
		 public String  order_evaluatetime;
		// '订单状态：0未支付，1已支付，2已接受，3已取件，4中转站，5中转站，6配送中，7有投递员的已投递',
		public String order_status; 
		// '推荐码',
		public String recommend_code;
		// '推荐人数',
		public String recommend_num;
		// '用户预存金额',
		public String setpoint;
}
