/*
 * Holds a product's details in mutable public fields: ids, prices, image, download link, category,
 * platforms, status and active time range. It has no behaviour, so any code can read or write the
 * fields.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class ProductInfoModel
{
  public String appKey;
  public String description;
  public String displayPrice;
  public String downloadUrl;
  public long endActiveCalendar;
  public long endActiveTime;
  public boolean externalProduct;
  public String externalProductId;
  public String fulfillmentType;
  public String fulfillmentTypeString;
  public String id;
  public String marketName;
  public String maxQuantity;
  public String prdImg;
  public String productCategory;
  public String productPlatforms;
  public String sku;
  public long startActiveCalendar;
  public long startActiveTime;
  public String status;
  public String statusString;
}
