package com.letv.tvos.appstore.model;

import java.io.Serializable;

/**
 * 操控设备：key 见 HandlingEquipmentUtil，name 为显示名
 */
public class HandlingEquipmentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
