/*
 * Describes one network call and carries its outcome. Builder fills the private fields directly,
 * and create() records the calling method and class from the stack. start() then hands the request
 * and its listener to HttpRequestManager, picking startHttps or start by protocol. The network
 * side writes back the HTTP code and the parsed IResponse through the two setters, and the
 * listener reads them in its callbacks. Without builder calls a request is GET over HTTP with no
 * retries and no parameters.
 */
package com.letv.tvos.appstore.application.network;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次网络请求: what to send (method, protocol, path, parameters, body), how to read the answer
 * (model type or parser) and whom to tell. Built by RequestMaker through Builder.
 */
public class IRequest<T> {

	public enum RequestMethod {
		GET, POST, PUT, DELETE
	}

	public enum RequestProtocol {
		HTTP, HTTPS
	}

	private RequestMethod requestMethod = RequestMethod.GET;
	private RequestProtocol requestProtocol = RequestProtocol.HTTP;
	private String urlString;
	private int retryNumber;
	private Map<String, String> paramsMap;
	private Object postObject;
	private Type modelType;
	private BaseParser<?> parser;
	private boolean useCustomRules;
	private Object tag;
	private String className;
	private String methodName;
	/**
	 * Set by the network side after the call; it stays 0 until then.
	 */
	private int httpCode;
	private IResponse<T> responseObject;
	private OnNetworkCompleteListener<T> onNetworkCompleteListener;

	/**
	 * 每个请求都带的参数: the channel and the version of the store.
	 */
	public static Map<String, String> getCommonParamsMap() {
		// A new map on each call, so callers may add their own keys to it. If there is no
		// application instance, the map stays empty.
		Map<String, String> params = new HashMap<String, String>();
		if (AndroidApplication.instance != null) {
			params.put("cpid", ChannelInfo.getCpid(AndroidApplication.instance));
			params.put("storeVersion", String.valueOf(ChannelInfo.getVersionCode(
					AndroidApplication.instance, AndroidApplication.instance.getPackageName())));
		}
		return params;
	}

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

	public BaseParser<?> getParser() {
		return parser;
	}

	public boolean isUseCustomRules() {
		return useCustomRules;
	}

	public Object getTag() {
		return tag;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public IResponse<T> getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(IResponse<T> responseObject) {
		this.responseObject = responseObject;
	}

	public OnNetworkCompleteListener<T> getOnNetworkCompleteListener() {
		return onNetworkCompleteListener;
	}

	/**
	 * The cast is unchecked, so the listener's type argument must match T; the compiler won't
	 * catch a mismatch here.
	 */
	@SuppressWarnings("unchecked")
	public IRequest<T> setOnNetworkCompleteListener(OnNetworkCompleteListener<?> listener) {
		this.onNetworkCompleteListener = (OnNetworkCompleteListener<T>) listener;
		return this;
	}

	/**
	 * 发起请求: HTTPS requests go through HttpsRequestAsyncTask, the others through
	 * HttpRequestAsyncTask.
	 */
	public void start() {
		// Any other value, including a null protocol set through the builder, takes the plain
		// start path.
		if (requestProtocol == RequestProtocol.HTTPS) {
			HttpRequestManager.getInstance().startHttps(this, onNetworkCompleteListener);
		} else {
			HttpRequestManager.getInstance().start(this, onNetworkCompleteListener);
		}
	}

	public static class Builder<T> {
		/**
		 * Each Builder wraps exactly one request, and create returns that same instance, so a
		 * Builder must not be reused for a second request.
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

		public Builder<T> setParser(BaseParser<?> parser) {
			request.parser = parser;
			return this;
		}

		public Builder<T> setUseCustomRules(boolean useCustomRules) {
			request.useCustomRules = useCustomRules;
			return this;
		}

		public Builder<T> setTag(Object tag) {
			request.tag = tag;
			return this;
		}

		/**
		 * The RequestMaker method that builds the request and the page that asked for it are
		 * read off the call stack; statistics and the choice of host use them.
		 */
		public IRequest<T> create() {
			// Frame 0 is create itself, frame 1 is the method that called create, and frame 2 is
			// that method's caller. For example, LoginActivity.login3rd calls
			// RequestMaker.getThrLoginRequest, which calls create: methodName becomes
			// "getThrLoginRequest" and className becomes "LoginActivity".
			StackTraceElement[] stack = new Throwable().getStackTrace();
			// With three frames or fewer, methodName and className both stay null.
			if (stack.length > 2) {
				request.methodName = stack[1].getMethodName();
				String caller = stack[2].getClassName();
				// lastIndexOf gives -1 for a class without a package, so +1 keeps the whole name;
				// otherwise only the part after the last dot remains. A nested caller keeps its
				// "$" form, e.g. "Outer$Inner".
				request.className = caller.substring(caller.lastIndexOf('.') + 1);
			}
			return request;
		}
	}
}
