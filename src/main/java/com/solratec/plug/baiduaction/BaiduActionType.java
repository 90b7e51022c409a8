package com.solratec.plug.baiduaction;

/**
 * Action name strings. Every value equals its field name, and many are the same strings as
 * com.solratec.plug.gdt.ActionType. They are plain Strings, so logAction accepts any text, not only
 * these.
 */
public class BaiduActionType {
	//提交表单
	public static final String APPLY = "APPLY";
	//浏览商品
	public static final String PAGE_VIEW = "PAGE_VIEW";
	//助贷授信申请
	public static final String AUTHORIZATION_TRUST = "AUTHORIZATION_TRUST";
	//添加商品到购物车
	public static final String ADD_TO_CART = "ADD_TO_CART";
	//成为会员
	public static final String BIND_SOCIAL_ACCOUNT = "BIND_SOCIAL_ACCOUNT";
	//登录
	public static final String LOGIN = "LOGIN";
	//取现
	public static final String CASH_OUT = "CASH_OUT";
	//注册
	public static final String REGISTER = "REGISTER";
	//完成订单
	public static final String COMPLETE_ORDER = "COMPLETE_ORDER";
	//购买
	public static final String PURCHASE = "PURCHASE";
	//添加一个商品到心愿单
	public static final String ADD_TO_WISHLIST = "ADD_TO_WISHLIST";
	//分享内容
	public static final String SHARE = "SHARE";
	//启动应用
	public static final String NAVIGATE = "NAVIGATE";
	//开始结账
	public static final String INITIATE_CHECKOUT = "INITIATE_CHECKOUT";
	//评价
	public static final String RATE = "RATE";
	//领取优惠券
	public static final String CLAIM_OFFER = "CLAIM_OFFER";
	//搜索
	public static final String SEARCH = "SEARCH";
	//提升等级（可认为是开通VIP）
	public static final String UPGRADE = "UPGRADE";
	//浏览内容
	public static final String VIEW_CONTENT = "VIEW_CONTENT";
	//预约
	public static final String RESERVATION = "RESERVATION";
	//完成教学任务
	public static final String COMPLETE_TEACHING_TASK = "COMPLETE_TEACHING_TASK";
	//联系商家
	public static final String CONSULT = "CONSULT";
	//创建游戏角色
	public static final String CREATE_ROLE = "CREATE_ROLE";
	//下载应用
	public static final String DOWNLOAD_APP = "DOWNLOAD_APP";
	//商品推荐
	public static final String PRODUCT_RECOMMEND = "PRODUCT_RECOMMEND";
}
