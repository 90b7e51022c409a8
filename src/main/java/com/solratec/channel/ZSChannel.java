/*
 * Defines an abstract base for a distribution channel: subclasses implement application setup,
 * login, exit, logout and payment, and each activity lifecycle hook does nothing by default.
 * Callbacks are stored in static fields by setCallBack, and init stores the activity statically,
 * so all instances share them; setCallBack should run before the exit dialog is shown. Shared
 * helpers report init failures to the event callback and forward verified age and status, or login
 * and pay reports, to the user controller only when flags set by a subclass enable this. Exit
 * confirmation is shown as a dialog on the UI thread.
 */
package com.solratec.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSEventCallBack;
import com.solratec.controller.UserBeanController;
import com.solratec.model.ZSPayInfo;
import com.solratec.util.ZSCore;

import java.util.HashMap;

public abstract class ZSChannel {

	/**
	 * Static, so the latest init call on any channel instance replaces it.
	 */
	protected static Activity m_activity = null;
	protected static OpenCoreCallback m_loginCallBackListener;
	protected static OpenCoreCallback m_logoutCallBackLister;
	protected static OpenCoreCallback m_exitCallBackLister;
	protected static OpenCoreCallback m_payCallBackListener;
	protected static OpenCoreCallback m_switchCallBackListener;

	/**
	 * Empty unless a subclass sets it; getAdvertCode returns it as-is.
	 */
	protected String mAdvertCode = "";
	protected String mUserOrigin = "";
	
	/**
	 * Zero disables platform reporting; a subclass sets a nonzero business type to enable it.
	 */
	protected int businessType_login = 0;
	protected int businessType_pay = 0;

	public ZSEventCallBack mEventCallback;

	public abstract void initApplication(Application application);

	public String getChannelName(){
		return ZSChannelUtil.mProjectName;
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void setCallBack(OpenCoreCallback ptrLoginCallBack,
			OpenCoreCallback ptrExitCallBack,
			OpenCoreCallback ptrLogoutCallBack,
			OpenCoreCallback ptrPayCallBack,
			OpenCoreCallback ptrSwitchCallBack) {
		m_loginCallBackListener = ptrLoginCallBack;
		m_exitCallBackLister = ptrExitCallBack;
		m_logoutCallBackLister = ptrLogoutCallBack;
		m_payCallBackListener = ptrPayCallBack;
		m_switchCallBackListener = ptrSwitchCallBack;
	}

	public Boolean init(Activity activity, HashMap<String, Object> config,
			ZSEventCallBack callBack) {
		// Base version always succeeds; subclasses call it first and stop on false.
		m_activity = activity;
		mEventCallback = callBack;
		return true;
	}

	public String getAdvertCode() {
		return mAdvertCode;
	}

	public String getUserOrigin() {
		return mUserOrigin;
	}

	public void enterPlatform(Activity activity, OpenCoreCallback callBack) {
	}

	public void dismissFloatView(Activity activity) {
	}

	public void showFloatView(Activity activity) {
	}

	public abstract void login(String message);

	public abstract void exit();

	public abstract void logout();

	public void QueryPurchases(){

	}

	public abstract void pay(ZSPayInfo payInfo);

	public void reportData(Activity activity, HashMap<String, Object> config) {
	}

	public void getThirdVerifiedInfo() {
	}

	/**
	 * Values sent by updateThirdVerifiedInfo; a subclass fills them and sets mEnableUpVerifiedInfo
	 * before calling it.
	 */
	protected int mUserAge = 0;
	protected int mUserStatus = 1;
	protected boolean mEnableUpVerifiedInfo = false;

	protected void updateThirdVerifiedInfo() {
		if (!mEnableUpVerifiedInfo) {
			return;
		}
		UserBeanController.getInstance().updateThirdVerifiedInfo(mUserAge,
				mUserStatus);
	}

	/**
	 * Channels without real-name support answer with CodeInvalidTheChannel; with a null callback
	 * the call only logs.
	 */
	public void realNameVerify(final OpenCoreCallback callBack) {
		ZSCore.LOG("thirdReName", "暂不支持");
		if (callBack != null) {
			callBack.sendFailueMsg(ZSCode.CodeInvalidTheChannel);
		}
	}

	public String getChannelVersion() {
		return ZSChannelUtil.mVersion;
	}

	public void setAntiAddictGameStart() {
	}

	public void setAntiAddictGameEnd() {
	}

	public boolean getOrientation(Context context) {
		Configuration mConfiguration = context.getResources()
				.getConfiguration(); // 获取设置的配置信息
		// True only for landscape; portrait and undefined orientations both return false.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isShowExitDialog() {
		return false;
	}

	public void reportPlatformLogin(String json) {
		if (businessType_login == 0) {
			return;
		}
		// Every login report uses the error log level.
		UserBeanController.getInstance().reportPlatform(businessType_login, ZSCore.REPORT_LOG_LEVEL_ERROR,
				json);
	}

	public void reportPlatformPay(String json) {
		if (businessType_pay == 0) {
			return;
		}
		UserBeanController.getInstance().reportPlatform(businessType_pay, ZSCore.REPORT_LOG_LEVEL_ERROR,
				json);
	}
	
	protected void doInitFail(String message){
		if (mEventCallback != null) {
			mEventCallback.onInitFail(
					ZSCode.CodeFailSDKINIT, message);
		}
	}
	
	/**
	 * Runs on the UI thread through showExitDialog; confirm sends success code 0 and cancel sends
	 * CodeExitFail, both through the exit callback from setCallBack.
	 */
	protected void _showExit() {
		if (m_activity == null) {
			return;
		}
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(m_activity);

		normalDialog.setMessage("确定退出游戏吗？");
		normalDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_exitCallBackLister.sendSuccessMsg(0);
					}
				});
		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_exitCallBackLister.sendFailueMsg(ZSCode.CodeExitFail);
					}
				});
		normalDialog.show();
	}

	protected void showExitDialog() {
		// Returns silently if init never stored an activity.
		if (m_activity == null) {
			return;
		}
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_showExit();
			}
		});
	}
	
	public void onRequestPermissionsResult(
			final Activity activity, int requestCode, String permissions[], int[] grantResults) {
	}
}
