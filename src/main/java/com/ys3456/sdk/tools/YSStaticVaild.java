package com.ys3456.sdk.tools;

public class YSStaticVaild {
	public static final String INIT = "http://publish.sdk-host.example/api/init?sign=";
	public static final String LOGIN = "http://publish.sdk-host.example/api/login?sign=";
	public static final String PASS = "http://publish.sdk-host.example/api/player/upgrade?sign=";
	public static final String PAY = "http://publish.sdk-host.example/api/pay?sign=";
	public static final String SDK_VERSION = "1.0";
}
