/*
 * Bundles an add-address URL with lists of Address entries and Bill lines, all serializable.
 */
package com.letv.tvos.appstore.appmodule.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付展示信息,获取地址下单
 * 
 */
public class PayInfo implements Serializable {
    public String addAddressUrl;
    public List<Address> addresses;
    public List<Bill> payInfos;
}
