/*
 * Holds fields that ProductBuyInfoParser fills from JSON: product details, whether the user bought
 * it, and purchase price and time.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class ProductWithUserBuyInfo
{
  public String displayPrice;
  public String downloadUrl;
  public boolean isBuy;
  public String name;
  public String prdImg;
  public String price;
  public PurchaseInfo purchaseInfo;
  public String sku;
  
  public static class PurchaseInfo {
    public String purchasePrice;
    public long purchaseTime;
  }
}
