/*
 * Login result that Gson fills through the private fields from the token-check answer. It exposes
 * the account bean, tv_token, the autoLogin flag, the login name and the password through getters
 * only; nothing can be set from code.
 */
package com.telledex.sdk.pay.model;

import com.telledex.sdk.pay.entity.Account;

/**
 * 登录结果（由 verifyToken 的应答经 Gson 解析）
 */
public class LoginModel extends Account {

	private Bean bean;
	private String tv_token;
	private boolean autoLogin;
	private String loginName;
	private String pwd;

	/**
	 * The nested account identity: uid, user name and nickname.
	 */
	public static class Bean {
		private String uid;
		private String username;
		private String nickname;

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getNickname() {
			return nickname;
		}
	}

	public Bean getBean() {
		return bean;
	}

	public String getTv_token() {
		return tv_token;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPwd() {
		return pwd;
	}
}
