package com.letv.tvos.appstore.model;

import java.io.Serializable;

/**
 * 列表接口的解析结果：object 为列表，total 为页数（搜索为条数）
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Object object;
	private int total;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
