package com.rallator.sdk.bean;

public class OrderInfo {
	// SKELETON
}
