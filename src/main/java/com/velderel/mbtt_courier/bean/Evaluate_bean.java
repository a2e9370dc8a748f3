package com.velderel.mbtt_courier.bean;

import java.util.List;

/**
 * 快递员评价实体
 */
public class Evaluate_bean {

	public List<EvaluateList> evaluateList;// 评价列表
	public List<Delivery> delivery;// 配送员信息

	public class EvaluateList {
		public String username;// '评价人',
		public String contents;// '评价内容',
		public String createtime;// '评价时间',（原样显示）
		public String star;// '评价星级',
	}

	public class Delivery {
		public String userpic;// '头像',
		public String mobile;// '联系电话',
		public String address;// '地址',
		public String username;// '用户名',
	}

}
