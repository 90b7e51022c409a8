/*
 * Acts as a singleton facade between a host app and a pluggable channel object, plus account,
 * payment, share, advertising and reporting helpers. Startup runs in two stages: initApplication
 * resolves the channel, initialises plugins and wires five forwarding listeners into it, then
 * initActivity validates meta-data keys and requests runtime permissions. Only after a grant does
 * initActivityPermission finish setup and report init success or failure through the static event
 * callback. Account calls share a global busy flag in NetBase: each checks it, wraps the caller's
 * callback in loadingCals (which sets and clears the flag) and often in mLoginCallBack (which
 * records report nodes), then delegates to UserBeanController. The remaining methods forward
 * Activity lifecycle events and channel calls.
 */
package com.solratec.ZSOpenCore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solratec.channel.ZSApplication;
import com.solratec.channel.ZSChannel;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.controller.UserBeanController;
import com.solratec.httpclient.NetBase;
import com.solratec.httpclient.NetLocal;
import com.solratec.httpclient.ZSServerUrl;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.model.UserBean;
import com.solratec.model.ZSPayInfo;
import com.solratec.model.ZSPayInfoV;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.pay.ZSPay;
import com.solratec.plug.ad.ZSAdvertisingManager;
import com.solratec.plug.baiduaction.BaiduActionUtils;
import com.solratec.plug.gdt.GdtUtils;
import com.solratec.plug.push.ZSPushNotificationCenter;
import com.solratec.plug.qq.QQUtils;
import com.solratec.plug.quicklogin.QuickLoginUtils;
import com.solratec.plug.rangersappLog.RangersAppLogUtils;
import com.solratec.plug.turboagent.TurboAgentUtils;
import com.solratec.plug.weibo.WBUtils;
import com.solratec.record.RecordUtils;
import com.solratec.util.PermissionHelper;
import com.solratec.util.PermissionsUtil;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZSOpenCore  extends ZSCore implements PermissionsUtil.IPermissionsCallback {

	/**
	 * Log tag used by every LOG and LOGE call in this class and in loadingCals.
	 */
	private static final String Tag = "ZSOpenCore";
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a reference to a
	 * partly constructed instance.
	 */
	private static volatile ZSOpenCore s_INSTANCE = null;
	/**
	 * Activity stored by initActivity. Many account methods refuse with CodeErrorActivityNull
	 * while it is null, so they only work after initActivity has run.
	 */
	private Activity mContex = null;
	/**
	 * Channel resolved in initApplication and null until then. The forwarding methods near the end
	 * dereference it without a check.
	 */
	private ZSChannel project = null;
	/**
	 * Static Handler created when the class loads. Every loadingCals posts its timeout runnable
	 * here and removes it when a result arrives.
	 */
	private static Handler mHandler = new Handler();

	@SuppressLint("HandlerLeak")
	private Handler PermissionHande = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initActivityPermission();
		}
	};


	public Application getApplication(){
		return mapplication;
	}

	/**
	 * Application saved by initApplication and returned by getApplication.
	 */
	private Application mapplication;

	public static ZSOpenCore getInstance() {

		// The first, unlocked check skips synchronisation once the instance exists. The second
		// check, inside the lock, stops two racing threads from each creating an instance.
		if (s_INSTANCE == null) {
			synchronized (ZSOpenCore.class) {
				if (s_INSTANCE == null) {
					s_INSTANCE = new ZSOpenCore();
				}
			}
		}
		return s_INSTANCE;
	}

	/**
	 * Private constructor, so getInstance is the only way to obtain an instance.
	 */
	private ZSOpenCore() {
	}

	public void initApplication(Application application){
		// The channel must be resolved first, because project.initApplication and setCallBack
		// below dereference it.
		project = ZSChannelUtil.getChannel(application);

		ZSCoreUtil.init(application);

		ZSServerUrl.setServer();

		mapplication = application;

		project.initApplication(application);
		// Registers the five forwarding listeners declared below. They deliver to mEventCallback,
		// which is only set in initActivity, so results that arrive before then are logged instead
		// of delivered.
		project.setCallBack(m_loginCallBackListener, m_exitCallBackLister, m_logoutCallBackLister, m_payCallBackListener, m_switchCallBackListener);
		//初始化基础组件
		ZSAdvertisingManager.init(application);

		ZSPushNotificationCenter.init(application);

		//初始化一键登录
		QuickLoginUtils.initTrialQuickLogin(application);

		RecordUtils.initApplication(application);

		// Passes a null callback, so the outcome of this config request is not reported to anyone
		// from here.
		getLoginConfig(null);

		GdtUtils.init(application);

		BaiduActionUtils.init(application);

		TurboAgentUtils.init(application);

		RangersAppLogUtils.init(application);

		QQUtils.init(application);

		WBUtils.init(application);
	}

	/**
	 * Delegates to the controller. The callback may be null, as initApplication shows.
	 */
	public void getLoginConfig(OpenCoreCallback callback) {
		UserBeanController.getInstance().getLoginConfig(callback);
	}

	public void exitApp() {
		ZSApplication.appExit();
	}

	private PermissionHelper mPermissionHelper;
	
	/**
	 * Builds the PermissionHelper for the SDK's permission set. On a grant the second init stage
	 * runs; on a refusal the helper shows its dialog. The helper is kept in a field so
	 * onActivityResult and onRequestPermissionsResult can route results back to it.
	 */
	private void requestPermission() {

		String[] permissions = new String[] { Manifest.permission.ACCESS_WIFI_STATE,
				//允许改变网络连接状态
				Manifest.permission.CHANGE_WIFI_STATE,
				//允许查看网络状态
				Manifest.permission.ACCESS_NETWORK_STATE,
				//允许程序打开网络 Sockets（套接字）
				Manifest.permission.INTERNET,
				//允许读取手机状态
				Manifest.permission.READ_PHONE_STATE,
				//读取内存卡内容
				Manifest.permission.READ_EXTERNAL_STORAGE,
				//修改内存卡内容
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		// CODE_FOR_ZS_SDK is the same request code that gates onPermissionsGranted and
		// onPermissionsDenied further down.
		mPermissionHelper = new PermissionHelper(mContex, permissions, CODE_FOR_ZS_SDK, new PermissionHelper.onPermissionResult() {
			@Override
			public void onResult(Boolean granted) {
				if (granted) {
					initActivityPermission();
				}
				else {
					mPermissionHelper.showPermissionDialog(mContex);
				}
			}
		});
		LOG(Tag,"申请权限");
		mPermissionHelper.requestPermissions();
	}

	/**
	 * Checks run in order: a null Activity, then a missing channel (initApplication not called),
	 * then the stored keys, then project.onCreate and the permission request. Success is never
	 * reported here; onInitSuccess comes later from initActivityPermission.
	 */
	public void initActivity(Activity mainActivity, ZSEventCallBack callBack) {
		if (mainActivity == null) {
			Log.e("initActivity", "初始化失败，Activity 为 null");
			if (callBack != null) {
				callBack.onInitFail(ZSCode.CodeFailSDKINIT,"Activity is null");
			}
			return;
		}

		// A null project means initApplication has not run, or the channel could not be created.
		if (project == null) {

			if (callBack != null) {
				callBack.onInitFail(ZSCode.CodeFailSDKINIT,"create project fail");
			}
			return;
		}
		
		mContex = mainActivity;
		// The callback is stored before checkInit so that doFailInit can report a missing key
		// through it.
		ZSOpenCore.mEventCallback = callBack;
		
		// doFailInit has already reported the failure, so returning here skips project.onCreate
		// and the permission request.
		if (!checkInit()) {
			return;
		}
		project.onCreate(mContex);

		LOG(Tag,"initActivity requestPermission");
		requestPermission();
	}
	
	/**
	 * Stays silent when no event callback has been registered.
	 */
	private void doFailInit(String err) {
		if (ZSOpenCore.mEventCallback == null) {
			return;
		}
		ZSOpenCore.mEventCallback.onInitFail(ZSCode.CodeFailSDKINIT,err);
	}
	
	/**
	 * Checks three values in order and stops at the first empty or null one: the package code,
	 * then the ZSCORE_APPKEY meta-data, then ZSCORE_SECRET. Each failure reports its own message.
	 */
	private Boolean checkInit() {
		String checkparm = getPackageCode();
		if (checkparm == null || checkparm.length() == 0) {
			doFailInit("package_id is get error");
			return false;
		}
		checkparm = ZSCoreUtil.getMetaData("ZSCORE_APPKEY");
		if (checkparm == null || checkparm.length() == 0) {
			doFailInit("APPKEY is get error");
			return false;
		}
		checkparm = ZSCoreUtil.getMetaData("ZSCORE_SECRET");
		if (checkparm == null || checkparm.length() == 0) {
			doFailInit("AppSecrt is get error");
			return false;
		}
		return true;
	}

	public Activity getMainActivity(){
		return mContex;
	}

	/**
	 * Second init stage, reached from the PermissionHelper grant result or from
	 * onPermissionsGranted. It runs per-Activity plugin init, the open-app report, payment init
	 * and ads setup. It then runs channel init, whose boolean result decides between onInitFail
	 * and onInitSuccess.
	 */
	private void initActivityPermission() {
		Activity mainActivity = mContex;
		ZSCoreUtil.getIpAddress();

		GdtUtils.initActivity(mainActivity);

		BaiduActionUtils.initActivity(mainActivity);

		TurboAgentUtils.initActivity(mainActivity);

		RangersAppLogUtils.initActivity(mainActivity);

		QQUtils.initActivity(mainActivity);

		WBUtils.initActivity(mainActivity);

		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_OPEN_APP);

		QuickLoginUtils.initActivity(mainActivity);

		RecordUtils.initActivity(mainActivity);

        //初始化支付
		ZSPay.init(mContex);

		// The returned instances are discarded. The calls only make sure both singletons exist
		// before the channel starts.
		UserBeanController.getInstance();
		ZSUserBeanMgr.getInstance();

		LOG(Tag,"初始化channel");
		ZSAdvertisingManager.initActivity(mainActivity);

		Boolean channelInited = initChannel(mContex);

		// If channel init returns false, onInitFail is sent and the return skips onInitSuccess.
		// With no callback registered, both branches are silent.
		if(ZSOpenCore.mEventCallback!=null&&!channelInited){
			ZSOpenCore.mEventCallback.onInitFail(ZSCode.CodeFailSDKINIT,"渠道初始化失败");
			return;
		}

		if(ZSOpenCore.mEventCallback!=null){
			ZSOpenCore.mEventCallback.onInitSuccess();
		}
	}

	/**
	 * Passes null as the second argument and the stored static event callback as the third. The
	 * call is public, so it can also be re-run by the host.
	 */
	public Boolean initChannel(Activity main) {
		return project.init(main,null,ZSOpenCore.mEventCallback);
	}

	public ZSChannel getChannel(){
		return project;
	}

	/**
	 * 判断本地是否有登陆数据
	 * @return 没有登陆数据时为 true
	 */
	public Boolean  isEmptyAccount(){
		// Only a null last account counts as empty. Stored accounts that are not the last one are
		// not checked.
		if(ZSUserBeanMgr.getInstance().getLastAccount()==null){
			return true;
		}
		return false;
	}

	/**注册到服务器
	 * @param callback 回调
	 */
	public void doRegistVisitor(OpenCoreCallback callback) {
		// This call passes the caller's callback directly, so it must be non-null here and at the
		// busy check.
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}

		String userID = "";
		List<UserBean> lists = ZSUserBeanMgr.getInstance().getAccounts();
		// Takes the first stored account whose isFormal is false. For example, accounts [formal,
		// visitor A, visitor B] give A's openId.
		for (int i = 0 ; i < lists.size(); i++) {
			if (!lists.get(i).getIsFormal()){
				userID = lists.get(i).getOpenId() ;
				break;
			}
		}
		// An empty userID means no visitor account was found. In that case a new visitor is
		// registered instead of switching to an existing one.
		if (userID.length() > 0) {
			changeAccount(userID, callback);
		}else {
			ReportUtils.reportSucc(ReportUtils.NODE_TYPE_REGIEST_START);
			// Wrapping order: loadingCals is outermost and clears the busy flag first, then
			// mLoginCallBack records NODE_TYPE_REGIEST_RESULT and calls the caller.
			OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_REGIEST_RESULT, callback);
			OpenCoreCallback mcallback = new loadingCals(mLoginCallBack);
			((loadingCals)mcallback).setLogBusinessType(ReportBusiness.Regiest_Tourist);
			UserBeanController.getInstance().registVisitor(mcallback);
		}
	}
	
	public void doLoginOtherSDK(JSONObject data, OpenCoreCallback callback){

		// The start node is recorded before any check. A null Activity therefore still records a
		// failed NODE_TYPE_LOGIN_RESULT through mLoginCallBack.
		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_START);

		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_LOGIN_RESULT, callback);

		if (mContex == null) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(mLoginCallBack)) {
			return;
		}

		// Any exception thrown synchronously while building or starting the request becomes
		// CodeExceptionError on the wrapped callback.
		try {

			OpenCoreCallback oCallback = new loadingCals(mLoginCallBack);

			UserBeanController.getInstance().loginOtherSDK(data, oCallback);

		} catch (Exception e) {

			LOGE(Tag, e.getMessage());
			e.printStackTrace();
			mLoginCallBack.sendFailueMsg(ZSCode.CodeExceptionError);
		}
	}

	/**注册登录-手机号注册
	 * @param mobile 手机号
	 * @param smsContent 验证码
	 * @param smsKey 验证码序列
	 * @param pwd 密码
	 * @param callback 回调
	 */
	public void doRegistMobile(String mobile, String smsContent, String smsKey, String pwd, OpenCoreCallback callback) {

		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_REGIEST_START);
		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_REGIEST_RESULT, callback);
		if (mContex == null) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(mLoginCallBack)) {
			return;
		}

		// isPhoneLegal returns 0 for a legal number; any other value is treated as a format error.
		if (ZSCoreUtil.isPhoneLegal(mobile) != 0) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
			return;
		}

		try {
			OpenCoreCallback oCallback = new loadingCals(mLoginCallBack);
			((loadingCals)oCallback).setLogBusinessType(1001);
			// Only the ZSCoreUtil.md5 digest of pwd is passed to the controller, never the raw
			// password.
			UserBeanController.getInstance().registMobileAccount(mobile, smsKey, smsContent, ZSCoreUtil.md5(pwd), oCallback);
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			mLoginCallBack.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}

	}

	/**注册登录-用户名注册
	 * @param account 注册账号
	 * @param pwd 密码
	 * @param callback 回调
	 */
	public void doRegistAccount(String account, String pwd, OpenCoreCallback callback) {

		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_REGIEST_START);
		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_REGIEST_RESULT, callback);

		if (mContex == null) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(mLoginCallBack)) {
			return;
		}

		try {
			OpenCoreCallback loadingCallback = new loadingCals(mLoginCallBack);
			((loadingCals)loadingCallback).setLogBusinessType(1002);
			// The password is hashed with md5 here, as in the mobile registration path.
			UserBeanController.getInstance().registAccount(account, ZSCoreUtil.md5(pwd), loadingCallback);
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			mLoginCallBack.sendFailueMsg(ZSCode.CodeExceptionError);
		}
	}

	public void doLoginMobile(String mobile, String smsCode, String smsKey, OpenCoreCallback callback) {
		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_START);

		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_LOGIN_RESULT, callback);

		// Unlike the other login paths, this one checks the phone format before the busy flag and
		// the Activity.
		if (ZSCoreUtil.isPhoneLegal(mobile) != 0) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
			return;
		}

		if (NetBase.CheckHttpLoading(mLoginCallBack)) {
			return;
		}

		if (mContex == null) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}
		try {
			OpenCoreCallback oCallback = new loadingCals(mLoginCallBack);

			((loadingCals)oCallback).setLogBusinessType(2000);

			// SMS code and key are passed through as given. No local length check is made here,
			// unlike doPromoteByMobile.
			UserBeanController.getInstance().loginMobileAccount(mobile, smsKey, smsCode, oCallback);

		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			mLoginCallBack.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}

	public void doLoginQuick(String openId, OpenCoreCallback callback){
		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_START);


		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_LOGIN_RESULT, callback);

		// The busy check comes before the Activity check here, which is the reverse of
		// doLoginUsername.
		if (NetBase.CheckHttpLoading(mLoginCallBack)) {
			return;
		}
		if (mContex == null) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}
		// Three cases: an empty openId asks the server for a quick login; a stored account
		// matching openId refreshes that account's token; an unknown openId falls back to server
		// quick login.
		if (TextUtils.isEmpty(openId)) {
			OpenCoreCallback bcallback = new loadingCals(mLoginCallBack);
			((loadingCals)bcallback).setLogBusinessType(ReportBusiness.Login_Quick);
			UserBeanController.getInstance().loginQuick(bcallback);
		}else {
			UserBean bean = ZSUserBeanMgr.getInstance().getAccount(openId);
			// Confirms the stored bean's openId equals the requested one before using local data.
			if (bean != null && bean.getOpenId().equals(openId)) {
				ZSCore.LOG(Tag,"找到账号数据，本地登录");
				refreshOneToken(openId, mLoginCallBack);
			} else {
				ZSCore.LOG(Tag,"没有找到此账号数据，一键登录");
				OpenCoreCallback oCallback = new loadingCals(mLoginCallBack);
				((loadingCals)oCallback).setLogBusinessType(ReportBusiness.Login_Quick);
				UserBeanController.getInstance().loginQuick(oCallback);
			}
		}
	}

	/**
	 * Public wrapper so hosts can test the shared busy flag before starting their own request.
	 */
	public Boolean CheckHttpLoading(OpenCoreCallback callback) {
		return NetBase.CheckHttpLoading(callback);
	}

	/**手机号推广
	 * @param mobile 手机号
	 * @param smsContent 验证码
	 * @param smsKey 验证码序列
	 * @param pwd 密码
	 * @param callback 回调
	 */
	public void doPromoteByMobile(String mobile, String smsContent, String smsKey, String pwd, OpenCoreCallback callback) {

		// This callback is never wrapped in loadingCals, so the call does not set the busy flag
		// itself. It does still refuse while another request holds the flag.
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}

		if (ZSCoreUtil.isPhoneLegal(mobile) != 0) {
			callback.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
			return;
		}
		// The SMS code must be exactly SMS_LENTH characters; any other length fails with
		// CodeErrorSMSLength.
		if (smsContent.length() != SMS_LENTH) {
			callback.sendFailueMsg(ZSCode.CodeErrorSMSLength);
			return;
		}
		try {
			UserBeanController.getInstance().promoteByMobile(mobile, smsKey, smsContent, ZSCoreUtil.md5(pwd), callback);
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
		}
	}

	public void doLoginUsername(String username, String password, OpenCoreCallback callback) {

		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_START);

		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_LOGIN_RESULT, callback);

		if (mContex == null) {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}


		if (NetBase.CheckHttpLoading(mLoginCallBack)) {
			return;
		}

		try {
			OpenCoreCallback oCallback = new loadingCals(mLoginCallBack);
			((loadingCals)oCallback).setLogBusinessType(ReportBusiness.Login_Account);
			// The fourth argument is null. The md5 of the password is sent, as in the registration
			// paths.
			UserBeanController.getInstance().requestTokenByPassword(username, ZSCoreUtil.md5(password), oCallback,null);
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			mLoginCallBack.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}

	public void doLoginLocal(String openID, OpenCoreCallback callback) {
		//判断是不是有这个用户

		ZSUserBeanCallback loginCall = new ZSUserBeanCallback(callback, null){

			@Override
			public void onSuccess(int stateCode, String data) {

				UserBeanController.getInstance().doLoginLocal(openID,callback);
			}

			@Override
			public void onFailure(int stateCode, String msgError) {
				callback.sendFailueMsg(stateCode, msgError);
			}

		};

		NetLocal localaction = new NetLocal(openID, loginCall);

		localaction.sendMsg();
	}


	public void doCancellationAppId(OpenCoreCallback callback) {
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}

		// Requires a stored Activity, a logged-in user and an idle busy flag. loadingCals holds
		// the flag until the server answers or the timeout fires.
		UserBeanController.getInstance().requestCancellationAppId(new loadingCals(callback));

	}
	public void doCancellation(OpenCoreCallback callback) {
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}

		// Same preconditions and flag handling as doCancellationAppId, but calls
		// requestCancellation.
		UserBeanController.getInstance().requestCancellation(new loadingCals(callback));
	}


	/**
	 * Creating an instance sets the shared busy flag and schedules a reset after LOADING_OVERTIME.
	 * The first of onSuccess or onFailure clears the flag, cancels the reset and forwards to the
	 * wrapped callback. An instance should therefore be created only right before a request
	 * starts, or the flag stays set until the timeout.
	 */
	public static class loadingCals extends OpenCoreCallback {

		OpenCoreCallback mcals;
		Runnable runnable;

		long beginTime;
		/**
		 * -1 means no platform report is made. Only a positive business type triggers
		 * reportPlatform on failure.
		 */
		private int mBtype = -1;

		public loadingCals(OpenCoreCallback outcalls) {

			NetBase.setHttpLoading(true);

			beginTime = System.currentTimeMillis();

			LOG(Tag, "setHttpLoading true");
			mcals = outcalls;

			// 超时后自动解除请求中状态
			runnable = new Runnable() {
				@Override
				public void run() {
					LOG(Tag, "runnable over setHttpLoading false");
					NetBase.setHttpLoading(false);
				}
			};
			// If the request never answers, this runnable still clears the flag so later calls are
			// not refused forever. The wrapped callback is not called in that case.
			mHandler.postDelayed(runnable, LOADING_OVERTIME);
		}

		public void setLogBusinessType (int btypes) {
			mBtype = btypes;
		}

		@Override
		public void onSuccess(int stateCode, String data){
			LOG(Tag, "setHttpLoading false");
			// Elapsed time in milliseconds since construction, logged only.
			long elapsed = System.currentTimeMillis() -beginTime;
			LOG(Tag,"本次调用总耗时："+elapsed);
			NetBase.setHttpLoading(false);
			mHandler.removeCallbacks(runnable);
			// A null wrapped callback is allowed; the result is then only logged as an error.
			if (mcals != null){
				mcals.sendSuccessMsg(stateCode, data);
			}else {
				ZSCore.LOGE(Tag,"没有回调，请检查你的回调设置！");
			}
		}

		@Override
		public void onFailure(int stateCode,String msgError){
			NetBase.setHttpLoading(false);
			LOG(Tag, "setHttpLoading false");
			long elapsed = System.currentTimeMillis() -beginTime;
			LOG(Tag,"本次调用总耗时："+elapsed);
			mHandler.removeCallbacks(runnable);
			if (mcals != null){
				mcals.sendFailueMsg(stateCode, msgError);
			}else {
				ZSCore.LOGE(Tag,"没有回调，请检查你的回调设置！");
			}
			// The platform error report happens only on failure and only when setLogBusinessType
			// set a positive value.
			if (mBtype > 0) {
				UserBeanController.getInstance().reportPlatform(mBtype, REPORT_LOG_LEVEL_ERROR, msgError);
			}
		}
	}

	/**
	 * Inner, not static, so it can reach project. On success it records the node, asks the channel
	 * for its third-party verified info, then forwards. On failure it records the node with the
	 * code and message.
	 */
	private class mLoginCallBack extends OpenCoreCallback {

		private OpenCoreCallback mCals;
		private int mNodetype;
		public mLoginCallBack(int nodetype, OpenCoreCallback cals) {
			mCals = cals;
			mNodetype = nodetype;
		}

		@Override
		public void onSuccess(int stateCode,String data){
			ReportUtils.reportSucc(mNodetype);
			if (project != null) {
				project.getThirdVerifiedInfo();
			}
			if (mCals != null){
				mCals.sendSuccessMsg(stateCode, data);
			}

		}

		@Override
		public void onFailure(int stateCode,String msgError){
			ReportUtils.reportFail(mNodetype, stateCode, msgError);
			if (mCals != null){
				mCals.sendFailueMsg(stateCode, msgError);
			}
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, String... perms) {
		// Only the SDK's own request code resumes init. Other codes are ignored here.
		if(requestCode == CODE_FOR_ZS_SDK){
			initActivityPermission();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, String... perms) {
		if(requestCode == CODE_FOR_ZS_SDK){
			// Refusing the SDK's permission request exits the whole app through
			// ZSApplication.appExit.
			exitApp();
		}
	}

	/**切换账户
	 * @param openID 账户id
	 * @param callback 回调
	 */
	public void changeAccount(String openID, OpenCoreCallback callback) {

		//判断是不是有这个用户
		UserBean bean = ZSUserBeanMgr.getInstance().getAccount(openID);
		ZSCoreUtil.LOG(Tag, openID);
		// The busy check runs before the start node is recorded, so a refused call records
		// nothing. The stored bean then decides the path: a non-formal account logs in again with
		// its stored credentials, a formal one refreshes its token, and a missing account fails
		// with CodeGetAccountFail.
		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}
		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_START);
		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_LOGIN_RESULT, callback);

		if (bean != null && bean.getOpenId().equals(openID)) {

			if (!bean.getIsFormal()) {
				loadingCals cals = new loadingCals(mLoginCallBack);

				// The stored password is passed without calling ZSCoreUtil.md5, unlike
				// doLoginUsername, which hashes the caller's password.
				UserBeanController.getInstance().requestTokenByPassword(bean.getAccount(), bean.getPassword(), cals, null);

			}else {

				refreshOneToken(openID, mLoginCallBack);
			}
		}else {
			mLoginCallBack.sendFailueMsg(ZSCode.CodeGetAccountFail);
		}
	}

	public void recharge(ZSPayInfoV rechargePay, OpenCoreCallback callback) {
		// Delegates straight to ZSPay with no Activity, login or busy check.
		ZSPay.pay(rechargePay, callback);
	}

	public void doLogout(OpenCoreCallback callback) {
		// Clears the token locally and reports success with code 0 at once. No server call is made
		// in this method.
		UserBeanController.getInstance().clearToken();
		if (callback != null) {
			callback.sendSuccessMsg(0);
		}
	}

	public void getPayWay(OpenCoreCallback callback) {
		ZSPay.payway(callback);
	}

	/**微信推广
	 * @param callback
	 */
	public void doPromoteByWX(OpenCoreCallback callback) {

		// A missing channel is only logged; execution continues.
		if (project == null) {
			LOG(Tag,"channel is null, init first");
		}

		// A channel type equal to ZSChannelUtil.CHANNEL does not support this promote and fails
		// with CodeBindWXChannelError.
		if (ZSChannelUtil.getChannelType() == ZSChannelUtil.CHANNEL) {
			LOG(Tag,"channel not contain wx promote");
			callback.sendFailueMsg(ZSCode.CodeBindWXChannelError);
			return;
		}

		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		try {

			if (ZSChannelUtil.isWXPayOpen()) {
				// The method is looked up by class and method name through ZSInterfaceHelper. The
				// Class array must match the target's parameter types. Any exception it throws
				// ends in CodeExceptionError.
				ZSInterfaceHelper.invokeStaticMethod("com.solratec.pay.wxpay.ZSWXApi", "doPromoteByWX", new Object[]{callback, mContex}, new Class[]{OpenCoreCallback.class, Activity.class});
			}
			else {
				callback.sendFailueMsg(ZSCode.CodeWXOpenError);
			}
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}
	public void doWXLogin(OpenCoreCallback callback) {
		if (project == null) {
			LOG(Tag,"channel is null, init first");
		}
		if (ZSChannelUtil.getChannelType() == ZSChannelUtil.CHANNEL) {
			LOG(Tag,"channel not contain wx login");
			callback.sendFailueMsg(ZSCode.CodeWXOpenError);
			return;
		}
		ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_START);
		OpenCoreCallback mLoginCallBack = new mLoginCallBack(ReportUtils.NODE_TYPE_LOGIN_RESULT, callback);

		try {

			if (ZSChannelUtil.isWXPayOpen()) {
				LOG("doWXLogin","com.solratec.pay.wxpay.ZSWXApi");
				// Two steps: ZSWXApi.wechatLoginServer first yields a code to the inner callback,
				// and only then is the busy flag checked and requestTokenByCode started. The busy
				// check therefore happens when the code arrives, not when doWXLogin is called.
				ZSInterfaceHelper.invokeStaticMethod("com.solratec.pay.wxpay.ZSWXApi", "wechatLoginServer", new Object[]{new OpenCoreCallback(){
					@Override
					public void onSuccess(int code, String data){
						if (NetBase.CheckHttpLoading(mLoginCallBack)) {
							return;
						}
						loadingCals bcallback = new loadingCals(mLoginCallBack) ;
						bcallback.setLogBusinessType(ReportBusiness.Login_Wx);
						UserBeanController.getInstance().requestTokenByCode(data, bcallback);

					}
					@Override
					public void onFailure ( int code, String msgError){
						mLoginCallBack.sendFailueMsg(code, msgError);

					}
				}}, new Class[]{OpenCoreCallback.class});

			}
			else {
				mLoginCallBack.sendFailueMsg(ZSCode.CodeWXOpenError);
			}
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			LOGE(Tag, "doWXLogin有个异常");
			mLoginCallBack.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}

	/**发送短信
	 * @param mobile 手机号
	 * @param callback 回调
	 */
	public void sendSMS(String mobile, int sendType , int smsProvider, String smsKey, OpenCoreCallback callback) {
		// No Activity or busy check is made here; only the phone format is validated before
		// delegating.
		if (ZSCoreUtil.isPhoneLegal(mobile) != 0) {
			callback.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
			return;
		}

		UserBeanController.getInstance().sendSMS(mobile, smsKey, smsProvider, sendType, callback);
	}

	public void doResetPassword(String mobile,String smscode, String smsKey, String password, OpenCoreCallback callback) {
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}

		if (ZSCoreUtil.isPhoneLegal(mobile) != 0) {
			callback.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
			return;
		}
		if (smscode.length() != SMS_LENTH) {
			callback.sendFailueMsg(ZSCode.CodeErrorSMSLength);
			return;
		}
		// Unlike doUpdatePassword, this path also requires a non-empty smsKey and wraps the
		// callback in loadingCals, so it holds the busy flag.
		if (smsKey.length() == 0) {
			callback.sendFailueMsg(ZSCode.CodeErrorSMSError);
			return;
		}
		try {
			UserBeanController.getInstance().resetPassword(mobile,smsKey, smscode, ZSCoreUtil.md5(password), new loadingCals(callback));
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}

	public void doUpdatePassword(String mobile,String smscode, String smsKey, String password, OpenCoreCallback callback) {
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}

		if (ZSCoreUtil.isPhoneLegal(mobile) != 0) {
			callback.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
			return;
		}
		if (smscode.length() != SMS_LENTH) {
			callback.sendFailueMsg(ZSCode.CodeErrorSMSLength);
			return;
		}
		try {
			// The callback is passed unwrapped, so this request does not set the busy flag.
			UserBeanController.getInstance().updatePassword(mobile,smsKey, smscode, ZSCoreUtil.md5(password), callback);
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}


	public void doWXShare(String title,String shareDescription, String shareUrl, String shareSence, Bitmap shareBitmap, OpenCoreCallback callback) {

		try {

			// When isWXPayOpen is false the share fails with CodeWXOpenError; otherwise all six
			// arguments are passed to ZSWXApi.doWXShare in declaration order.
			if (ZSChannelUtil.isWXPayOpen()) {
				ZSInterfaceHelper.invokeStaticMethod(
						"com.solratec.pay.wxpay.ZSWXApi", "doWXShare", new Object[]{title ,shareDescription, shareUrl, shareSence, shareBitmap,callback},
						new Class[]{String.class, String.class, String.class, String.class, Bitmap.class, OpenCoreCallback.class});
			}
			else {
				callback.sendFailueMsg(ZSCode.CodeWXOpenError);
			}
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}

	public void doWXShareImg(String sence, Bitmap shareBitmap, OpenCoreCallback callback) {


		try {

			// Same switch and error handling as doWXShare, with only scene, bitmap and callback
			// passed.
			if (ZSChannelUtil.isWXPayOpen()) {
				ZSInterfaceHelper.invokeStaticMethod(
						"com.solratec.pay.wxpay.ZSWXApi", "doWXShareImg", new Object[]{sence, shareBitmap,callback},
						new Class[]{String.class, Bitmap.class, OpenCoreCallback.class});
			}
			else {
				callback.sendFailueMsg(ZSCode.CodeWXOpenError);
			}
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
			e.printStackTrace();
		}
	}


	/**
	 * Called from onResume. It is silent when the feature is off, and exceptions are only logged
	 * because there is no callback to report to.
	 */
	private void onWXResume() {

		try {

			if (ZSChannelUtil.isWXPayOpen()) {
				ZSInterfaceHelper.invokeStaticMethod(
						"com.solratec.pay.wxpay.ZSWXApi", "onWXResume", new Object[]{},
						new Class[]{});
			}
		} catch (Exception e) {
			LOGE(Tag, e.getMessage());
			e.printStackTrace();
		}

	}
	/**
	 * Registered with the channel in initApplication. Success forwards data and shows the float
	 * view over the stored Activity; failure forwards and also reports the message to the channel.
	 */
	protected OpenCoreCallback m_loginCallBackListener = new OpenCoreCallback() {

		@Override
		public void onSuccess(int stateCode,String data){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onLoginSuccess(data);
			}else {
				ZSOpenCore.LOGE("m_loginCallBackListener","未设置回调");
			}
			showFloatView(mContex);
		}

		@Override
		public void onFailure(int stateCode,String msgError){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onLoginFail(stateCode, msgError);
			}else {
				ZSOpenCore.LOGE("m_loginCallBackListener","未设置回调");
			}

			project.reportPlatformLogin(msgError);
		}
	};


	/**
	 * Forwards the channel's exit results to the event callback, or logs when none is set.
	 */
	protected OpenCoreCallback m_exitCallBackLister = new OpenCoreCallback() {

		@Override
		public void onSuccess(int stateCode,String data){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onExitSuccess(data);
			}else {
				ZSOpenCore.LOGE("m_exitCallBackLister","未设置回调");
			}
		}

		@Override
		public void onFailure(int stateCode,String msgError){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onExitFail(stateCode, msgError);
			}else {
				ZSOpenCore.LOGE("m_exitCallBackLister","未设置回调");
			}
		}
	};

	/**
	 * Forwards the channel's logout results to the event callback, or logs when none is set.
	 */
	protected OpenCoreCallback m_logoutCallBackLister = new OpenCoreCallback() {

		@Override
		public void onSuccess(int stateCode,String data){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onLogoutSuccess(data);
			}else {
				ZSOpenCore.LOGE("m_logoutCallBackLister","未设置回调");
			}
		}

		@Override
		public void onFailure(int stateCode,String msgError){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onLogoutFail(stateCode, msgError);
			}else {
				ZSOpenCore.LOGE("m_logoutCallBackLister","未设置回调");
			}
		}
	};

	/**
	 * Forwards pay results. On failure the message is also reported to the channel through
	 * reportPlatformPay.
	 */
	protected OpenCoreCallback m_payCallBackListener = new OpenCoreCallback() {

		@Override
		public void onSuccess(int stateCode,String data){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onPaySuccess(data);
			}else {
				ZSOpenCore.LOGE("m_logoutCallBackLister","未设置回调");
			}
		}

		@Override
		public void onFailure(int stateCode,String msgError){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onPayFail(stateCode, msgError);
			}else {
				ZSOpenCore.LOGE("m_logoutCallBackLister","未设置回调");
			}

			project.reportPlatformPay(msgError);
		}
	};

	/**
	 * Forwards the channel's account-switch results to the event callback, or logs when none is
	 * set.
	 */
	protected OpenCoreCallback m_switchCallBackListener = new OpenCoreCallback() {

		@Override
		public void onSuccess(int stateCode,String data){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onSwitchSuccess(data);
			}else {
				ZSOpenCore.LOGE("m_switchCallBackListener","未设置回调");
			}
		}

		@Override
		public void onFailure(int stateCode,String msgError){

			if (ZSOpenCore.mEventCallback != null) {
				ZSOpenCore.mEventCallback.onSwitchFail(stateCode, msgError);
			}else {
				ZSOpenCore.LOGE("m_logoutCallBackLister","未设置回调");
			}
		}
	};


	/**
	 * Static event callback shared by initActivity, the forwarding listeners and doFailInit. It is
	 * null until initActivity stores one.
	 */
	static ZSEventCallBack mEventCallback;

	/**获取包名id
	 * @return 包名id
	 */
	public String getPackageCode() {
		return ZSCoreUtil.getPackageCode();
	}

	/**获取所有的User账户信息
	 * @return 账户信息 json 列表
	 */
	public List<String> getAccountInfos(){

		// Builds one JSON string per stored account, in stored order. The list is empty when there
		// are no accounts.
		List<String> infoList = new ArrayList<String>();
		List<UserBean> beans = ZSUserBeanMgr.getInstance().getAccounts();
		for (int i = 0; i < beans.size(); i++) {
			infoList.add(ZSUserBeanMgr.getInstance().userBeanToJson(beans.get(i)));
		}
		return infoList;
	}

	/**获取最后一个User账户信息
	 * @param callback
	 */
	public void getAccountInfo(OpenCoreCallback callback){

		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		// Requires a logged-in user. The last account's JSON is returned with code 0.
		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		UserBean bean = ZSUserBeanMgr.getInstance().getLastAccount();

		if (bean != null) {
			callback.sendSuccessMsg(0,ZSUserBeanMgr.getInstance().userBeanToJson(bean));
		}else {
			callback.sendFailueMsg(ZSCode.CodeGetAccountFail);
		}
	}

	/**刷新最后一个User的token
	 * @param callback
	 */
	public void refreshToken(OpenCoreCallback callback) {
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		// refreshOneToken checks the busy flag again, so the flag is idle at both checks when this
		// path proceeds.
		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}
		UserBean bean = ZSUserBeanMgr.getInstance().getLastAccount();

		if (bean != null) {
			refreshOneToken(bean.getOpenId(), callback);
		}else {
			callback.sendFailueMsg(ZSCode.CodeGetAccountFail);
		}
	}

	/**刷新任意一个User的token
	 * @param openid
	 * @param callback
	 */
	public void refreshOneToken(String openid,OpenCoreCallback callback) {
		if (mContex == null) {
			callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
			return;
		}

		if (NetBase.CheckHttpLoading(callback)) {
			return;
		}
		// The request needs a stored account with a non-empty refresh token. Otherwise it fails
		// with CodeGetAccountFail or CodeReferTokenFail without touching the network.
		UserBean bean = ZSUserBeanMgr.getInstance().getAccount(openid);

		OpenCoreCallback rCallback = new OpenCoreCallback() {

			@Override
			public void onSuccess(int stateCode,String data){

				callback.sendSuccessMsg(stateCode, data);

			}

			@Override
			public void onFailure(int stateCode,String msgError){

				callback.sendFailueMsg(stateCode, msgError);

				// A 401 or 402 only adds a log line; the failure has already been forwarded above.
				if(stateCode == 401 || stateCode == 402){

					LOGE(Tag,"token 失效请重新登录");

				}
			}
		};

		if(bean != null){

			String Token = bean.getRefreshToken();
			if(!TextUtils.isEmpty(Token)){
				// loadingCals wraps rCallback, so the busy flag is cleared before the caller's
				// callback runs.
				UserBeanController.getInstance().refreshToken(openid, Token, new loadingCals(rCallback));
			} else {

				callback.sendFailueMsg(ZSCode.CodeReferTokenFail);

			}
		} else {
			callback.sendFailueMsg(ZSCode.CodeGetAccountFail);
		}
	}

	public void getAccessToken(OpenCoreCallback callback) {
		if (!UserBeanController.getInstance().isLogin()) {

			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		// A logged-in user with an empty ZSCore.access_token fails with CodeGetTokenFail.
		// Otherwise a NetLocal step runs with a null id before the token is returned.
		if (!TextUtils.isEmpty(ZSCore.access_token)) {

			ZSUserBeanCallback loginCall = new ZSUserBeanCallback() {

				@Override
				public void onSuccess ( int stateCode, String data){
					// Reads ZSCore.access_token when the local step succeeds, so the value
					// returned is the one current after that step, with code 0.
					callback.sendSuccessMsg(0, ZSCore.access_token);
				}

				@Override
				public void onFailure ( int stateCode, String msgError){
					callback.sendFailueMsg(stateCode, msgError);
				}
			};

			NetLocal localaction = new NetLocal(null, loginCall);
			localaction.sendMsg();
		}
		else {

			callback.sendFailueMsg(ZSCode.CodeGetTokenFail);
		}
	}

	public void bindIDCard(String name, String idcardnumber, OpenCoreCallback callback) {
		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}
		OpenCoreCallback rCallback = new OpenCoreCallback() {

			@Override
			public void onSuccess(int stateCode,String data){

				if (callback != null) {
					callback.sendSuccessMsg(stateCode, data);
				}

			}

			@Override
			public void onFailure(int stateCode,String msgError){
				if (callback != null) {
					callback.sendFailueMsg(stateCode, msgError);
				}

				// A loadingCals with no wrapped callback is used only for its platform report. The
				// constructor sets the busy flag, and the immediate onFailure clears it, cancels
				// the timeout and reports business type 5000.
				OpenCoreCallback mcallback = new loadingCals(null);

				((loadingCals)mcallback).setLogBusinessType(5000);
				mcallback.onFailure(stateCode, msgError);
			}
		};
		UserBeanController.getInstance().bindIDCard(name, idcardnumber, rCallback);
	}

	public void getTicket(String phone, String code, String sesKey, OpenCoreCallback callback) {
		UserBeanController.getInstance().getTicket(phone, code, sesKey, callback);
	}

	/**获取商品信息列表
	 * @param pageSize 页数
	 * @param pageIndex 页码
	 * @param currencyId 货币标识
	 * @param callback
	 */
	public void getGoodsList(String pageSize, String pageIndex , String currencyId,OpenCoreCallback callback) {

		// Same pattern as bindIDCard: failures are forwarded, then a throwaway loadingCals reports
		// business type 4000.
		if (!UserBeanController.getInstance().isLogin()) {
			callback.sendFailueMsg(ZSCode.CodeFailUnLogin);
			return;
		}

		OpenCoreCallback rCallback = new OpenCoreCallback() {

			@Override
			public void onSuccess(int stateCode,String data){

				if (callback != null) {
					callback.sendSuccessMsg(stateCode, data);
				}

			}

			@Override
			public void onFailure(int stateCode,String msgError){
				if (callback != null) {
					callback.sendFailueMsg(stateCode, msgError);
				}

				OpenCoreCallback mcallback = new loadingCals(null);

				((loadingCals)mcallback).setLogBusinessType(4000);
				mcallback.onFailure(stateCode, msgError);
			}
		};
		UserBeanController.getInstance().getGoodsList(pageSize, pageIndex, currencyId, rCallback);
	}

	public String getProductReportBatchID(Boolean renew) {
		// The first call, or any call with renew true, stores the current time in milliseconds as
		// a decimal string. Later calls return that same string until renew is true again.
		if (renew) {
			mProductBatchID = null;
		}

		if (mProductBatchID == null) {
			mProductBatchID = "" + System.currentTimeMillis();
		}

		return mProductBatchID;
	}

	private String mProductBatchID;

	public void reportProduct(String productBatchId, int nodeType, int nodeState, String errorType, String extend, OpenCoreCallback callback){
		String batchId;
		// An empty or null productBatchId falls back to the cached batch ID, creating one if none
		// exists.
		if (TextUtils.isEmpty(productBatchId)) {
			batchId = getProductReportBatchID(false);
		}else {
			batchId = productBatchId;
		}
		UserBeanController.getInstance().reportProduct(batchId, nodeType, nodeState, errorType, extend, callback);
	}

	public void login(String message) {
		// This and the forwarding methods below require initApplication to have set project.
		project.login(message);
	}
	/**
	 * 退出游戏登录
	 */
	public void exit() {
		project.exit();
	}

	public boolean isShowExitDialog() {
		return project.isShowExitDialog();
	}
	/**
	 * 退出游戏登录到登录界面
	 */
	public void logout() {
		project.logout();
	}
	/**
	 * 显示悬浮窗
	 */
	public void showFloatView(Activity activity) {
		project.showFloatView(activity);
	}

	public void dismissFloatView(Activity activity){
		project.dismissFloatView(activity);
	}

	public void pay(ZSPayInfo info) {
		project.pay(info);
	}

	/**获取渠道名称
	 * @return 渠道名称
	 */
	public String getChannelName() {
		return project.getChannelName();
	}

	/**获取CP工程类型
	 * @return 工程类型
	 */
	public int getChannelType(){
		return ZSChannelUtil.getChannelType();
	}

	/**获取渠道用户标识
	 * @return 渠道用户标识
	 */
	public String getUserOrigin() {
		return project.getUserOrigin();
	}

	/**获取渠道广告标识
	 * @return 渠道广告标识
	 */
	public String getAdvertCode() {
		return project.getAdvertCode();
	}

	public void reportData(Activity activity,HashMap<String, Object> hashMap) {
		project.reportData(activity,hashMap);
	}


	/**第三方实名认证
	 * @param callback 回调
	 */
	public void thirdReName(OpenCoreCallback callback) {
		project.realNameVerify(callback);
	}
	/**
	 * 防沉迷进入游戏
	 */
	public void setAntiAddictGameStart(){
		project.setAntiAddictGameStart();
	}

	/**
	 * 防沉迷退出游戏
	 */
	public void setAntiAddictGameEnd(){
		project.setAntiAddictGameEnd();
	}

	/**检查订单
	 */
	public void thirdQueryPurchases() {
		project.QueryPurchases();
	}

	public void onStart(Activity activity) {
		project.onStart(activity);
	}

	public void onResume (Activity activity){
		// Order: the wx resume hook, then the TurboAgentUtils page resume, then the channel.
		onWXResume();
		TurboAgentUtils.onPageResume(activity);
		project.onResume(activity);
	}

	public void onPause(Activity activity) {
		TurboAgentUtils.onPagePause(activity);
		project.onPause(activity);
	}

	public void onStop(Activity activity)  {
		project.onStop(activity);
	}

	public void onRestart(Activity activity) {
		project.onRestart(activity);
	}

	public void onDestroy(Activity activity) {
		// The channel is destroyed first, then the advertising manager.
		project.onDestroy(activity);

		ZSAdvertisingManager.onDestroy(activity);
	}

	public void onNewIntent(Activity activity,Intent intent) {
		project.onNewIntent(activity,intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode,Intent data) {

		// Every result goes to the permission helper, QQUtils, WBUtils and the channel in that
		// order. None of them stops the others.
		if(mPermissionHelper!=null) mPermissionHelper.onActivityResult(requestCode, resultCode, data);

		QQUtils.onActivityResult(requestCode, resultCode, data);

		WBUtils.onActivityResult(requestCode, resultCode, data);

		project.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		LOG(Tag,"onRequestPermissionsResult:"+requestCode);
		// When the helper returns true it has taken the result and the channel is not told. With
		// no helper, or a false return, the channel receives it.
		if(mPermissionHelper!=null&&mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)){}
		else project.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public String getSDKVersion() {
		return "1.0.4";
	}

	public void doClearVisitor(){
		List<UserBean> lists = ZSUserBeanMgr.getInstance().getAccounts();
		// Walks backwards so that removing index i does not shift the items still to be visited.
		// For example, [V, F, V] removes index 2 and then index 0, leaving [F].
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (!lists.get(i).getIsFormal()) {
				lists.remove(i);
			}
		}
		// saveParam runs after the loop, once, whether or not anything was removed.
		ZSUserBeanMgr.getInstance().saveParam();
	}

	public String getOaid(){
		// Delegates to RecordUtils and returns whatever it has stored.
		return RecordUtils.getOaid();
	}
}
