/*
 * Collects, as static constants, the endpoint addresses the HTTP classes are built with. Nearly
 * all are the inherited getDomainName() result plus a fixed path, grouped by service: account and
 * password handling, verification codes, security questions, cancellation, data reporting, goods,
 * advertising, login configuration and payment. TOKEN_URL uses getTokenDomainName() instead, and
 * IP_URL is a complete address on its own host. Most account and reporting paths already end in
 * "?api-version=v1", so NetGet.joinParam adds further parameters with "&". The payment paths carry
 * no query and get "?".
 */
package com.solratec.httpclient;

/**
 * Each constant is a static final computed once, in declaration order, when the class is
 * initialised. Java initialises ZSServerUrl first, so its static state exists before the domain
 * getters are called here. Changing the domain afterwards does not alter these strings. One SDK
 * info address ends with "/", so the rest of its path has to be appended by the code that uses it.
 */
public class UrlUtil extends ZSServerUrl {
	
	/**
	 * Per-instance and mutable, unlike the constants; it is null until some code assigns it.
	 */
	public String URL;
	
	//获取IP地址URL
	public final static String  IP_URL = "http://pv.sohu.com/cityjson?ie=utf-8";
	
	//账号体系 token 接口
	public final static String TOKEN_URL = ZSServerUrl.getTokenDomainName() + "/connect/token?api-version=v1";

	//注册URL
	public final static String REGIST_URL = getDomainName()+ "/openplatformplayercenter/api/Player/Regist?api-version=v1";
	
	//查询账号信息URL
	public final static String QUERY_URL = getDomainName() + "/openplatformplayercenter/api/player/getaccountinfo?api-version=v1";
	
	//查询手机是否注册
	public final static String QUERY_MOBILE_URL = getDomainName() + "/openplatformplayercenter/api/Player/CheckPhoneRegisted?api-version=v1";
	
	//绑定手机接口URL
	public final static String PROMOTE_URL = getDomainName() + "/openplatformplayercenter/api/player/binding?api-version=v1";
	
	//重置密码接口URL
	public final static String RESET_PASSWORD_URL = getDomainName() + "/openplatformplayercenter/api/Player/ResetPassword?api-version=v1"; 
	
	//更新密码接口URL
	public final static String UPDATE_PASSWORD_URL = getDomainName() + "/openplatformplayercenter/api/player/updatepassword?api-version=v1"; 
	
	//验证码接口URL 
	public final static String SMS_URL = getDomainName() + "/openplatformplayercenter/api/VerifyCode/sms?api-version=v1";
	
	//获取票据接口URL
	public final static String GET_TICKET_URL = getDomainName() + "/openplatformplayercenter/api/Player/Ticket?api-version=v1";
	
	//登录异常手机验证接口 URL
	public final static String LOGIN_EXCEPTION_VERIFY_MOBILE_URL = getDomainName() + "/openplatformplayercenter/api/Player/LoginExceptionVerify/mobile?api-version=v1";
	
	//获取密保问题列表接口 URL
	public final static String  QUESTION_LIST_URL = getDomainName() +  "/openplatformplayercenter/api/SecurityQuestion/PlayerQuestionList?api-version=v1";  
	
	//回答密保问题接口 URL
	public final static String ANSWER_QUESTION_URL = getDomainName() +  "/openplatformplayercenter/api/SecurityQuestion/Judge?api-version=v1";
	
	//游戏返回注销接口 URL
	public final static String CANCLELLATION_APP_URL = getDomainName() +  "/openplatformplayercenter/api/player/CancellationAppId?api-version=v1";
	//用户注销接口 URL
	public final static String CANCLELLATION_URL = getDomainName() +  "/openplatformplayercenter/api/player/Cancellation?api-version=v1";
	//热云游戏第一次进入
	public final static String REYUN_OPENAPP_FIRST =  getDomainName() + "/openplatformdatareport/api/ReYun/ReYunRecordUserFirstStartup?api-version=v1";
	//热云游戏重新进入
	public final static String REYUN_OPENAPP =  getDomainName() + "/openplatformdatareport/api/ReYun/ReYunRecordUserStartup?api-version=v1";
	//热云注册
	public final static String REYUN_REGIST =  getDomainName() + "/openplatformdatareport/api/ReYun/ReYunRecordUserRegister?api-version=v1";
	//热云登录
	public final static String REYUN_LOGIN =  getDomainName() + "/openplatformdatareport/api/ReYun/ReYunRecordUserLogin?api-version=v1";
	//热云支付
	public final static String REYUN_PAY =  getDomainName() + "/openplatformdatareport/api/ReYun/ReYunRecordUserPayment?api-version=v1";
	//获取支付方式
	public final static String PAY_WAY_URL = getDomainName() + "/openplatformstrategypayapi/pay/way";
	//支付接口
	public final static String PAY_URL  = getDomainName() + "/openplatformstrategypayapi/pay";
	//获取商品列表
	public final static String GOODSLIST_URL = getDomainName() + "/openplatformredeemmall/api/goods/getgoodslist?api-version=v1";
	//绑定身份证URL
	public final static String BIND_IDCARD_URL = getDomainName() + "/openplatformplayercenter/api/player/RealNameAuthentication?api-version=v1";
	//获取广告信息URL
	public final static String AD_MSG_URL = getDomainName() + "/openplatformadvertise/api/AdvertiserPlace/getClientConfig?api-version=v1";
	
	//广告回调通知 URL
	public final static String AD_MSG_BACK_URL = getDomainName() + "/openplatformadvertise/api/advertiser/advertisercallback?api-version=v1";
	
	//获取登陆配置
	public final static String LGING_CONFIG_URL = getDomainName() + "/openplatformmerchantcenter/api/LoginConfig/channelSubpackage/product/Loginconfig?api-version=v1";
	/*第三方同步实名认证 URL*/
	public final static String UPDATE_THIRD_REALNAME_URL = getDomainName() + "/openplatformplayercenter/api/player/thirdpartyrealnameinfo?api-version=v1";
	
	//上传产品数据
	public final static String REPORT_PRODUCT_DATA_URL = getDomainName() + "/openplatformdatareport/api/Product/report?api-version=v1";
	//上传平台数据数据
	public final static String REPORT_PLATFORM_DATA_URL = getDomainName() + "/openplatformdatareport/api/Log/report?api-version=v1";
	
	// SDK接口
	/*360*/
	public final static  String SDK_360_GETINFO_URL = getDomainName() + "/openplatformthirdpartyoauth/api/openapi360/user/"  ;
	/*渠道接入点*/
	public final static  String SDK_COOLPAD_GETINFO_URL = getDomainName() + "/openplatformthirdpartyoauth/api/openapi/userinfo"  ;  
	/*小米接入点*/
	public final static  String SDK_XiaoMi_GETINFO_URL = getDomainName() + "/openplatformthirdpartyoauth/api/openapi/mi/loginvalid"  ;  
	/*华为快应用支付*/
	public final static String PAY_HMS_FA_URL = getDomainName() + "/openplatformstrategypayapi/notify/hms";
	/*支付宝支付*/
	public final static String PAY_ALIPAY_URL = getDomainName() + "/openplatformstrategypayapi/notify/alipay"; 
	/*微信支付*/
	public final static String PAY_WXCHAT_URL = getDomainName() + "/openplatformstrategypayapi/notify/wechatpay";
	/*360支付*/
	public final static String PAY_360_URL = getDomainName() + "/openplatformstrategypayapi/notify/360";
	/*百度支付*/
	public final static String PAY_BAIDU_URL = getDomainName() + "/openplatformstrategypayapi/notify/baidu";
	/*小米支付*/
	public final static String PAY_MI_URL = getDomainName() + "/openplatformstrategypayapi/notify/mi";
	/*uc支付*/
	public final static String PAY_UC_URL = getDomainName() + "/openplatformstrategypayapi/notify/uconline";
	/*应用宝支付*/
	public final static String PAY_YSDK_URL = getDomainName() + "/openplatformstrategypayapi/notify/yyb";
	/*OPPO支付*/
	public final static String PAY_OPPO_URL = getDomainName() + "/openplatformstrategypayapi/notify/oppo";
	/*VIVO支付*/
	public final static String PAY_VIVO_URL = getDomainName() + "/openplatformstrategypayapi/notify/vivo";
	/*酷派支付*/
	public final static String PAY_CoolPad_URL = getDomainName() + "/openplatformstrategypayapi/notify/kupai";
	/*联想支付*/
	public final static String PAY_Lenovo_URL = getDomainName() + "/openplatformstrategypayapi/notify/lenovo";
	/*虎牙*/
	public final static String PAY_Huya_URL = getDomainName() + "/openplatformstrategypayapi/notify/huya";

	private int paramsCount = 0;

	/**
	 * Returns the instance field URL as last assigned, not any of the static constants.
	 */
	public String getUrl() {
		return URL;
	}

}
