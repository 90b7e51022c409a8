/*
 * Reads the QQ app id from the plug configuration, builds a Model from a class name, and forwards
 * shares and activity results to it. Calls must come in order: init(Application) parses the config
 * and creates the model, then initActivity(Activity) runs Model.init and sets the shared _isinit
 * flag. Until that flag is set, share, shareZone and onActivityResult return without touching the
 * model or the listener.
 */
package com.solratec.plug.qq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class QQUtils {
	
	private static String QQ_APP_ID = "";
	private static String Tag = "QQUtils";
	private static String version = "";
	private static Model model;
	
	/**
	 * Cleared on every init and set only by initActivity, so a repeat init stops forwarding until
	 * initActivity runs again.
	 */
	private static boolean _isinit = false;
	
	public static void init(Application application){
		parse(application);
		_isinit = false;
		// An empty or absent app id leaves model unchanged.
		if(!TextUtils.isEmpty(QQ_APP_ID)){
			ZSCore.LOG(Tag, "QQ  APP_ID："+QQ_APP_ID);
			ZSCore.LOG(Tag, "QQ  version："+version);
			model = getChannel("com.solratec.plug.qq.QQModel",application);
			if(model!=null){
				ZSCore.LOGE(Tag,"QQ组件创建成功");
			}else{
				ZSCore.LOGE(Tag,"QQ组件创建失败");
			}
		}else{
			ZSCore.LOGE(Tag, "QQ_APP_ID get fail");
		}
	}
	
	public static void initActivity(Activity activity){
		if(model==null){
			return;
		}
		model.init(activity, QQ_APP_ID);
		_isinit = true;
	}


	public static void onActivityResult(int requestCode, int resultCode,
										Intent intent) {
		if(!isOpen()){
			return;
		}
		ZSCore.LOGE(Tag, "onActivityResult");
		model.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * The bundle must be non-null, since its toString is logged before delegating.
	 */
	public static void share(Activity activity, Bundle bundle, BaseUiListener listener){
		if(!isOpen()){
			return;
		}
		ZSCore.LOG(Tag, "QQ分享1 "+bundle.toString());
		model.share(activity, bundle, listener);
	}

	public static void shareZone(Activity activity, Bundle bundle, BaseUiListener listener){
		if(!isOpen()){
			return;
		}
		ZSCore.LOG(Tag, "Q空间分享1 "+bundle.toString());
		model.shareZone(activity, bundle, listener);
	}
	
	private static boolean isOpen(){
		return _isinit;
	}
	
	private static void parse(Context context){
		JSONObject plug = ZSChannelUtil.getPlugObeject();
		if(plug == null){
			return;
		}
        // getJSONObject throws when there is no QQ entry; the exception is only printed, and the
        // fields keep their earlier values, initially empty.
        try {
			JSONObject jo = plug.getJSONObject("QQ");
			if(jo.has("appid")){
				QQ_APP_ID = jo.getString("appid");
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
