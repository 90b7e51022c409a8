/*
 * Model implementation that passes reporting calls straight to the Baidu action SDK. init starts
 * the SDK with the app id and secret, and the logAction overloads forward as they are. onPurchase
 * packs its arguments into a JSON object and logs it as a single PURCHASE action.
 */
package com.solratec.plug.baiduaction;

import android.content.Context;

import com.baidu.mobads.action.ActionParam;
import com.baidu.mobads.action.BaiduAction;
import com.solratec.util.ZSCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度转化组件：把 BaiduActionUtils 的上报交给百度 SDK
 */
public class BaiduActionModel extends Model {

	/**
	 * Used only as the log tag for JSON errors in onPurchase.
	 */
	private static String Tag = "BaiduActionModel";

	@Override
	public void initAcitvity(Context context) {
		// 百度 SDK 只需 Application 初始化
	}

	@Override
	public void init(Context context, Long mAppId, String mAppSecret) {
		BaiduAction.init(context, mAppId, mAppSecret);
	}

	@Override
	public void logAction(String action) {
		BaiduAction.logAction(action);
	}

	@Override
	public void logAction(String action, JSONObject val) {
		BaiduAction.logAction(action, val);
	}

	@Override
	public void onPurchase(String contentId, String contentType,
			String contentName, int quantity, String currencyType, String price,
			int value, boolean success) {
		// If building the object throws, the error is logged and no PURCHASE action is sent, so
		// there are no partial reports.
		JSONObject param = new JSONObject();
		try {
			param.put("content_id", contentId);
			param.put("content_type", contentType);
			param.put("content_name", contentName);
			param.put("quantity", quantity);
			param.put("currency_type", currencyType);
			param.put("price", price);
			param.put("success", success);
			// 付费金额，单位分
			param.put(ActionParam.Key.PURCHASE_MONEY, value);
		} catch (JSONException e) {
			ZSCore.LOGE(Tag, e.getMessage());
			return;
		}
		BaiduAction.logAction(BaiduActionType.PURCHASE, param);
	}
}
