/*
 * Holds process-wide SDK state and constants: mutable static token fields, a fixed login scope
 * string, integer codes and tags, and a debug switch that gates logging. Two setters write the
 * debug flag. Once setDebugMode has run, the manifest-based setter can no longer change it. LOG
 * and LOGE read the flag on every call, so toggling it affects all later logging at once.
 */
package com.solratec.util;

import android.util.Log;

public class ZSCore {

	/**
	 * Plain mutable statics shared by every caller in the process; they stay null until some code
	 * assigns them.
	 */
	public static String access_token;
	public static String token_type;
	public static String refresh_token;
	public static final String Sdk_Version = "1.0.4";
	/**
	 * One string holding several scope names separated by single spaces.
	 */
	public static final String LOGIN_SCOPE = "packageapi gateway pushapi redeemmallapi datareportapi offline_access playerapi advertiseapi merchantapi";
	
	/**
	 * Starts as an empty string rather than null, so reading it before assignment does not yield
	 * null.
	 */
	public static String ThirdScope = "";

	/**
	 * The values in this group are all distinct, so a receiver can tell them apart by value alone;
	 * a new code must not reuse one of them.
	 */
	public static final int CODE_FOR_ZS_SDK_GO_SETTING = 90000890;
	public static final int CODE_FOR_ZS_SDK = 90000891;
	public static final int CODE_FOR_BIND_MOBILE = 90000892;
	public static final int CODE_FOR_BIND_IDCARD = 90000893;
	public static final int CODE_FOR_LOGOUT = 90000894;
	public static final int CODE_FOR_LOGIN_MOBILE = 90000895;
	public static final int CODE_FOR_LOGIN_ACCOUNT = 90000896;
	public static final int CODE_FOR_LOGIN_REGIEST = 90000897;
	public static final int CODE_FOR_USER_AGREEMENT = 90000898;
	public static final int CODE_FOR_RESET_PASSWORD = 90000899;
	public static final int CODE_FOR_LAST_LOGIN = 90000901;
	public static final int CODE_FOR_SWITCH = 90000902;
	public static final int CODE_FOR_SMS_TICKET = 90000903;
	public static final int CODE_FOR_PERFECT_PASSWORD = 90000904;
	public static final int CODE_FOR_RECHARGE_WAY = 90000905;
	public static final int CODE_FOR_LOGIN_RESULT_TOGAME = 90000999;
	public static final int CODE_FOR_LOGOUT_RESULT_TOGAME = 90000998;
	public static final int CODE_FOR_PAY_RESULT_TOGAME = 90000997;

	//启动转圈时间
	public static final int LOADING_OVERTIME = 12000; 
	//网络连接超时时间
	public static final int NETWORK_OVERTIME = 5000; 

	/**
	 * Values 0 to 4 in this group are distinct, so any of them can be passed as a single int to
	 * pick a case.
	 */
	public static final int SMS_TYPE_REGIEST = 0;
	public static final int SMS_TYPE_LOGIN = 1;
	public static final int SMS_TYPE_RESETPASSWORD = 2;
	public static final int SMS_TYPE_ABNORMAL_LOGIN = 3;
	public static final int SMS_TYPE_BINDMOBILE = 4;
	public static final int SMS_LENTH = 6;
	
	/**
	 * Tags run from 1 to 32 with no repeats; a new tag needs a value outside that range.
	 */
	public static final int TAG_REGIST = 1; // 注册
	public static final int TAG_QUERY = 2; // 登陆
	public static final int TAG_SMS = 3;
	public static final int TAG_TOKEN = 4;
	public static final int TAG_PAY = 5; // 创建订单
	public static final int TAG_RESET_PASSWORD = 6; // 重置密码
	public static final int TAG_PROMOTE = 7; // 推广
	public static final int TAG_UPDATE_PASSWORD = 8; // 修改密码
	public static final int TAG_GOODLIST = 9; // 商品列表
	public static final int TAG_BINDIDCARD = 10; // 实名认证
	public static final int TAG_PAY_FAHUO = 11;
	public static final int TAG_GETADCONFIG = 12; // 请求广告配置
	public static final int TAG_GETADBACK = 13; // 广告页面回调
	public static final int TAG_GET_IP = 14;//根据手机获取用户IP
	public static final int TAG_PAY_WAY = 15; //支付功能多渠道配置
	
	public static final int TAG_LOG_REYUN_FIRST    = 16; //日志第一次启动APP
	public static final int TAG_LOG_REYUN_OPEN     = 17; //日志打开APP
	public static final int TAG_LOG_REYUN_REGIST   = 18; //日志注册
	public static final int TAG_LOG_REYUN_LOGIN    = 19; //日志登陆
	public static final int TAG_LOG_REYUN_PAY      = 20; //日志产生订单
	public static final int TAG_REPORT_PRODUCT_LOG = 21; //日志上报查询产品信息log
	public static final int TAG_REPORT_PLATFORM_LOG = 22; //日志上报登陆授权的平台log
	public static final int TAG_CANCLELLATION_APP = 23; //注销用户
	public static final int TAG_CANCLELLATION = 24; //注销用户

	public static final int TAG_GET_LOGINCONFIG = 25;
	public static final int TAG_GET_TICKET = 26; //小米登录请求服务器
	public static final int TAG_UPDATE_THIRD_REALNAME = 27; //更新第三方实名信息（小米、酷派）
	public static final int TAG_GET_XIAOMI_INFO = 28; //第三方登录请求返回信息
	public static final int TAG_GET_QIHOO_USERINFO = 29; //获取360用户信息
	public static final int TAG_GET_COOLPAD_USERINFO = 30; //获取酷派用户信息
	 
	public static final int TAG_REFER_TOKEN = 31; //请求获取服务器token
	public static final int TAG_REFER_TOKEN_LOCAL = 32; //刷新token

	/**
	 * Values 1 to 4, distinct within this group only; they overlap with TAG values, so the two
	 * groups must not be mixed.
	 */
	public static final int SAVE_TYPE_ACCOUNT = 1;
	public static final int SAVE_TYPE_MOBILE = 2;
	public static final int SAVE_TYPE_SDK = 3;
	public static final int SAVE_TYPE_QUICK = 4;

	/**
	 * The levels run from 0 to 5 in the order they are declared.
	 */
	public static final int REPORT_LOG_LEVEL_TRACE = 0;
	public static final int REPORT_LOG_LEVEL_DEFBUG = 1;
	public static final int REPORT_LOG_LEVEL_INFO = 2;
	public static final int REPORT_LOG_LEVEL_WARN = 3;
	public static final int REPORT_LOG_LEVEL_ERROR = 4;
	public static final int REPORT_LOG_LEVEL_CRITICAL = 5;
	/**
	 * Defaults to false, so LOG and LOGE print nothing until one of the setters turns debugging
	 * on.
	 */
	private static boolean mDebugMode = false;

	/**
	 * Set only by setDebugMode and never cleared, so an explicit call permanently outranks the
	 * manifest value.
	 */
	private static boolean mDebugModePrior = false;

	public static void setDebugModeByMainfest(boolean debug) {
		// Example: setDebugMode(false) followed by setDebugModeByMainfest(true) leaves debugging
		// off. In the reverse order, the explicit call simply overwrites the manifest value.
		if (!mDebugModePrior) {
			ZSCore.mDebugMode = debug;
		}
	}
	
	public static boolean getDebugMode(){
		return ZSCore.mDebugMode;
	}

	public static void setDebugMode(boolean debugMode) {
		mDebugMode = debugMode;
		mDebugModePrior = true;
	}

	/**
	 * Writes nothing when debugging is off or msg is null; the null check means a null message is
	 * silently dropped.
	 */
	public static void LOG(String tag, String msg) {
		if (mDebugMode && msg != null) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Follows the same gating as LOG but writes at error level, so error messages are also hidden
	 * when debugging is off.
	 */
	public static void LOGE(String tag, String msg) {
		if (mDebugMode && msg != null) {
			Log.e(tag, msg);
		}
	}
}
