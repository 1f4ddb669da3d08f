/*
 * Form parameters of a card recharge, where each constant's name is its key. Enum constants are
 * single shared objects, so a value set here stays for every later request until it is
 * overwritten.
 */
package com.telledex.sdk.pay.network.config;

/**
 * 充值卡充值的参数
 */
public enum p_recharge implements NetConfig.NetParam {
	cardNumber, tokenType, tv_token, username;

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
