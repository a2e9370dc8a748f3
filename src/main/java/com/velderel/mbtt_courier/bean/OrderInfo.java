/*
 * Holds current orders as a list of currentList rows plus totalNumber, as given by the server.
 * Each row stores the order's parties, addresses, times, fee, status and evaluation as public
 * strings, each with a get/set pair. The row class is non-static, so each row needs an enclosing
 * OrderInfo, and serializing a row also writes that enclosing object.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 实时订单实体
 * 
 */
public class OrderInfo implements Serializable {

	/**
	 * Fixed at 1 for the outer class only; the row class declares none, so the JVM computes its id
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The field and the inner class share the name currentList; Java resolves the first as the
	 * type and the second as the field.
	 */
	public List<currentList> currentList;

	/**
	 * Kept as a string, so callers parse it before counting; nothing here ties it to the list's
	 * size.
	 */
	public String totalNumber;

	/**
	 * Non-static, so creating a row needs an enclosing OrderInfo, and serializing a row writes the
	 * enclosing object through the implicit reference.
	 */
	public class currentList implements Serializable {
		public String id;// '自增主键id',
		public String delivery_person;// '快递员',
		public String delivery_type;// '快递类型',
		public String english_site;// '快递公司英文名',
		public String from_person;// '寄件人',
		public String from_phone;// '寄件人电话',
		public String from_post;// '寄件人邮编',
		public String order_address;// '服务地址',
		public String order_arrivetime;// '订单到达的时间',
		public String order_delivery_id;// '配送员id',
		public String order_createtime;// '下单时间',
		public String order_deliverytime;// '取件时间',
		public String order_evaluate;// '评论',
		public String order_evaluatestar;// '评论星级',
		public String order_evaluatetime;// '评论时间',
		public String order_fee;// '费用',
		public String order_from;// '寄件人地址',
		public String order_id;// '订单id',
		public String order_phone;// '联系人电话',
		public String order_post;// '邮政编码',
		public String order_product;// '物品类别',
		public String order_status;// 订单状态,
		public String order_type;// '订单类型',
		public String order_user_id;// '客户id',
		public String order_waybill;// '运单号',
		public String pay_status;// '支付状态',
		public String site_company;// '站点',
		public String token;// @加密串,

		/**
		 * Accessors read and write the public fields directly, with no checks or conversion; a
		 * setter stores null as given.
		 */
		public String getDelivery_person() {
			return delivery_person;
		}

		public void setDelivery_person(String delivery_person) {
			this.delivery_person = delivery_person;
		}

		public String getDelivery_type() {
			return delivery_type;
		}

		public void setDelivery_type(String delivery_type) {
			this.delivery_type = delivery_type;
		}

		public String getEnglish_site() {
			return english_site;
		}

		public void setEnglish_site(String english_site) {
			this.english_site = english_site;
		}

		public String getFrom_person() {
			return from_person;
		}

		public void setFrom_person(String from_person) {
			this.from_person = from_person;
		}

		public String getFrom_phone() {
			return from_phone;
		}

		public void setFrom_phone(String from_phone) {
			this.from_phone = from_phone;
		}

		public String getFrom_post() {
			return from_post;
		}

		public void setFrom_post(String from_post) {
			this.from_post = from_post;
		}

		/**
		 * id is the row's own key, held apart from order_id and order_waybill, which sit in their
		 * own fields.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrder_address() {
			return order_address;
		}

		public void setOrder_address(String order_address) {
			this.order_address = order_address;
		}

		public String getOrder_arrivetime() {
			return order_arrivetime;
		}

		public void setOrder_arrivetime(String order_arrivetime) {
			this.order_arrivetime = order_arrivetime;
		}

		public String getOrder_delivery_id() {
			return order_delivery_id;
		}

		public void setOrder_delivery_id(String order_delivery_id) {
			this.order_delivery_id = order_delivery_id;
		}

		public String getOrder_createtime() {
			return order_createtime;
		}

		public void setOrder_createtime(String order_createtime) {
			this.order_createtime = order_createtime;
		}

		public String getOrder_deliverytime() {
			return order_deliverytime;
		}

		public void setOrder_deliverytime(String order_deliverytime) {
			this.order_deliverytime = order_deliverytime;
		}

		public String getOrder_evaluate() {
			return order_evaluate;
		}

		public void setOrder_evaluate(String order_evaluate) {
			this.order_evaluate = order_evaluate;
		}

		public String getOrder_evaluatestar() {
			return order_evaluatestar;
		}

		public void setOrder_evaluatestar(String order_evaluatestar) {
			this.order_evaluatestar = order_evaluatestar;
		}

		public String getOrder_evaluatetime() {
			return order_evaluatetime;
		}

		public void setOrder_evaluatetime(String order_evaluatetime) {
			this.order_evaluatetime = order_evaluatetime;
		}

		/**
		 * The fee stays a raw string; any parsing to a number, and any failure on a non-numeric
		 * value, happens in the caller.
		 */
		public String getOrder_fee() {
			return order_fee;
		}

		public void setOrder_fee(String order_fee) {
			this.order_fee = order_fee;
		}

		public String getOrder_from() {
			return order_from;
		}

		public void setOrder_from(String order_from) {
			this.order_from = order_from;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_phone() {
			return order_phone;
		}

		public void setOrder_phone(String order_phone) {
			this.order_phone = order_phone;
		}

		public String getOrder_post() {
			return order_post;
		}

		public void setOrder_post(String order_post) {
			this.order_post = order_post;
		}

		public String getOrder_product() {
			return order_product;
		}

		public void setOrder_product(String order_product) {
			this.order_product = order_product;
		}

		/**
		 * This row class exposes order_status through accessors, which the history row class does
		 * not; the value is still an unparsed string.
		 */
		public String getOrder_status() {
			return order_status;
		}

		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}

		public String getOrder_type() {
			return order_type;
		}

		public void setOrder_type(String order_type) {
			this.order_type = order_type;
		}

		public String getOrder_user_id() {
			return order_user_id;
		}

		public void setOrder_user_id(String order_user_id) {
			this.order_user_id = order_user_id;
		}

		public String getOrder_waybill() {
			return order_waybill;
		}

		public void setOrder_waybill(String order_waybill) {
			this.order_waybill = order_waybill;
		}

		public String getPay_status() {
			return pay_status;
		}

		public void setPay_status(String pay_status) {
			this.pay_status = pay_status;
		}

		public String getSite_company() {
			return site_company;
		}

		public void setSite_company(String site_company) {
			this.site_company = site_company;
		}

		/**
		 * The token is carried per row like any other field; this class neither reads nor
		 * validates it.
		 */
		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

	}

}
