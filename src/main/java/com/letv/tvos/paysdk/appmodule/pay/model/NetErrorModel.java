/*
 * Server error body whose code and message are both kept as strings.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

/**
 * 请求失败时服务器返回的错误
 */
public class NetErrorModel {
	public String errorCode;
	public String errorMsg;
}
