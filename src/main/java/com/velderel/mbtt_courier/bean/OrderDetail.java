/*
 * Holds an order's tracking entries as parsed data, each with a time and a text.
 */
package com.velderel.mbtt_courier.bean;

import java.util.List;

/**
 * 订单物流信息
 */
public class OrderDetail {

	public List<wuliu> wuliu;

	public class wuliu {
		public String time;// '时间',
		public String context;// '物流信息',
	}

}
