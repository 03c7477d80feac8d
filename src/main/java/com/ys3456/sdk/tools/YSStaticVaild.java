/*
 * Constants for the SDK's init, login, player upgrade and pay endpoints, each ending in an empty
 * sign query parameter, plus the SDK version string.
 */
package com.ys3456.sdk.tools;

public class YSStaticVaild {
	public static final String INIT = "https://publish.sdk-host.example/api/init?sign=";
	public static final String LOGIN = "https://publish.sdk-host.example/api/login?sign=";
	public static final String PASS = "https://publish.sdk-host.example/api/player/upgrade?sign=";
	public static final String PAY = "https://publish.sdk-host.example/api/pay?sign=";
	public static final String SDK_VERSION = "1.0";
}
