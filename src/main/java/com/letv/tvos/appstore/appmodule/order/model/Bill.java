/*
 * Serializable line of payment display info, with every field kept as a string.
 */
package com.letv.tvos.appstore.appmodule.order.model;

import java.io.Serializable;

public class Bill implements Serializable {
    public String desc;
    public String symbol;
    public String type;
    public String value;
}
