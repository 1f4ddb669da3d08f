/*
 * Mutable holder for a code, timestamp, label and level, exposed through plain getters and
 * setters.
 */
package com.letv.tvos.appstore.application.util;

public final class ConfigBean {
	
	/**
	 * Boxed types let each field stay null until it is set.
	 */
	private Integer code;
	private Long timestamp;
	private String label;
	private Integer level;
	
	public final Integer getCode() {
		return code;
	}
	public final void setCode(Integer code) {
		this.code = code;
	}
	public final Long getTimestamp() {
		return timestamp;
	}
	public final void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public final String getLabel() {
		return label;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
	public final Integer getLevel() {
		return level;
	}
	public final void setLevel(Integer level) {
		this.level = level;
	}
}
