/*
 * Static Alipay bridge. init stores an Activity, and pay starts a new thread that runs
 * PayTask.payV2 with that Activity. The returned resultStatus is then mapped to a success, cancel
 * or failure callback. init must run before pay, because the Activity is read only when the worker
 * thread starts.
 */
package com.solratec.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.util.ZSCore;

import java.util.Map;

/**
 * 支付宝支付插件，ZSPay 通过反射调用 init、pay
 */
public class AliPay {
	private static final String Tag = "AliPay";
	/**
	 * Shared by every pay call and replaced by each init call.
	 */
	private static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param orderInfo 平台返回的支付宝订单信息
	 * @param callback 支付回调
	 */
	public static void pay(final String orderInfo, final OpenCoreCallback callback) {
		// 支付宝的支付调用会阻塞，须在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 does not return until the payment flow ends, which is why this runs off
				// the calling thread.
				Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
				String status = result.get("resultStatus");
				ZSCore.LOG(Tag, "支付宝支付结果：" + status);
				// Only 9000 counts as success and passes the raw result string on. 6001 maps to
				// cancel, and any other status, including a missing one, maps to failure. All
				// callbacks fire on this worker thread, not the caller's.
				if ("9000".equals(status)) {
					callback.sendSuccessMsg(0, result.get("result"));
				} else if ("6001".equals(status)) {
					callback.sendFailueMsg(ZSCode.CodePayCancle);
				} else {
					callback.sendFailueMsg(ZSCode.CodePayFail);
				}
			}
		}).start();
	}
}
