package com.rallator.sdk.bean;

public class SerInfo {
	// SKELETON
	public void setGameRole(String gameRole) {
	}

	public void setRoleLevel(int roleLevel) {
	}

	public void setServerId(int serverId) {
	}

	public void setServerName(String serverName) {
	}

	public void setRoleId(String roleId) {
	}

	public String getGameRole() {
		return null;
	}

	public int getRoleLevel() {
		return 0;
	}

	public int getServerId() {
		return 0;
	}

	public String getServerName() {
		return null;
	}

	public String getRoleId() {
		return null;
	}
}
