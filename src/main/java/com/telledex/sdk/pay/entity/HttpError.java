package com.telledex.sdk.pay.entity;

/**
 * 请求失败：服务器给出的错误码和说明；网络失败时 errorCode 为 HTTP 状态码或 "NETWORK"
 */
public class HttpError {
	public String errorCode;
	public String message;
}
