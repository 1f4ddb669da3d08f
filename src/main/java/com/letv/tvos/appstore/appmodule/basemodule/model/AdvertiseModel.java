package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.util.List;

/**
 * Plain holder for a list of advertisements with a total count.
 */
public class AdvertiseModel {
	public List<AdvertiseModel$Advertisement> context;
	public Object extra;
	public int total;
}
