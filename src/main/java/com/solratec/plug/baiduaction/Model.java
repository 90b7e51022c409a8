package com.solratec.plug.baiduaction;

import android.content.Context;

import org.json.JSONObject;

/**
 * BaiduActionUtils instantiates com.solratec.plug.baiduaction.BaiduActionModel as this type. init
 * gets appid already parsed to Long.
 */
public abstract class Model {

	public abstract void initAcitvity(Context context);

	public abstract void init(final Context context, Long mAppId,
			String mAppSecret);

	public abstract void logAction(String action);

	public abstract void logAction(String action, JSONObject val);

	public abstract void onPurchase(String contentId, String contentType,
			String contentName, int quantity, String currencyType, String price,
			int value, boolean success);
}
