package com.letv.tvos.statistics.application.network;

/**
 * 请求结果: the parsed entity and a state code (200 parsed, -10000 unreadable).
 */
public class IResponse<T> {
    private T entity;
    private int stateCode;

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
