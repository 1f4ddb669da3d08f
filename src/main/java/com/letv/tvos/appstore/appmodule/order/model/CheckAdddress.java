/*
 * Serializable wrapper around a single boolean flag; it holds no other state.
 */
package com.letv.tvos.appstore.appmodule.order.model;

import java.io.Serializable;

/**
 * 验证地址返回结果
 */
public class CheckAdddress implements Serializable {
    public boolean result;
}
