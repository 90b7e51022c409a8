/*
 * Hands the intent WeChat started this activity with to ZSWXApi.handleIntent, then finishes at
 * once, so the activity shows no screen of its own.
 */
package com.valnovio.fishbattle.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solratec.pay.wxpay.ZSWXApi;

/**
 * 微信回调页：微信把登录、分享、小程序的结果发到 包名.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZSWXApi.handleIntent(getIntent());
		finish();
	}
}
