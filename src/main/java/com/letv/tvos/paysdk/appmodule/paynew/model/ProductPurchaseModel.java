/*
 * Describes a product with its prices and image, whether it was bought, and its purchase price and
 * time.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

public class ProductPurchaseModel {

	public String name;
	public String sku;
	public String price;
	public String displayPrice;
	public String prdImg;
	public boolean isBuy;
	public PurchaseModel purchaseInfo;

	public class PurchaseModel {

		public String purchasePrice;
		public long purchaseTime;
	}

}
