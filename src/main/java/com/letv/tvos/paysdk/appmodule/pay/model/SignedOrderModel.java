/*
 * Order creation result: order number, QR payload, market name and total amount.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

/**
 * 创建订单的结果 (/order/product)
 */
public class SignedOrderModel {
	public String orderNumber;
	/** 支付二维码的内容 */
	public String qrCode;
	public String marketName;
	public float totalAmount;
}
