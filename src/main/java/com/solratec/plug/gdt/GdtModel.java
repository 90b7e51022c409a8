/*
 * Model implementation for the Tencent action SDK. Every override passes its arguments unchanged
 * and in the same order to GDTAction for setup, user id and raw actions, or to ActionUtils for
 * typed events. No method converts, validates or batches anything. init has to run before the
 * others, because they report through the SDK it sets up.
 */
package com.solratec.plug.gdt;

import android.content.Context;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

/**
 * 广点通组件：把 GdtUtils 的上报按参数顺序交给广点通 SDK
 */
public class GdtModel extends Model {

	@Override
	public void init(Context context, String userActionSetId, String appSecretKey) {
		GDTAction.init(context, userActionSetId, appSecretKey);
	}

	@Override
	public void setUserUniqueId(String uid) {
		GDTAction.setUserUniqueId(uid);
	}

	@Override
	public void logAction(String action) {
		GDTAction.logAction(action);
	}

	@Override
	public void logAction(String action, JSONObject val) {
		GDTAction.logAction(action, val);
	}

	@Override
	public void onRegister(String contentType, boolean success) {
		ActionUtils.onRegister(contentType, success);
	}

	@Override
	public void onLogin(String contentType, boolean success) {
		ActionUtils.onLogin(contentType, success);
	}

	@Override
	public void onBindAccount(String contentType, boolean success) {
		ActionUtils.onBindAccount(contentType, success);
	}

	@Override
	public void onQuestFinish(String contentId, String contentType, String description, int value, String contentName, boolean success) {
		ActionUtils.onQuestFinish(contentId, contentType, description, value, contentName, success);
	}

	@Override
	public void onCreateRole(String role) {
		ActionUtils.onCreateRole(role);
	}

	@Override
	public void onUpdateLevel(int level) {
		ActionUtils.onUpdateLevel(level);
	}

	@Override
	public void onShare(String where, boolean success) {
		ActionUtils.onShare(where, success);
	}

	@Override
	public void onRateApp(float val) {
		ActionUtils.onRate(val);
	}

	@Override
	public void onViewContent(String contentId, String contentType, String currencyType) {
		ActionUtils.onViewContent(contentId, contentType, currencyType);
	}

	@Override
	public void onAddToCart(String itemId, String category, String contentType, int numItem, boolean Success) {
		ActionUtils.onAddToCart(itemId, category, contentType, numItem, Success);
	}

	@Override
	public void onCheckout(String itemId, String category, String contentType, int numItem, boolean firstTimeCheckout, String paymentInfoAvailable, String currencyType, boolean Success) {
		ActionUtils.onCheckout(itemId, category, contentType, numItem, firstTimeCheckout, paymentInfoAvailable, currencyType, Success);
	}

	@Override
	public void onPurchase(String contentId, String contentType, String contentName, int quantity, String currencyType, String price, int value, boolean success) {
		ActionUtils.onPurchase(contentId, contentType, contentName, quantity, currencyType, price, value, success);
	}

	@Override
	public void onAddPaymentChannel(String where, boolean success) {
		ActionUtils.onAddPaymentChannel(where, success);
	}
}
