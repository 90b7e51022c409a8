/*
 * Plain data holder in which each value has one private field and a getter/setter pair. Gson reads
 * and writes the private fields directly, not the accessors, so the accessors serve only Java
 * callers. With Gson's default naming, each field name is also its JSON key, so renaming a field
 * changes the JSON it matches.
 */
package com.solratec.model;

import java.math.BigDecimal;

/**
 * 单个产品支付信息，由游戏的 JSON 经 Gson 映射而来
 */
public class ZSPayInfo {

	/**
	 * BigDecimal keeps the decimal amount exact instead of rounding it to a binary float; it stays
	 * null when the JSON has no amount.
	 */
	private BigDecimal amount;
	private String appVersion;
	private String desc;
	private String extData;
	private String extInfo;
	private String name;
	private String notifyUrl;
	/**
	 * The capitalised suffix is part of the JSON key under Gson's default naming, so it must match
	 * the incoming JSON exactly.
	 */
	private String orderNO;
	private String productId;
	/**
	 * A primitive, so a quantity missing from the JSON leaves it at 0 rather than null.
	 */
	private int quantity;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
