/*
 * Plain record of a product's sku, market name, description and display price.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

public class ProductInfo {
	public String description;
	public String displayPrice;
	public String marketName;
	public String sku;
}
