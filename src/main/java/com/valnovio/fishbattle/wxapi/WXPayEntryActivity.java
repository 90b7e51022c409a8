package com.valnovio.fishbattle.wxapi;

/**
 * 微信支付回调页：微信把支付结果发到 包名.wxapi.WXPayEntryActivity
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
