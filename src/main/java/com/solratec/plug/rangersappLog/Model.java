/*
 * Backend contract for event reporting, driven by RangersAppLogUtils: init with an app id and
 * name, per-activity setup, one method per fixed event type, onEventV3 for a named event with JSON
 * parameters, and setUserUniqueID to attach a user id. Purchase and check-out carry an int value
 * that RangersAppLogUtils may already have capped to a configured maximum before it arrives here.
 */
package com.solratec.plug.rangersappLog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public abstract class Model {



	public abstract void init(Context context, String appId, String appName);

	public abstract void initActivity(Activity activity);


	public abstract void onEventRegister(String method, boolean success);

	public abstract void onEventLogin(String method, boolean success);

	public abstract void onEventPurchase(String content_id, String content_type, String content_name,
										 int content_num, String currency, String payment, boolean success, int value);

	public abstract void onEventAccessAccount(String method, boolean success);

	public abstract void onEventQuest(String questID, String description, String questType,
									  int score, boolean success, String reward);

	public abstract void onEventUpdateLevel(int level);

	public abstract void onEventCreateGameRole(String method);

	public abstract void onEventCheckOut(String content_id, String content_type, String content_name,
										 int content_num, boolean isCharge, String currency, String payment, boolean success, int value);

	public abstract void onEventAddToFavorite(String content_id, String content_type, String content_name,
											  int content_num, boolean success);

	public abstract void onEventAccessPaymentChannel(String channel, boolean success);

	public abstract void onEventAddCart(String content_id, String content_type, String content_name,
										int content_num, boolean success);

	public abstract void onEventViewContent(String content_id, String content_type, String content_name);

	public abstract void onEventV3(String eventName, JSONObject eventParam);

	public abstract void setUserUniqueID(String uid);


}
