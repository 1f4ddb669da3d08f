/*
 * Serializable holder of three strings: an order id, a pay URL and a price.
 */
package com.letv.tvos.appstore.appmodule.order.model;

import java.io.Serializable;

/**
 * 订单结果
 * 
 */
public class Order implements Serializable {
    public String orderId;
    public String payUrl;
    public String price;
}
