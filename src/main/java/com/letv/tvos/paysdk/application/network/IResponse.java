/*
 * Carries one parsed entity from a parser to its caller; the entity stays null until setEntity is
 * called.
 */
package com.letv.tvos.paysdk.application.network;

/**
 * 解析结果: 解析器把实体放在这里, HttpRequestAsyncTask 取出实体.
 */
public class IResponse<T> {
	private T entity;

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}
}
