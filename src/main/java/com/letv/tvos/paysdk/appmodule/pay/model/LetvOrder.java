/*
 * Holds one payment order: who buys, what is bought and how, plus fields filled in later such as
 * order number, payment codes, time limits and server message. Every public constructor leads to
 * one private constructor, which sets the pay type, the account kind in master, and the product
 * fields. SKU orders get payType 100011, and orders described by external product id, market name,
 * price and image get 100012 with an empty sku. The remaining fields start unset and change
 * through setters, and the class is Serializable.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;
import java.util.Map;

public class LetvOrder
  implements Serializable
{
  /**
   * These are the values stored in master: 3rdUser or letv.uc, which constructors choose from a
   * boolean.
   */
  public static final String MASTER_TYPE_THIRD = "3rdUser";
  public static final String MASTER_TYPE_LETV = "letv.uc";
  public static final String TOKEN_TYPE_THIRD = "token3rdUser";
  /**
   * Fixed so that serialized orders still load after compatible class changes. Changing it makes
   * instances serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = -2356374785171795353L;
  /**
   * Constructors write these pay types as literals: 100011 for SKU orders and 100012 for orders
   * without a sku.
   */
  public static final int PAY_TYPE_SKU = 100011;
  public static final int PAY_TYPE_NO_SKU = 100012;
  protected String accessToken;
  protected String callback;
  protected boolean callbackIsNull;
  protected String clickPath;
  protected String client;
  protected Map<String, String> customParams;
  private String externalProductId;
  private String marketName;
  protected String master;
  protected long orderCreateTime;
  protected int orderInvalidTime;
  protected String orderNumber;
  protected String password;
  protected int payInvalidTime;
  protected String payName;
  /**
   * Every constructor ends in the private one, which assigns payType and quantity, so these
   * initial values are always replaced.
   */
  protected int payType = 100011;
  protected String paymentChannelCode;
  protected String paymentTypeCode;
  private String price;
  private String productImg;
  protected int quantity = 1;
  protected String referringSource;
  protected String serverMessage;
  protected String sku;
  protected String username;
  
  /**
   * Builds a letv.uc order with payType 100011, where sku and the product fields are null.
   */
  public LetvOrder(int quantity, String username, String accessToken)
  {
    this(username, accessToken, null, quantity, true);
  }
  
  /**
   * Builds a 3rdUser SKU order with a null access token.
   */
  public LetvOrder(String username, String sku, int quantity)
  {
    this(username, null, sku, quantity, false);
  }
  
  /**
   * letvUser true gives master letv.uc and false gives 3rdUser, and the product fields stay null.
   */
  public LetvOrder(String username, String accessToken, String sku, int quantity, boolean letvUser)
  {
    this(username, accessToken, null, null, null, quantity, null, sku, 100011, letvUser ? "letv.uc" : "3rdUser");
  }
  
  /**
   * Builds a non-SKU 3rdUser order with an empty access token. For example, new LetvOrder(u, id,
   * name, price, 2, img) gives payType 100012, sku "", master 3rdUser and quantity 2.
   */
  public LetvOrder(String username, String externalProductId, String marketName, String price, int quantity, String productImg)
  {
    this(username, "", externalProductId, marketName, price, quantity, productImg, false);
  }
  
  /**
   * Assigns the fields at construction. The private product fields have no setter, so they keep
   * these values for the object's life.
   */
  private LetvOrder(String username, String accessToken, String externalProductId, String marketName, String price, int quantity, String productImg, String sku, int payType, String master)
  {
    this.username = username;
    this.accessToken = accessToken;
    this.quantity = quantity;
    this.externalProductId = externalProductId;
    this.marketName = marketName;
    this.price = price;
    this.productImg = productImg;
    this.sku = sku;
    this.payType = payType;
    this.master = master;
  }
  
  /**
   * For a non-SKU order, sku becomes an empty string rather than null, and payType becomes 100012.
   */
  public LetvOrder(String username, String accessToken, String externalProductId, String marketName, String price, int quantity, String productImg, boolean letvUser)
  {
    this(username, accessToken, externalProductId, marketName, price, quantity, productImg, "", 100012, letvUser ? "letv.uc" : "3rdUser");
  }
  
  public String getAccessToken()
  {
    return this.accessToken;
  }
  
  public String getCallback()
  {
    return this.callback;
  }
  
  public String getClickPath()
  {
    return this.clickPath;
  }
  
  public String getClient()
  {
    return this.client;
  }
  
  /**
   * Returns the stored map itself, so changes the caller makes show up in the order.
   */
  public Map<String, String> getCustomParams()
  {
    return this.customParams;
  }
  
  public String getExternalProductId()
  {
    return this.externalProductId;
  }
  
  public String getMarketName()
  {
    return this.marketName;
  }
  
  public String getMaster()
  {
    return this.master;
  }
  
  public long getOrderCreateTime()
  {
    return this.orderCreateTime;
  }
  
  public int getOrderInvalidTime()
  {
    return this.orderInvalidTime;
  }
  
  public String getOrderNumber()
  {
    return this.orderNumber;
  }
  
  public String getPassword()
  {
    return this.password;
  }
  
  public int getPayInvalidTime()
  {
    return this.payInvalidTime;
  }
  
  public String getPayName()
  {
    return this.payName;
  }
  
  public int getPayType()
  {
    return this.payType;
  }
  
  public String getPaymentChannelCode()
  {
    return this.paymentChannelCode;
  }
  
  public String getPaymentTypeCode()
  {
    return this.paymentTypeCode;
  }
  
  public String getPrice()
  {
    return this.price;
  }
  
  public String getProductImg()
  {
    return this.productImg;
  }
  
  /**
   * Returns quantity.
   */
  public int getQuality()
  {
    return this.quantity;
  }
  
  public String getReferringSource()
  {
    return this.referringSource;
  }
  
  public String getServerMessage()
  {
    return this.serverMessage;
  }
  
  public String getSku()
  {
    return this.sku;
  }
  
  public String getUsername()
  {
    return this.username;
  }
  
  public boolean isCallbackIsNull()
  {
    return this.callbackIsNull;
  }
  
  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }
  
  public void setCallback(String callback)
  {
    this.callback = callback;
  }
  
  public void setCallbackIsNull(boolean callbackIsNull)
  {
    this.callbackIsNull = callbackIsNull;
  }
  
  public void setClickPath(String clickPath)
  {
    this.clickPath = clickPath;
  }
  
  public void setClient(String client)
  {
    this.client = client;
  }
  
  public void setCustomParams(Map<String, String> customParams)
  {
    this.customParams = customParams;
  }
  
  public void setMaster(String master)
  {
    this.master = master;
  }
  
  public void setOrderCreateTime(long orderCreateTime)
  {
    this.orderCreateTime = orderCreateTime;
  }
  
  public void setOrderInvalidTime(int orderInvalidTime)
  {
    this.orderInvalidTime = orderInvalidTime;
  }
  
  public void setOrderNumber(String orderNumber)
  {
    this.orderNumber = orderNumber;
  }
  
  public void setPassword(String password)
  {
    this.password = password;
  }
  
  public void setPayInvalidTime(int payInvalidTime)
  {
    this.payInvalidTime = payInvalidTime;
  }
  
  public void setPayName(String payName)
  {
    this.payName = payName;
  }
  
  public void setPaymentChannelCode(String paymentChannelCode)
  {
    this.paymentChannelCode = paymentChannelCode;
  }
  
  public void setPaymentTypeCode(String paymentTypeCode)
  {
    this.paymentTypeCode = paymentTypeCode;
  }
  
  public void setServerMessage(String serverMessage)
  {
    this.serverMessage = serverMessage;
  }
  
  public void setSku(String sku)
  {
    this.sku = sku;
  }
  
  public void setUsername(String username)
  {
    this.username = username;
  }
  
  /**
   * Writes every field, including password and accessToken, in a fixed order: name='value' for
   * strings and name=value for numbers, booleans and the map.
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder().append("LetvOrder{externalProductId='").append(this.externalProductId).append('\'').append(", marketName='").append(this.marketName).append('\'').append(", price='").append(this.price).append('\'').append(", productImg='").append(this.productImg).append('\'').append(", username='").append(this.username).append('\'').append(", accessToken='").append(this.accessToken).append('\'').append(", sku='").append(this.sku).append('\'').append(", quantity=").append(this.quantity).append(", master='").append(this.master).append('\'').append(", paymentTypeCode='").append(this.paymentTypeCode).append('\'').append(", paymentChannelCode='").append(this.paymentChannelCode).append('\'').append(", clickPath='").append(this.clickPath).append('\'').append(", client='").append(this.client).append('\'').append(", referringSource='").append(this.referringSource).append('\'').append(", payName='").append(this.payName).append('\'').append(", callback='").append(this.callback).append('\'').append(", serverMessage='").append(this.serverMessage).append('\'').append(", orderNumber='").append(this.orderNumber).append('\'').append(", callbackIsNull=").append(this.callbackIsNull).append(", payType=").append(this.payType).append(", customParams=").append(this.customParams).append(", orderInvalidTime=").append(this.orderInvalidTime).append(", payInvalidTime=").append(this.payInvalidTime).append(", orderCreateTime=").append(this.orderCreateTime).append(", password='");
    return builder.append(this.password).append('\'').append('}').toString();
  }
}
