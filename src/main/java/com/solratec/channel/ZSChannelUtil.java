/*
 * Reads JSON asset files into static fields that describe the active channel, then creates the
 * channel object by reflection. getChannel runs parse first. parse fills the project name, channel
 * class, payment switches, package id, public key and channel type from Project_config.txt, falls
 * back to the default channel when the content is empty, and then loads plug_config.txt. Only for
 * a CHANNEL type with a non-empty project name does it then read that project's entry from
 * Channel_config.txt. The static getters return the last parsed values, so they are meaningful
 * only after parse has run.
 */
package com.solratec.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.FileUtils;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class ZSChannelUtil {
	/**
	 * Fully qualified class name that getChannel instantiates by reflection.
	 */
	public static String mChannelClass = "";
	public static String mProjectName = "";
	public static String mDescription = "";
	public static String mVersion = "1.0.0";
	public static Boolean mWxPayOpen = false;
	public static Boolean mAlipayOpen = false;
	public static String package_id = "";
	public static String platformPublicKey = "";
	public static JSONObject plug_config = null;
    public static final int OFFICIAL = 1;
	public static final int CHANNEL = 2;
	/**
	 * Defaults to OFFICIAL; Project_config.txt can set channelType to 2 to enable the per-project
	 * channel config lookup.
	 */
	public static int ChannelType = ZSChannelUtil.OFFICIAL;
	/**
	 * Raw text of this project's entry in Channel_config.txt; stays empty when there is no such
	 * entry.
	 */
	public static String channel_config = "";

	public static String getChannelClass(){
		return mChannelClass;
	}

	public static int getChannelType(){
		return ChannelType;
	}

	public static String getPlatformPublicKey(){
		return platformPublicKey;
	}

	public static boolean isAliPayOpen(){
		return mAlipayOpen;
	}

	public static boolean isWXPayOpen(){
		return mWxPayOpen;
	}

	public static String getPackageCode(){
		return package_id;
	}

	public static String getChannelConfig(){
		return channel_config;
	}
	
	private static String Tag = "ZSChannelUtil";

	/**
	 * Returns null if creating or casting the instance throws, so callers must check the result.
	 */
	public static ZSChannel getChannel(Context context) {
		ZSChannelUtil.parse(context);
		ZSCore.LOG(Tag, "ChannelType+"+ZSChannelUtil.ChannelType);
		// Example: project_name "demo" with channelType 2 reads key "demo" from
		// Channel_config.txt; with channelType 1 that file is skipped.
		if(ZSChannelUtil.mProjectName.length() > 0 && ZSChannelUtil.ChannelType == ZSChannelUtil.CHANNEL){
			ZSChannelUtil.parseChannel(context,ZSChannelUtil.mProjectName);
		}
		ZSChannel ptrChannel = null;
		try {
			ptrChannel = (ZSChannel) ZSInterfaceHelper.newInstance(
					ZSChannelUtil.mChannelClass, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ZSCore.LOG(Tag, "mChannelClass+"+ZSChannelUtil.mChannelClass);
		return ptrChannel;
	}
	private static void parseChannel(Context context,String ProjectName){
		String strChannelContent = String.valueOf(FileUtils.readAssetsFile(
				context, "Channel_config.txt"));
		if (!TextUtils.isEmpty(strChannelContent)) {
			try {
				JSONObject configObject = new JSONObject(strChannelContent);
				if(configObject.has(ProjectName)){
					// getString also returns nested objects as JSON text, so the entry may be an
					// object or a plain value.
					ZSChannelUtil.channel_config = configObject.getString(ProjectName);
				}

			} catch (Exception e) {
				// Parse errors only print a stack trace and leave channel_config at its previous
				// value.
				e.printStackTrace();
			}
		} else {
			Log.e(Tag, "channel config not exist!");
		}
		ZSCore.LOG(Tag, ZSChannelUtil.channel_config);
	}

	public static JSONObject getPlugObeject(){
		return ZSChannelUtil.plug_config;
	}

	private static void parsePlug(Context context) {
		String strPluginContent = String.valueOf(FileUtils.readAssetsFile(
            context, "plug_config.txt"));
		if (!TextUtils.isEmpty(strPluginContent)) {
			try {
				// Invalid JSON leaves plug_config at its previous value, null on a first run.
				ZSChannelUtil.plug_config = new JSONObject(strPluginContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ZSCore.LOGE(Tag, "plug_config config not exist!");
		}
	}

	public static void parse(Context context) {
		String strProjectContent = String.valueOf(FileUtils.readAssetsFile(
				context, "Project_config.txt"));
		ZSCore.LOG(Tag, "strProjectContent: " + strProjectContent);
		if (!TextUtils.isEmpty(strProjectContent)) {
			try {
				// Each key is optional; a missing key keeps the field's current value, so repeated
				// calls overwrite only what the file provides.
				JSONObject configObject = new JSONObject(strProjectContent);
				if (configObject.has("project_name")) {
					ZSChannelUtil.mProjectName = configObject
							.getString("project_name");
				}
				if (configObject.has("channel_class")) {
					ZSChannelUtil.mChannelClass = configObject
							.getString("channel_class");
				}
				if (configObject.has("wxpay_open")) {
					ZSChannelUtil.mWxPayOpen = configObject
							.getBoolean("wxpay_open");
				}
				if (configObject.has("alipay_open")) {
					ZSChannelUtil.mAlipayOpen = configObject
							.getBoolean("alipay_open");
				}
				if (configObject.has("description")) {
					ZSChannelUtil.mDescription = configObject
							.getString("description");
				}
				if (configObject.has("version")) {
					ZSChannelUtil.mVersion = configObject.getString("version");
				}
				if (configObject.has("package_id")) {
					ZSChannelUtil.package_id = configObject.getString("package_id");
				}
				if (configObject.has("platformPublicKey")) {
					ZSChannelUtil.platformPublicKey = configObject.getString("platformPublicKey");
				}
				if(configObject.has("channelType")){
					ZSChannelUtil.ChannelType = configObject.getInt("channelType");
				}
				ZSCore.LOG(Tag,
						"mProjectName: " + ZSChannelUtil.mProjectName);
				ZSCore.LOG(Tag, "ChannelType: " + ZSChannelUtil.ChannelType);
			} catch (Exception e) {
				// A failure part way, such as a wrong value type, keeps the fields already
				// assigned and leaves the rest at their old values.
				e.printStackTrace();
			}
		} else {
			// Empty content selects the built-in ZSDefaultChannel with both payment methods
			// enabled.
			Log.e(Tag, "project config not exist!");
			ZSChannelUtil.mProjectName = "default";
			ZSChannelUtil.mChannelClass = "com.solratec.channel.ZSDefaultChannel";
			ZSChannelUtil.mAlipayOpen = true;
			ZSChannelUtil.mWxPayOpen = true;
			ZSChannelUtil.ChannelType = ZSChannelUtil.OFFICIAL;
		}
		// Runs on both paths, so plug_config is reloaded whenever parse is called.
		parsePlug(context);
	}

	public static String getSDKVersion() {
		// Fixed SDK version, independent of the version key read from Project_config.txt.
		return "1.0.4";
	}
}
