package com.rallator.sdk.bean;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
	// SKELETON
	public void setServerId(int serverId) {
	}

	public void setGameRole(String gameRole) {
	}

	public void setRoleLevel(int roleLevel) {
	}

	public void setServerName(String serverName) {
	}

	public void setExtraInfo(String extraInfo) {
	}

	public void setItemName(String itemName) {
	}

	public void setAmount(int amount) {
	}

	public void setCount(int count) {
	}

	public void setRatio(int ratio) {
	}
}
