/*
 * Holds one network request: method, URL, parameters, optional post body, parse target and
 * listener. Builder fills these in, and the task that runs the request reads them. The same object
 * carries the outcome back: the HTTP code, a network-error flag and the parsed response are set on
 * it after execution. start runs the request by itself, and HttpRequestManager.start runs it with
 * a listener on its pool.
 */
package com.letv.tvos.paysdk.application.network;

import com.letv.tvos.paysdk.application.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 一次网络请求: 请求方式, 地址, 参数, 解析方式和回调. 由 RequestMaker 通过 Builder 创建.
 * responseObject 是解析后的实体本身 (不是 IResponse).
 */
public class IRequest<T> {

	public enum RequestMethod {
		GET, POST
	}

	public enum RequestProtocol {
		HTTP
	}

	/**
	 * Unless the builder sets them, the method is GET and the protocol is HTTP.
	 */
	private RequestMethod requestMethod = RequestMethod.GET;
	private RequestProtocol requestProtocol = RequestProtocol.HTTP;
	private String urlString;
	/**
	 * Defaults to 0 when the builder does not set it.
	 */
	private int retryNumber;
	private Map<String, String> paramsMap;
	private Object postObject;
	private Type modelType;
	private BaseParser<? extends IResponse<T>> parser;
	private boolean useCustomRules;
	private Object tag;
	private int httpCode;
	private boolean netException;
	private T responseObject;
	private OnNetworkCompleteListener<T> onNetworkCompleteListener;

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public RequestProtocol getRequestProtocol() {
		return requestProtocol;
	}

	public String getUrlString() {
		return urlString;
	}

	public int getRetryNumber() {
		return retryNumber;
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public Object getPostObject() {
		return postObject;
	}

	public Type getModelType() {
		return modelType;
	}

	public BaseParser<? extends IResponse<T>> getParser() {
		return parser;
	}

	public boolean isUseCustomRules() {
		return useCustomRules;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public boolean getNetException() {
		return netException;
	}

	public void setNetException(boolean netException) {
		this.netException = netException;
	}

	public T getResponseObject() {
		return responseObject;
	}

	@SuppressWarnings("unchecked")
	public void setResponseObject(Object responseObject) {
		// An unchecked cast: a wrong type is not caught here and only fails where the result of
		// getResponseObject is used as T.
		this.responseObject = (T) responseObject;
	}

	public OnNetworkCompleteListener<T> getOnNetworkCompleteListener() {
		return onNetworkCompleteListener;
	}

	@SuppressWarnings("unchecked")
	public void setOnNetworkCompleteListener(OnNetworkCompleteListener<?> onNetworkCompleteListener) {
		// The wildcard listener is cast unchecked to this request's type, so a listener of a
		// different type is not caught here.
		this.onNetworkCompleteListener = (OnNetworkCompleteListener<T>) onNetworkCompleteListener;
	}

	/**
	 * 直接发起请求 (不经过 HttpRequestManager 的线程池)
	 */
	public void start() {
		// Each call creates a new task, because a task object can be executed only once.
		new HttpRequestAsyncTask().execute(this);
	}

	public static class Builder<T> {
		/**
		 * The builder writes into one instance and create returns it uncopied, so calling create
		 * twice gives the same object, and later setter calls still change it.
		 */
		private final IRequest<T> request = new IRequest<T>();

		public Builder<T> setRequestMethod(RequestMethod requestMethod) {
			request.requestMethod = requestMethod;
			return this;
		}

		public Builder<T> setRequestProtocol(RequestProtocol requestProtocol) {
			request.requestProtocol = requestProtocol;
			return this;
		}

		public Builder<T> setUrlString(String urlString) {
			request.urlString = urlString;
			return this;
		}

		public Builder<T> setRetryNumber(int retryNumber) {
			request.retryNumber = retryNumber;
			return this;
		}

		public Builder<T> setParamsMap(Map<String, String> paramsMap) {
			request.paramsMap = paramsMap;
			return this;
		}

		public Builder<T> setPostObject(Object postObject) {
			request.postObject = postObject;
			return this;
		}

		public Builder<T> setModelType(Type modelType) {
			request.modelType = modelType;
			return this;
		}

		public Builder<T> setUseCustomRules(boolean useCustomRules) {
			request.useCustomRules = useCustomRules;
			return this;
		}

		public Builder<T> setParser(BaseParser<? extends IResponse<T>> parser) {
			request.parser = parser;
			return this;
		}

		public IRequest<T> create() {
			return request;
		}
	}
}
