/*
 * Holds the focus entry list alongside the portal entry list.
 */
package com.letv.tvos.appstore.appmodule.shopping.model;

import java.util.List;

public class ShoppingModel {
	public List<ShoppingFocusModel> focus;
	public List<ShoppingPortalModel> portal;
}
