/*
 * Plain data holder for a logged-in user's uid, timestamp and sign, with getters, setters and a
 * toString that prints all three fields.
 */
package com.ys3456.sdk.bean;

/**
 * 
 * 定义用户对象
 * 
 */

public class YSUser {
	/**
	 * 渠道用户的ID
	 */
	private String uid;
	/**
	 * 登录时间戳
	 */
	private long tstamp;
	/**
	 * 登录验证签名
	 */
	private String sign;

	@Override
	public String toString() {
		return "YSUser [uid=" + uid + ", tstamp=" + tstamp + ", sign=" + sign
				+ "]";
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getTstamp() {
		return tstamp;
	}

	/**
	 * tstamp stays 0 until this setter is called.
	 */
	public void setTstamp(long tstamp) {
		this.tstamp = tstamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
