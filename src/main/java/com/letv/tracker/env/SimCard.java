/*
 * Holds one card's identity values, all strings fixed by the constructor. Its IMEI getters use
 * capitalised names (getIMEI, getFIMEI), unlike the fields.
 */
package com.letv.tracker.env;

/**
 * SIM卡
 */
public class SimCard {
	private String imei;
	private String fimei;
	private String number;
	private String operator;
	/**
	 * This is the card's own network type, kept apart from the one in Network.
	 */
	private String networkType;

	public SimCard(String imei, String fimei, String number, String operator, String networkType) {
		this.imei = imei;
		this.fimei = fimei;
		this.number = number;
		this.operator = operator;
		this.networkType = networkType;
	}

	public String getIMEI() {
		return imei;
	}

	public String getFIMEI() {
		return fimei;
	}

	public String getNumber() {
		return number;
	}

	public String getOperator() {
		return operator;
	}

	public String getNetworkType() {
		return networkType;
	}
}
