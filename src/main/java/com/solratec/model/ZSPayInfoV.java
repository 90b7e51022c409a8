/*
 * Adds platform and signing fields to the inherited product fields. When Gson serialises an
 * instance it also writes the superclass fields, so one JSON object carries both sets. Several
 * fields have only a setter, so Java code can fill them but cannot read them back.
 */
package com.solratec.model;

/**
 * 平台下单信息：ZSPayInfo 加上签名所需的字段，整体经 Gson 发往 pay 接口
 */
public class ZSPayInfoV extends ZSPayInfo {

	private String appId;
	private String channelSubCode;
	/**
	 * Has a getter but no setter, so it holds 0 unless Gson filled it while reading JSON.
	 */
	private int device;
	private int isPloy;
	private String openId;
	private int platformType;
	private String typeCode;
	/**
	 * sign, signType, version and channelSubCode can be set but not read from Java; they leave the
	 * object only through Gson serialisation.
	 */
	private String sign;
	private String signType;
	private String version;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannelSubCode(String channelSubCode) {
		this.channelSubCode = channelSubCode;
	}

	public int getDevice() {
		return device;
	}

	public int getIsPloy() {
		return isPloy;
	}

	public void setIsPloy(int isPloy) {
		this.isPloy = isPloy;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
