/*
 * Reads the "gdt" block of the plug configuration, creates a Model by class name and forwards each
 * reporting call to it unchanged, except that the purchase value is capped. Every forwarding
 * method requires a non-null model and a true isOpen. isOpen needs initActivity to have run after
 * init and the ZSLoginConfig switch to be on. Calls that fail these checks return silently. The
 * model and the configuration sit in static fields shared by all calls.
 */
package com.solratec.plug.gdt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.model.ZSLoginConfig;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class GdtUtils {

	private static Model model;
	private static String Tag = "GdtUtils";
	private static String userActionSetId;
	private static String appSecretKey;
	private static String version = "";

	/**
	 * Boxed flag that init clears, so initActivity must run after every init before any report can
	 * pass.
	 */
	static Boolean _isinit = false;

	public static void init(Application application) {
		
		_isinit=false;
		// When the config check fails, init returns before assigning model, so a model from an
		// earlier successful init stays in place.
		if (!checkGdtConfig(application)){
			ZSCore.LOGE(Tag, "广点通 userActionSetId  or  appSecretKey get fail");
			return;
		}
		ZSCore.LOG(Tag, "广点通 userActionSetId："+userActionSetId);
		ZSCore.LOG(Tag, "广点通 appSecretKey：******");
		ZSCore.LOG(Tag, "广点通  version："+version);
		
		// 创建组件
		model = GdtUtils.getChannel("com.solratec.plug.gdt.GdtModel", application);

		if (model != null) {
			model.init(application, userActionSetId, appSecretKey);
		} else {
			ZSCore.LOGE(Tag, "广点通组件创建失败");
		}


	}

	/**
	 * Public, and it calls parse on every call, so it overwrites the stored keys from the current
	 * configuration. A null or empty key fails the check.
	 */
	public static boolean checkGdtConfig(Context con) {
		parse(con);
		if (!TextUtils.isEmpty(userActionSetId)
				&& !TextUtils.isEmpty(appSecretKey)) {
			return true;
		}
		return false;
	}

	public static void initActivity(Activity activity) {
		_isinit = true;
	}

	private static boolean isOpen() {
		// The switch is logged on every call, before the init check.
		ZSCore.LOG(Tag,"广点通上报开关状态："+ZSLoginConfig.getAllowedGdtSwitch());
		if (!_isinit) {
			return false;
		}
		return ZSLoginConfig.getAllowedGdtSwitch();
	}

	public static void setUserUniqueId(String uid){
		// model is checked first, so before init or after a failed creation these calls do
		// nothing and skip isOpen's switch log.
		if (model != null&& isOpen()) {
			model.setUserUniqueId(uid);
		}
	}
	public static void logAction(String param){
		if (model != null&& isOpen()) {
			model.logAction(param);
		}
	}
	public static void logAction(String param,JSONObject val){
		if (model != null&& isOpen()) {
			model.logAction(param,val);
		}
	}

	public static void onRegister(String type, boolean success){
		if (model != null&& isOpen()) {
			model.onRegister(type,success);
		}
	}
	
	public static void onLogin(String type, boolean success){
		if (model != null&& isOpen()) {
			model.onLogin(type,success);
		}
	}
	
	public static void onBindAccount(String type, boolean success){
		if (model != null&& isOpen()) {
			model.onBindAccount(type,success);
		}
	}
	
	public static void onQuestFinish(String questId, String questName, String questType, int rewardValue, String currencyType, boolean success){
		if (model != null&& isOpen()) {
			model.onQuestFinish(questId,questName,questType,rewardValue,currencyType,success);
		}
	}
	
	public static void onCreateRole(String role){
		if (model != null&& isOpen()) {
			model.onCreateRole(role);
		}
	}
	
	public static void onUpdateLevel(int level){
		if (model != null&& isOpen()) {
			model.onUpdateLevel(level);
		}
	}
	
	public static void onShare(String where,boolean success){
		if (model != null&& isOpen()) {
			model.onShare(where,success);
		}
	}
	
	public static void onRateApp(float val){
		if (model != null&& isOpen()) {
			model.onRateApp(val);
		}
	}
	
	public static void onViewContent(String contentId, String contentType, String contentName){
		if (model != null&& isOpen()) {
			model.onViewContent(contentId,contentType,contentName);
		}
	}
	
	public static void onAddToCart(String itemId, String category, String contentType, int numItem, boolean Success){
		if (model != null&& isOpen()) {
			model.onAddToCart(itemId,category,contentType,numItem,Success);
		}
	}
	
	public static void onCheckout(String itemId, String category, String contentType, int numItem, boolean firstTimeCheckout, String paymentInfoAvailable, String currencyType, boolean Success){
		if (model != null&& isOpen()) {
			model.onCheckout(itemId,category,contentType,numItem,firstTimeCheckout,paymentInfoAvailable,currencyType,Success);
		}
	}
	
	public static void onPurchase(String contentId, String contentType,
            String contentName, int quantity, String currencyType, String price, int value, boolean success){
		if (model != null&& isOpen()) {
			//if the action limit is set, cap the reported value at it
			int limit = ZSLoginConfig.getGDTMaxAmount();
			if(limit>0){
				if((value/100)>limit){
					value = limit*100;
				}
			}
			model.onPurchase(contentId,contentType,contentName,quantity,currencyType,price,value,success);
		}
	}
	
	public static void onAddPaymentChannel(String where,boolean success){
		if (model != null&& isOpen()) {
			model.onAddPaymentChannel(where,success);
		}
	}

	private static void parse(Context app) {
		JSONObject jobj = ZSChannelUtil.getPlugObeject();
		if (jobj == null) {
			return;
		}
		try {
			// If the "gdt" block is missing, getJSONObject throws and the exception is caught,
			// leaving the fields as they were. has() skips absent keys, so their earlier values
			// stay, which are null on the first run, and checkGdtConfig rejects null.
			jobj = jobj.getJSONObject("gdt");
			if (jobj.has("userActionSetId"))
				userActionSetId = jobj.getString("userActionSetId");
			if (jobj.has("appSecretKey"))
				appSecretKey = jobj.getString("appSecretKey");
			if (jobj.has("version"))
				version = jobj.getString("version");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the model by class name with no constructor arguments. Any failure, including the
	 * cast to Model, is printed and returns null.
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
}
