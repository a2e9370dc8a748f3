/*
 * A flat detail record for one order, with every field a public string and no accessors; unlike
 * the list beans it is not Serializable. order_status keeps its code as text, so a check against a
 * status compares strings, e.g. "2", not the int 2.
 */
package com.velderel.mbtt_courier.bean;

/**
 * 订单详情实体类
 * */
public class Order_Details_bean {
	public String id;
	public String username;
	public String order_address;
	public String order_id;
	public String order_user_id;
	public String order_fee;
	public String from_person;
	public String from_post;
	public String order_phone;
	public String order_arrivetime;
	public String order_from;
	public String order_post;
	public String from_phone;
	public String delivery_person;
	public String order_delivery_id;
	public String order_waybill;
	public String order_type;
	public String pay_status;
	public String order_product;
	public String order_createtime;
	public String english_site;
	public String site_company;
	public String order_deliverytime;
	public String company_id;// '和站点所属站点的id',
	public String order_evaluate;// '评论',
	public String order_evaluatestar;// '评论星级',
	public String order_evaluatetime;// '评论时间',
	public String order_status;// '订单状态：0未支付，1已支付，2已接受，3已取件，4中转站，5中转站，6配送中，7有投递员的已投递',
}
