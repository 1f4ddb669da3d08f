package com.letv.tvos.appstore.appmodule.login;

/**
 * 账号登陆
 */
public interface LoginListener {

}
