package com.ys3456.sdk.bean;

/**
 * 请求参数JSON，签名与提交均基于其toString()
 */
public class MyJSONObject extends com.rallator.sdk.bean.MyJSONObject {
}
