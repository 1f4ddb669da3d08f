/*
 * Serializable record of one payment channel from /paymentTypes: channel and type codes, display
 * name and logo URL.
 */
package com.letv.tvos.paysdk.appmodule.payway.model;

import java.io.Serializable;

/**
 * 支付平台渠道 (/paymentTypes)
 */
public class PaymentTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String channelCode;
	public String typeCode;
	public String name;
	public String logoUrl;
}
