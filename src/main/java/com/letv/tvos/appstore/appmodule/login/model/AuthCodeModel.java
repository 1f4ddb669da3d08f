/*
 * Holds a captcha identifier and its data as two public string fields.
 */
package com.letv.tvos.appstore.appmodule.login.model;

public class AuthCodeModel {
    public String captchaId;
    public String captchaData;
}
