/*
 * Minimum and maximum purchase quantity for one accessory.
 */
package com.letv.tvos.appstore.appmodule.detail.model;

import java.io.Serializable;

public class Limit implements Serializable {
    public int min;
    public int max;
}
