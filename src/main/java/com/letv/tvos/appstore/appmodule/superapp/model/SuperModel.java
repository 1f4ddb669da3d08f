/*
 * Holds a total count and a list of SuperAppModel entries; toString prints both.
 */
package com.letv.tvos.appstore.appmodule.superapp.model;

import java.util.List;

public class SuperModel {

	public int total;
	public List<SuperAppModel> context;

	@Override
	public String toString() {
		return "SuperModel [total=" + total + ", context=" + context + "]";
	}

}
