/*
 * Mutable holder for a role's name, level and id and its server's id and name. roleId is a String
 * while serverId is an int. toString prints all five fields.
 */
package com.rallator.sdk.bean;

/**
 * 游戏角色区服信息
 */
public class SerInfo {
	private String gameRole;// 角色名
	private int roleLevel;// 角色等级
	private int serverId;// 区服id
	private String serverName;// 区服名
	private String roleId;// 角色id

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

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	@Override
	public String toString() {
		return "SerInfo [gameRole=" + gameRole + ", roleLevel=" + roleLevel
				+ ", serverId=" + serverId + ", serverName=" + serverName
				+ ", roleId=" + roleId + "]";
	}
}
