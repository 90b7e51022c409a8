/*
 * Reads BUSINESS_ID from the plug configuration's quicklogin entry, builds a Model from a class
 * name and forwards calls to it. initTrialQuickLogin creates the model and runs its init at once,
 * so login works without initActivity and there is no init flag. When no model exists,
 * initActivity does nothing and login answers the callback with ZSCode.CodeQuickLoginLack.
 */
package com.solratec.plug.quicklogin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class QuickLoginUtils {
	
	/**
	 * Starts null; TextUtils.isEmpty treats null and empty alike, so a missing key skips model
	 * creation.
	 */
	private static String BUSINESS_ID ;
	static String Tag = "QuickLoginUtils";
	private static String version = "";
	static Model YDmodel;
	
	public static void initTrialQuickLogin(Application application){
		parse(application);
		if(!TextUtils.isEmpty(BUSINESS_ID)){
			ZSCore.LOG(Tag, "易盾 BUSINESS_ID："+BUSINESS_ID);
			ZSCore.LOG(Tag, "易盾 version："+version);
			YDmodel = getChannel("com.solratec.plug.quicklogin.QuickLoginModel",application);
			if(YDmodel!=null)
				YDmodel.init(application, BUSINESS_ID);
			else{
				ZSCore.LOGE(Tag,"易盾组件创建失败");
			}
		}else{
			ZSCore.LOGE(Tag, "易盾 BUSINESS_ID get fail");
		}
	}
	
	public static void initActivity(Activity activity){
		if(YDmodel!=null)
			YDmodel.initActivity(activity);
	}
	
	/**
	 * The callback is used directly when no model exists, so it must be non-null.
	 */
	public static void login(OpenCoreCallback callback){
		if(YDmodel!=null){
			YDmodel.login(callback);
		}else{
			callback.sendFailueMsg(ZSCode.CodeQuickLoginLack);
		}
	}
	
	private static void parse(Context context){
		JSONObject plug = ZSChannelUtil.getPlugObeject();
		if(plug == null){
			return;
		}
        try {
			JSONObject jo = plug.getJSONObject("quicklogin");
			if(jo.has("BUSINESS_ID")){
				BUSINESS_ID = jo.getString("BUSINESS_ID");
			}
			if(jo.has("version")){
				version = jo.getString("version");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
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
