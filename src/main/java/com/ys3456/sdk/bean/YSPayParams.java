/*
 * Plain mutable holder for one payment request. Unset numbers stay 0 and strings stay null. No
 * setter checks its value, and amount, count and ratio are never checked against each other.
 */
package com.ys3456.sdk.bean;

/**
 * 支付参数：自定义参数、商品名、金额(分)、数量、兑换比例
 */
public class YSPayParams {
	private String customParam;
	private String itemName;
	private int amount;
	private int count;
	private int ratio;

	public String getCustomParam() {
		return customParam;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
}
