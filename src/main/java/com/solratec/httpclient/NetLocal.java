/*
 * Answers a local login without any request: sendRealMsg passes ZSCore.access_token to the
 * callback as a success with tag 0, and runThread does nothing.
 */
package com.solratec.httpclient;

import android.text.TextUtils;

import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.util.ZSCore;

import org.apache.http.client.HttpClient;

/**
 * 本地登录，直接返回已保存的token
 * 
 */
public class NetLocal extends NetBase {
	public NetLocal(String openId, ZSUserBeanCallback callback) {
		super(null, ZSCore.TAG_REFER_TOKEN_LOCAL, callback);
		// An empty openId is not stored.
		if (!TextUtils.isEmpty(openId))
			setOpenId(openId);
	}

	@Override
	public void sendRealMsg() {
		callback.sendSuccessMsg(0, ZSCore.access_token);
	}

	@Override
	protected void runThread(HttpClient client) {
	}

}
