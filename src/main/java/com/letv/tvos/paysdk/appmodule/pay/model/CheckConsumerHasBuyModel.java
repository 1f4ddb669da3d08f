package com.letv.tvos.paysdk.appmodule.pay.model;

/**
 * 是否购买过 (/consumer/hasbuy): result 为 "Y" 表示已购买
 */
public class CheckConsumerHasBuyModel {
	public String result;
	public String content;
}
