package com.letv.tvos.appstore.common;

/**
 * 常量
 */
public final class Constants {
	/**
	 * 订单页地址项的view id起始值，第i个地址的id为 ADDRESS_ITEM_ID_BASE + i
	 */
	public static final int ADDRESS_ITEM_ID_BASE = 60000;
}
