/*
 * Serves as the fallback channel chosen when project config content is empty: it keeps the base
 * init result and does nothing for login, exit, logout or pay, so those calls never fire a
 * callback.
 */
package com.solratec.channel;

import android.app.Activity;
import android.app.Application;

import com.solratec.ZSOpenCore.ZSEventCallBack;
import com.solratec.model.ZSPayInfo;

import java.util.HashMap;

public class ZSDefaultChannel extends ZSChannel {
	public void initApplication(Application application){
	}

	public Boolean init(Activity activity,
                        HashMap<String, Object> hashMap, ZSEventCallBack callBack) {
		if (!super.init(activity, hashMap, callBack)) {
			return false;
		}
		return true;
	}

	public void login(String message) {
	}

	public void exit() {
	}

	public void logout() {
	}

	public void pay(ZSPayInfo payInfo) {
	}
}
