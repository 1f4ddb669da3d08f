/*
 * Holds a registration result: success flag, error code, message, status, ssouid and username.
 */
package com.letv.tvos.appstore.appmodule.login.model;

public class RegisterModel {

    public String errorCode;
    public String message;
    public int ssouid;
    public int status;
    public boolean success;
    public String username;

}
