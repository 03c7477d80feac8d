package com.rallator.sdk.bean;

import org.json.JSONObject;

/**
 * 请求参数JSON，签名与提交均基于其toString()
 */
public class MyJSONObject extends JSONObject {
}
