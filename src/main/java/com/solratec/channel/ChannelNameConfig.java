/*
 * Groups fixed lowercase channel identifier strings as public constants, so callers share one
 * spelling for each channel.
 */
package com.solratec.channel;

public class ChannelNameConfig {
	public static final String BaiDu = "baidu";
	public static final String CoolPad = "coolpad";
	public static final String HuaWei = "huaweihms";
	public static final String Lenovo = "lenovo";
	public static final String Oppo = "oppo";
	public static final String Uc = "uc";
	public static final String Vivo = "vivo";
	public static final String Ysdk = "yingyongbao";
}
