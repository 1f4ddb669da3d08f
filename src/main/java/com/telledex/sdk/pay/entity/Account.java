package com.telledex.sdk.pay.entity;

import java.io.Serializable;

/**
 * LePay.Callback 交回的结果的基类：登录信息、订单结果、充值结果
 */
public class Account implements Serializable {
}
