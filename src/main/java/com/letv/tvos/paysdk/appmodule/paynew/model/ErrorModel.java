/*
 * Carries an error code and an error message, both as strings.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

public class ErrorModel {

	public String errorCode;
	public String errorMsg;

}
