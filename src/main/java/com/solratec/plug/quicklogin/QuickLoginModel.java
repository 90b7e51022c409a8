/*
 * Runs one-tap login through the QuickLogin SDK in two nested steps. init gets the singleton and
 * initializes it with the app id. login prefetches the number and, only when that succeeds, calls
 * onePass for a token. The token and access code go to UserBeanController.doYDLoginBack, which
 * answers the same callback. A failure at either step sends CodeQuickLoginFail to that callback
 * instead.
 */
package com.solratec.plug.quicklogin;

import android.app.Activity;
import android.app.Application;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.controller.UserBeanController;
import com.solratec.util.ZSCore;

/**
 * 易盾一键登录：取本机号码的易盾 token 与运营商 accessToken，再交给开放平台登录
 */
public class QuickLoginModel extends Model {

	static String Tag = "QuickLoginModel";
	private QuickLogin quickLogin;

	@Override
	public void init(Application application, String appId) {
		quickLogin = QuickLogin.getInstance();
		quickLogin.init(application, appId);
	}

	@Override
	public void login(final OpenCoreCallback callback) {
		// 先预取号，再一键登录取 token
		quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
			@Override
			public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
				ZSCore.LOG(Tag, "易盾预取号成功：" + mobileNumber);
				// The YDToken given to the prefetch callback is not used; the login uses the one
				// this step returns.
				quickLogin.onePass(new QuickLoginTokenListener() {
					@Override
					public void onGetTokenSuccess(String YDToken, String accessCode) {
						UserBeanController.getInstance().doYDLoginBack(YDToken, accessCode, callback);
					}

					@Override
					public void onGetTokenError(String YDToken, String msg) {
						ZSCore.LOGE(Tag, "易盾取 token 失败：" + msg);
						callback.sendFailueMsg(ZSCode.CodeQuickLoginFail);
					}
				});
			}

			@Override
			public void onGetMobileNumberError(String YDToken, String msg) {
				ZSCore.LOGE(Tag, "易盾预取号失败：" + msg);
				callback.sendFailueMsg(ZSCode.CodeQuickLoginFail);
			}
		});
	}

	@Override
	public void initActivity(Activity activity) {
		// 授权页由 SDK 自己打开，无需 Activity
	}
}
