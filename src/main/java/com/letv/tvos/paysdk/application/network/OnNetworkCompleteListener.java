package com.letv.tvos.paysdk.application.network;

/**
 * 请求结束的回调, 在主线程调用. 失败时带上返回内容和错误码 (HTTP 码或 AppConfig.ErrorInfo 的码).
 */
public interface OnNetworkCompleteListener<T> {
	void onNetworkCompleteSuccess(IRequest<T> request, String result);

	void onNetworkCompleteFailed(IRequest<T> request, String result, int errorCode);
}
