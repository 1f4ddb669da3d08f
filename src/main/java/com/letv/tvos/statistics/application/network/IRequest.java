/*
 * Mutable description and outcome of one network request. It is assembled through the nested
 * Builder and given to HttpRequestAsyncTask, which reads its settings and writes back the HTTP
 * status and parsed IResponse. Defaults are GET, HTTP, zero retries and no body. The builder sets
 * only the sending side; the tag, listener, status and response are set on the built object, and
 * create returns the same instance on every call.
 */
package com.letv.tvos.statistics.application.network;

import com.letv.tvos.statistics.application.parser.BaseParser;

import java.lang.reflect.Type;

/**
 * 一次网络请求: where and how to send, what to post, how to read the answer (parser, or Gson with
 * the model type) and whom to tell. The answer is kept as an IResponse.
 */
public class IRequest<T> {

    public enum RequestMethod {
        GET, POST
    }

    public enum RequestProtocol {
        HTTP
    }

    private RequestMethod requestMethod = RequestMethod.GET;
    private RequestProtocol requestProtocol = RequestProtocol.HTTP;
    private String urlString;
    /**
     * Extra attempts after the first one; 0 means a single try.
     */
    private int retryNumber;
    /**
     * Serialized to JSON by Gson, and sent only with POST.
     */
    private Object postObject;
    /**
     * The Gson target type, used only when parser is null.
     */
    private Type modelType;
    /**
     * When set, it takes precedence over Gson and modelType.
     */
    private BaseParser<? extends IResponse<T>> parser;
    private boolean useCustomRules;
    /**
     * 0 until the task stores the status of an attempt; it then holds the last attempt's status.
     */
    private int httpCode;
    /**
     * A free slot for the caller; HttpRequestAsyncTask does not read it.
     */
    private Object tag;
    /**
     * Non-null means success, and the task stops retrying once it is set.
     */
    private IResponse<T> responseObject;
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

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public IResponse<T> getResponseObject() {
        return responseObject;
    }

    @SuppressWarnings("unchecked")
    public void setResponseObject(Object responseObject) {
        this.responseObject = (IResponse<T>) responseObject;
    }

    public OnNetworkCompleteListener<T> getOnNetworkCompleteListener() {
        return onNetworkCompleteListener;
    }

    @SuppressWarnings("unchecked")
    public void setOnNetworkCompleteListener(OnNetworkCompleteListener<?> onNetworkCompleteListener) {
        this.onNetworkCompleteListener = (OnNetworkCompleteListener<T>) onNetworkCompleteListener;
    }

    public static class Builder<T> {
        /**
         * One request per builder; create hands out this same object, so setters called afterwards
         * still change it.
         */
        private IRequest<T> request = new IRequest<T>();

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
