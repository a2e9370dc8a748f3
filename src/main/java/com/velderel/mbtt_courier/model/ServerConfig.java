/*
 * Collects the relative request paths the app sends to the server, each naming a controller in the
 * query string, plus two plain keys that are not paths. Callers pass a path to HttpPost together
 * with their RequestParams. In the settings screens, SYSTEM, FEEDBACK and CHECK_VERSION are used
 * this way, each with its own set of parameters.
 */
package com.velderel.mbtt_courier.model;

public class ServerConfig {

	/**
	 * Every path here is relative, starting at /service/index.php and carrying no host or scheme.
	 */
	public static final String USER_PIC = "/service/index.php?controller=delivery.upload.pic";// 更新骑士图片

	public static final String REGISTER = "/service/index.php?controller=delivery.register.phone";// 骑士注册

	public static final String VERIFICATION_CODE = "/service/index.php?controller=getcode";// 验证码

	public static final String RESET_PWD = "/service/index.php?controller=delivery.reset.pwd";// 找回密码

	public static final String REGISTER_INFO = "/service/index.php?controller=delivery.register.info";// 完善骑士信息

	public static final String LOGIN = "/service/index.php?controller=delivery.login";// 登陆

	public static final String LOGOUT = "/service/index.php?controller=delivery.logout";// 退出

	public static final String RECOMMEND = "/service/index.php?controller=recommend";// 推荐

	/**
	 * Shares its trailing note with KDYGRABK but names a different controller, so the two paths
	 * are not interchangeable.
	 */
	public static final String ORDER = "/service/index.php?controller=delivery.order";// 抢单

	/**
	 * Setting's version check sends version, source=android and mark=2 here and parses the reply
	 * directly as an Update rather than through GsonObjModel.
	 */
	public static final String CHECK_VERSION = "/service/index.php?controller=check.version";// 检查版本

	public static final String QUALIFICATION = "/service/index.php?controller=delivery.register.qualification";// 更新资质

	public static final String ORDER_LIST = "/service/index.php?controller=delivery.order.list";// 订单列表

	public static final String SHOW_USER = "/service/index.php?controller=delivery.show.user";// 骑士展示

	public static final String ALIPAY = "/service/index.php?controller=alipay";// 支付宝

	/**
	 * Not a path: the same text as the preference key Setting reads through SPUtil, with a default
	 * of false, to decide whether the logout row is visible.
	 */
	public static final String IS_LOGIN = "is_login";

	/**
	 * Also a plain key rather than a path, in the same form as IS_LOGIN.
	 */
	public static final String IS_START = "is_start";

	/**
	 * About posts the body parameter set here, with the value aboutus or joinus taken from its
	 * intent, and expects a list of strings in resultCode.
	 */
	public static final String SYSTEM = "/service/index.php?controller=system.set";// 关于我们/加入我们

	/**
	 * Feedback sends token, contents, source and mark here as query parameters. The request is
	 * made only when both the trimmed text and the stored token are non-empty.
	 */
	public static final String FEEDBACK = "/service/index.php?controller=advice.add";// 意见

	public static final String BIND_PHONE = "/service/index.php?controller=bind.phone";// 绑定

	public static final String UNBIND_PHONE = "/service/index.php?controller=unbind.phone";// 解除绑定

	public static final String UPDATE_PWD = "/service/index.php?controller=update.pwd";// 修改密码

	public static final String CREDIT_MANAGER = "/service/index.php?controller=point.show";// 信誉管理

	public static final String SHOW_PIC = "/service/index.php?controller=delivery.show.pic";// 展示骑士图片

	public static final String UPDATE_USER = "/service/index.php?controller=delivery.update.user";// 更新骑士信息

	public static final String EVALUATE_LIST = "/service/index.php?controller=delivery.evaluate";// 评价列表

	public static final String USER_BALANCE = "/service/index.php?controller=delivery.balance";// 明细
	
	public static final String PUSH_MESSAGE =	"/service/index.php?controller=push.message" ;// 推送消息
	
	public static final String ORDERVOICE = "/service/index.php?controller=show.ordervoice" ;// 订单语音
	
	public static final String IMGS = "/service/index.php?controller=show.imgs" ;// 图片
	
	public static final String SEARCH_ORDER = "/service/index.php?controller=order.search" ;// 查询订单
	
	public static final String ORDER_SHOW = "/service/index.php?controller=order.show" ;// 查询单个订单
	
	public static final String ADD_ADDRESS = "/service/index.php?controller=add.address" ;// 添加地址
	
	public static final String SHOW_ADDRESS = "/service/index.php?controller=show.address" ;// 显示地址
	
	public static final String SHOW_SITE = "/service/index.php?controller=show.site" ;// 显示位置
	
	public static final String DEL_ADDRESS = "/service/index.php?controller=del.address" ;// 删除地址
	
	public static final String EVALUATE_ADD = "/service/index.php?controller=evaluate.add" ;// 评价

	public static final String WAYBILLLIST = "/service/index.php?controller=user.waybilllist";//运单列表
	
	public static final String DEFAULT_ADDRESS = "/service/index.php?controller=default.address";//默认地址
	
	public static final String BALANCE_PUSH ="/service/index.php?controller=delivery.balance.push";//余额推送
	
	public static final String CIRCLE_LIST = "/service/index.php?controller=delivery.circle.list";//圈子列表
	
	public static final String SHOWMESSAGE = "/service/index.php?controller=delivery.showmessage.circle";//圈子消息
	
	public static final String SEARCHMESSAGE = "/service/index.php?controller=circle.searchmessage";//搜索消息
	
	public static final String ADDMESSAGE = "/service/index.php?controller=delivery.addmessage.circle";//发送消息
	
	public static final String ADDCIRCLE = "/service/index.php?controller=delivery.addcircle";//创建圈子
	
	public static final String DEL_CIRCLE = "/service/index.php?controller=delivery.delcircle";//删除圈子
	
	public static final String EDITCIRCLE = "/service/index.php?controller=delivery.editcircle";//修改圈名
	
	public static final String DELMEMBER = "/service/index.php?controller=delivery.delmember";// 踢人
	
	public static final String LIST_MEMBER = "/service/index.php?controller=delivery.listmember";// 成员列表
	
	public static final String ADD_NUMBER = "/service/index.php?controller=delivery.addmember.circle";//添加成员
	
	public static final String SHOW_CICLE = "/service/index.php?controller=delivery.showcircle";//显示圈子
	
	public static final String ADDNOTICE = "/service/index.php?controller=circle.addnotice";//发送公告
	
	public static final String CIRCLENOTICE = "/service/index.php?controller=show.circlenotice";//公告列表
	
	public static final String KDRECEIVING = "/service/index.php?controller=kdreceiving";//接单
	
	public static final String KDYGRABK = "/service/index.php?controller=kdygrabk";//抢单
	
	public static final String KDYNEGLECT = "/service/index.php?controller=kdyneglect";//忽略
}
