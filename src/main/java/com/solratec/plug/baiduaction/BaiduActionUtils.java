/*
 * Reads the "baiduaction" block of the plug configuration, creates a Model by class name and
 * forwards action and purchase reports to it. Reports pass only when initActivity has run, a model
 * exists and the ZSLoginConfig switch is on; otherwise they return silently. init and initActivity
 * may run in either order.
 */
package com.solratec.plug.baiduaction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.model.ZSLoginConfig;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class BaiduActionUtils {

	private static String Tag = "BaiduActionUtils";
	private static Model model;
	/**
	 * Set only by initActivity and never cleared, so reports are dropped until an activity has
	 * been initialized.
	 */
	static boolean _isinit;

	private static String mAppId = "";
	private static String mAppSecret = "";
	private static String version = "";

	public static void init(Application application) {
		if (checkConfig(application)) {
			ZSCore.LOG(Tag, "baiduaction mAppId：" + mAppId);
			ZSCore.LOG(Tag, "baiduaction mAppSecret：******");
			ZSCore.LOG(Tag, "baiduaction  version：" + version);
			// 创建组件
			model = BaiduActionUtils.getChannel(
					"com.solratec.plug.baiduaction.BaiduActionModel", application);
			// appid must be a decimal long, because parseLong runs before the model null check and
			// init does not catch its NumberFormatException.
			Long appId = Long.parseLong( mAppId);
			if (model != null) {
				model.init(application, appId, mAppSecret);
			} else {
				ZSCore.LOGE(Tag, "baiduaction组件创建失败");
			}
		} else {
			ZSCore.LOGE(Tag, "baiduaction mAppId  or  mAppSecret get fail");
		}
           
	}

	private static boolean isOpen() {
		// The switch is logged on every call, even when a later check returns false.
		ZSCore.LOG(Tag,
				"baiduaction 上报开关状态："
						+ ZSLoginConfig.getAllowedBaiduActionSwitch());
		if (!_isinit) {
			return false;
		}
		if (model == null) {
			return false;
		}
		return ZSLoginConfig.getAllowedBaiduActionSwitch();
	}

	public static void logAction(String action) {
		if (!isOpen()) {
			return;
		}
		ZSCore.LOG(Tag, action);
		model.logAction(action);
	}

	public static void logAction(String action, JSONObject val) {
		if (!isOpen()) {
			return;
		}
		model.logAction(action, val);
	}

	public static void onPurchase(String contentId, String contentType,
			String contentName, int quantity, String currencyType, String price,
			int value, boolean success) {
		if (!isOpen()) {
			return;
		}
		int limit = ZSLoginConfig.getBaiduActionMaxAmount();
		ZSCore.LOG(Tag, "action limit: " + ZSLoginConfig.getBaiduActionMaxAmount());
		// cap the reported value at the configured limit
		if (limit > 0) {
			// With integer division, limit 50 and value 7000 give 70 > 50, so 5000 is sent. A
			// value of 5099 gives 50 and is sent unchanged. A limit of 0 or less sends the value
			// as given.
			if ((value / 100) > limit) {
				value = limit * 100;
			}
		}
		model.onPurchase(contentId, contentType, contentName, quantity,
				currencyType, price, value, success);
	}

	public static void initActivity(Activity activity) {
		_isinit = true;
	}

	private static boolean checkConfig(Context con) {
		parse(con);
		if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppSecret)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the model by class name with no constructor arguments. Any failure, including the
	 * cast to Model, is printed and yields null.
	 */
	private static Model getChannel(String canonicalName, Context app) {
		Model ret = null;
		Object[] pars = {};
		try {
			ret = (Model) ZSInterfaceHelper.newInstance(canonicalName, pars);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return ret;
	}

	private static void parse(Context app) {
		JSONObject jobj = ZSChannelUtil.getPlugObeject();
		if (jobj == null) {
			return;
		}
		try {
			// If the block is missing, getJSONObject throws and the exception is caught, so
			// earlier values stay. optString returns an empty string for a missing key, and
			// checkConfig rejects an empty string.
			jobj = jobj.getJSONObject("baiduaction");
			mAppId = jobj.optString("appid");
			mAppSecret = jobj.optString("secret");
			version = jobj.optString("version");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
