/*
 * Form parameters of cancelOrder, where each constant's name is its key. Enum constants are single
 * shared objects, so a value set here stays for every later request until it is overwritten.
 */
package com.telledex.sdk.pay.network.config;

/**
 * 取消订单的参数
 */
public enum p_cancelOrder implements NetConfig.NetParam {
	letvOrderID, tv_token, username;

	private String value;

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
