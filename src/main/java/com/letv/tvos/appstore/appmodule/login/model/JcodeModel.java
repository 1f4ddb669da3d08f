/*
 * Carries a response's success flag together with an error code and message.
 */
package com.letv.tvos.appstore.appmodule.login.model;

public class JcodeModel {
    public String errorCode;
    public String message;
    public boolean success;
}
