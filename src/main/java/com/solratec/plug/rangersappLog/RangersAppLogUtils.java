/*
 * Reads appid, appname and version from the plug configuration's RangersAppLog entry, builds a
 * Model from a class name, and forwards tracking events to it. init(Application) parses the
 * config, creates the model and runs Model.init; initActivity(Activity) then runs
 * Model.initActivity and sets _isinit. Each event method forwards only when a model exists and
 * isOpen holds, which needs both _isinit and the ZSLoginConfig switch; otherwise the event is
 * dropped. Purchase and check-out amounts are capped by a configured maximum.
 */
package com.solratec.plug.rangersappLog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.model.ZSLoginConfig;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class RangersAppLogUtils {

	private static String appId;
	private static String appName = "";
	private static String Tag = "RangersAppLogUtils";
	private static String version = "";
	private static Model model;

	/**
	 * Cleared on each init and set only by initActivity after a model exists.
	 */
	private static Boolean _isinit = false;

	public static void init(Application application){
		parse(application);
		_isinit = false;
		if(!TextUtils.isEmpty(appId)){
			ZSCore.LOG(Tag, "巨量 appId："+appId);
			ZSCore.LOG(Tag, "巨量 appName："+appName);
			ZSCore.LOG(Tag, "巨量  version："+version);
			model = getChannel("com.solratec.plug.rangersappLog.RangersAppLogModel",application);
			if(model!=null){
				ZSCore.LOGE(Tag,"巨量组件创建成功");
				model.init(application, appId, appName);
			}else{
				ZSCore.LOGE(Tag,"巨量组件创建失败");
			}
		}else{
			ZSCore.LOGE(Tag, "巨量 KSAppId  or  KSAppName get fail");
		}
	}

	/**
	 * The switch is read on every call, so changing it in ZSLoginConfig turns forwarding on or off
	 * without re-initialising; its state is logged even when _isinit is false.
	 */
	private static boolean isOpen(){
		ZSCore.LOG(Tag, "巨量上报开关状态：" + ZSLoginConfig.getAllowedRangersAppLogSwitch());
		if(!_isinit)
			return false;
		return ZSLoginConfig.getAllowedRangersAppLogSwitch();
	}

	public static void initActivity(Activity activity){
		if(model==null){
			return;
		}
		model.initActivity(activity);
		_isinit = true;
	}


	/**
	 * model!=null is tested first, so isOpen and its log line run only when a model exists.
	 */
	public static void onEventRegister(String method, boolean success){
		if(model!=null&&isOpen())
			model.onEventRegister(method, success);
	}

	public static void onEventLogin(String method, boolean success){
		if(model!=null&&isOpen())
			model.onEventLogin(method, success);
	}

	public static void onEventPurchase(String content_id, String content_type, String content_name,
									   int content_num, String currency, String payment, boolean success, int value){
		if(model!=null&&isOpen()) {
			// A maximum of zero or below means no cap. Example: a maximum of 500 turns value 800
			// into 500 and leaves 300 as is.
			int maxValue = ZSLoginConfig.getRangersAppLogMaxAmount();
			if(maxValue > 0 && value > maxValue){
				value = maxValue;
			}
			model.onEventPurchase(content_id, content_type, content_name,content_num, currency, payment, success, value);
		}
	}

	public static void onEventAccessAccount(String method, boolean success){
		if(model!=null&&isOpen())
			model.onEventAccessAccount(method, success);
	}


	public static void onEventQuest(String questID, String description, String questType,
									int score, boolean success, String reward){
		if(model!=null&&isOpen())
			model.onEventQuest(questID, description, questType, score, success, reward);
	}

	public static void onEventUpdateLevel(int level){
		if(model!=null&&isOpen())
			model.onEventUpdateLevel(level);
	}

	public static void onEventCreateGameRole(String method){
		if(model!=null&&isOpen())
			model.onEventCreateGameRole(method);
	}

	public static void onEventCheckOut(String content_id, String content_type, String content_name,
								   int content_num, boolean isCharge, String currency, String payment, boolean success, int value){
		if(model!=null&&isOpen()) {
			// Same cap as purchases; only the local copy of value changes.
			int maxValue = ZSLoginConfig.getRangersAppLogMaxAmount();
			if(maxValue > 0 && value > maxValue){
				value = maxValue;
			}
			model.onEventCheckOut(content_id, content_type, content_name, content_num, isCharge, currency, payment, success, value);
		}
	}

	public static void onEventAddToFavorite(String content_id, String content_type, String content_name,
									 int content_num, boolean success){
		if(model!=null&&isOpen())
			model.onEventAddToFavorite(content_id, content_type, content_name, content_num, success);
	}

	public static void onEventAccessPaymentChannel(String channel, boolean success){
		if(model!=null&&isOpen())
			model.onEventAccessPaymentChannel(channel, success);
	}

	public static void onEventAddCart(String content_id, String content_type, String content_name,
									  int content_num, boolean success){
		if(model!=null&&isOpen())
			model.onEventAddCart(content_id, content_type, content_name, content_num, success);
	}

	public static void onEventViewContent(String content_id, String content_type, String content_name){
		if(model!=null&&isOpen())
			model.onEventViewContent(content_id, content_type, content_name);
	}

	public static void setUserUniqueID(String uid){
		if(model!=null&&isOpen())
			model.setUserUniqueID(uid);
	}

	public static void onEventV3(String eventName, JSONObject eventParam ){
		if(model!=null&&isOpen())
			model.onEventV3(eventName, eventParam);
	}

	private static void parse(Context context){
		JSONObject plug = ZSChannelUtil.getPlugObeject();
		if(plug == null){
			return;
		}
        try {
			// getJSONObject throws when the RangersAppLog entry is missing; the exception is
			// printed and the fields keep earlier values, with appId starting as null, which
			// init's isEmpty check treats as absent.
			JSONObject jo = plug.getJSONObject("RangersAppLog");
			if(jo.has("appid")){
				appId = jo.getString("appid");
			}
			if(jo.has("appname")){
				appName = jo.getString("appname");
			}
			if(jo.has("version")){
				version = jo.getString("version");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns null if ZSInterfaceHelper.newInstance throws or the result is not a Model; init then
	 * logs the failure, and every event is dropped.
	 */
	private static Model getChannel(String classPath, Context context){
		Model ch = null;
		try {
			ch = (Model) ZSInterfaceHelper.newInstance(classPath, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ch;
	}
}
