/*
 * Describes one payment channel as a serializable record: an id, type and channel codes, a sort
 * value, image URLs and display text, with toString printing every instance field.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

import java.io.Serializable;

public class PaymentModel implements Serializable {

	private static final long serialVersionUID = 1501459366096737933L;
	/**
	 * Known channelCode values, one per constant name; compare them with equals, since channelCode
	 * is a plain String.
	 */
	public static final String PAYMENT_CHANNEL_CODE_LECOIN = "VIRTUAL_CURRENCY";
	public static final String PAYMENT_CHANNEL_CODE_ALIPAY = "ALI_CLIENT";
	public static final String PAYMENT_CHANNEL_CODE_WX = "WX_NATIVE";

	public int id;
	public String typeCode;
	public String channelCode;
	public int sort;
	public String logoUrl;
	public String cutlineUrl;
	public String prompt;
	public String name;
	public String description;
	public String iconUrl;

	@Override
	public String toString() {
		return "PaymentModel{id=" + id + ", typeCode='" + typeCode + "', channelCode='" + channelCode + "', sort=" + sort + ", logoUrl='" + logoUrl + "', iconUrl='" + iconUrl + "', cutlineUrl='" + cutlineUrl + "', prompt='" + prompt + "', name='" + name + "', description='" + description + "'}";
	}

}
