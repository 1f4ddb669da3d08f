/*
 * Carries a numeric error code and its message text.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

public class GameCenterErrorModel {

	public int code;
	public String msg;
}
