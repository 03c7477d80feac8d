/*
 * Plain mutable holder for the order id, amount, item name and pass-through info that PayActivity
 * gives to the pay listener; amount is copied from PaymentInfo unchanged.
 */
package com.rallator.sdk.bean;

/**
 * 支付结果订单信息，随支付回调交给调用方
 */
public class OrderInfo {
	private String orderId;// 订单号
	private int amount;// 金额(元)
	private String itemName;// 商品名称
	private String extraInfo;// 透传信息

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
