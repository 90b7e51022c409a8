/*
 * Defines the reporting operations that the class loaded by name must provide. For each of its
 * public reporting methods, GdtUtils calls the method of the same name here, and only when isOpen
 * is true.
 */
package com.solratec.plug.gdt;

import android.content.Context;

import org.json.JSONObject;

/**
 * GdtUtils instantiates com.solratec.plug.gdt.GdtModel as this type and calls it only after a
 * non-null creation.
 */
public abstract class Model {


	/**
	 * Receives keys that checkGdtConfig has already found non-empty.
	 */
	public abstract void init(Context context, String userActionSetId, String appSecretKey);
	
	public abstract void setUserUniqueId(String uid);
	
	public abstract void logAction(String action);
	public abstract void logAction(String action,JSONObject val);
	
	public abstract void onRegister(String contentType, boolean success);
	
	public abstract void onLogin(String contentType, boolean success);
	
	public abstract void onBindAccount(String contentType, boolean success);
	
	/**
	 * Parameters are filled by position from onQuestFinish's questId, questName, questType,
	 * rewardValue and currencyType.
	 */
	public abstract void onQuestFinish(String contentId, String contentType, String description, int value, String contentName, boolean success);
	
	public abstract void onCreateRole(String role);
	
	public abstract void onUpdateLevel(int level);
	
	public abstract void onShare(String where,boolean success);
	
	public abstract void onRateApp(float val);
	
	/**
	 * GdtUtils passes the content name into this third parameter.
	 */
	public abstract void onViewContent(String contentId, String contentType, String currencyType);
	
	public abstract void onAddToCart(String itemId, String category, String contentType, int numItem, boolean Success);
	
	public abstract void onCheckout(String itemId, String category, String contentType, int numItem, boolean firstTimeCheckout, String paymentInfoAvailable, String currencyType, boolean Success);
	
	/**
	 * value arrives already capped by the ZSLoginConfig limit in GdtUtils.onPurchase.
	 */
	public abstract void onPurchase(String contentId, String contentType, String contentName, int quantity, String currencyType, String price, int value, boolean success);
	
	public abstract void onAddPaymentChannel(String where, boolean success);
}
