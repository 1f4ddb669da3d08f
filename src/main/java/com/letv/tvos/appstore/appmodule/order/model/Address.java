/*
 * Serializable record of one delivery address: text names plus provinceId and districtId, the two
 * ids the order page's address check sends.
 */
package com.letv.tvos.appstore.appmodule.order.model;

import java.io.Serializable;

public class Address implements Serializable {
    public String address;
    public String city;
    public String district;
    public String districtId;
    public String id;
    public String phone;
    public String postCode;
    public String province;
    public String provinceId;
    public String receiver;
}
