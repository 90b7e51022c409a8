/*
 * Reports game events to the AppLog SDK. init configures it once with the app id, the app name and
 * the package code as channel. Every event method then forwards its arguments unchanged and in the
 * same order to GameReportHelper. The exceptions are onEventV3 and setUserUniqueID, which go
 * straight to AppLog. Nothing here checks, queues or converts an event, so init must run before
 * any event, and the argument order must match the SDK's signatures exactly.
 */
package com.solratec.plug.rangersappLog;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.solratec.channel.ZSChannelUtil;

import org.json.JSONObject;

/**
 * 巨量组件：把 RangersAppLogUtils 的上报按参数顺序交给巨量 SDK
 */
public class RangersAppLogModel extends Model {

	@Override
	public void init(Context context, String appId, String appName) {
		// 渠道用分包号
		InitConfig config = new InitConfig(appId, ZSChannelUtil.getPackageCode());
		config.setAppName(appName);
		AppLog.init(context, config);
	}

	@Override
	public void initActivity(Activity activity) {
		// AppLog 在 Application 里初始化后自行跟踪页面
	}

	@Override
	public void onEventRegister(String method, boolean success) {
		// The method used and whether it succeeded go to the helper as given; login, account
		// access and payment channel follow the same pattern.
		GameReportHelper.onEventRegister(method, success);
	}

	@Override
	public void onEventLogin(String method, boolean success) {
		GameReportHelper.onEventLogin(method, success);
	}

	@Override
	public void onEventPurchase(String content_id, String content_type, String content_name,
								int content_num, String currency, String payment, boolean success, int value) {
		// The order is the SDK's: content fields, then currency, payment, the success flag, and
		// finally the int value.
		GameReportHelper.onEventPurchase(content_id, content_type, content_name, content_num, currency, payment, success, value);
	}

	@Override
	public void onEventAccessAccount(String method, boolean success) {
		GameReportHelper.onEventAccessAccount(method, success);
	}

	@Override
	public void onEventQuest(String questID, String description, String questType,
							 int score, boolean success, String reward) {
		GameReportHelper.onEventQuest(questID, description, questType, score, success, reward);
	}

	@Override
	public void onEventUpdateLevel(int level) {
		GameReportHelper.onEventUpdateLevel(level);
	}

	@Override
	public void onEventCreateGameRole(String method) {
		GameReportHelper.onEventCreateGameRole(method);
	}

	@Override
	public void onEventCheckOut(String content_id, String content_type, String content_name,
								int content_num, boolean isCharge, String currency, String payment, boolean success, int value) {
		// Same order as onEventPurchase, with isCharge inserted after content_num.
		GameReportHelper.onEventCheckOut(content_id, content_type, content_name, content_num, isCharge, currency, payment, success, value);
	}

	@Override
	public void onEventAddToFavorite(String content_id, String content_type, String content_name,
									 int content_num, boolean success) {
		GameReportHelper.onEventAddToFavorite(content_id, content_type, content_name, content_num, success);
	}

	@Override
	public void onEventAccessPaymentChannel(String channel, boolean success) {
		GameReportHelper.onEventAccessPaymentChannel(channel, success);
	}

	@Override
	public void onEventAddCart(String content_id, String content_type, String content_name,
							   int content_num, boolean success) {
		GameReportHelper.onEventAddCart(content_id, content_type, content_name, content_num, success);
	}

	@Override
	public void onEventViewContent(String content_id, String content_type, String content_name) {
		GameReportHelper.onEventViewContent(content_id, content_type, content_name);
	}

	@Override
	public void onEventV3(String eventName, JSONObject eventParam) {
		// Custom events bypass GameReportHelper, and eventParam goes to AppLog as given.
		AppLog.onEventV3(eventName, eventParam);
	}

	@Override
	public void setUserUniqueID(String uid) {
		AppLog.setUserUniqueID(uid);
	}
}
