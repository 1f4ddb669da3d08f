/*
 * Describes a VIP product with its amounts, current and original price, units and identifiers; the
 * unit constants hold the day and month strings.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

public class VipModel {

	public static final String UNIT_DAY = "天";
	public static final String UNIT_MONTH = "月";

	public int id;
	public String extra;
	public String type;
	public int productAmount;
	public double amount;
	public String productUnit;
	public String name;
	public String sku;
	public String priceUnit;
	public double originalamount;

}
