/*
 * Describes one courier account as public string fields covering identity, deposit, photos,
 * location and site. Only some fields have get/set pairs; the coordinates, province, city, area,
 * address, site_company, status, createtime and nickname are reached through the fields alone.
 */
package com.velderel.mbtt_courier.bean;

import java.io.Serializable;

/**
 * 配送员实体类
 * */
public class Show_User_bean implements Serializable {
	/**
	 * Fixed at 1, so the serialization version check uses this value rather than one computed from
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	public String id;// '自增主键id',
	public String recommend_code;// '推荐码',
	public String recommend_num;// '推荐人数',
	public String username;// '用户名',
	public String userbalance;// '配送员的押金',
	public String sex;// '性别',
	public String age;// '年龄',
	public String userpwd;// '配送员注册密码',
	public String mobile;// '配送员注册手机',
	public String workpic;// '工作证',
	public String doorpic;// '门头照片',
	/**
	 * The coordinates are strings, so callers parse them before any distance math; neither has
	 * accessors.
	 */
	public String longitude;
	public String latitude;
	public String province;// '省',
	public String city;// '市',
	public String area;// 地区',
	public String address;// '详细地址',
	/**
	 * The accessor pair keeps the same spelling: getContect_phone and setContect_phone.
	 */
	public String contect_phone;// '联系人电话',
	public String company_id;// '和站点所属站点的id',
	public String site_company;
	public String status;// '配送员账号状态',
	public String createtime;// '创建时间',
	public String token;// '加密串',
	public String nickname;
	public String userpic;

	/**
	 * Accessors read and write the public fields directly with no checks; a null is stored and
	 * returned as given.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecommend_code() {
		return recommend_code;
	}

	public void setRecommend_code(String recommend_code) {
		this.recommend_code = recommend_code;
	}

	public String getRecommend_num() {
		return recommend_num;
	}

	public void setRecommend_num(String recommend_num) {
		this.recommend_num = recommend_num;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserbalance() {
		return userbalance;
	}

	public void setUserbalance(String userbalance) {
		this.userbalance = userbalance;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Returns the stored password string exactly as held; nothing here hashes or masks it.
	 */
	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWorkpic() {
		return workpic;
	}

	public void setWorkpic(String workpic) {
		this.workpic = workpic;
	}

	public String getDoorpic() {
		return doorpic;
	}

	public void setDoorpic(String doorpic) {
		this.doorpic = doorpic;
	}

	public String getContect_phone() {
		return contect_phone;
	}

	public void setContect_phone(String contect_phone) {
		this.contect_phone = contect_phone;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	/**
	 * The token is held like any other field; nothing in this class checks it.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * userpic and the two photo fields hold whatever string the setter received; this class builds
	 * no URL from them.
	 */
	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

}
