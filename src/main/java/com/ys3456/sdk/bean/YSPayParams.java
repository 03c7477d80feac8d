package com.ys3456.sdk.bean;

public class YSPayParams {
	// SKELETON
	public String getCustomParam() {
		return null;
	}

	public String getItemName() {
		return null;
	}

	public int getAmount() {
		return 0;
	}

	public int getCount() {
		return 0;
	}

	public int getRatio() {
		return 0;
	}
}
