/*
 * Serializable payment request that reaches PayActivity as the payment_info intent extra.
 * PayActivity displays the name and amount, posts most fields to the server, and copies amount,
 * item name and extra info into OrderInfo.
 */
package com.rallator.sdk.bean;

import java.io.Serializable;

/**
 * 游戏传入的支付信息
 */
public class PaymentInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances deserializable across compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private int serverId;// 区服id
	private String gameRole;// 角色名
	private int roleLevel;// 角色等级
	private String serverName;// 区服名
	private String extraInfo;// 透传参数
	private String itemName;// 商品名
	/**
	 * amount is in whole yuan and shown with the 元 suffix in PayActivity.
	 */
	private int amount;// 金额，元
	private int count;// 数量
	private int ratio;// 兑换比例

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getGameRole() {
		return gameRole;
	}

	public void setGameRole(String gameRole) {
		this.gameRole = gameRole;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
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

	/**
	 * toString prints all nine fields, including the pass-through extraInfo.
	 */
	@Override
	public String toString() {
		return "PaymentInfo [serverId=" + serverId + ", gameRole=" + gameRole
				+ ", roleLevel=" + roleLevel + ", serverName=" + serverName
				+ ", extraInfo=" + extraInfo + ", itemName=" + itemName
				+ ", amount=" + amount + ", count=" + count + ", ratio="
				+ ratio + "]";
	}
}
