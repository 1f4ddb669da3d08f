/*
 * Serializable entry of the server order list: number, status code, SKU, total amount and creation
 * time.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

/**
 * 服务器订单列表中的一项
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderNumber;
	/** OC、CG、N、CF、GF、R、C、SKPCG、AUTH */
	public String orderStatus;
	public String sku;
	public float totalAmount;
	public long createTime;
}
