/*
 * Picks the API and OAuth base addresses for the current server type. setServer stores "wc", "bw"
 * or "nc" in the static serverType and maps every other value to "ww". Each getter then branches
 * on serverType and keeps its first assignment when the type is "ww". Before returning, the
 * getters write their result into the shared protected fields URL_YM or URL_YM_TOKEN, so those
 * fields hold whatever the most recent getter of that group produced, and code reading them
 * directly depends on that call order.
 */
package com.solratec.httpclient;

import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

public class ZSServerUrl {

	/**
	 * Starts as "ww" until setServer runs, so every getter returns its fallback address before
	 * then.
	 */
	private static String serverType = "ww";

	/**
	 * @param type 服务器类型 "wc"、"bw"、"nc"，其他值均按 "ww" 处理
	 */
	public static void setServer(String type) {
		ZSCore.LOG("ZSServerUrl", type);
		// The comparison is case-sensitive, so "WC" falls through to "ww"; the no-argument
		// overload lowercases first. A null type throws at this equals call.
		if (type.equals("wc")) {
			serverType = type;
		} else if (type.equals("bw")) {
			serverType = type;
		} else if (type.equals("nc")) {
			serverType = type;
		}else {
			serverType = "ww";
		}
	}

	public static String getServerType(){
		return serverType;
	}

	public static String getDomainName() {
		URL_YM = "https://openapi.alpha.example";
		if (serverType.toLowerCase().equals("wc")) {
			URL_YM = "http://wopenapi.beta.example";
		} else if(serverType.toLowerCase().equals("bw")){
			URL_YM = "http://wbopenapi.beta.example";
		}else if(serverType.toLowerCase().equals("nc")){
			URL_YM = "http://nopenapi.beta.example";
		}
		return URL_YM;
	}

	public static String getDomainNameIP() {
		URL_YM = "http://203.0.113.10/203.0.113.11";
		if (serverType.toLowerCase().equals("wc")) {
			URL_YM = "http://203.0.113.12";
		} else if(serverType.toLowerCase().equals("bw")){
			URL_YM = "http://203.0.113.12";
		}else if(serverType.toLowerCase().equals("nc")){
			URL_YM = "http://nopenapi.beta.example";
		}
		return URL_YM;
	}

	public static String getDomainNameBeyong() {
		URL_YM = "https://openapi.delta.example";
		if (serverType.toLowerCase().equals("wc")) {
			URL_YM = "https://wopenapi.alpha.example";
		} else if(serverType.toLowerCase().equals("bw")){
			URL_YM = "https://wbopenapi.alpha.example";
		}else if(serverType.toLowerCase().equals("nc")){
			URL_YM = "http://nopenapi.beta.example";
		}
		return URL_YM;
	}

	public static String getTokenDomainName() {
		URL_YM_TOKEN = "https://oauth2.alpha.example";
		if (serverType.toLowerCase().equals("wc")) {
			URL_YM_TOKEN = "http://woauth2.beta.example";
		} else if(serverType.toLowerCase().equals("bw")){
			URL_YM_TOKEN = "http://wboauth2.beta.example";
		}else if(serverType.toLowerCase().equals("nc")){
			URL_YM_TOKEN = "http://noauth2.beta.example";
		}
		return URL_YM_TOKEN;
	}

	public static String getTokenDomainNameBeiyong() {
		URL_YM_TOKEN = "https://oauth2.delta.example";
		if (serverType.toLowerCase().equals("wc")) {
			URL_YM_TOKEN = "https://woauth2.alpha.example";
		} else if(serverType.toLowerCase().equals("bw")){
			URL_YM_TOKEN = "https://wboauth2.alpha.example";
		}else if(serverType.toLowerCase().equals("nc")){
			URL_YM_TOKEN = "http://noauth2.beta.example";
		}
		return URL_YM_TOKEN;
	}

	/**
	 * Lowercases the value from ZSCoreUtil so that "NC" selects "nc" instead of the fallback. It
	 * must run before the getters for them to reflect the configured server.
	 */
	public static void setServer() {
		setServer(ZSCoreUtil.getServerType().toLowerCase());
	}

	protected static String URL_YM = "https://openapi.alpha.example";
	protected static String URL_YM_TOKEN = "https://oauth2.alpha.example";

}
